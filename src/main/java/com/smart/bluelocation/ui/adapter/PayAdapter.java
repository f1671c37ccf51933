/*
 * Renders the products on offer as one item_pay row each, with name, price and description.
 * Exactly one row, the index held in select, is marked as selected by view state and background
 * colour. Callers change the choice through setSelect, which redraws every row so the old row
 * loses its colour.
 */
package com.smart.bluelocation.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.smart.bluelocation.R;
import com.smart.bluelocation.net.res.ProductRes;

import java.util.List;
import java.util.Locale;

/**
 * 会员商品列表，选中的一行换底色
 */
public class PayAdapter extends BaseQuickAdapter<ProductRes.ListBean, BaseViewHolder> {

    private static final int COLOR_SELECTED = 0xFFD9F8F4;
    private static final int COLOR_NORMAL = 0xFFFFFFFF;

    // PayActivity 默认购买第一个商品，所以初始选中第 0 行
    private int select = 0;

    public PayAdapter(List<ProductRes.ListBean> list, Context context) {
        super(R.layout.item_pay, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProductRes.ListBean item) {
        holder.setText(R.id.tv_product_name, item.getProductName());
        // Locale.ENGLISH keeps a dot as the decimal mark; a price of 19.9 shows as ¥19.90.
        holder.setText(R.id.tv_price, String.format(Locale.ENGLISH, "¥%.2f", item.getPrice()));
        holder.setText(R.id.tv_desc, item.getProductDesc());
        // Every bound row compares its own index with select, so only one row at a time gets the
        // selected colour.
        boolean selected = getItemPosition(item) == select;
        // setSelected lets state-list drawables inside the row react as well as the plain
        // background.
        holder.itemView.setSelected(selected);
        holder.itemView.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    public void setSelect(int position) {
        this.select = position;
        notifyDataSetChanged();
    }

    /**
     * 调用方总是传回同一个列表实例，库在同一实例时不刷新，这里补上刷新
     */
    @Override
    public void setNewData(@Nullable List<ProductRes.ListBean> data) {
        if (data != null && data == getData()) {
            notifyDataSetChanged();
        } else {
            super.setNewData(data);
        }
    }
}
