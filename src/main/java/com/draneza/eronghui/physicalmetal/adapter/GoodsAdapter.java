/*
 * Backs the collection list of goods. Each row shows a name cut to 24 characters, the goods id and
 * a bitmap, plus a checkbox when checkMode is on. Checked rows are tracked by position in
 * checkedPositions, which setAllChecked fills or clears and GoodsCheckListener updates as boxes
 * change; that listener also syncs the shared check-all box and reports through checkAllListener.
 * Bitmaps come from FileCache by goods id, fall back to a bundled drawable, and stay in
 * bitmapCache until getView recycles a row whose old bitmap no other visible row shows.
 */
package com.draneza.eronghui.physicalmetal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.CollectionBean;
import com.draneza.eronghui.physicalmetal.util.FileCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsAdapter extends BaseAdapter {

	List<CollectionBean> goodsList;
	private Context context;
	CheckBox checkAllBox;

	/**
	 * When true, every bound row shows its checkbox layout and is checked if its position is in
	 * checkedPositions; when false, the layout is gone.
	 */
	public boolean checkMode; // 是否为checkbox模式

	/**
	 * Entries are indexes into the current goodsList; setGoodsList and setGoodsListChecked leave
	 * them unchanged.
	 */
	public List<Integer> checkedPositions = new ArrayList<Integer>();// 收藏图片选中的存储

	public Bitmap currentBitmap;
	/**
	 * Bitmaps keyed by goodsId. When a row is recycled, getView recycles and drops the bitmap that
	 * row last showed, unless another row in the list view shows it.
	 */
	public Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * A message whose what is 0 sent to this handler makes it call notifyDataSetChanged on this
	 * adapter.
	 */
	Handler refreshHandler = new GoodsRefreshHandler(this);

	public GoodsAdapter(List<CollectionBean> goodsList, Context context,
			CheckBox checkBox) {
		this.goodsList = goodsList;
		this.context = context;
		this.checkAllBox = checkBox;
	}

	public CheckAllListener checkAllListener; // 选中数量变化时的回调

	public void setCheckAllListener(CheckAllListener checkAllListener) {
		this.checkAllListener = checkAllListener;
	}

	public void setGoodsList(List<CollectionBean> goodsList) {
		this.goodsList = goodsList;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list and switches checkbox mode with a single refresh, keeping the existing
	 * checked positions.
	 */
	public void setGoodsListChecked(List<CollectionBean> goodsList,
			boolean checked) {
		this.goodsList = goodsList;
		this.checkMode = checked;
		Log.e("ListAdapter", "setChecked" + checkMode);
		notifyDataSetChanged();
	}

	/**
	 * Always enters check mode. With isall true it records every index from 0 to size-1 (for
	 * example 0, 1 and 2 for three goods); with false it leaves no row checked.
	 */
	public void setAllChecked(boolean isall) {
		this.checkMode = true;
		checkedPositions.clear();
		if (isall) {
			for (int i = 0; i < goodsList.size(); i++) {
				checkedPositions.add(i);
			}
		}
		Log.e("ListAdapter", "CheckedAll" + checkMode
				+ Arrays.toString(checkedPositions.toArray()));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GoodsViewHolder holder = null;
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.physicalmetal_mycollectionlist_layout, null);
			holder.goodsNameText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsname);
			holder.goodsIdText = (TextView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsid);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.physicalmetal_collectionlist_item_checkbox);
			holder.checkLayout = (LinearLayout) convertView
					.findViewById(R.id.physicalmetal_collectionlist_item_checklayout);
			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.physicalmetal_collectionlist_goodsimage);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
			// Before rebinding, release the bitmap this row showed, unless another row in the
			// list view shows it. It is found through the goodsId still in the row's text view.
			if (bitmapCache.get(holder.goodsIdText.getText().toString()) != null
					&& !isShownElsewhere(parent, convertView,
							holder.goodsIdText.getText().toString())) {
				// Recycling frees the pixel memory at once, and removing the key makes a later
				// bind of that goods load it from FileCache again.
				bitmapCache.get(holder.goodsIdText.getText().toString())
						.recycle();
				bitmapCache.remove(holder.goodsIdText.getText().toString());
			}
		}
		/** checkbox-listener **/
		holder.checkBox.setOnCheckedChangeListener(new GoodsCheckListener(this,
				position));
		// The new listener is attached before the setChecked calls below, so any state change here
		// runs GoodsCheckListener for this position and keeps checkedPositions in line with the
		// box.
		if (checkMode) {
			holder.checkLayout.setVisibility(View.VISIBLE);
			if (checkedPositions.contains(position)) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
		} else {
			holder.checkLayout.setVisibility(View.GONE);
		}
		/** 展示商品名称(商品编号) **/
		// 商品名称过长时截断显示
		if (goodsList.get(position).getGoodsName().length() > 24) {
			// For example, a 30-character name shows its first 24 characters followed by three
			// dots, while a name of 24 characters or fewer is shown whole.
			holder.goodsNameText.setText(goodsList.get(position).getGoodsName()
					.substring(0, 24) + "...");
		} else {
			holder.goodsNameText
					.setText(goodsList.get(position).getGoodsName());
		}

		// Setting the id text also records which bitmapCache key this row now shows, which the
		// recycling step at the top of getView relies on.
		holder.goodsIdText.setText(goodsList.get(position).getGoodsId());
		/** 展示商品图片 **/
		if (null != bitmapCache && bitmapCache.size() != 0) {
			// All three branches end the same way: use a cached non-null bitmap if there is one;
			// otherwise load from FileCache, fall back to the bundled drawable when that returns
			// null, cache the result and show it.
			if (bitmapCache.containsKey(goodsList.get(position).getGoodsId())) {
				if (bitmapCache.get(goodsList.get(position).getGoodsId()) != null) {
					holder.goodsImage.setImageBitmap(bitmapCache.get(goodsList
							.get(position).getGoodsId()));
				} else {
					currentBitmap = FileCache.loadBitmap(goodsList
							.get(position).getGoodsId());
					if (currentBitmap == null) {
						currentBitmap = FileCache.drawableToBitmap(context
								.getResources().getDrawable(
										R.drawable.physicalmetal_swz_image));
					}
					bitmapCache.put(goodsList.get(position).getGoodsId(),
							currentBitmap);
					holder.goodsImage.setImageBitmap(currentBitmap);
				}
			} else {
				currentBitmap = FileCache.loadBitmap(goodsList.get(position)
						.getGoodsId());
				if (currentBitmap == null) {
					currentBitmap = FileCache.drawableToBitmap(context
							.getResources().getDrawable(
									R.drawable.physicalmetal_swz_image));
				}
				bitmapCache.put(goodsList.get(position).getGoodsId(),
						currentBitmap);
				holder.goodsImage.setImageBitmap(currentBitmap);
			}
		} else {
			currentBitmap = FileCache.loadBitmap(goodsList.get(position)
					.getGoodsId());
			if (currentBitmap == null) {
				currentBitmap = FileCache.drawableToBitmap(context
						.getResources().getDrawable(
								R.drawable.physicalmetal_swz_image));
			}
			bitmapCache.put(goodsList.get(position).getGoodsId(), currentBitmap);
			holder.goodsImage.setImageBitmap(currentBitmap);
		}
		currentBitmap = null;
		return convertView;
	}

	/**
	 * Scans the list view's current children, skipping the row being rebound, for another
	 * GoodsViewHolder whose id text equals goodsId. A match means the bitmap is still on screen
	 * and is not recycled.
	 */
	private boolean isShownElsewhere(ViewGroup parent, View row, String goodsId) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child != row && child.getTag() instanceof GoodsViewHolder
					&& goodsId.equals(((GoodsViewHolder) child.getTag()).goodsIdText
							.getText().toString())) {
				return true;
			}
		}
		return false;
	}
}
