package cn.ke51.manager.modules.tag.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.customer.ui.CustomerDetailActivity;
import cn.ke51.manager.modules.tag.adapter.TagCustomerAdapter;
import cn.ke51.manager.modules.tag.bean.Tag;
import cn.ke51.manager.modules.tag.bean.TagCustomerData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * The customers carrying one tag (EXTRA_TAG). A tap opens the customer; a long press takes the
 * customer off the tag, by saving the tag with the remaining customers. When that happened, the
 * tag with its new total is handed back under EXTRA_TAG with RESULT_OK.
 */
public class TagCustomerActivity extends BaseActivity implements RequestFragment.Listener {

    private static final String KEY_PREFIX = TagCustomerActivity.class.getName();
    public static final String EXTRA_TAG = KEY_PREFIX + "extra_tag";

    private static final int REQUEST_CODE_LOAD = 1;
    private static final int REQUEST_CODE_REMOVE = 2;

    private Tag mTag;
    private TagCustomerAdapter mAdapter;
    private EmptyViewRecyclerView mRecyclerView;
    private View mEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_customer);

        mTag = getIntent().getParcelableExtra(EXTRA_TAG);
        setTitle(mTag.getName());

        mRecyclerView = (EmptyViewRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = findViewById(R.id.empty_view);
        ((TextView) findViewById(R.id.tv_empty)).setText("该标签下暂无顾客");

        ClickableSimpleAdapter.OnItemLongClickListener<TagCustomerData.CustomerlistBean, TagCustomerAdapter.ViewHolder> longClick = null;
        if (TagListActivity.isEditable(mTag)) {
            longClick = new ClickableSimpleAdapter.OnItemLongClickListener<TagCustomerData.CustomerlistBean, TagCustomerAdapter.ViewHolder>() {
                @Override
                public boolean onItemLongClick(RecyclerView parent, TagCustomerData.CustomerlistBean customer,
                                               TagCustomerAdapter.ViewHolder holder) {
                    confirmRemove(customer);
                    return true;
                }
            };
        }
        mAdapter = new TagCustomerAdapter(null,
                new ClickableSimpleAdapter.OnItemClickListener<TagCustomerData.CustomerlistBean, TagCustomerAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, TagCustomerData.CustomerlistBean customer,
                                            TagCustomerAdapter.ViewHolder holder) {
                        Intent intent = new Intent(TagCustomerActivity.this, CustomerDetailActivity.class);
                        intent.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID, customer.getCustomer_id());
                        startActivity(intent);
                    }
                }, longClick);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mAdapter);

        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_LOAD,
                ApiRequests.newGetCustomerByTagRequest(this, mTag.getId()), null, this);
    }

    private void confirmRemove(final TagCustomerData.CustomerlistBean customer) {
        DialogUtil.showConfirmDialog(this,
                "确定将<font color='red'>[" + customer.getName() + "]</font>移出标签[" + mTag.getName() + "]?",
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        removeCustomer(customer);
                    }
                });
    }

    /**
     * The tag is saved with every customer it keeps, which are all shown but this one.
     */
    private void removeCustomer(TagCustomerData.CustomerlistBean customer) {
        StringBuilder ids = new StringBuilder();
        for (TagCustomerData.CustomerlistBean c : mAdapter.getList()) {
            if (c == customer) {
                continue;
            }
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(c.getCustomer_id());
        }
        DialogUtil.showProgressDialog(this, "处理中...");
        RequestFragment.startRequest(REQUEST_CODE_REMOVE,
                ApiRequests.newTagOpRequest(this, mTag.getId(), TagListActivity.OP_EDIT, mTag.getName(), ids.toString()),
                customer, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean successful, Object result, VolleyError error, Object state) {
        DialogUtil.dismissProgressDialog();
        if (!successful) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOAD:
                mAdapter.replace(((TagCustomerData) result).getCustomerlist());
                break;
            case REQUEST_CODE_REMOVE: {
                int position = mAdapter.getList().indexOf(state);
                if (position >= 0) {
                    mAdapter.remove(position);
                }
                // The empty view follows full changes only, so the last removal shows it here.
                if (mAdapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                mTag.setTotal(String.valueOf(mAdapter.getItemCount()));
                Intent data = new Intent();
                data.putExtra(EXTRA_TAG, mTag);
                setResult(RESULT_OK, data);
                break;
            }
        }
    }
}
