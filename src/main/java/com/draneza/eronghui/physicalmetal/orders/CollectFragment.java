/*
 * Shows the user's saved goods collection from the local database myCollection.db, with an edit
 * mode for bulk deletion. On each resume it re-queries the database, resets the header to its
 * non-edit state and builds a new GoodsAdapter, or shows the empty view when nothing is stored.
 * Small listener classes in this package read and write its package-private fields directly: Edit
 * and Done toggle edit mode, the adapter's check callback enables the delete button, and every
 * deletion re-queries and refreshes the list. Bitmaps held by the adapter are recycled on stop and
 * on destroy.
 */
package com.draneza.eronghui.physicalmetal.orders;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.R;
import com.draneza.eronghui.physicalmetal.BaseFragment;
import com.draneza.eronghui.physicalmetal.CollectionBean;
import com.draneza.eronghui.physicalmetal.adapter.CheckAllListener;
import com.draneza.eronghui.physicalmetal.adapter.GoodsAdapter;
import com.draneza.eronghui.physicalmetal.util.AppHelper;
import com.draneza.eronghui.physicalmetal.util.FileCache;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 我的收藏
 * 
 */
public class CollectFragment extends BaseFragment implements CheckAllListener
{
    
    @ViewInject(R.id.caption_frame_view)
    TextView titleView;
    @ViewInject(R.id.txtLeftBack)
    TextView headerText;
    @ViewInject(R.id.btnBack)
    Button backButton;
    
    @ViewInject(R.id.lv_collect)
    ListView listView;
    @ViewInject(R.id.tv_done)
    TextView doneButton;
    @ViewInject(R.id.tv_edit)
    TextView editButton;
    @ViewInject(R.id.rl_edit_bar)
    RelativeLayout editBar;
    @ViewInject(R.id.ck_select_all)
    public CheckBox selectAllBox;
    @ViewInject(R.id.btn_delete)
    public Button deleteButton;
    @ViewInject(R.id.ll_empty_view)
    public LinearLayout emptyLayout;
    @ViewInject(R.id.tv_empty_text)
    private TextView emptyText;
    
    /**
     * Current rows from the database; positions from the adapter and the listeners index into this
     * list, so it is reassigned after every deletion.
     */
    List<CollectionBean> collections;
    GoodsAdapter adapter;
    /**
     * External-storage directory ending in a slash; appending a goods id gives the path of that
     * item's cached file.
     */
    String cacheDir = Environment.getExternalStorageDirectory() + "/draneza/";
    
    @Override
    public void initViews()
    {
    }
    
    @OnClick({R.id.btnBack})
    public void onBackClick(View v)
    {
        getActivity().finish();
    }
    
    /**
     * Adapter callback: the delete button is enabled with the normal background only while
     * hasChecked is true, otherwise it is disabled and greyed.
     */
    @Override
    public void onCheckAllChanged(boolean hasChecked)
    {
        if (hasChecked)
        {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.button_selector);
        }
        else
        {
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.drawable.button_disable_selector);
        }
    }
    
    @Override
    public void loadData()
    {
    }
    
    @OnClick({R.id.lytBack})
    public void onHeaderClick(View v)
    {
        backButton.performClick();
    }
    
    /**
     * Runs on every resume, so new listener instances are installed each time; the two list item
     * listeners set here are removed in edit mode and recreated on Done.
     */
    @Override
    public void initListeners()
    {
        // 进入编辑
        editButton.setOnClickListener(new CollectBackClickListener(this));
        
        // 完成编辑
        doneButton.setOnClickListener(new CollectEditClickListener(this));
        
        // 全选和反选
        selectAllBox.setOnClickListener(new CollectSelectAllListener(this));
        
        // 删除收藏项
        deleteButton.setOnClickListener(new CollectDeleteClickListener(this));
        
        // 长按删除收藏项
        listView.setOnItemLongClickListener(new CollectItemLongClickListener(this));
        
        // 查看收藏项商品详细
        listView.setOnItemClickListener(new CollectItemClickListener(this));
    }
    
    /**
     * 批量删除选中的项
     */
    protected void deleteSelected()
    {
        // positions refers to the adapter's own checked list, so the clear further down empties it
        // too.
        List<Integer> positions = adapter.checkedPositions;
        AppHelper.deleteCollections(getActivity(), "myCollection.db", positions, collections);
        // A cached file is deleted for each checked position, looked up in the list loaded before
        // the database deletion; the one-item and many-item branches do the same per position, and
        // an empty selection deletes nothing.
        if (adapter.checkedPositions.size() != 0 && adapter.checkedPositions.size() == 1)
        {
            FileCache.deleteFile(cacheDir + collections.get(adapter.checkedPositions.get(0)).getGoodsId());
        }
        else if (adapter.checkedPositions.size() != 0 && adapter.checkedPositions.size() > 1)
        {
            for (int i = 0; i < adapter.checkedPositions.size(); i++)
            {
                FileCache.deleteFile(cacheDir + collections.get(adapter.checkedPositions.get(i)).getGoodsId());
            }
        }
        // Selection state is reset before the re-query so old positions are never applied to the
        // new, shorter list.
        selectAllBox.setChecked(false);
        adapter.checkedPositions.clear();
        
        // 刷新数据
        collections = AppHelper.queryAllCollections(getActivity(), "myCollection.db");
        // With no rows left, edit mode is closed and the empty view shown; the adapter still
        // receives the list below, and the delete button always ends up disabled.
        if (collections == null || collections.size() == 0)
        {
            doneButton.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            editBar.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        adapter.setGoodsList(collections);
        deleteButton.setEnabled(false);
        deleteButton.setBackgroundResource(R.drawable.button_disable_selector);
    }
    
    public void refreshSelectAll()
    {
        selectAllBox.setChecked(selectAllBox.isChecked());
    }
    
    protected void onSelectAllChanged()
    {
        // The box's state after the click decides whether every row is checked or unchecked.
        adapter.setAllChecked(selectAllBox.isChecked());
    }
    
    protected void enterEditMode()
    {
        adapter.setGoodsListChecked(collections, true);
    }
    
    protected void exitEditMode()
    {
        adapter.setGoodsListChecked(collections, false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dz_collect_fragment, container, false);
        // Fills the @ViewInject fields and binds the @OnClick methods; all view access elsewhere
        // depends on this having run.
        ViewUtils.inject(this, view);
        
        return view;
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Recycles the adapter's current bitmap and every cached bitmap not yet recycled, then
        // drops the cache map; an absent or empty cache skips the loop.
        if (adapter != null)
        {
            if (null != adapter.currentBitmap)
            {
                adapter.currentBitmap.recycle();
                adapter.currentBitmap = null;
            }
            if (null != adapter.bitmapCache && adapter.bitmapCache.size() > 0)
            {
                for (Bitmap bitmap : adapter.bitmapCache.values())
                {
                    if (null != bitmap && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                    }
                }
                adapter.bitmapCache.clear();
                adapter.bitmapCache = null;
            }
        }
        System.gc();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // Reinstalling listeners and resetting the header here also leaves any edit mode that was
        // active before the pause.
        initListeners();
        doneButton.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        editBar.setVisibility(View.GONE);
        // The database is re-read on every resume, so the list always shows its current contents.
        collections = AppHelper.queryAllCollections(getActivity(), "myCollection.db");
        if (collections == null || collections.size() == 0)
        {
            editButton.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // Only a non-empty result gets a new adapter; otherwise any previous adapter stays on the
        // hidden list.
        if (collections != null && collections.size() > 0)
        {
            emptyLayout.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // The select-all box is handed to the adapter, and this fragment registers for the
            // check callbacks that drive the delete button.
            adapter = new GoodsAdapter(collections, getActivity(), selectAllBox);
            adapter.setCheckAllListener(this);
            listView.setAdapter(adapter);
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        titleView.setText("我的收藏");
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        // Same bitmap release as onDestroy, run on every stop; when rows exist, onResume builds a
        // fresh adapter, so the released bitmaps are not reused.
        if (adapter != null)
        {
            if (null != adapter.currentBitmap)
            {
                adapter.currentBitmap.recycle();
                adapter.currentBitmap = null;
            }
            if (null != adapter.bitmapCache && adapter.bitmapCache.size() > 0)
            {
                for (Bitmap bitmap : adapter.bitmapCache.values())
                {
                    if (null != bitmap && !bitmap.isRecycled())
                    {
                        bitmap.recycle();
                    }
                }
                adapter.bitmapCache.clear();
                adapter.bitmapCache = null;
            }
            System.gc();
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // initViews and loadData are empty here; data and listeners are set up in onResume
        // instead.
        initViews();
        loadData();
    }
    
}
