package cn.ke51.manager.modules.productManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.ProductCateDeleteEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.productManage.adapter.ProductCateAdapter;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

/**
 * The shop's product categories, opened to pick one: a tap returns it under EXTRA_PRODUCT_CATE
 * with RESULT_OK. The menu adds a category by name; a long press deletes one (after a confirm)
 * and posts ProductCateDeleteEvent so held category lists drop it too.
 */
public class ProductCateListActivity extends BaseActivity implements RequestFragment.Listener {

    private static final String KEY_PREFIX = ProductCateListActivity.class.getName() + ".";
    /**
     * The picked ProductCateData.CatelistBean (Parcelable).
     */
    public static final String EXTRA_PRODUCT_CATE = KEY_PREFIX + "product_cate";

    private static final int REQUEST_CODE_LOAD_CATE_LIST = 1;
    private static final int REQUEST_CODE_ADD_CATE = 2;
    private static final int REQUEST_CODE_DELETE_CATE = 3;

    /**
     * productCategoryOp operation that creates a category with the given name.
     */
    private static final String OP_ADD = "add";

    private EmptyViewRecyclerView mRecyclerView;
    private View mEmptyView;
    private TextView mEmptyText;

    private ProductCateAdapter mCateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_cate_list);

        mRecyclerView = (EmptyViewRecyclerView) findViewById(R.id.recyclerView);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyText = (TextView) findViewById(R.id.tv_empty);

        mCateAdapter = new ProductCateAdapter(null,
                new ClickableSimpleAdapter.OnItemClickListener<ProductCateData.CatelistBean, ProductCateAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, ProductCateData.CatelistBean item, ProductCateAdapter.ViewHolder holder) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_PRODUCT_CATE, item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                },
                new ClickableSimpleAdapter.OnItemLongClickListener<ProductCateData.CatelistBean, ProductCateAdapter.ViewHolder>() {
                    @Override
                    public boolean onItemLongClick(RecyclerView parent, ProductCateData.CatelistBean item, ProductCateAdapter.ViewHolder holder) {
                        confirmDelete(item);
                        return true;
                    }
                });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mEmptyText.setText("暂无分类");
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mCateAdapter);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadCateList();
            }
        }, 500);
    }

    private void loadCateList() {
        if (mCateAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
        RequestFragment.startRequest(REQUEST_CODE_LOAD_CATE_LIST,
                ApiRequests.newProductCateListRequest(this), null, this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            new MaterialDialog.Builder(this)
                    .title("添加分类")
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input("分类名称", "", false, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                            addCate(input.toString().trim());
                        }
                    })
                    .negativeText("取消")
                    .positiveText("确定")
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void addCate(String name) {
        if (StringUtils.isEmpty(name)) {
            return;
        }
        DialogUtil.showProgressDialog(this, "保存中...");
        RequestFragment.startRequest(REQUEST_CODE_ADD_CATE,
                ApiRequests.newProductCateOpRequest(this, name, OP_ADD), null, this);
    }

    private void confirmDelete(final ProductCateData.CatelistBean cate) {
        String title = "确认将分类<font color='red'>[" + cate.getName() + "]</font>删除吗?";
        DialogUtil.showConfirmDialog(this, title, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                DialogUtil.showProgressDialog(ProductCateListActivity.this, "处理中...");
                RequestFragment.startRequest(REQUEST_CODE_DELETE_CATE,
                        ApiRequests.newProductCateDeleteRequest(ProductCateListActivity.this, cate.getId()),
                        cate, ProductCateListActivity.this);
            }
        });
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object state) {
        DialogUtil.dismissProgressDialog();
        if (!success) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_LOAD_CATE_LIST:
                mCateAdapter.replace(((ProductCateData) result).getCatelist());
                break;
            case REQUEST_CODE_ADD_CATE:
                // The reply carries no category, so the list is fetched again to show it.
                ToastUtils.show("添加成功", this);
                loadCateList();
                break;
            case REQUEST_CODE_DELETE_CATE:
                ProductCateData.CatelistBean cate = (ProductCateData.CatelistBean) state;
                int position = mCateAdapter.getPositionByItem(cate);
                if (position >= 0) {
                    mCateAdapter.remove(position);
                }
                // The empty view follows full changes only, so a removal switches it here.
                if (mCateAdapter.getItemCount() == 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
                EventBus.getDefault().post(new ProductCateDeleteEvent(cate));
                break;
        }
    }
}
