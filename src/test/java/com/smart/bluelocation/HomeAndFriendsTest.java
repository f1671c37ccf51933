/*
 * Drives MainActivity and its friend screens under Robolectric against the test server from
 * AppTest, covering location fixes, tab switching, adding friends, location requests and answering
 * friend requests. Tests wait with idleUntil rather than fixed delays. They read pushes through
 * server.pushes, which the befriend override shows also consumes them, so tests keep copies of
 * what they need. Helpers at the end find list rows by their shown text, simulate GPS fixes and
 * fetch today's location records.
 */
package com.smart.bluelocation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.android.material.tabs.TabLayout;
import com.smart.bluelocation.event.FriendUpdataEvent;
import com.smart.bluelocation.event.ViewMessageEvent;
import com.smart.bluelocation.net.req.AddFriendReq;
import com.smart.bluelocation.net.req.AddLocaitonReq;
import com.smart.bluelocation.net.req.ReplyFriendLocationReq;
import com.smart.bluelocation.net.res.LocationRecord;
import com.smart.bluelocation.net.res.QueryFriendRequestRes;
import com.smart.bluelocation.net.res.SetMyShareLocationRes;
import com.smart.bluelocation.testing.AppTest;
import com.smart.bluelocation.ui.activity.location.FriendPathActivity;
import com.smart.bluelocation.ui.activity.location.MyPathActivity;
import com.smart.bluelocation.ui.activity.setting.PayActivity;
import com.smart.bluelocation.utils.SPUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeAndFriendsTest extends AppTest {

    // A fix shows on the map, is stored, its address shows on the friend tab and the city is checked; re-centre, my path
    @Test
    public void fixShownStoredPostedAndCityChecked() throws Exception {
        String me = registerUser();
        MainActivity main = startSignedIn(me);
        // Starting from true makes the later wait meaningful, because it ends only when the city
        // answer stores false.
        SPUtils.setParam("is_city_free", true);
        click(main.findViewById(R.id.rb_main_friend));
        click(main.findViewById(R.id.rb_main_location));
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, "北京市东城区正义路2号");
        address.setLocality("北京市");
        // Reflection reaches the geocoder inside the service's client, so the fix resolves to this
        // address and city.
        Object client = field(app.locationService, "client");
        shadowOf((Geocoder) field(client, "geocoder")).setFromLocation(Collections.singletonList(address));

        // The first fix both places the marker and moves the camera there.
        fix(39.9, 116.4);
        BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
        assertEquals(39.9, map.getLocationData().latitude, 1e-9);
        assertEquals(116.4, map.getMapStatus().target.longitude, 1e-9);
        assertEquals("北京市东城区正义路2号", ((TextView) main.findViewById(R.id.tv_address)).getText().toString());
        // Stored false means the server did not report this city as free.
        idleUntil(() -> !(Boolean) SPUtils.getParam("is_city_free", true));
        idleUntil(() -> !records(me).isEmpty());
        // The latitude is uploaded as the text of the double, exactly "39.9".
        assertEquals("39.9", records(me).get(0).getLat());

        fix(31.2, 121.5); // later fixes move my marker, not the map
        assertEquals(31.2, map.getLocationData().latitude, 1e-9);
        // The camera still points at the first fix.
        assertEquals(39.9, map.getMapStatus().target.latitude, 1e-9);
        click(main.findViewById(R.id.iv_location));
        // The re-centre button moves the camera to the latest fix.
        assertEquals(31.2, map.getMapStatus().target.latitude, 1e-9);
        click(main.findViewById(R.id.iv_my_path));
        startNext(MyPathActivity.class);
    }

    // The radio group shows one tab at a time
    @Test
    public void radioGroupSwitchesTabs() {
        String me = registerUser();
        MainActivity main = startSignedIn(me);
        View root = main.getWindow().getDecorView();
        click(main.findViewById(R.id.rb_main_friend));
        // Each tab is identified by a text only it shows: the friend list title, the add-friend
        // label, or the user's own number on the me tab.
        assertTrue(texts(root).contains("好友列表"));
        assertFalse(texts(root).contains("添加好友"));
        click(main.findViewById(R.id.rb_main_wo));
        assertTrue(texts(root).contains(me));
        assertFalse(texts(root).contains("好友列表"));
        click(main.findViewById(R.id.rb_main_location));
        assertTrue(texts(root).contains("添加好友"));
        assertFalse(texts(root).contains(me));
    }

    // Number format, own number and the paid gate are checked before the server
    @Test
    public void addFriendLocalChecks() {
        String me = registerUser();
        MainActivity main = startSignedIn(me);
        // Seven digits fail the local number check before any request is made.
        addFriend(main, "1391234");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        addFriend(main, me);
        assertEquals("不能添加自己好友", ShadowToast.getTextOfLatestToast());
        next(MyPathActivity.class);
        // A registered number added by an unpaid user leads to the pay screen.
        addFriend(main, registerUser());
        next(PayActivity.class);
    }

    // After paying, the server check decides: 0 not registered, 1 already friends, 2 request sent
    @Test
    public void addFriendAfterPayFollowsServerCheck() {
        String me = registerUser(), friend = registerUser(), other = registerUser();
        befriend(me, friend);
        pay(me);
        MainActivity main = startSignedIn(me);
        // An unregistered number gets the first prompt. An existing friend also opens that
        // friend's path, with the friend in the serialized listBean extra.
        assertEquals("对方还未注册本软件", addFriendPrompt(main, newPhone()));
        assertEquals("对方已经是您的好友", addFriendPrompt(main, friend));
        assertTrue(next(FriendPathActivity.class).getStringExtra("listBean").contains(friend));
        assertEquals("您的好友请求已经发送成功", addFriendPrompt(main, other));
        // The request reaches the other user as a push titled TITLE_ADD_FRIEND carrying my number.
        assertArrayEquals(new String[]{"TITLE_ADD_FRIEND", me}, server.pushes(other).get(0));
        signIn(other);
        assertEquals(me, requests(other).get(0).getFromUsername());
    }

    // A VIP taps a friend, asks for the location; once the friend agrees the tap opens the friend's path,
    // where a day without positions clears the track
    @Test
    public void tapFriendAsksThenOpensPath() {
        String me = registerUser(), friend = registerUser();
        befriend(me, friend);
        pay(me);
        MainActivity main = startSignedIn(me);
        click(main.findViewById(R.id.rb_main_friend));
        idleUntil(() -> row(main, friend) != null);
        // Remembering the latest dialog lets the wait detect the new one opened by the tap.
        Dialog before = ShadowDialog.getLatestDialog();
        click(row(main, friend));
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertEquals(friend, text(dialog(), R.id.tv_name));
        click(dialog(), R.id.tv_comfirm);
        List<String[]> got = new ArrayList<>();
        // addAll returns true once any push has arrived, which ends the wait, and it keeps the
        // drained pushes for the assertion.
        idleUntil(() -> got.addAll(server.pushes(friend)));
        assertArrayEquals(new String[]{"TITLT_FRIEND_LOCATION_REQUEST", me}, got.get(0));

        signIn(friend);
        // Signed in as the friend, one position is stored for today and my request is answered;
        // that answer lets my next tap open the path.
        assertTrue(api().addLocation(new AddLocaitonReq("addr", "31.5", "121.5")).isSuccess());
        assertTrue(api().dealFriendLocationRequest(new ReplyFriendLocationReq(me, "0")).isSuccess());
        signIn(me);
        for (String[] push : server.pushes(me)) {
            // Each queued push is replayed as a JPush custom-message broadcast with title and
            // message unchanged, so the app's receiver learns of the answer.
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_TITLE, push[0]).putExtra(JPushInterface.EXTRA_MESSAGE, push[1]));
        }
        // Idling runs the receivers before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        click(row(main, friend));
        // The tap now starts an activity instead of opening the request dialog.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        FriendPathActivity path = startNext(FriendPathActivity.class);
        BaiduMap map = map(path);
        // the friend's one position today gets the start and end markers
        idleUntil(() -> overlays(map, Marker.class).size() == 2);
        for (Marker marker : overlays(map, Marker.class)) {
            assertEquals("31.5,121.5", pos(marker.getPosition()));
        }
        // a picked day without positions takes today's track off the map and says so
        click(path.findViewById(R.id.ll_select_data));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -1);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // updateDate takes the 0-based Calendar month, matching the platform picker.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        // The positive button delivers yesterday's date to the picker's listener.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        idleUntil(() -> dialog().findViewById(R.id.dialog_prompt) != null);
        assertTrue(text(dialog(), R.id.dialog_prompt).startsWith("您的好友在选择的日期"));
        assertTrue(overlays(map, Marker.class).isEmpty());
    }

    // Unpaid tap → pay screen; friend not sharing → toast; FriendUpdataEvent reloads the list
    @Test
    public void friendListBranches() {
        String me = registerUser(), hidden = registerUser(), later = registerUser();
        befriend(me, hidden);
        // This server call is what later makes the paid tap end in the sharing-off toast.
        assertTrue(api().updateUser(new SetMyShareLocationRes(1), "1").isSuccess()); // as hidden
        MainActivity main = startSignedIn(me);
        click(main.findViewById(R.id.rb_main_friend));
        idleUntil(() -> row(main, hidden) != null);
        // Unpaid, the tap goes to the pay screen rather than asking.
        click(row(main, hidden));
        next(PayActivity.class);
        pay(me);
        click(row(main, hidden));
        idleUntil(() -> "好友关闭了位置共享功能".equals(ShadowToast.getTextOfLatestToast()));
        befriend(me, later);
        signIn(me);
        // The event alone reloads the list, picking up the friend added on the server after the
        // list was first shown.
        EventBus.getDefault().post(new FriendUpdataEvent());
        idleUntil(() -> row(main, later) != null);
    }

    // A request to me is listed; accepting it after the confirm dialog makes us friends and drops the row
    @Test
    public void acceptRequest() {
        String me = registerUser(), from = registerUser();
        signIn(from);
        // The request is created on the server by the asker before my screen opens.
        assertTrue(api().addFriend(new AddFriendReq(me)).isSuccess());
        MainActivity main = startSignedIn(me);
        openMessages(main);
        idleUntil(() -> row(main, from) != null);
        // The accept icon only opens a confirm dialog; the confirm button there sends the answer.
        click(row(main, from).findViewById(R.id.iv_comfirm));
        click(dialog(), R.id.tv_comfirm);
        idleUntil(() -> row(main, from) == null);
        // The asker is now my first friend, and no request remains.
        assertEquals(from, api().queryFriend(me, 0, 30).getData().getPageInfo().getList().get(0).getFriendUsername());
        assertTrue(requests(me).isEmpty());
    }

    // Refusing two rows before the first answer drops both rows without a friendship; ViewMessageEvent reloads the list
    @Test
    public void refuseAndReload() {
        String me = registerUser(), from = registerUser(), other = registerUser(), later = registerUser();
        for (String asker : new String[]{from, other}) {
            signIn(asker);
            assertTrue(api().addFriend(new AddFriendReq(me)).isSuccess());
        }
        MainActivity main = startSignedIn(me);
        openMessages(main);
        idleUntil(() -> row(main, from) != null && row(main, other) != null);
        RecyclerView rows = (RecyclerView) row(main, from).getParent();
        // Both refuse icons are clicked back to back without idling, so the second click comes
        // before the first answer has updated the list.
        rows.getChildAt(0).findViewById(R.id.iv_refuse).performClick();
        rows.getChildAt(1).findViewById(R.id.iv_refuse).performClick();
        idleUntil(() -> row(main, from) == null && row(main, other) == null);
        // Refusing leaves no friendship and no pending request.
        assertTrue(api().queryFriend(me, 0, 30).getData().getPageInfo().getList().isEmpty());
        assertTrue(requests(me).isEmpty());
        signIn(later);
        assertTrue(api().addFriend(new AddFriendReq(me)).isSuccess());
        signIn(me);
        // The new request appears only after the event reloads the list.
        EventBus.getDefault().post(new ViewMessageEvent());
        idleUntil(() -> row(main, later) != null);
    }

    /** The pushes that making friends caused are dropped. */
    @Override
    protected void befriend(String a, String b) {
        super.befriend(a, b);
        // Draining here keeps get(0) in the tests pointing at the first push caused by the test
        // itself.
        server.pushes(a);
        server.pushes(b);
    }

    private static List<QueryFriendRequestRes.PageInfoBean.ListBean> requests(String to) {
        return api().queryFriendRequest(to, 0, 30).getData().getPageInfo().getList();
    }

    private static List<LocationRecord.ListBean> records(String user) {
        // Today's window runs from midnight to 23:59:59 in the device time zone, and Locale.ROOT
        // keeps the digits ASCII.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        return api().queryFriendLocationRecord(user, day + " 00:00:00", day + " 23:59:59").getData().getList();
    }

    private void fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The shadow location manager delivers the fix to the app. Idling the main looper lets the
        // listener and map update run before the caller's assertions.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void addFriend(MainActivity main, String number) {
        ((EditText) main.findViewById(R.id.et_friend_name)).setText(number);
        click(main.findViewById(R.id.tv_friend_location));
    }

    private static String addFriendPrompt(MainActivity main, String number) {
        Dialog before = ShadowDialog.getLatestDialog();
        addFriend(main, number);
        // The prompt comes from whatever dialog replaced the one seen before the tap.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return text(dialog(), R.id.dialog_prompt);
    }

    private static void openMessages(MainActivity main) {
        click(main.findViewById(R.id.rb_main_friend));
        ((TabLayout) main.findViewById(R.id.tl_home_friend)).getTabAt(1).select();
        // Idling after selecting tab 1 lets the requests page load before rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown list row (a RecyclerView child) that names this user, or null. */
    private static View row(MainActivity main, String name) {
        return row(main.getWindow().getDecorView(), name);
    }

    private static View row(View view, String name) {
        // Only shown TextViews whose whole text equals the name match. The search goes depth
        // first, so the first match in child order wins.
        if (view instanceof TextView && view.isShown() && name.equals(((TextView) view).getText().toString())) {
            // Climbing stops at the view whose parent is the RecyclerView, which is the row
            // itself.
            while (!(view.getParent() instanceof RecyclerView)) {
                // Reaching a parent that is not a View means the text sits outside any list, so
                // there is no row.
                if (!(view.getParent() instanceof View)) {
                    return null;
                }
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only fields declared on the runtime class itself, not inherited
        // ones, and throws NoSuchFieldException otherwise.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
