/*
 * Shows each friend from the friend query as one item_friend row holding only the friend's
 * username; the list passed to the constructor becomes the adapter's data.
 */
package com.smart.bluelocation.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.bluelocation.R;
import com.smart.bluelocation.net.res.QueryFriendRes;

import java.util.List;

/**
 * 好友列表
 */
public class FriendAdapter extends BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder> {

    public FriendAdapter(List<QueryFriendRes.PageInfoBean.ListBean> list, Context context) {
        super(R.layout.item_friend, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, QueryFriendRes.PageInfoBean.ListBean item) {
        holder.setText(R.id.tv_name, item.getFriendUsername());
    }

    /**
     * 调用方总是传回同一个列表实例，库在同一实例时不刷新，这里补上刷新
     */
    @Override
    public void setNewData(@Nullable List<QueryFriendRes.PageInfoBean.ListBean> data) {
        // The check is by identity, so a different list with equal contents still goes through
        // super, and null always does.
        if (data != null && data == getData()) {
            notifyDataSetChanged();
        } else {
            super.setNewData(data);
        }
    }
}
