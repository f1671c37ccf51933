/*
 * Shows the user's friends as a list, fetched as the first page of 30 from offset 0 through
 * FriendViewModel, and turns a tap on a friend into a payment screen, a location screen or a
 * request dialog. A tap stores the row index in currentPosition and asks the view model whether
 * that friend shares; the findUserLiveData observer later reads the same index back, so the list
 * must not change between the request and the answer. EventBus events update the address label and
 * reload the list. Each refresh or delete switches visibility between the RecyclerView and an
 * empty-data placeholder.
 */
package com.smart.bluelocation.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.kongzue.dialog.v2.CustomDialog;
import com.smart.bluelocation.APPConfig;
import com.smart.bluelocation.MainActivity;
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.bean.ReplyViewFriendBean;
import com.smart.bluelocation.event.AddressEvent;
import com.smart.bluelocation.event.FriendUpdataEvent;
import com.smart.bluelocation.net.res.QueryFriendRes;
import com.smart.bluelocation.ui.adapter.FriendAdapter;
import com.smart.bluelocation.ui.viewmodel.FriendViewModel;
import com.smart.bluelocation.utils.Constant;
import com.smart.bluelocation.utils.JumpUtils;
import com.smart.bluelocation.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;

    private String mParam1;
    private String mParam2;
    private TextView tvAddress;
    private FriendAdapter adapter;
    /**
     * Backing list handed by reference to the adapter, and refilled in place with clear and
     * addAll, so adapter and fragment always see the same rows.
     */
    private List<QueryFriendRes.PageInfoBean.ListBean> list;
    /**
     * Index of the last tapped row, written by the click listener and read later by the findUser
     * and deleteFriend observers, which run asynchronously after it is set.
     */
    private int currentPosition;

    /**
     * Filled in onAttach by casting the host activity, so hosting this fragment in anything but
     * MainActivity throws ClassCastException there.
     */
    private MainActivity activity;
    private CustomDialog customDialog;

    public FriendFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the two strings in the arguments bundle, which the framework keeps across recreation,
     * and onCreate reads them back.
     */
    public static FriendFragment newInstance(String param1, String param2) {
        FriendFragment fragment = new FriendFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Asks only for offset 0 with a page size of 30, so at most the first 30 friends are loaded.
     */
    public void query() {
        viewModel.queryFriend(0, 30);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvAddress = view.findViewById(R.id.tv_address);
        // Registration here is paired with the unregister in onDestroy; both event handlers below
        // need it to receive anything.
        EventBus.getDefault().register(this);
        list = new ArrayList<>();
        adapter = new FriendAdapter(list, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(linearLayoutManager);
        adapter.setOnItemClickListener((adapter, view1, position) -> {
            // Checked before anything else, so in this case currentPosition is not updated and no
            // share lookup is sent.
            if (APPConfig.isToll() && !APPConfig.isVip()) {
                //收费、不是VIP--》直接跳转到支付界面
                JumpUtils.goPay();
                return;
            }
            QueryFriendRes.PageInfoBean.ListBean friendUser = list.get(position);
            String userName = friendUser.getFriendUsername();
            // Saved before the asynchronous lookup, because the reply carries only the share flag
            // and the observer needs this index to find the friend again.
            currentPosition = position;
            viewModel.findUserIsShare(userName);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(AddressEvent event) {
        if (event != null) {
            // MAIN thread mode lets the handler write to the TextView directly, whichever thread
            // posted the event.
            tvAddress.setText(event.getAddress());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendUpdataEvent(FriendUpdataEvent event) {
        if (event != null) {
            // Reloads the same first page of 30, replacing the shown rows.
            viewModel.queryFriend(0, 30);
        }
    }

    @Override
    protected void initData() {
        query();
    }

    @Override
    protected void initViewModel() {
        // Receives the answer to findUserIsShare started by a row tap; it goes on only when the
        // request succeeded and isShare is 0, and any other isShare value ends in a toast.
        viewModel.findUserLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                if (dataResponse.getData().getIsShare() == 0) {
                    QueryFriendRes.PageInfoBean.ListBean friendUser = list.get(currentPosition);
                    String friendUserName = friendUser.getFriendUsername();
                    //先判断此好友是不是自己同意的好友申请发起的
                    if (Constant.agreeList.size() != 0) {
                        for (int i = 0; i < Constant.agreeList.size(); i++) {
                            ReplyViewFriendBean replyViewFriendBean = Constant.agreeList.get(i);
                            if (replyViewFriendBean.getFirendUserName().equals(friendUserName)) {
                                JumpUtils.goFamilyLocation(friendUser);
                                // Removing while iterating by index is fine here only because the
                                // method returns right away and the loop does not continue.
                                Constant.agreeList.remove(replyViewFriendBean);
                                return;
                            }
                        }
                    }

                    activity.showAskForFriendDialog(friendUserName);
                } else {
                    ToastUtils.showToast("好友关闭了位置共享功能");
                }
            } else {
                ToastUtils.showToast(dataResponse.getMessage());
            }
        });

        viewModel.queryFriendLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                QueryFriendRes queryFriendRes = dataResponse.getData();
                List<QueryFriendRes.PageInfoBean.ListBean> data = queryFriendRes.getPageInfo().getList();
                // An empty page hides the RecyclerView and shows the placeholder instead of
                // rendering an empty list.
                if (data.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyData.setVisibility(View.VISIBLE);
                } else {
                    llEmptyData.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    list.clear();
                    // Reverses the server's list in place before copying it, so a reply of [A, B,
                    // C] is shown as C, B, A.
                    Collections.reverse(data);
                    list.addAll(data);
                    adapter.setNewData(list);
                }
            } else {
                ToastUtils.showToast(dataResponse.getMessage());
            }
        });

        // On success removes the row at currentPosition, the index stored by the last tap, then
        // shows the placeholder once the last row has gone.
        viewModel.deleteFriendLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                list.remove(currentPosition);
                adapter.setNewData(list);
                if (list.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyData.setVisibility(View.VISIBLE);
                }
            } else {
                ToastUtils.showToast(dataResponse.getMessage());
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        // The activity is captured before super.onAttach, from getActivity.
        activity = (MainActivity) getActivity();
        super.onAttach(context);
    }


    @Override
    protected int layoutId() {
        return R.layout.fragment_friend;
    }
}
