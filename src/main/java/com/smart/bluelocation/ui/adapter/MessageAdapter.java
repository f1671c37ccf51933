/*
 * Lists incoming friend requests as one item_message row per request, each showing the sender's
 * username. The accept and refuse icons are child views whose clicks reach whoever registers the
 * adapter's child-click listener.
 */
package com.smart.bluelocation.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.bluelocation.R;
import com.smart.bluelocation.net.res.QueryFriendRequestRes;

import java.util.List;

/**
 * 好友申请列表，同意/拒绝通过子控件点击交给 MessageFragment
 */
public class MessageAdapter extends BaseQuickAdapter<QueryFriendRequestRes.PageInfoBean.ListBean, BaseViewHolder> {

    public MessageAdapter(List<QueryFriendRequestRes.PageInfoBean.ListBean> list, Context context) {
        super(R.layout.item_message, list);
        // Without registering these ids, taps on the two icons would not reach the child-click
        // listener at all.
        addChildClickViewIds(R.id.iv_comfirm, R.id.iv_refuse);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QueryFriendRequestRes.PageInfoBean.ListBean item) {
        holder.setText(R.id.tv_name, item.getFromUsername());
    }

    /**
     * 调用方总是传回同一个列表实例，库在同一实例时不刷新，这里补上刷新
     */
    @Override
    public void setNewData(@Nullable List<QueryFriendRequestRes.PageInfoBean.ListBean> data) {
        // With the same list instance only the rows are redrawn; any other list, null included,
        // replaces the data through super.
        if (data != null && data == getData()) {
            notifyDataSetChanged();
        } else {
            super.setNewData(data);
        }
    }
}
