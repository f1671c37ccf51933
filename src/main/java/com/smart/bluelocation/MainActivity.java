/*
 * Hosts the three-tab main screen and turns friend-related push events and add-friend attempts
 * into popup dialogs. initData registers the push alias and adds all three fragments to the
 * content container once, leaving only home visible; after that the radio group switches tabs by
 * hiding currentFragment and showing the chosen fragment. addFriend validates the number, stores
 * it in addFriendName and asks the view model to check it, and the observers from initViewModel
 * then either send the add request or show a result dialog that reads that stored name. Events
 * delivered on the main thread pick a dialog by title and parse "name,flag" messages.
 */
package com.smart.bluelocation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.CustomDialog;
import com.smart.bluelocation.base.BaseActivity;
import com.smart.bluelocation.bean.ReplyViewFriendBean;
import com.smart.bluelocation.event.AddFriendEvent;
import com.smart.bluelocation.event.FriendUpdataEvent;
import com.smart.bluelocation.event.ViewMessageEvent;
import com.smart.bluelocation.net.res.QueryFriendRes;
import com.smart.bluelocation.ui.fragment.HomeFragment;
import com.smart.bluelocation.ui.fragment.HomeFriendFragment;
import com.smart.bluelocation.ui.fragment.MineFragment;
import com.smart.bluelocation.ui.viewmodel.MainViewModel;
import com.smart.bluelocation.utils.Constant;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.ToastUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity<MainViewModel> {

    @BindView(R.id.content)
    FrameLayout content;


    @BindView(R.id.rg_main_menu)
    RadioGroup mMenuRg;

    /**
     * Created once with empty arguments; tab switches only hide and show these same instances, so
     * each tab keeps its state instead of being recreated.
     */
    final HomeFragment homeFragment = HomeFragment.newInstance("", "");
    final MineFragment mineFragment = MineFragment.newInstance("", "");
    final HomeFriendFragment friendFragment = HomeFriendFragment.newInstance("", "");
    /**
     * Tracks the visible tab and must match what is actually shown, because every switch hides it;
     * it starts at home since initData leaves only home visible.
     */
    Fragment currentFragment = homeFragment;
    final FragmentManager fm = getSupportFragmentManager();
    private CustomDialog customDialog;
    /**
     * The last number that passed addFriend's checks, read later by the check-result observer and
     * by showAddFriendResultDialog(int); a newer addFriend call overwrites it before an older
     * response arrives.
     */
    private String addFriendName;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        JPushInterface.init(getApplicationContext());
        JPushInterface.setAlias(this, 2, APPConfig.getUserName());//2表示别名的序列号，别名为用户名
        // Mine and friend are added already hidden and home is added last without hiding, so home
        // is the starting tab, in step with currentFragment.
        fm.beginTransaction().add(R.id.content, mineFragment, "mine").hide(mineFragment).commit();
        fm.beginTransaction().add(R.id.content, friendFragment, "care").hide(friendFragment).commit();
        fm.beginTransaction().add(R.id.content, homeFragment, "home").commit();
        mMenuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case hides currentFragment and shows the chosen fragment in a single
                // transaction, then updates currentFragment so the next switch hides the right
                // one; any other id leaves the screen unchanged.
                switch (group.getCheckedRadioButtonId()) {

                    case R.id.rb_main_friend:
                        //消息
                        fm.beginTransaction().hide(currentFragment).show(friendFragment).commit();
                        currentFragment = friendFragment;
                        break;
                    case R.id.rb_main_location:
                        //位置
                        fm.beginTransaction().hide(currentFragment).show(homeFragment).commit();
                        currentFragment = homeFragment;
                        break;
                    case R.id.rb_main_wo:
                        // 我
                        fm.beginTransaction().hide(currentFragment).show(mineFragment).commit();
                        currentFragment = mineFragment;
                        break;
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        viewModel.checkSendFriendLiveData.observe(this, response -> {//检测添加好友请求接口结果观察者
            if (response.isSuccess()) {
                // Only code 2 goes on to the real add request, with the stored addFriendName; a
                // code outside 0–2 does nothing.
                switch (response.getData().getCheck()) {
                    case 0: //对方未注册本软件
                        showAddFriendResultDialog(0);
                        break;
                    case 1: //对方已经是该用户好友
                        showAddFriendResultDialog(1);
                        break;
                    case 2: //可以添加
                        viewModel.addFriend(addFriendName);
                        break;
                }
            } else {
                // On failure the server's message is shown as a toast and no dialog opens.
                ToastUtils.showToast(response.getMessage());
            }
        });

        viewModel.addFriendLiveData.observe(this, response -> {//添加好友请求结果观察者
            if (response.isSuccess()) {
                // Type 2 selects the "request sent" text in showAddFriendResultDialog(int).
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            // Titles are matched as exact strings; an empty title or message, or an unknown title,
            // ignores the event.
            if (!TextUtils.isEmpty(title)) {
                boolean isToggle;
                switch (title) {
                    case "TITLE_ADD_FRIEND": //好友添加申请
                        if (!TextUtils.isEmpty(message)) {
                            // Only the presence of a message matters here; its text is not shown.
                            showAddFriendRequestDialog();
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_REQUEST": //添加好友申请结果
                        if (!TextUtils.isEmpty(message)) {
                            // The message is "name,flag"; for example "name,0" splits into two
                            // parts with flag "0", so isToggle is true and the dialog reports
                            // agreement, while "name,1" or a bare "name" gives false.
                            String[] strings = message.split(",");
                            isToggle = (strings.length == 2 && strings[1].equals("0"));
                            showAddFriendResultDialog(strings[0], isToggle);
                        }
                        break;
                    case "TITLT_FRIEND_LOCATION_REQUEST": //好友申请查看位置
                        if (!TextUtils.isEmpty(message)) {
                            showViewFriendLocationDialog(message);
                        }
                        break;
                    case "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST": //对方处理好友查看位置
                        if (!TextUtils.isEmpty(message)) {
                            isToggle = false;
                            // Same "name,flag" parsing as above; without a comma the flag defaults
                            // to false and the whole message is used as the name.
                            String[] strings = message.split(",");
                            if (strings.length == 2) {
                                isToggle = strings[1].equals("0");
                            }
                            showFriendDealDialog(strings[0], isToggle);
                            // Only accepted replies are recorded in Constant.agreeList, pairing
                            // the friend's name with true.
                            if (isToggle) {
                                ReplyViewFriendBean replyViewFriendBean = new ReplyViewFriendBean(strings[0], isToggle);
                                Constant.agreeList.add(replyViewFriendBean);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * 好友请求查看位置弹窗
     */
    private void showViewFriendLocationDialog(String friendName) {
        // Each show replaces customDialog, but the buttons dismiss their own dialog, so a push
        // dialog shown meanwhile stays open.
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_friend_view_location, (dialog, v) -> {
            TextView tvTitle = v.findViewById(R.id.tv_add_friend_result);
            TextView tvOk = v.findViewById(R.id.tv_comfirm);
            TextView tvNo = v.findViewById(R.id.tv_cancel);
            tvTitle.setText("您的好友" + friendName + "请求查看您的位置");
            tvOk.setText("让他查看");
            tvNo.setText("残忍拒绝");
            // Refusing sends "1" and allowing sends "0", the same flags onAddFriendEvent reads,
            // where "0" means agreed.
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                viewModel.dealFriendLocationRequest(friendName, "1");
                dialog.doDismiss();
            });
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                viewModel.dealFriendLocationRequest(friendName, "0");
                dialog.doDismiss();
            });
        });
    }

    /**
     * 申请查看好友位置弹窗
     *
     * @param friendName 好友名称
     */
    public void showAskForFriendDialog(String friendName) {
        // Only the confirm button is wired here; it sends the location request for friendName and
        // then closes the dialog.
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            TextView tvTitle = v.findViewById(R.id.tv_name);
            TextView tvPromt = v.findViewById(R.id.tv_prompt);
            TextView tvOk = v.findViewById(R.id.tv_comfirm);
            tvTitle.setText(friendName);
            tvPromt.setText("申请查看好友历史轨迹和最后位置");
            tvOk.setText("立即申请");
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                viewModel.requestFriendLocation(friendName);
                dialog.doDismiss();
            });
        });
    }

    /**
     * 好友处理查看位置弹窗
     *
     * @param friendName 好友名称
     * @param result     查看结果
     */
    private void showFriendDealDialog(String friendName, boolean result) {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            TextView tvTitle = v.findViewById(R.id.tv_name);
            TextView tvPromt = v.findViewById(R.id.tv_prompt);
            TextView tvOk = v.findViewById(R.id.tv_comfirm);
            // result picks the verb, so true reads "同意了您的位置查看申请" and false "拒绝了您的位置查看申请".
            String prompt = (result ? "同意" : "拒绝") + "了您的位置查看申请";
            tvTitle.setText(friendName);
            tvPromt.setText(prompt);
            tvOk.setText("知道了");
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> dialog.doDismiss());
        });
    }

    public void addFriend(String friendName) {
        // The empty check comes first and short-circuits, so isPhone never receives null, whose
        // matcher call would throw.
        if (TextUtils.isEmpty(friendName) || !isPhone(friendName)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        // Adding one's own number opens the user's own track page instead of sending a request.
        if (friendName.equals(APPConfig.getUserName())) {
            JumpUtils.goMyPath();
            ToastUtils.showToast("不能添加自己好友");
            return;
        }
        // When the app charges and the user is not VIP, the pay page opens and no request is sent.
        if (APPConfig.isToll() && !APPConfig.isVip()) {
            JumpUtils.goPay();
            return;
        }
        // The name must be stored before the check request, because the observer that handles its
        // result reads addFriendName.
        this.addFriendName = friendName;
        viewModel.checkSendFriendRequest(friendName);
    }

    /**
     * 接收好友申请弹窗
     */
    private void showAddFriendRequestDialog() {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView tvPrompt = v.findViewById(R.id.dialog_prompt);
            tvOk.setText("立即查看");
            tvPrompt.setText("您有一条新的添加申请");
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> dialog.doDismiss());
            tvOk.setOnClickListener(v1 -> {
                // Checking the friend radio button fires the tab listener, which swaps the
                // fragments, before the message sub-page is selected and ViewMessageEvent is
                // posted.
                mMenuRg.check(R.id.rb_main_friend);
                friendFragment.selectMessageFragment();
                EventBus.getDefault().post(new ViewMessageEvent());
                dialog.doDismiss();
            });
        });
    }

    /**
     * 添加好友申请结果弹窗
     *
     * @param friendName 好友名称
     * @param success    添加结果
     */
    private void showAddFriendResultDialog(String friendName, boolean success) {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView tvTitle = v.findViewById(R.id.dialog_title);
            TextView tvPrompt = v.findViewById(R.id.dialog_prompt);
            tvTitle.setText("消息通知");
            String result = success ? "同意" : "拒绝";
            tvPrompt.setText(friendName + result + "您的好友添加申请");
            if (success) {
                // Posted while the dialog view is being built, not on a button press, so the
                // friend list refreshes even if the user never taps.
                EventBus.getDefault().post(new FriendUpdataEvent());
            }
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> dialog.doDismiss());
            tvOk.setOnClickListener(v1 -> dialog.doDismiss());
        });
    }

    /**
     * 添加好友结果弹窗
     *
     * @param type 添加结果
     */
    private void showAddFriendResultDialog(int type) {
        // For an existing friend the app first opens that friend's location page, passing a bean
        // that carries only the username, then shows the dialog.
        if (type == 1) {
            QueryFriendRes.PageInfoBean.ListBean friendBean = new QueryFriendRes.PageInfoBean.ListBean();
            friendBean.setFriendUsername(addFriendName);
            JumpUtils.goFamilyLocation(friendBean);
        }
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView tvTitle = v.findViewById(R.id.dialog_title);
            TextView tvPrompt = v.findViewById(R.id.dialog_prompt);
            tvTitle.setText("添加提示");
            // Type 2 means sent, 1 means already a friend, and any other value, including 0, shows
            // the not-registered text.
            String promt = (type == 2) ? "您的好友请求已经发送成功" :
                    (type == 1) ? "对方已经是您的好友" :
                            "对方还未注册本软件";
            tvPrompt.setText(promt);
            v.findViewById(R.id.iv_close).setOnClickListener(v1 -> dialog.doDismiss());
            tvOk.setOnClickListener(v1 -> dialog.doDismiss());
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onBackPressed() {
        //按返回键时将APP退到后台，重新开启后能处于开启前的状态
        moveTaskToBack(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Accepts exactly 11 digits, a leading 1 followed by a digit from 1 to 9; "13912345678"
     * matches, while "10912345678" and any 12-digit string do not.
     */
    private final Pattern phone_pattern = Pattern.compile("^(11|12|13|14|15|16|17|18|19)\\d{9}$");

    public boolean isPhone(String phone_str) {

        // matches() requires the whole string to fit the pattern; a null argument throws, which is
        // why callers check for empty first.
        return phone_pattern.matcher(phone_str).matches();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the decor view's window token only when the input method
        // reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hides only fragments that are currently visible, committing with state loss allowed so a
     * commit after state is saved does not throw.
     */
    private void hideAllFragment(FragmentManager fragmentManager) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!homeFragment.isHidden()) {
            transaction.hide(homeFragment);
        }
        if (!friendFragment.isHidden()) {
            transaction.hide(friendFragment);
        }
        if (!mineFragment.isHidden()) {
            transaction.hide(mineFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
        // Adds only when this instance is not attached and no fragment already holds the tag, so
        // repeat calls do not stack duplicates.
        if (!fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Pending transactions are executed before this add is committed.
            fragmentManager.executePendingTransactions();
            transaction.add(R.id.content, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows the fragment without hiding the others, so the caller must hide the previous tab
     * first.
     */
    private void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }
}
