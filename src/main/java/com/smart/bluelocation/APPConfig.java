/*
 * Static accessors for settings held through SPUtils. Several of them read the cached "logininfo"
 * JSON string and parse it with Gson into a LoginRes on every call, with no caching. They then
 * read the user's config, map or product feature. When the string is empty or the needed part is
 * null, each falls back to false, "0" or an empty string. The rest return single stored values
 * with fixed defaults, and clear resets a few of them.
 */
package com.smart.bluelocation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.smart.bluelocation.net.res.LoginRes;
import com.smart.bluelocation.utils.SPUtils;

import java.util.Map;

public class APPConfig {
    //是否开启收费开关
    public static boolean isToll() {
        // A true "is_city_free" makes charging off at once, before any login info is read.
        Boolean is_city_free = (Boolean) SPUtils.getParam("is_city_free", false);
        if(is_city_free){
            return false;
        }
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            // Only an isCharge value of exactly 1 turns charging on; any other value, or a null
            // config, gives false.
            if(config!=null && config.getIsCharge() == 1){
                return true;
            }
        }
        return false;
    }

    //是否显示验证码
    public static boolean isShowVerification() {
        return (boolean) SPUtils.getParam("isShowVerification", false);
    }

    public static String getPayPrompt(){
        String logininfo = (String) SPUtils.getParam("logininfo", "");
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            Map<String, String> map = loginRes.getUserVo().getMap();
            if(map!=null && map.containsKey("isPayPrompt")){
                // The map value is returned as stored, so callers get whatever string the server
                // sent under "isPayPrompt".
                return map.get("isPayPrompt");
            }
        }
        // "0" is the default when there is no login info or the key is absent.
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
        // Stays an empty string unless login info exists and holds a config.
        String id="";
        String logininfo = (String) SPUtils.getParam("logininfo", "" );
        if (!TextUtils.isEmpty(logininfo)) {
            LoginRes loginRes = new Gson().fromJson(logininfo, LoginRes.class);
            LoginRes.UserVoBean.ConfigBean config = loginRes.getUserVo().getConfig();
            if(config!=null ){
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
                // An empty kfqq counts the same as a missing one and falls through to the
                // empty-string result.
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
            // expireTime is compared with System.currentTimeMillis, so it is read as epoch
            // milliseconds. The comparison is strict: an expireTime equal to the current time
            // already gives false.
            if(productFeature!=null && productFeature.getExpireTime() > System.currentTimeMillis()){
                return true;
            }
        }
        return false;
    }

    public static String getHlepRemarks(){
        return (String) SPUtils.getParam("helpremarks", "紧急救助");
    }

    public static String getHlepPhone(){
        return (String) SPUtils.getParam("helpphone", "110");
    }

    public static String getUserName(){
        return (String) SPUtils.getParam("username", "");
    }

    public static String getUserPassword(){
        return (String) SPUtils.getParam("userpassword", "");
    }

    public static String getUserSex(){
        return (String) SPUtils.getParam("usersex", "保密");
    }

    public static String getUserAge(){
        return (String) SPUtils.getParam("userage", "18");
    }

    public static boolean isReadProtocol(){
        return (boolean) SPUtils.getParam("readprotocol", false);
    }


    public static boolean isReadFirstDialog(){
        return (boolean) SPUtils.getParam("first_help", false);
    }


    public static String getToken(){
        return (String) SPUtils.getParam("token", "");
    }

    /**
     * Only the credentials, the save time and the protocol flag are reset. "logininfo" and "token"
     * are kept, so isVip, isToll and the other config readers still see the last login.
     */
    public static void clear(){
        SPUtils.setParam("username","");
        SPUtils.setParam("userpassword","");
        SPUtils.setParam("savetime",0L);
        SPUtils.setParam("readprotocol",false);
    }
}
