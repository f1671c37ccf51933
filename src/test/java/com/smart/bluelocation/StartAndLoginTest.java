/*
 * Covers the path from app start to a signed-in or logged-out screen. StartActivity shows the
 * agreement dialog on first launch, signs in with stored credentials, or opens LoginActivity, and
 * the login and register screens talk to the local backend. Helpers open the login screen from
 * start, open registration from login, type into fields and capture the toast a tap produces.
 * Tests rely on SPUtils flags such as "first_enter" and "isShowVerification", which decide which
 * path start takes and whether the code row is shown. One test stops the backend and restarts it
 * on the same port so later tests still reach it.
 */
package com.smart.bluelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import cn.jpush.android.api.JPushInterface;

import com.smart.bluelocation.net.req.LoginReq;
import com.smart.bluelocation.testing.AppTest;
import com.smart.bluelocation.ui.activity.login.LoginActivity;
import com.smart.bluelocation.ui.activity.login.RegisteredActivity;
import com.smart.bluelocation.ui.activity.login.StartActivity;
import com.smart.bluelocation.ui.activity.setting.WebActivity;
import com.smart.bluelocation.utils.AppInfoUtils;
import com.smart.bluelocation.utils.SPUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartAndLoginTest extends AppTest {

    @Test
    public void firstLaunchShowsAgreementDeclineClosesAcceptGoesOn() throws Exception {
        // The push SDK's static context is cleared by reflection, so whether it is set again shows
        // whether push initialisation ran.
        Field pushContext = JPushInterface.class.getDeclaredField("context");
        pushContext.setAccessible(true);
        pushContext.set(null, null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog d = dialog();
        TextView prompt = d.findViewById(R.id.tv_prompt);
        String text = prompt.getText().toString();
        assertTrue(text, text.startsWith("欢迎使用" + AppInfoUtils.getAppName()) && text.contains("《用户协议》") && text.contains("《隐私政策》"));
        // Each link inside the dialog text must start WebActivity with its type: 0 for the
        // agreement, 1 for privacy.
        assertEquals(0, clickLink(prompt, "《用户协议》").getIntExtra("type", -1));
        assertEquals(1, clickLink(prompt, "《隐私政策》").getIntExtra("type", -1));

        // Declining finishes start, opens nothing, leaves push uninitialised and stores nothing,
        // so "first_enter" still reads as the default true.
        click(d, R.id.tv_cancel);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(pushContext.get(null));
        assertEquals(true, SPUtils.getParam("first_enter", true));

        // declined: nothing stored, so a new dialog comes
        Robolectric.buildActivity(StartActivity.class).setup();
        // A second start must show a new dialog, because declining did not record a choice.
        assertNotSame(d, dialog());
        // Accepting stores "first_enter" false and initialises push. With no stored credentials,
        // start then goes to the login screen.
        click(dialog(), R.id.tv_comfirm);
        assertEquals(false, SPUtils.getParam("first_enter", true));
        assertNotNull(pushContext.get(null));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        startNext(LoginActivity.class);
    }

    @Test
    public void startWithStoredCredentialsLoadsConfigAndOpensMain() {
        String phone = registerUser();
        // The flag is set false first so the assertion shows that startup's config load wrote true
        // from the backend. A stored token confirms the sign-in.
        SPUtils.setParam("isShowVerification", false);
        assertNotNull(startSignedIn(phone));
        assertEquals(true, SPUtils.getParam("isShowVerification", false));
        assertFalse(SPUtils.getParam("token", "").toString().isEmpty());
    }

    // A refused stored password toasts and opens the login screen; a config failure (backend down) toasts and stays
    @Test
    public void startLoginFailureOpensLoginConfigFailureStays() throws Exception {
        SPUtils.setParam("first_enter", false);
        SPUtils.setParam("username", registerUser());
        // A registered name with a wrong stored password makes start show the server's refusal
        // toast, finish and open login.
        SPUtils.setParam("userpassword", "wrong1");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(start.isFinishing());
        next(LoginActivity.class);

        // The port is the text after the URL's last colon. It is kept so the backend can be
        // restarted on the same address the app is configured with.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            // With the backend down, the config request fails: start shows its toast, stays open
            // and starts no activity.
            start = Robolectric.buildActivity(StartActivity.class).setup().get();
            idleUntil(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(start.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Restarting in finally replaces the shared server even if an assertion failed, so
            // later tests still have a backend.
            server = BackendServer.start(port, new File("stubs/backend/backend.properties"));
        }
    }

    @Test
    public void loginScreenLogsInOrShowsServerMessageAndOpensRegister() {
        String phone = registerUser();
        LoginActivity login = openLogin();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_password, "wrong1");
        click(login.findViewById(R.id.tv_login));
        idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the login screen open for another try.
        assertFalse(login.isFinishing());

        click(login.findViewById(R.id.tv_registered));
        startNext(RegisteredActivity.class);

        // The phone typed earlier is still in the field, so only the password changes. A
        // successful login opens MainActivity and finishes LoginActivity.
        type(login, R.id.et_password, PASSWORD);
        click(login.findViewById(R.id.tv_login));
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        startNext(MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeAndCountdown() {
        RegisteredActivity reg = openRegister(openLogin());
        assertEquals(View.VISIBLE, reg.findViewById(R.id.ll_verification).getVisibility());
        String phone = newPhone();
        type(reg, R.id.et_name, phone);
        TextView send = reg.findViewById(R.id.tv_verification);
        click(send);
        idleUntil(() -> "验证码已经发送到您的手机，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastCode(phone));
        // Ten seconds in, the send button shows 50–59 seconds and cannot be tapped. After 61
        // seconds in total it reads 重新获取 and is tappable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(send.getText().toString(), send.getText().toString().matches("5\\d秒"));
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isClickable());

        type(reg, R.id.et_password, PASSWORD);
        // The code the backend recorded for this phone is typed in, so registration succeeds only
        // if the SMS step stored it.
        type(reg, R.id.et_verification, server.lastCode(phone));
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        click(reg.findViewById(R.id.tv_registered));
        idleUntil(reg::isFinishing);
        assertTrue(api().login(new LoginReq(phone, PASSWORD)).isSuccess());
    }

    // Checks in order, each with its toast; code row hidden and no code needed when codes are off
    @Test
    public void registerChecksInOrderAndCodesOff() {
        LoginActivity login = openLogin();
        RegisteredActivity reg = openRegister(login);
        View go = reg.findViewById(R.id.tv_registered);
        // Checks run in this order: agreement box, phone format, password, then code. Each tap is
        // stopped by the first unmet check; "10900000000" fails the format check while
        // "13900000000" passes.
        assertEquals("请先勾选《用户协议》和《隐私政策》", toastOf(go));
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        assertEquals("请输入正确的手机号", toastOf(go));
        type(reg, R.id.et_name, "13900000000");
        assertEquals("请输入密码", toastOf(go));
        type(reg, R.id.et_name, "10900000000");
        type(reg, R.id.et_password, PASSWORD);
        assertEquals("请输入正确的手机号", toastOf(go));
        type(reg, R.id.et_name, "13900000000");
        assertEquals("请输入验证码", toastOf(go));
        assertFalse(reg.isFinishing());

        // With codes off, the code row is hidden and registration succeeds without one.
        SPUtils.setParam("isShowVerification", false);
        reg = openRegister(login);
        assertEquals(View.GONE, reg.findViewById(R.id.ll_verification).getVisibility());
        String phone = newPhone();
        type(reg, R.id.et_name, phone);
        type(reg, R.id.et_password, PASSWORD);
        ((CheckBox) reg.findViewById(R.id.cb_protocol)).setChecked(true);
        click(reg.findViewById(R.id.tv_registered));
        idleUntil(reg::isFinishing);
        assertTrue(api().login(new LoginReq(phone, PASSWORD)).isSuccess());
    }

    // The register screen's links open the agreement and the vivo privacy page
    @Test
    public void webPageShowsAgreementOrPrivacyByType() {
        TextView links = openRegister(openLogin()).findViewById(R.id.tv_protocol);
        Intent intent = clickLink(links, "《用户协议》");
        assertEquals(0, intent.getIntExtra("type", -1));
        // Building WebActivity from the captured intent shows which title and bundled asset each
        // type selects.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        intent = clickLink(links, "《隐私政策》");
        assertEquals(1, intent.getIntExtra("type", -1));
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/privacy_vivo.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Clicks the link on label and returns the intent it starts. */
    private Intent clickLink(TextView view, String label) {
        Spanned s = (Spanned) view.getText();
        // The span is looked up at the label's first character and must be the only one there. A
        // label missing from the text makes indexOf return -1 and the lookup finds nothing.
        int at = s.toString().indexOf(label);
        ClickableSpan[] spans = s.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** From the app's start without stored credentials to the login screen. */
    private LoginActivity openLogin() {
        // With "first_enter" false the agreement dialog is skipped. With no stored credentials,
        // start opens the login screen once its startup work completes.
        SPUtils.setParam("first_enter", false);
        Robolectric.buildActivity(StartActivity.class).setup();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(LoginActivity.class);
    }

    private RegisteredActivity openRegister(LoginActivity login) {
        click(login.findViewById(R.id.tv_registered));
        return startNext(RegisteredActivity.class);
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toastOf(View button) {
        // The toast is reset first, so a tap that shows no toast returns null instead of an
        // earlier text.
        ShadowToast.reset();
        click(button);
        return ShadowToast.getTextOfLatestToast();
    }
}
