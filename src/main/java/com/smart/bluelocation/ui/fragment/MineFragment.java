/*
 * Shows the signed-in user's profile screen: the stored user name, the app version, a sharing
 * switch, and rows that open dialogs, web pages or sign-out flows. The switch is loaded through
 * FriendViewModel.findUserIsShare and written back through updataUserIsShare. Results arrive on
 * LiveData observers registered in initViewModel. Log out clears local config and the push alias
 * at once. Account deletion goes through two confirmation dialogs before calling logoutUser, and
 * the logoutUserLiveData observer signs out on success. Between onCreate and onDestroy the
 * fragment also listens on the default EventBus for AddressEvent values.
 */
package com.smart.bluelocation.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.kongzue.dialog.v2.CustomDialog;
import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.event.AddressEvent;
import com.smart.bluelocation.ui.activity.login.LoginActivity;
import com.smart.bluelocation.ui.viewmodel.FriendViewModel;
import com.smart.bluelocation.utils.AppInfoUtils;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link BaseFragment} subclass
 * Use the {@link MineFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MineFragment extends BaseFragment<FriendViewModel> {

    /**
     * Holds whichever dialog was shown last. Every dialog's buttons dismiss through this field at
     * click time, so opening a new dialog replaces the reference that the older dialog's listeners
     * use.
     */
    private CustomDialog customDialog;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled from the arguments set by newInstance; both stay null when the fragment is created
     * without arguments.
     */
    private String mParam1;
    private String mParam2;
    @BindView(R.id.kefu)
    LinearLayout kefu;
    @BindView(R.id.yinsi)
    LinearLayout yinsi;
    @BindView(R.id.xieyi)
    LinearLayout xieyi;
    @BindView(R.id.tv_appverion)
    AppCompatTextView tvAppverion;
    @BindView(R.id.logout)
    LinearLayout logout;
    @BindView(R.id.cb_check)
    Switch cbCheck;

    /**
     * Last address received through AddressEvent or setAddress.
     */
    private String address;


    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MineFragment.
     */
    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The values go through setArguments so that onCreate can read them back, including after
        // the system recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // This registration is paired with the unregister in onDestroy; EventBus throws if the
        // same instance is registered twice.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvPhone.setText(APPConfig.getUserName());
        tvAppverion.setText("V" + AppInfoUtils.getAppVersionName());
        // The listener fires on user toggles and also on programmatic setChecked calls that change
        // the state, such as the one in the findUserLiveData observer.
        cbCheck.setOnCheckedChangeListener((compoundButton,isChecked)->{
            viewModel.updataUserIsShare(isChecked);
        });
        // The answer is delivered through findUserLiveData, which initViewModel observes.
        viewModel.findUserIsShare(APPConfig.getUserName());
    }

    /**
     * del_user has no bound field, so it is reached only through this click mapping; ids not
     * listed fall to the empty default.
     */
    @OnClick({R.id.del_user,R.id.kefu, R.id.logout, R.id.xieyi, R.id.yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kefu:
                showKefuDialog();
                break;
            case R.id.logout:
                showLogoutDailog();
                break;
            case R.id.xieyi:
                JumpUtils.goWeb(0,false);
                break;
            case R.id.yinsi:
                JumpUtils.goWeb(1,false);
                break;
            case R.id.del_user:
                showLogoutUserDialog();
                break;
            default:
                break;
        }
    }

    private void showKefuDialog() {
        // CustomDialog inflates dialog_show_kefu and then runs this callback to wire the buttons.
        // tv_kefu shows APPConfig.getQQ(), while the copy button puts a fixed text on the
        // clipboard rather than that value.
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_show_kefu, (dialog, view) -> {
            TextView tvCopy = view.findViewById(R.id.tv_copy);
            TextView tvKefuNumber = view.findViewById(R.id.tv_kefu);
            tvKefuNumber.setText(APPConfig.getQQ());
            view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
                customDialog.doDismiss();
            });
            tvCopy.setOnClickListener(v -> {
                ClipboardManager cmb = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", "support@service.example"));
                ToastUtils.showToast("客服邮箱已复制");
                customDialog.doDismiss();
            });
        });
    }


    private void showLogoutDailog() {
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_logout, (dialog, view) -> {
            view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
                customDialog.doDismiss();
            });
            // Config and alias are cleared before LoginActivity starts. NEW_TASK with CLEAR_TASK
            // removes every activity in the task, so back cannot return here, and finish also ends
            // the host activity.
            view.findViewById(R.id.tv_comfirm).setOnClickListener(view1 -> {
                APPConfig.clear();
                JPushInterface.deleteAlias(getActivity(), 2);
                customDialog.doDismiss();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            });
        });
    }




    @Override
    protected void initViewModel() {
        viewModel.findUserLiveData.observe(this,observerResponse -> {
            if (observerResponse.isSuccess()) {
                // An isShare of 0 turns the switch on, and any other value turns it off. Because
                // the initView listener is already attached, a state change here also calls
                // updataUserIsShare.
                boolean checked = observerResponse.getData().getIsShare() == 0;
                cbCheck.setChecked(checked);

            } else {
                ToastUtils.showToast(observerResponse.getMessage());
            }
        });
        // Only failures give feedback; a successful update changes nothing on screen.
        viewModel.updateUserLiveData.observe(this, observerResponse -> {
            if (observerResponse.isSuccess()) {
                observerResponse.getData().getResult();

            } else {
                ToastUtils.showToast(observerResponse.getMessage());
            }
        });
        // After the server-side deletion succeeds, local config is cleared, the push alias removed
        // as on log out, and the login screen replaces the whole task.
        viewModel.logoutUserLiveData.observe(this,observerResponse -> {
            if (observerResponse.isSuccess()) {
                APPConfig.clear();
                JPushInterface.deleteAlias(getActivity(), 2);
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                ToastUtils.showToast("注销成功");
            }else {
                ToastUtils.showToast(observerResponse.getMessage());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it; null events are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event){
        if(null != event){
            address = event.getAddress();
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * First of two confirmations. Confirm dismisses this dialog and opens showConfirmLogoutDialog,
     * which reassigns customDialog.
     */
    private void showLogoutUserDialog() {
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_destroy_user, (dialog, view) -> {
            view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
                customDialog.doDismiss();
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(view1 -> {
                customDialog.doDismiss();
                showConfirmLogoutDialog();
            });
        });
    }

    /**
     * Second confirmation. Only its confirm button calls viewModel.logoutUser, after dismissing
     * the dialog.
     */
    private void showConfirmLogoutDialog() {
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_confirm_destroy_user, (dialog, view) -> {
            view.findViewById(R.id.tv_cancel).setOnClickListener(view1 -> {
                customDialog.doDismiss();
            });
            view.findViewById(R.id.tv_comfirm).setOnClickListener(view1 -> {
                customDialog.doDismiss();
                viewModel.logoutUser();
            });
        });
    }
}
