/*
 * Shows the user agreement or a privacy policy from bundled HTML assets in a WebView, picked by
 * the type field that the intent extras fill. initView reads the company name from metadata, and
 * initData configures the WebView before loading the page. JsInterface lets page scripts read the
 * app name and company name. A back tap closes the page.
 */
package com.smart.bluelocation.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.ui.viewmodel.EmptyViewModel;
import com.smart.bluelocation.utils.AppInfoUtils;

public class WebActivity extends BaseActivity<EmptyViewModel> {

    /**
     * Filled from the "type" intent extra: 0 selects the agreement, and any other value selects a
     * privacy page.
     */
    int type;
    boolean isShowComfirm;
    @BindView(R.id.webview)
    WebView webview;

    private String company;


    @BindView(R.id.title)
    TextView title;

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read here so it is set before initWebview builds the JsInterface, which keeps whatever
        // value it is given.
        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected void initData() {
        // The settings and the JavaScript interface are applied before loadUrl so that the first
        // page load sees them.
        initWebview();
        updataToolbarBac();
        if (type == 0) {
            webview.loadUrl("file:///android_asset/agreement.html");
            title.setText("用户协议");
        } else {
            title.setText("隐私政策");
            // The privacy asset is chosen by substring match on the channel metadata value, and
            // old_privacy.html is used for channels that match neither marker.
            String umeng_channel = AppInfoUtils.metadata("UMENG_CHANNEL");
            if (umeng_channel.contains("vivo")) {
                webview.loadUrl("file:///android_asset/privacy_vivo.html");
            } else if (umeng_channel.contains("oppo")) {
                webview.loadUrl("file:///android_asset/privacy_oppo.html");
            } else {
                webview.loadUrl("file:///android_asset/old_privacy.html");
            }
        }
    }

    /**
     * Both this method and the no-argument overload are bound to iv_back, and the binding calls
     * them one after the other.
     */
    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }

    void initWebview() {
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // Exposes JsInterface to page scripts as the global LocationObject; JavaScript can call
        // only its @JavascriptInterface methods.
        webview.addJavascriptInterface(new JsInterface(WebActivity.this, AppInfoUtils.getAppName(), company), "LocationObject");
        webSettings.setUseWideViewPort(true);//大视图模式
        webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setSupportZoom(false);//是否可缩放，默认true
        webSettings.setBuiltInZoomControls(false);//是否使用内置缩放，默认false
        webSettings.setDisplayZoomControls(false);//不显示内置的缩放控件
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//缓存模式
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        // 网页是“utf-8”用这个，否则乱码
        webSettings.setDefaultTextEncodingName("utf-8");

        // Every link the page follows loads in this same WebView rather than being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
    }


    /**
     * Bridge object passed to addJavascriptInterface; it stores the names given at construction
     * and returns them unchanged.
     */
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context context, String appName, String companyName) {
            mContext = context;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }
    }

}
