/*
 * Lets the user pick shops and, for each shop, labels, then sends the choice for the promotion
 * whose id arrives in EXTRA_ID. On create it requests the shop and label groups, and the response
 * fills mData, which also backs the list adapter. Tapping a row opens GroupSendLabelActivity with
 * that row's labels and records the row in position. The picker's result is merged back by
 * reloadList, or parked in mPendingLabelList if the list has not loaded yet. checkItemStatus
 * enables the confirm item when some shop is selected, and confirming posts makeJsonData() and
 * closes the screen when the server answers errcode "0".
 */
package cn.ke51.manager.modules.promotion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.promotion.adapter.SendShopListAdapter;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData.LabelListGroupBean;
import cn.ke51.manager.modules.promotion.bean.PromotionGroupListData.LabelListGroupBean.LabelListBean;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSendShopActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * The class-name prefix keeps the extra and state keys apart from other screens' keys.
     */
    private static final String KEY_PREFIX = GroupSendShopActivity.class.getName();

    /**
     * Request code for the label picker; onActivityResult acts only on results carrying it.
     */
    private static final int REQUEST_CODE_LABEL_LIST = 0x29A;
    private static final String STATE_POSITION = KEY_PREFIX + "state_position";

    /**
     * Request codes handed to RequestFragment; onVolleyResponse dispatches on them.
     */
    private static final int REQUEST_GET_PROMOTION_GROUP = 6000;
    private static final int REQUEST_SEND_PROMOTION = 6001;
    /**
     * Intent extra with the promotion id, read only when sending.
     */
    public static final String EXTRA_ID = KEY_PREFIX + "extra_id";
    /**
     * Confirm menu item, reassigned each time the menu is prepared; checkItemStatus toggles its
     * enabled state.
     */
    private MenuItem item;
    @Bind(R.id.lv_shop) ListView lvShop;

    private SendShopListAdapter mAdapter = null;
    /**
     * Shared with the adapter, so any change to it needs notifyDataSetChanged before the list
     * shows it.
     */
    private ArrayList<LabelListGroupBean> mData = new ArrayList<LabelListGroupBean>();
    /**
     * Row last opened in the label picker; saved across recreation so a returning result lands on
     * the same shop.
     */
    private int position;
    /**
     * Labels returned by the picker before the shop list was loaded; applied once it arrives.
     */
    private List<LabelListBean> mPendingLabelList;

    /**
     * position is restored before requestData so a picker result arriving before the reload can
     * still find its row.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        setContentView(R.layout.activity_group_send_shop);
        ButterKnife.bind(this);
        initUI();
        requestData();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, position);
    }

    /**
     * The menu is cleared and reinflated on every prepare, so item always refers to the current
     * confirm entry.
     */
    @Override public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.confirm, menu);
        item = menu.findItem(R.id.confirm);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.confirm) {
            sendClick();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Disables first, then enables on the first selected shop; with an empty mData the item stays
     * disabled.
     */
    private void checkItemStatus() {
        item.setEnabled(false);
        for (LabelListGroupBean bean : mData) {
            if (bean.shop.isSelect) {
                item.setEnabled(true);
                break;
            }
        }
    }



    // 把选中的门店和标签拼成 json字符串
    private String makeJsonData() {
        // 将list数据转成Json类型
        List<Object> array = new ArrayList<Object>(); //json结构
        // Builds one map per selected shop: for shop A with labels 1 and 3 selected the output is
        // [{"shop_id":A,"label_id":["1","3"]}]. Unselected shops are left out, a selected shop
        // with no selected labels gets an empty label_id array, and no selection at all yields
        // "[]".
        List<String> label_ids = null;
        //门店
        for (LabelListGroupBean bean : mData) {
            if (bean.shop.isSelect) {
                // A fresh list for each shop keeps one shop's label ids out of the next shop's
                // entry.
                label_ids = new ArrayList<String>();
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("shop_id", bean.shop.id);
                // 标签
                for (LabelListGroupBean.LabelListBean data : bean.labelList) {
                    if (data.isSelect) {
                        label_ids.add(data.id);
                    }
                }
                map.put("label_id", label_ids);
                array.add(map);
            }
        }
        // Gson writes the maps as JSON objects and the lists as arrays.
        Gson gson = new Gson();
        String json = gson.toJson(array);
        System.out.println("CF:"+json);
        return json;
    }

    private void initUI() {

        mAdapter = new SendShopListAdapter(mData, this);
        lvShop.setAdapter(mAdapter);

        // A row tap remembers the row and passes its label list as a Serializable extra; the cast
        // throws if the list's runtime class is not Serializable.
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, final int position,
                long id) {
                GroupSendShopActivity.this.position = position;
                Intent intent = new Intent(GroupSendShopActivity.this, GroupSendLabelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("labelList",
                    (Serializable) mData.get(position).labelList);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_LABEL_LIST);
            }
        });

        // Unchecking a shop also clears its labels and count, so the row shows no leftover label
        // selection.
        mAdapter.setOnClickCheckBoxListener(new SendShopListAdapter.OnClickCheckBoxListener() {
            @Override public void clickCheckBox(int position, boolean isChecked) {
                mData.get(position).shop.isSelect = isChecked;
                if (!isChecked) {
                    cancleSelctAll(position);
                }
                mAdapter.notifyDataSetChanged();
                checkItemStatus();
            }
        });
    }

    /**
     * Clears every label flag and the shop's count for one row; the shop's own isSelect is left to
     * the caller.
     */
    private void cancleSelctAll(int position) {
        for (LabelListGroupBean.LabelListBean datum : mData.get(position).labelList) {
            datum.isSelect = false;
        }
        mData.get(position).shop.count = 0;
    }

    /**
     * The result comes back through onVolleyResponse under REQUEST_GET_PROMOTION_GROUP.
     */
    private void requestData() {
        RequestFragment.startRequest(REQUEST_GET_PROMOTION_GROUP, ApiRequests.promotionGroupRequest(this), null, this);
    }

    /**
     * The progress dialog shown here is dismissed by onGroupSendResponse on both success and
     * failure.
     */
    private void sendClick() {
        DialogUtil.showProgressDialog(this, "请稍等...");
        Intent in = getIntent();
        String promotionId = in.getStringExtra(EXTRA_ID);
        RequestFragment.startRequest(REQUEST_SEND_PROMOTION,
            ApiRequests.groupSendRequest(this,promotionId,makeJsonData()), null, this);
    }


    /**
     * Replaces mData with the server's groups. Then, on the UI thread, it either applies a picker
     * result that came back before the load, if position still exists in the new list, or just
     * refreshes the adapter.
     */
    private void onPromotionGroupResponse(boolean success, Object data, VolleyError error,
        Object state) {
        if (success) {
            DialogUtil.dismissProgressDialog();
            PromotionGroupListData groupListData = (PromotionGroupListData) data;
            mData.clear();
            mData.addAll(groupListData.labelListGroup);
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    // Reading and clearing the pending list in one step means it is applied at
                    // most once.
                    List<LabelListBean> pending = mPendingLabelList;
                    mPendingLabelList = null;
                    if (pending != null && position < mData.size()) {
                        mData.get(position).labelList = pending;
                        reloadList();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });

        } else {
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    /**
     * alert "Y" shows the server message whatever errcode is; only errcode "0" closes the screen,
     * so other codes leave the user on it.
     */
    private void onGroupSendResponse(boolean success, Object data, VolleyError error,
        Object state) {
        if (success) {
            DialogUtil.dismissProgressDialog();
            BaseBean baseData = (BaseBean) data;
            if(baseData.alert.equals("Y")){
                ToastUtils.show(baseData.errmsg,this);
            }
            if(baseData.errcode.equals("0")){
                finish();
            }
        } else {
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }



    /**
     * Routes by request code; unknown codes are ignored.
     */
    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object state) {
        switch (requestCode) {
            case REQUEST_GET_PROMOTION_GROUP:
                onPromotionGroupResponse(success, data, error, state);
                break;
            case REQUEST_SEND_PROMOTION:
                onGroupSendResponse(success, data, error, state);
                break;
        }
    }

    /**
     * The picker result goes to the remembered row. If mData has no such row yet, for example
     * after recreation before the reload finishes, it is parked in mPendingLabelList for
     * onPromotionGroupResponse.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_LABEL_LIST){
            List<LabelListBean> labelListBeans = (List<LabelListBean>) data.getSerializableExtra("labelList");
            if (position >= mData.size()) {
                mPendingLabelList = labelListBeans;
                return;
            }
            mData.get(position).labelList = labelListBeans;
            reloadList();
        }
    }

    /**
     * Recomputes the row's selection from its labels. With labels a (selected), b, and c
     * (selected) and distinct ids, the shop ends up selected with count 2; with no selected label
     * it ends up deselected with count 0.
     */
    private void reloadList() {
        mData.get(position).shop.isSelect = false;
        int count=0;
        for (LabelListGroupBean.LabelListBean bean : mData.get(position).labelList) {
            // The inner loop matches every entry whose id equals bean's and copies bean's flag to
            // it; with distinct ids it only reaches bean itself.
            for(int i=0;i<mData.get(position).labelList.size(); i++){
                if(bean.id.equals(mData.get(position).labelList.get(i).id)){
                    mData.get(position).labelList.get(i).isSelect = bean.isSelect;
                    if(bean.isSelect){
                        mData.get(position).shop.isSelect = true;
                        count++;
                    }
                }
            }
        }
        mData.get(position).shop.count = count;
        // 重新载入列表
        mAdapter.notifyDataSetChanged();
        // The shop's selection may have changed, so the confirm item is rechecked.
        checkItemStatus();
    }
}
