/*
 * Lets the user pick labels from a list passed in through the intent and returns that list with
 * its selection flags set. onCreate builds the RecyclerView, wrapping the label adapter in a
 * load-more adapter with sticky section headers, then reads the labelList extra and fills the
 * adapter. Checkbox clicks write isSelect on the matching bean and re-check the confirm menu item,
 * which is enabled only while at least one label is selected. Confirm puts the same list back
 * under the labelList extra with RESULT_OK and finishes.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.promotion.adapter.SendLabelListAdapter;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.io.Serializable;
import java.util.List;

public class GroupSendLabelActivity extends BaseActivity {

    private static final int REQUEST_CODE_LABEL_LIST = 666;
    /**
     * Confirm menu item, replaced each time the menu is prepared; checkItemStatus needs it set
     * first.
     */
    private MenuItem item;
    @Bind(R.id.label_list)
    EmptyViewRecyclerView labelList;

    private LoadMoreAdapter mAdapter;
    private SendLabelListAdapter mSendLabelAdapter;

    /**
     * List from the intent; isSelect flags are written here, and this same list is returned on
     * confirm.
     */
    private List<PromotionGroupListData.LabelListGroupBean.LabelListBean> labelListData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_send_label);
        ButterKnife.bind(this);
        // initUI must run before makeData, which fills the adapter initUI creates; makeData sets
        // labelListData, which checkItemStatus reads when the menu is prepared.
        initUI();
        makeData();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps a repeated preparation from adding a second confirm item.
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        item = menu.findItem(R.id.confirm);
        checkItemStatus();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            clickItem();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clickItem() {
        Intent it = new Intent();
        Bundle bundle = new Bundle();
        // The list came from getSerializableExtra, so it is Serializable and the cast holds.
        bundle.putSerializable("labelList", (Serializable) labelListData);
        it.putExtras(bundle);
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    private void checkItemStatus() {
        // Enabled only if some label is selected: for flags [false, true, false] the loop enables
        // it at the second bean and returns; an all-false or empty list leaves it disabled.
        item.setEnabled(false);
        for (PromotionGroupListData.LabelListGroupBean.LabelListBean listBean : labelListData) {
            if (listBean.isSelect) {
                item.setEnabled(true);
                return;
            }
        }
    }

    private void initUI() {
        labelList.setHasFixedSize(true);
        labelList.setItemAnimator(new NoChangeAnimationItemAnimator());
        labelList.setLayoutManager(new LinearLayoutManager(this));
        labelList.addItemDecoration(new DividerItemDecoration(this, 1));
        /*add sendLabel list to recyclerView*/
        mSendLabelAdapter = new SendLabelListAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<PromotionGroupListData.LabelListGroupBean.LabelListBean, SendLabelListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView recyclerView, PromotionGroupListData.LabelListGroupBean.LabelListBean data, SendLabelListAdapter.ViewHolder holder) {
                // A row click only flips the checkbox; isSelect is written in clickCheckBox, not
                // here.
                holder.checkbox.setChecked(!holder.checkbox.isChecked());
            }
        });

        mSendLabelAdapter.setOnClickCheckBoxListener(new SendLabelListAdapter.OnClickCheckBoxListener() {
            @Override
            public void clickCheckBox(int position, boolean b) {
                System.out.println("CF:" + position + "===" + b);
                // position is used directly as an index into labelListData, the list the adapter
                // was filled from.
                labelListData.get(position).isSelect = b;
                checkItemStatus();
            }
        });


        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mSendLabelAdapter);
        labelList.setAdapter(mAdapter);

        //For section header
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mSendLabelAdapter);
        labelList.addItemDecoration(headersDecor);

        // When the wrapper reports a full change, the decoration's cached headers are dropped so
        // they are drawn again for the new rows.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    private void makeData() {

        Intent intent = getIntent();
        labelListData = (List<PromotionGroupListData.LabelListGroupBean.LabelListBean>) intent.getSerializableExtra("labelList");
        /*make sendLabel data*/
        mSendLabelAdapter.addAll(labelListData);
        mSendLabelAdapter.notifyDataSetChanged();
    }


}
