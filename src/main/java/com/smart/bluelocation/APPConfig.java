package com.smart.bluelocation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.smart.bluelocation.net.res.LoginRes;
import com.smart.bluelocation.utils.SPUtils;

import java.util.Map;

public class APPConfig {
    //是否开启收费开关
    public static boolean isToll() {
        Boolean is_city_free = (Boolean) SPUtils.getParam("is_city_free", false);
        if(is_city_free){
            return false;
        }
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null && config.getIsCharge() == 1){
                return true;
            }
        }
        return false;
    }

    //是否显示验证码
    public static boolean isShowVerification() {
        Boolean isShowVerification = (Boolean) SPUtils.getParam("isShowVerification", false);
        return isShowVerification;
    }

    public static String getPayPrompt(){
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if(map!=null && map.containsKey("isPayPrompt")){
                return map.get("isPayPrompt");
            }
        }
        return "0";
    }

    //是否显示支付宝支付
    public static boolean isShowAlipay(){
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null && config.getIsAlipay() == 1){
                return true;
            }
        }
        return false;
    }

    //是否显示微信支付
    public static boolean isShowWxPay(){
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null && config.getIsWchat() == 1){
                return true;
            }
        }
        return false;
    }

    //微信支付的APPid
    public static String getWXpayId(){
        String id="";
        String logininfo = (String) SPUtils.getParam("logininfo", "" );
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null ){
                config.getWxAppid();
                id=config.getWxAppid();
            }
        }
        return id;
    }

    public static String getQQ(){
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null ){
                String kfqq = config.getKfqq();
                if(!TextUtils.isEmpty(kfqq)){
                    return kfqq;
                }
            }
        }
        return "";
    }


    //判断是否是vip
    public static boolean isVip() {
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ProductFeatureBean productFeature = loginRes.getUserVo().getProductFeature();
            if(productFeature!=null && productFeature.getExpireTime() > System.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }

    public static String getHlepRemarks(){
        String remarks = (String) SPUtils.getParam("helpremarks", "紧急救助");
        return remarks;
    }

    public static String getHlepPhone(){
        String phone = (String) SPUtils.getParam("helpphone", "110");
        return phone;
    }

    public static String getUserName(){
        String name = (String) SPUtils.getParam("username", "");
        return name;
    }

    public static String getUserPassword(){
        String password = (String) SPUtils.getParam("userpassword", "");
        return password;
    }

    public static String getUserSex(){
        String sex = (String) SPUtils.getParam("usersex", "保密");
        return sex;
    }

    public static String getUserAge(){
        String age = (String) SPUtils.getParam("userage", "18");
        return age;
    }

    public static boolean isReadProtocol(){
        return (boolean) SPUtils.getParam("readprotocol", false);
    }


    public static boolean isReadFirstDialog(){
        return (boolean) SPUtils.getParam("first_help", false);
    }


    public static String getToken(){
        String token = (String) SPUtils.getParam("token", "");
        return token;
    }

    public static void clear(){
        SPUtils.setParam("username","");
        SPUtils.setParam("userpassword","");
        SPUtils.setParam("savetime",0L);
        SPUtils.setParam("readprotocol",false);
    }
}
