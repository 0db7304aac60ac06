/*
 * Shows the user's saved market collections, loaded from the local "Collection.db" store through
 * MarketUtils, in a list with an edit mode for batch deletion. onCreate injects the views and sets
 * the title. onResume rebinds listeners, reloads and sorts the collections, and rebuilds the
 * adapter each time the screen returns, so the list always matches storage. The listener objects
 * created in bindListeners are each handed this activity, and the adapter, the collections list
 * and the select-all checkbox are shared between them and the edit and delete methods. The view
 * fields are filled by xUtils ViewUtils.inject, so they are null until onCreate has run it.
 */
package com.draneza.eronghui.secondmarket.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.eronghui.BaseActivity;
import com.draneza.eronghui.R;
import com.draneza.eronghui.secondmarket.adapter.MarketCollectionAdapter;
import com.draneza.eronghui.secondmarket.bean.MarketCollectionBean;
import com.draneza.eronghui.secondmarket.util.MarketUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Collections;
import java.util.List;

public class SM_CollectActivity extends BaseActivity {
    /**
     * Created only in onResume when the loaded list is non-empty, so it stays null if the first
     * load finds nothing; applySelectAll, the edit-mode methods and deleteSelected all dereference
     * it.
     */
    MarketCollectionAdapter adapter;
    @ViewInject(R.id.btnBack)
    Button backButton;
    /**
     * Reloaded from Collection.db in onResume and after each deletion; whenever it is reassigned,
     * the new list must be handed back to the adapter, as deleteSelected does.
     */
    List<MarketCollectionBean> collections;
    @ViewInject(R.id.btnDelete)
    public Button deleteButton;
    @ViewInject(R.id.llNoCollection)
    public LinearLayout emptyLayout;
    @ViewInject(R.id.tv_no_investpro)
    public TextView emptyHintView;
    @ViewInject(R.id.tv_no_fund)
    public TextView editHintView;
    @ViewInject(R.id.tvEditor)
    TextView editTextView;
    @ViewInject(R.id.lvList)
    ListView listView;
    @ViewInject(R.id.rbAllChose)
    public CheckBox selectAllCheckBox;
    @ViewInject(R.id.tvTitle)
    TextView titleView;
    @ViewInject(R.id.tvPackageNmVerCd)
    TextView emptyTitleView;
    @ViewInject(R.id.tvFinish)
    TextView cancelEditTextView;
    @ViewInject(R.id.rl_allDelete)
    RelativeLayout bottomBar;

    public void initViews() {
    }

    @Override
    public void callBackSuccess(String result, String tag) {
    }

    @Override
    public void callBackFailure(String errorMsg, String tag) {
    }

    @Override
    public void callBackLoading(long current, long count, boolean isUploading, String tag) {
    }

    public void refreshSelectAll() {
        this.selectAllCheckBox.setChecked(this.selectAllCheckBox.isChecked());
    }

    /**
     * Pushes the checkbox's current state into the adapter, so one click selects every row or
     * clears every row depending on the box's new checked state.
     */
    protected void applySelectAll() {
        this.adapter.selectAll(this.selectAllCheckBox.isChecked());
    }

    /**
     * Hands the same list back to the adapter with the mode flag true; exitEditMode passes the
     * same list with false.
     */
    protected void enterEditMode() {
        this.adapter.setCollectionsWithMode(this.collections, true);
    }

    protected void exitEditMode() {
        this.adapter.setCollectionsWithMode(this.collections, false);
    }

    /**
     * Deletes the rows whose positions the adapter recorded, clears the selection, then reloads
     * from storage. The order matters because the positions index the old list, so they are used
     * before clear() empties them and before the reload replaces the list. If nothing remains, the
     * edit controls, list and bottom bar are hidden and the empty layout is shown; in every case
     * the adapter receives the reloaded list, which may be null.
     */
    protected void deleteSelected() {
        MarketUtils.deleteSelected(this, "Collection.db", this.adapter.selectedPositions, this.collections);
        this.selectAllCheckBox.setChecked(false);
        // Emptied here because the stored positions would point at the wrong rows once the list is
        // reloaded.
        this.adapter.selectedPositions.clear();
        this.collections = MarketUtils.loadAllCollections(this, "Collection.db");
        if (this.collections == null || this.collections.size() == 0) {
            this.cancelEditTextView.setVisibility(View.GONE);
            this.editTextView.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.GONE);
            this.editTextView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyHintView.setVisibility(View.VISIBLE);
            this.editHintView.setVisibility(View.GONE);
        }
        this.adapter.setCollections(this.collections);
    }

    @Override
    public void initData() {
        this.titleView.setText("收藏夹");
    }

    /**
     * Registers this activity in the shared activity stack and runs ViewUtils.inject before
     * initViews and initData, because initData writes to an injected field.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_secondmarket_tobuy_collect);
        bCacheBean.activityStack.add(this);
        ViewUtils.inject(this);
        initViews();
        initData();
    }

    @OnClick(R.id.btnBack)
    public void thisActivityFinish(View view) {
        finish();
    }

    /**
     * Every return to the screen resets it to view mode (cancel hidden, edit shown, bottom bar
     * hidden) before reloading the data.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
        this.cancelEditTextView.setVisibility(View.GONE);
        this.editTextView.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.GONE);
        this.collections = MarketUtils.loadAllCollections(this, "Collection.db");
        // A null or empty load switches to the empty layout and hides the edit control; the list's
        // previous adapter is left in place.
        if (this.collections == null || this.collections.size() == 0) {
            this.editTextView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.emptyHintView.setVisibility(View.VISIBLE);
            this.editHintView.setVisibility(View.GONE);
        } else if (this.collections.size() > 0) {
            this.emptyLayout.setVisibility(View.GONE);
            this.editTextView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.VISIBLE);
            // Sorted with MarketCollectionComparator, then wrapped in a new adapter that also gets
            // the select-all checkbox and the cancel control. Because a new adapter is built on
            // each resume, any selection made before leaving the screen is discarded.
            Collections.sort(this.collections, new MarketCollectionComparator(this));
            this.adapter = new MarketCollectionAdapter(this.collections, this, this.selectAllCheckBox, this.cancelEditTextView);
            this.listView.setAdapter(this.adapter);
        }
    }

    /**
     * Called on every resume; each setter replaces the view's previous listener, so repeated calls
     * do not stack handlers.
     */
    public void bindListeners() {
        this.editTextView.setOnClickListener(new CollectEditListener(this));
        this.cancelEditTextView.setOnClickListener(new CollectCancelEditListener(this));
        this.selectAllCheckBox.setOnClickListener(new CollectDeleteModeListener(this));
        this.deleteButton.setOnClickListener(new CollectRefreshListener(this));
        this.listView.setOnItemLongClickListener(new CollectItemLongClickListener(this));
        this.listView.setOnItemClickListener(new CollectItemClickListener(this));
    }
}
