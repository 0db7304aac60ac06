/*
 * Renders a list of strings in which at most one row is marked selected with a red frame and the
 * rest get a gray frame. The selected index is adapter state set by setSelectedPosition and
 * compared against each position in getView. Rows are recycled through a SelectableViewHolder in
 * the view tag.
 */
package com.draneza.eronghui.products.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;

import java.util.List;

/**
 * 筛选(多选一)列表项适配器
 *
 * Structure of the list-item (view holder is used for efficient rendering of list-view):
 *    |-----------------|
 *    |  [container]    |
 *    |  |----------|   |
 *    |  |  label   |   |
 *    |  |----------|   |
 *    |-----------------|
 *    Description:
 *    1. label ==> a child view of the container
 *
 */
public class SelectableListAdapter extends BaseAdapter {
    private Context context;
    /**
     * -1 matches no position, so no row is highlighted until a selection is set.
     */
    private int selectedPosition = -1;
    private List<String> items;

    public SelectableListAdapter(List<String> items, Context context) {
        super();
        this.items = items;
        this.context = context;
    }

    /**
     * This only stores the index. The highlight changes when the list next calls getView, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * The selected index is kept when the items change, so it may then point at a different string
     * or past the end of the list.
     */
    public void setItems(List<String> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableViewHolder holder;
        if (convertView == null) {
            holder = new SelectableViewHolder(this);
            convertView = View.inflate(context, R.layout.list_item_selectable, null);
            holder.label = (TextView) convertView.findViewById(R.id.label_text);
            holder.container = (LinearLayout) convertView.findViewById(R.id.item_container);
            convertView.setTag(holder);
        } else {
            holder = (SelectableViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));

        // The background is set in both branches so that a recycled row that was selected loses
        // its red frame.
        if (selectedPosition == position) {
            // 选中时
            holder.container.setBackgroundResource(R.drawable.list_selector_red_frame);
        } else {
            // 未选中时
            holder.container.setBackgroundResource(R.drawable.list_selector_gray_frame);
        }

        return convertView;
    }
}
