/*
 * Drives the pay screen in Robolectric against the local backend. It opens PayActivity from the
 * home tab or JumpUtils, lists products and creates an order through PayViewModel. It then feeds
 * Alipay result maps, WeChat PayResp callbacks and order statuses set on the server, and checks
 * the toasts and VIP state that follow. Helpers share AppTest's signed-in session and the login
 * JSON kept in SPUtils under "logininfo", which editLogin rewrites to switch pay methods, VIP
 * expiry and prompts. Installed payment apps are simulated with package entries, and a static
 * counter moves the shadow clock past the Alipay guard before each Alipay attempt. The last test
 * builds Retrofit services directly to check how CommonCallAdapterFactory turns HTTP failures into
 * ApiResponse messages.
 */
package com.smart.bluelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raltelin.xxlocation.wxapi.WXPayEntryActivity;
import com.smart.bluelocation.event.PaySuccessEvent;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.data.ApiResponse;
import com.smart.bluelocation.net.data.CommonCallAdapterFactory;
import com.smart.bluelocation.net.res.CreateOrderRes;
import com.smart.bluelocation.testing.AppTest;
import com.smart.bluelocation.ui.activity.setting.PayActivity;
import com.smart.bluelocation.ui.viewmodel.PayViewModel;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PayTest extends AppTest {
    /**
     * Counts clearAlipayGuard calls across the whole test JVM, since it is static, so each call
     * advances the clock by a larger amount: 1 hour, then 2, then 3.
     */
    private static int alipayCalls;

    // A tall screen shows every product row
    @Test
    @Config(qualifiers = "h900dp")
    public void buyMembershipFromHomeTab() {
        // A freshly registered user has no VIP, so asking for a friend's location below is
        // expected to start PayActivity, which startNext takes from the started intents.
        MainActivity main = startSignedIn(registerUser());
        ((EditText) main.findViewById(R.id.et_friend_name)).setText(newPhone());
        click(main.findViewById(R.id.tv_friend_location));
        PayActivity pay = startNext(PayActivity.class);
        RecyclerView list = pay.findViewById(R.id.recyclerview);
        // The RecyclerView only lays out rows that fit on screen. texts(list) then flattens each
        // row's TextViews in order, so three rows give nine strings: name, days, price.
        idleUntil(() -> list.getChildCount() == 3);
        assertEquals("[月度会员, 31天轨迹查看, ¥30.00, 季度会员, 93天轨迹查看, ¥68.00, 年度会员, 365天轨迹查看, ¥198.00]",
                texts(list).toString());
        // Tapping the second row must select it and clear the first, so only one product is chosen
        // when the order is created.
        click(list.getChildAt(1));
        assertTrue(list.getChildAt(1).isSelected() && !list.getChildAt(0).isSelected());

        // Confirming calls Alipay's payV2, so the clock is moved past its guard first, or the SDK
        // would answer 5000 instead of 4000.
        clearAlipayGuard();
        click(pay.findViewById(R.id.tv_comfirm));
        PayViewModel vm = viewModel(pay);
        idleUntil(() -> vm.payResultLiveData.getValue() != null);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast()); // PayTask answers 4000 here
        CreateOrderRes.OrderVoBean order = vm.createOrderLiveData.getValue().getData().getOrderVo();
        assertTrue(order.getPaymentData().contains("total_amount=68.00")); // Alipay order, chosen product

        assertFalse(APPConfig.isVip());
        // The order id comes from the order the server just created. Setting its status to 2 and
        // posting a "9000" result makes the app check the order, mark the user VIP and close the
        // pay screen.
        server.setOrderStatus(order.getId(), 2);
        vm.payResultLiveData.postValue(Collections.singletonMap("resultStatus", "9000"));
        idleUntil(pay::isFinishing);
        assertTrue(APPConfig.isVip());
    }

    @Test
    public void wechatPayCallback() {
        // Only WeChat is present here, so the order is created as a WeChat order. The fake
        // signature from install keeps the SDK from actually sending the request.
        install("com.tencent.mm");
        signIn(registerUser());
        PayActivity pay = openPay();
        CreateOrderRes.OrderVoBean order = order(pay);
        assertTrue(order.getPaymentData().contains("\"prepayid\"")); // WeChat order
        // Status 3 is what the errCode 0 path finds when it polls the order, so that path toasts
        // the order's status. The codes -2 and -1 toast their own texts.
        server.setOrderStatus(order.getId(), 3);
        assertEquals("交易已退款", wxResp(0)); // PaySuccessEvent -> polling
        assertEquals("已取消", wxResp(-2));
        assertEquals("支付失败", wxResp(-1));
    }

    // WeChat or Alipay, and the closed order
    @Test
    public void payMethodChoice() {
        signIn(registerUser());
        // Alipay is installed but switched off in the stored config, and WeChat is not installed.
        install("com.eg.android.AlipayGphone");
        editLogin(u -> u.getAsJsonObject("config").addProperty("isAlipay", 0));
        PayActivity pay = openPay();
        CreateOrderRes.OrderVoBean order = order(pay);
        assertTrue(order.getPaymentData().contains("\"prepayid\"")); // Alipay hidden: WeChat even if Alipay is there
        // The expected text has a trailing space and must match exactly. It confirms the WeChat
        // path ran without an installed client.
        idleUntil(() -> "请先安装微信 ".equals(ShadowToast.getTextOfLatestToast()));
        // A PaySuccessEvent posted directly starts the same order polling as a WeChat errCode 0,
        // so status 4 shows up as the closed-order toast.
        server.setOrderStatus(order.getId(), 4);
        EventBus.getDefault().post(new PaySuccessEvent());
        idleUntil(() -> "交易已关闭".equals(ShadowToast.getTextOfLatestToast()));

        // With both apps installed and Alipay switched back on, the order must be an Alipay order
        // string. The guard is cleared because this pay goes through payV2.
        editLogin(u -> u.getAsJsonObject("config").addProperty("isAlipay", 1));
        install("com.tencent.mm");
        clearAlipayGuard();
        pay = openPay();
        assertTrue(order(pay).getPaymentData().startsWith("out_trade_no=")); // Alipay installed wins
        PayViewModel vm = viewModel(pay);
        // Waits for the Alipay task to report before the test ends, so its result is not delivered
        // into a later test.
        idleUntil(() -> vm.payResultLiveData.getValue() != null);
    }

    // Alipay result codes
    @Test
    public void alipayResultCodesToast() {
        signIn(registerUser());
        PayViewModel vm = viewModel(openPay());
        // Pairs of an Alipay resultStatus and the toast it must produce.
        String[][] cases = {{"4000", "订单支付失败"}, {"5000", "重复请求"}, {"6001", "用户取消"}, {"6002", "网络错误"}};
        for (String[] c : cases) {
            vm.payResultLiveData.postValue(Collections.singletonMap("resultStatus", c[0]));
            // postValue only dispatches on the main looper, so it is idled before the toast is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }

    // APPConfig reads the login info as the app stores it
    @Test
    public void appConfigFromStoredLogin() {
        signIn(registerUser());
        // Right after sign-in the stored config counts as toll; a true "is_city_free" flag in
        // SPUtils overrides that.
        assertTrue(APPConfig.isToll());
        SPUtils.setParam("is_city_free", true);
        assertFalse(APPConfig.isToll());

        // expireTime is in epoch milliseconds: one minute ahead counts as VIP, one second ago does
        // not.
        editLogin(u -> u.getAsJsonObject("productFeature").addProperty("expireTime", System.currentTimeMillis() + 60000));
        assertTrue(APPConfig.isVip());
        editLogin(u -> u.getAsJsonObject("productFeature").addProperty("expireTime", System.currentTimeMillis() - 1000));
        assertFalse(APPConfig.isVip());

        assertTrue(APPConfig.isShowAlipay() && APPConfig.isShowWxPay());
        editLogin(u -> u.getAsJsonObject("config").addProperty("isWchat", 0));
        assertTrue(APPConfig.isShowAlipay() && !APPConfig.isShowWxPay());

        // isPayPrompt is a string index into R.array.tv_pay_prompt, and "3" selects the fourth
        // entry for the prompt view.
        editLogin(u -> u.getAsJsonObject("map").addProperty("isPayPrompt", "3"));
        PayActivity pay = openPay();
        assertEquals(pay.getResources().getStringArray(R.array.tv_pay_prompt)[3],
                ((TextView) pay.findViewById(R.id.tv_pay_prompt)).getText().toString());
        // With no "map" object in the stored login, getPayPrompt falls back to "0".
        editLogin(u -> u.remove("map"));
        assertEquals("0", APPConfig.getPayPrompt());
    }

    // HTTP error, empty body and refused connection give failed responses
    @Test
    public void callAdaptersTurnFailuresIntoMessages() throws Exception {
        // Port 0 lets the OS pick a free port. The handler answers 500 to queryProduct and 204 to
        // everything else, and the -1 length sends no body at all.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("queryProduct") ? 500 : 204, -1);
            ex.close();
        });
        http.start();
        int closed;
        // Binding to port 0 and closing right away yields a port with nothing listening, so calls
        // to it are refused at connect time.
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = s.getLocalPort();
        }
        try {
            // queryProduct hits the 500 handler and logoutUser gets an empty 204, which gives two
            // different failure messages from the same adapter.
            HttpApiService up = service("http://127.0.0.1:" + http.getAddress().getPort());
            assertFailed("服务器异常(500)", up.queryProduct());
            assertFailed("服务器未返回数据", up.logoutUser());
            HttpApiService down = service("http://127.0.0.1:" + closed);
            assertFailed("网络请求失败，请稍后重试", down.queryProduct());
            assertFailed("网络请求失败，请稍后重试", down.logoutUser());
        } finally {
            // Stops with no delay so the port is freed even when an assertion above failed.
            http.stop(0);
        }
    }

    /**
     * Builds a client with only the Gson converter and the app's call adapter. Because the adapter
     * returns ApiResponse directly, calls here run synchronously and never throw for HTTP or
     * connection failures.
     */
    private static HttpApiService service(String url) {
        return new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new CommonCallAdapterFactory())
                .build().create(HttpApiService.class);
    }

    private static void assertFailed(String message, ApiResponse response) {
        assertFalse(response.isSuccess());
        assertEquals(message, response.getMessage());
    }

    private PayActivity openPay() {
        // goPay starts PayActivity, which startNext then builds. The wait for at least one row
        // makes sure the product list has loaded before anything is confirmed.
        JumpUtils.goPay();
        PayActivity pay = startNext(PayActivity.class);
        RecyclerView list = pay.findViewById(R.id.recyclerview);
        idleUntil(() -> list.getChildCount() > 0);
        return pay;
    }

    private static PayViewModel viewModel(PayActivity pay) {
        // A provider on the activity's own store returns the same PayViewModel instance the
        // activity observes, so posting to its LiveData drives the real screen.
        return new ViewModelProvider(pay).get(PayViewModel.class);
    }

    /** Taps 立即开通 and returns the order the server created. */
    private static CreateOrderRes.OrderVoBean order(PayActivity pay) {
        click(pay.findViewById(R.id.tv_comfirm));
        PayViewModel vm = viewModel(pay);
        // Waits only for the created order, not for the pay attempt that follows it.
        idleUntil(() -> vm.createOrderLiveData.getValue() != null);
        return vm.createOrderLiveData.getValue().getData().getOrderVo();
    }

    /** WeChat calls back with a pay result; returns the toast that follows. */
    private static String wxResp(int errCode) {
        // A new entry activity is built for each callback. The toast is reset before onResp, so
        // the returned text belongs to this response. The entry screen must finish immediately for
        // every error code.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        ShadowToast.reset();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void install(String packageName) {
        // Gives the shadow package manager an entry with application info, so lookups for this
        // package find an installed app.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.signatures = new Signature[] {new Signature("00")}; // not WeChat's: its SDK then refuses sendReq
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void editLogin(Consumer<JsonObject> edit) {
        // Requires a signed-in user, because only then does "logininfo" hold a JSON object with
        // "userVo". Only "userVo" is passed to the edit, and the whole object is written back as a
        // string.
        JsonObject login = new Gson().fromJson((String) SPUtils.getParam("logininfo", ""), JsonObject.class);
        edit.accept(login.getAsJsonObject("userVo"));
        SPUtils.setParam("logininfo", login.toString());
    }

    /** Alipay refuses (5000) a payV2 within 3 s of its last one, kept in a static: move the clock past it. */
    private static void clearAlipayGuard() {
        // The pre-increment makes the first advance one hour rather than zero.
        ShadowSystemClock.advanceBy(Duration.ofHours(++alipayCalls));
    }
}
