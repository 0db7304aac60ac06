/*
 * ListView adapter for collection records with an optional selection mode. Each row shows order
 * id, product name, yield, sale share and sale price from a MarketCollectionBean. In select mode
 * the row's checkbox is shown and checked from selectedPositions. Checkbox changes go through
 * CollectionCheckListener, which edits selectedPositions and syncs selectAllBox, while selectAll
 * fills or clears the list in one step. Positions are plain indices into the current list, and
 * replacing the list does not clear them.
 */
package com.draneza.eronghui.secondmarket.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 收藏列表适配器
 */
public class MarketCollectionAdapter extends BaseAdapter {
    /**
     * Sending it a message with what 0 calls notifyDataSetChanged on the thread this adapter was
     * constructed on.
     */
    Handler refreshHandler;
    /**
     * Also read by CollectionCheckListener to compare the selected count with the row count.
     */
    List<MarketCollectionBean> collections;
    /**
     * 是否为选择模式
     */
    public boolean selectMode;
    /**
     * 被选择的记录位置
     */
    public List<Integer> selectedPositions = new ArrayList<>();
    public Bitmap emptyBitmap;
    private Context context;
    private TextView summaryView;
    /**
     * Owned by the caller; CollectionCheckListener checks it only when every row is selected.
     */
    CheckBox selectAllBox;

    public MarketCollectionAdapter(List<MarketCollectionBean> list, Context context, CheckBox selectAllBox, TextView saleVolume) {
        this.refreshHandler = new CollectionRefreshHandler(this);
        this.collections = list;
        this.context = context;
        this.selectAllBox = selectAllBox;
        this.summaryView = saleVolume;
    }

    /**
     * Keeps selectMode and selectedPositions as they are, so old indices now point at rows of the
     * new list.
     */
    public void setCollections(List<MarketCollectionBean> collections) {
        this.collections = collections;
        this.notifyDataSetChanged();
    }

    public void setCollectionsWithMode(List<MarketCollectionBean> collections, boolean selectMode) {
        this.collections = collections;
        this.selectMode = selectMode;
        Log.e("ListAdapter", "setChecked" + selectMode);
        this.notifyDataSetChanged();
    }

    /**
     * Always turns select mode on. With true it selects every index, for example [0, 1, 2, 3] for
     * four records; with false the list is left empty.
     */
    public void selectAll(boolean selectAll) {

        selectMode = true;

        selectedPositions.clear();
        if (selectAll) {
            for (int i = 0; i < collections.size(); i++) {
                selectedPositions.add(i);
            }
        }

        Log.e("ListAdapter", "CheckedAll" + selectMode + Arrays.toString(selectedPositions.toArray()));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // collections must not be null, since both count and item lookup dereference it.
        return collections.size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionViewHolder holder;
        if (convertView == null) {
            holder = new CollectionViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.second_market_mine_list_item, null);
            holder.orderId = (TextView) convertView.findViewById(R.id.tvOrderId);
            holder.proName = (TextView) convertView.findViewById(R.id.tvproName);
            holder.yearInterest = (TextView) convertView.findViewById(R.id.s2_mine_item_acc_item);
            holder.saleShare = (TextView) convertView.findViewById(R.id.s2_mine_item_sale_share);
            holder.salePrice = (TextView) convertView.findViewById(R.id.s2_mine_item_sale_price);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.s2_mine_item_checkbox);
            holder.checkContainer = (LinearLayout) convertView.findViewById(R.id.s2_mine_item_checkbox_container);
            convertView.setTag(holder);
        } else {
            holder = (CollectionViewHolder) convertView.getTag();
        }

        // The listener is replaced on each bind, so a recycled checkbox reports this row's
        // position. It is set before setChecked below, so if setChecked changes the box, this
        // listener runs. The new state already matches selectedPositions, so the list stays the
        // same and only selectAllBox is re-synced.
        holder.checkBox.setOnCheckedChangeListener(new CollectionCheckListener(this, position));


        // Outside select mode the checkbox is only hidden; its checked state is left as it was.
        if (selectMode) {
            holder.checkContainer.setVisibility(View.VISIBLE);

            if (selectedPositions.contains(position)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else {
            holder.checkContainer.setVisibility(View.GONE);
        }

        holder.orderId.setText(collections.get(position).getOrderId());
        holder.proName.setText(collections.get(position).getProName());
        holder.yearInterest.setText(collections.get(position).getYearInterest());
        holder.saleShare.setText(collections.get(position).getSaleShare());
        holder.salePrice.setText(collections.get(position).getSalePrice());

        return convertView;
    }

}
