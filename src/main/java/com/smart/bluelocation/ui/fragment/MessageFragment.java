/*
 * Lists incoming friend requests, the first page of 30 from offset 0 shown in reverse server
 * order, with confirm and refuse buttons on each row. Refuse sends dealFriendRequest(id, false)
 * straight away, while confirm first shows a prompt dialog and sends true only if the user agrees.
 * A successful decision, or a ViewMessageEvent, reloads the page from the server instead of
 * editing rows locally. The list and adapter are built in initData, and the queryFriendRequest
 * observer writes into both.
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
import com.smart.bluelocation.R;
import com.smart.bluelocation.base.BaseFragment;
import com.smart.bluelocation.event.ViewMessageEvent;
import com.smart.bluelocation.net.res.QueryFriendRequestRes;
import com.smart.bluelocation.ui.adapter.MessageAdapter;
import com.smart.bluelocation.ui.viewmodel.FriendViewModel;
import com.smart.bluelocation.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ll_empty_data)
    LinearLayout llEmptyData;
    private String mParam1;
    private String mParam2;
    private MessageAdapter adapter;
    /**
     * Shared by reference with the adapter and refilled in place, so both stay on the same rows.
     */
    private List<QueryFriendRequestRes.PageInfoBean.ListBean> list;
    /**
     * Kept in a field so the handlers inside the dialog's layout can dismiss the dialog they
     * belong to.
     */
    private CustomDialog customDialog;

    public MessageFragment() {
        // Required empty public constructor
    }

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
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

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events between
        // the two.
        EventBus.getDefault().register(this);
    }

    public void query() {
        viewModel.queryFriendRequest(0, 30);
    }

    @Override
    protected void initData() {
        list = new ArrayList<>();
        adapter = new MessageAdapter(list, getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(linearLayoutManager);

        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {

            // The id is parsed before the switch for any child click, and Long.parseLong throws
            // NumberFormatException if the row's id is not a whole number.
            long friendRequestId = Long.parseLong(list.get(position).getId());
            switch (view1.getId()) {
                case R.id.iv_comfirm:
                    // Accepting is deferred to the dialog; nothing is sent unless its confirm
                    // button is pressed.
                    showComfirmPromptDialog(friendRequestId);

                    break;
                case R.id.iv_refuse:
                    //拒绝好友请求
                    viewModel.dealFriendRequest(friendRequestId, false);
                    break;
            }

        });
        query();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ViewMessageEvent event) {
        if (event != null) {
            // Same request as query: offset 0, page size 30.
            viewModel.queryFriendRequest(0, 30);
        }
    }

    private void showComfirmPromptDialog(long friendRequestId) {
        // Reuses the dialog_logout layout, replacing only the prompt text and wiring its two
        // buttons.
        customDialog = CustomDialog.show(getContext(), R.layout.dialog_logout, (dialog, v) -> {

            TextView tvPrompt = v.findViewById(R.id.tv_prompt);
            tvPrompt.setText("通过好友请求后，好友可以查看你的最后一次位置和历史轨迹。");
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> {
                // Cancel only closes the dialog, and no request is sent.
                customDialog.doDismiss();
            });

            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                customDialog.doDismiss();
                // The dialog is closed before the request goes out, so it does not stay open while
                // waiting for the reply.
                viewModel.dealFriendRequest(friendRequestId, true);
            });
        });
    }

    @Override
    protected void initViewModel() {

        viewModel.queryFriendRequestLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                QueryFriendRequestRes queryFriendRequestRes = dataResponse.getData();

                List<QueryFriendRequestRes.PageInfoBean.ListBean> data = queryFriendRequestRes.getPageInfo().getList();
                // An empty page hides the RecyclerView and shows the placeholder.
                if (data.size() == 0) {
                    recyclerview.setVisibility(View.GONE);
                    llEmptyData.setVisibility(View.VISIBLE);
                } else {
                    llEmptyData.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    list.clear();
                    // Reversed in place before copying, so a reply of [A, B, C] is listed as C, B,
                    // A.
                    Collections.reverse(data);
                    list.addAll(data);
                    adapter.setNewData(list);
                }
            } else {
                ToastUtils.showToast(dataResponse.getMessage());
            }
        });

        viewModel.dealFriendLiveData.observe(this, dataResponse -> {
            if (dataResponse.isSuccess()) {
                // Reloads the requests, so each one the server has dealt with goes, whichever row
                // was tapped last and however a refresh has reordered the list.
                query();
            } else {
                // Failures only show the server message; the list is not reloaded.
                ToastUtils.showToast(dataResponse.getMessage());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_message;
    }
}
