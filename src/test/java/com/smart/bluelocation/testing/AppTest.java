/*
 * Base for the Robolectric tests, tied to the JUnit lifecycle. startBackend runs before each test
 * class but builds the backend only once per JVM. freshHost and releaseApp then reset the static
 * state that ties the app to one Application. The helpers act through the real API client and the
 * app's own view models, and they idle the main looper between steps, so callbacks posted by
 * network threads run before the next assertion.
 */
package com.smart.bluelocation.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.smart.bluelocation.App;
import com.smart.bluelocation.MainActivity;
import com.smart.bluelocation.R;
import com.smart.bluelocation.data.AppDatabase;
import com.smart.bluelocation.net.HttpApiService;
import com.smart.bluelocation.net.HttpUtils;
import com.smart.bluelocation.net.data.DataResponse;
import com.smart.bluelocation.net.req.AddFriendReq;
import com.smart.bluelocation.net.req.CreatrOrderReq;
import com.smart.bluelocation.net.req.RegisterReq;
import com.smart.bluelocation.net.req.VerificationReq;
import com.smart.bluelocation.net.res.CreateOrderRes;
import com.smart.bluelocation.ui.activity.login.StartActivity;
import com.smart.bluelocation.ui.viewmodel.LoginViewModel;
import com.smart.bluelocation.utils.Constant;
import com.smart.bluelocation.utils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host around each test: the backend stand-in on 127.0.0.1 (the app's base URL points at it), the
 * network guard, a fresh ARouter and EventBus for each test's App, and helpers that act as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Every user that registerUser creates gets this password, and signIn and startSignedIn rely
     * on that.
     */
    public static final String PASSWORD = "secret1";
    protected static BackendServer server;
    private static int users;
    protected App app;

    @BeforeClass
    public static void startBackend() throws IOException {
        // install keeps a single guard however many test classes call it.
        NetGuard.install();
        // server is static and is built only once, so all tests in the JVM share its users, tokens
        // and locations; newPhone keeps the accounts apart.
        if (server == null) {
            server = BackendServer.start(0, new File("stubs/backend/backend.properties"));
            // Port 0 lets the system pick a free port, and url() reports the port it got.
            System.setProperty("bluelocation.baseUrl", server.url());
        }
    }

    @Before
    public void freshHost() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        ARouterReset.reinit(app);
        // With defaultInstance null, EventBus.getDefault() builds a new bus, so subscribers
        // registered by an earlier test's activities no longer receive events.
        setStatic(EventBus.class, "defaultInstance", null);
        // agreeList is static app state, so it is emptied to keep one test's entries out of the
        // next test.
        Constant.agreeList.clear();
    }

    @After
    public void releaseApp() throws Exception {
        // App and the database keep the first Application they see; each test has its own. The old
        // database is left open: a track screen's thread may still be reading it.
        setStatic(App.class, "context", null);
        setStatic(AppDatabase.class, "instance", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static HttpApiService api() {
        return HttpUtils.getService(HttpApiService.class);
    }

    /** Idles the main looper until done, while the app's network threads work. */
    protected static void idleUntil(BooleanSupplier done) {
        // The budget is 15 seconds. Each pass runs the queued main-looper tasks, checks the
        // condition, then sleeps 10 ms so background threads can answer. fail throws, which ends
        // the loop.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String newPhone() {
        // The counter is static, so numbers stay unique across test classes: the first call gives
        // "13900000001".
        return String.format("139%08d", ++users);
    }

    /** A user registered on the backend with the SMS code, as the register screen does it. */
    protected static String registerUser() {
        String phone = newPhone();
        assertTrue(api().getVerification(new VerificationReq(phone)).isSuccess());
        RegisterReq req = new RegisterReq();
        req.setUsername(phone);
        req.setPassword(PASSWORD);
        req.setIsVerification("1");
        // The code is read from the server's record of the last SMS sent to this phone.
        // getVerification must come first, or lastCode returns null.
        req.setVerifyCode(server.lastCode(phone));
        assertTrue(api().register(req).isSuccess());
        return phone;
    }

    /** Logs in through the app's view model, which stores the credentials, login info and token. */
    protected void signIn(String phone) {
        // The token is blanked first so the wait below ends only when this login stores a new
        // token; a token left by a previous sign-in would end it at once.
        SPUtils.setParam("token", "");
        new LoginViewModel(app).login(phone, PASSWORD);
        idleUntil(() -> !SPUtils.getParam("token", "").equals(""));
    }

    /** Buys the first product through the billing stand-in and logs in again, as the pay screen does. */
    protected void pay(String phone) {
        signIn(phone);
        // The order is created under the current token and then marked paid (status 2) on the
        // server, which extends the user's expiry. The second signIn fetches login data that
        // carries the new expiry.
        DataResponse<CreateOrderRes> order = api().createOrder(new CreatrOrderReq(0, "1", "", 0, "", ""));
        server.setOrderStatus(order.getData().getOrderVo().getId(), 2);
        signIn(phone);
    }

    /** The app from its start with stored credentials: config, log in, main screen. */
    protected MainActivity startSignedIn(String phone) {
        // With first_enter false and credentials stored, StartActivity logs in by itself. The wait
        // ends when it asks to start an activity, and startNext then requires that activity to be
        // MainActivity.
        SPUtils.setParam("first_enter", false);
        SPUtils.setParam("username", phone);
        SPUtils.setParam("userpassword", PASSWORD);
        Robolectric.buildActivity(StartActivity.class).setup();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return startNext(MainActivity.class);
    }

    /** from asks to through the API and to accepts, as the two users would in the app. */
    protected void befriend(String from, String to) {
        signIn(from);
        assertTrue(api().addFriend(new AddFriendReq(to)).isSuccess());
        signIn(to);
        // Requests are listed oldest first, so get(0) is this user's oldest pending request. The
        // call expects no request to have been pending before the one from "from".
        String id = api().queryFriendRequest(to, 0, 30).getData().getPageInfo().getList().get(0).getId();
        assertTrue(api().dealFriendRequest(Long.parseLong(id), true).isSuccess());
    }

    /** The intent of the activity that the app asked to start last. */
    protected Intent next(Class<?> type) {
        // getNextStartedActivity removes the intent it returns, unlike peekNextStartedActivity
        // used in startSignedIn, so each started activity is taken only once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the activity that the app asked to start last, as the system would. */
    protected <T extends Activity> T startNext(Class<T> type) {
        // The activity is built from the recorded intent so its extras arrive. setup runs it up to
        // resumed, and the looper is then idled so work posted during startup runs.
        T activity = Robolectric.buildActivity(type, next(type)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The map of a screen that has one (bmapView). */
    protected static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** The overlays of one type, in z order: a track's start marker before its end marker. */
    protected static <T extends Overlay> List<T> overlays(BaiduMap map, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (type.isInstance(o)) {
                out.add(type.cast(o));
            }
        }
        out.sort((a, b) -> a.getZIndex() - b.getZIndex()); // start marker 1, end marker 2
        return out;
    }

    /** A position as "lat,lng". */
    protected static String pos(LatLng p) {
        return p.latitude + "," + p.longitude;
    }

    /** Every text shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Only non-empty TextViews that are shown count, and isShown also needs every ancestor to
        // be visible. The walk is depth-first, so texts come out in layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
