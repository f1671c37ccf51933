/*
 * Checks how the signed-in app reacts to push messages and what the Mine tab does. Pushes are
 * delivered as broadcasts with a title and message, the way the push service would. The backend
 * queues the pushes it would send per alias, so tests replay those exact messages and read back
 * the replies the app sends. Updates counts FriendUpdataEvent posts on EventBus. The Mine tab
 * tests then cover the share switch, the support dialog, the agreement links, logout and two-step
 * account deletion, and check stored credentials and the push alias afterwards.
 */
package com.smart.bluelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.event.FriendUpdataEvent;
import com.smart.bluelocation.net.req.AddFriendReq;
import com.smart.bluelocation.net.req.AskForFriendLocationReq;
import com.smart.bluelocation.net.req.LoginReq;
import com.smart.bluelocation.net.req.QueryOtherShareLocationReq;
import com.smart.bluelocation.net.req.ReplyFriendLocationReq;
import com.smart.bluelocation.testing.AppTest;
import com.smart.bluelocation.ui.activity.login.LoginActivity;
import com.smart.bluelocation.ui.activity.setting.WebActivity;
import com.smart.bluelocation.ui.viewmodel.FriendViewModel;
import com.smart.bluelocation.utils.Constant;
import com.smart.bluelocation.utils.SPUtils;

import java.io.FileReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PushAndMineTest extends AppTest {

    /**
     * EventBus subscriber that counts FriendUpdataEvent posts, so a test can check how many
     * friend-list refreshes a push caused.
     */
    public static class Updates {
        public int count;

        @Subscribe
        public void on(FriendUpdataEvent event) {
            count++;
        }
    }

    /** Hands a push to the app as the push service does: a broadcast to the manifest receiver. */
    private void deliver(String title, String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.putExtra(JPushInterface.EXTRA_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        // Idling lets the receiver's main-thread work, such as showing a dialog, finish before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void deliver(String[] push) {
        deliver(push[0], push[1]);
    }

    private static String[] awaitPush(String alias) {
        // Keeps reading the alias's queue until something arrives, then requires exactly one push,
        // so a duplicate reply fails the test.
        List<String[]> got = new ArrayList<>();
        idleUntil(() -> {
            got.addAll(server.pushes(alias));
            return !got.isEmpty();
        });
        assertEquals(1, got.size());
        return got.get(0);
    }

    private View mineTab(MainActivity main) {
        // Tapping the "wo" radio button must show mineFragment, whose root view the caller
        // searches.
        click(main.findViewById(R.id.rb_main_wo));
        assertFalse(main.mineFragment.isHidden());
        return main.mineFragment.getView();
    }

    // New friend request and request-answered pushes
    @Test
    public void friendRequestPushesShowDialogs() {
        // The asker's add request gives me one push, and becoming friends with friend gives me a
        // second, so exactly two are queued in that order.
        String me = registerUser(), friend = registerUser(), asker = registerUser();
        signIn(asker);
        assertTrue(api().addFriend(new AddFriendReq(me)).isSuccess());
        befriend(me, friend);
        List<String[]> pushes = server.pushes(me);
        assertEquals(2, pushes.size());

        MainActivity main = startSignedIn(me);
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        deliver(pushes.get(0));
        assertEquals("您有一条新的添加申请", text(dialog(), R.id.dialog_prompt));
        // Confirming the new-request dialog must switch to the friend tab and its second page,
        // index 1.
        click(dialog(), R.id.tv_ok);
        assertEquals(R.id.rb_main_friend, ((RadioGroup) main.findViewById(R.id.rg_main_menu)).getCheckedRadioButtonId());
        assertFalse(main.friendFragment.isHidden());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_home_friend)).getCurrentItem());

        deliver(pushes.get(1));
        assertEquals(friend + "同意您的好友添加申请", text(dialog(), R.id.dialog_prompt));
        // Only the accepted-request push posts a FriendUpdataEvent; the new-request dialog does
        // not.
        assertEquals(1, updates.count);
    }

    // Location asked (allow / refuse sent back) and location answer pushes
    @Test
    public void locationPushesShowDialogsAndReply() {
        String me = registerUser(), friend = registerUser();
        befriend(me, friend);
        signIn(me);
        assertTrue(api().requestFriendLocation(new AskForFriendLocationReq(friend)).isSuccess());
        signIn(friend);
        assertTrue(api().requestFriendLocation(new AskForFriendLocationReq(me)).isSuccess());
        assertTrue(api().dealFriendLocationRequest(new ReplyFriendLocationReq(me, "0")).isSuccess());
        // Discards the friend's pushes so far, so awaitPush(friend) below finds only the reply and
        // its one-push check holds.
        server.pushes(friend);
        List<String[]> pushes = server.pushes(me);
        assertEquals(3, pushes.size()); // request accepted, location asked, location answered

        startSignedIn(me);
        deliver(pushes.get(1));
        assertEquals("您的好友" + friend + "请求查看您的位置", text(dialog(), R.id.tv_add_friend_result));
        assertEquals("让他查看", text(dialog(), R.id.tv_comfirm));
        click(dialog(), R.id.tv_comfirm);
        // Allowing sends friend a push titled TITLE_ACCEPT_FRIEND_LOCATION_REQUEST whose message
        // is my name followed by ",0".
        String[] reply = awaitPush(friend);
        assertEquals("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", reply[0]);
        assertEquals(me + ",0", reply[1]);
        // The same request is delivered again to reach the refuse button, which sends ",1" instead
        // of ",0".
        deliver(pushes.get(1));
        assertEquals("残忍拒绝", text(dialog(), R.id.tv_cancel));
        click(dialog(), R.id.tv_cancel);
        assertEquals(me + ",1", awaitPush(friend)[1]);

        // An answer ending in ",0" is shown as agreed and adds one entry to Constant.agreeList,
        // named by the friend.
        deliver(pushes.get(2));
        assertEquals(friend, text(dialog(), R.id.tv_name));
        assertEquals("同意了您的位置查看申请", text(dialog(), R.id.tv_prompt));
        assertEquals(1, Constant.agreeList.size());
        assertEquals(friend, Constant.agreeList.get(0).getFirendUserName());
    }

    // "name,1" and a message without a comma are refusals, named by the part before the comma;
    // a dialog's button closes its own dialog, not a later one
    @Test
    public void answerParsingRefusals() {
        startSignedIn(registerUser());
        Updates updates = new Updates();
        EventBus.getDefault().register(updates);
        // The part before the comma names the sender. Neither a ",1" message nor one without a
        // comma counts as acceptance, so no FriendUpdataEvent is posted.
        deliver("TITLE_ACCEPT_FRIEND_REQUEST", "13800000001,1");
        Dialog first = dialog();
        assertEquals("13800000001拒绝您的好友添加申请", text(first, R.id.dialog_prompt));
        deliver("TITLE_ACCEPT_FRIEND_REQUEST", "13800000002");
        Dialog second = dialog();
        assertEquals("13800000002拒绝您的好友添加申请", text(second, R.id.dialog_prompt));
        assertEquals(0, updates.count);
        // Each dialog's OK closes only that dialog: the earlier one closes while the later one
        // stays open.
        click(first, R.id.tv_ok);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());

        deliver("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", "13800000003,1");
        assertEquals("13800000003", text(dialog(), R.id.tv_name));
        assertEquals("拒绝了您的位置查看申请", text(dialog(), R.id.tv_prompt));
        deliver("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", "13800000004");
        assertEquals("13800000004", text(dialog(), R.id.tv_name));
        assertEquals("拒绝了您的位置查看申请", text(dialog(), R.id.tv_prompt));
        // Refusals leave Constant.agreeList empty.
        assertTrue(Constant.agreeList.isEmpty());
    }

    // Mine tab
    @Test
    public void mineTab() throws Exception {
        String me = registerUser();
        MainActivity main = startSignedIn(me);
        View mine = mineTab(main);
        assertEquals(me, ((TextView) mine.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("V1.0.3", ((TextView) mine.findViewById(R.id.tv_appverion)).getText().toString());

        // a new user shares (isShare 0): the switch turns on, which the app also sends back
        Switch share = mine.findViewById(R.id.cb_check);
        // The fragment's view model is a private field of BaseFragment, read by reflection so the
        // test can wait for the update the app sends when it turns the switch on.
        Field vmField = BaseFragment.class.getDeclaredField("viewModel");
        vmField.setAccessible(true);
        FriendViewModel vm = (FriendViewModel) vmField.get(main.mineFragment);
        idleUntil(() -> share.isChecked() && vm.updateUserLiveData.getValue() != null);
        // Turning the switch off must store isShare 1 on the backend; the wait polls findUser
        // until that is visible.
        click(share);
        idleUntil(() -> api().findUser(new QueryOtherShareLocationReq(me)).getData().getIsShare() == 1);

        click(mine.findViewById(R.id.kefu));
        Dialog kefu = dialog();
        Properties settings = new Properties();
        // The expected contact value is read from the backend's properties file. The path is
        // relative to the working directory, so the test must run from the module root.
        try (FileReader in = new FileReader("stubs/backend/backend.properties")) {
            settings.load(in);
        }
        assertEquals(settings.getProperty("kfqq"), text(kefu, R.id.tv_kefu));
        // Copy puts a fixed address on the clipboard, shows a toast and dismisses the dialog.
        click(kefu, R.id.tv_copy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        assertEquals("support@service.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("客服邮箱已复制", ShadowToast.getTextOfLatestToast());
        assertFalse(kefu.isShowing());

        click(mine.findViewById(R.id.xieyi));
        // The agreement link passes type 0 and the privacy link type 1 to WebActivity.
        assertEquals(0, next(WebActivity.class).getIntExtra("type", -1));
        click(mine.findViewById(R.id.yinsi));
        assertEquals(1, next(WebActivity.class).getIntExtra("type", -1));

        // Sign-in set my phone number as the push alias. Confirmed logout must clear it together
        // with the stored username and password, open the login screen and finish MainActivity.
        assertEquals(me, JPushInterface.getAlias());
        click(mine.findViewById(R.id.logout));
        click(dialog(), R.id.tv_comfirm);
        assertEquals("", SPUtils.getParam("username", ""));
        assertEquals("", SPUtils.getParam("userpassword", ""));
        assertNull(JPushInterface.getAlias());
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    // Delete account after two confirmations
    @Test
    public void deleteAccount() {
        String me = registerUser();
        MainActivity main = startSignedIn(me);
        click(mineTab(main).findViewById(R.id.del_user));
        Dialog first = dialog();
        assertEquals("继续注销", text(first, R.id.tv_comfirm));
        // The first confirmation must open a new, second dialog and dismiss itself; only the
        // second confirmation deletes the account.
        click(first, R.id.tv_comfirm);
        Dialog second = dialog();
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertEquals("确认注销", text(second, R.id.tv_comfirm));
        click(second, R.id.tv_comfirm);

        // Deletion is asynchronous, so the test waits for the login screen to start before
        // checking the toast and cleared credentials.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        next(LoginActivity.class);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPUtils.getParam("username", ""));
        assertEquals("", SPUtils.getParam("userpassword", ""));
        // The deleted number can no longer log in with its old password.
        assertFalse(api().login(new LoginReq(me, PASSWORD)).isSuccess());
    }
}
