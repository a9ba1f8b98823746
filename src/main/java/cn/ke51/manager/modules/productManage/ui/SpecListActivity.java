/*
 * Lists the specifications of one product, given by id, and lets the user add, edit or delete
 * them. ProductSpecListResource owns the list: it is attached, given the product id and told to
 * load after a short delay. It then reports loading, errors and each change through listener
 * callbacks, and those callbacks update the footer-wrapped adapter. Tapping a row edits it, a long
 * press offers deletion, and the footer row opens an empty dialog for a new spec; each sends a
 * request through RequestFragment. The response handlers never touch the adapter; on success they
 * post an add, update or delete event on EventBus.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.ProductSpecAddEvent;
import cn.ke51.manager.eventbus.ProductSpecDeleteEvent;
import cn.ke51.manager.eventbus.ProductSpecUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.productManage.adapter.ProductSpecAdapter;
import cn.ke51.manager.modules.productManage.bean.OperateSpecResult;
import cn.ke51.manager.modules.productManage.bean.ProductSpecListData;
import cn.ke51.manager.modules.productManage.cache.ProductSpecListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.Bookends;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.dialog.ProductSpecEditDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SpecListActivity extends BaseActivity implements
        ProductSpecListResource.Listener, RequestFragment.Listener {

    /**
     * Request codes used to route RequestFragment results in onVolleyResponse.
     */
    private static final int REQUEST_CODE_DELETE_SPEC = 3;
    private static final int REQUEST_CODE_ADD_SPEC = 4;
    private static final int REQUEST_CODE_UPDATE_SPEC = 5;
    private static final String KEY_PREFIX = SpecListActivity.class.getName();
    /**
     * Intent extra carrying the product id, set by actionStart.
     */
    public static final String EXTRA_PRODUCT_ID = KEY_PREFIX + ".extra_product_id";

    @Bind(R.id.recyclerView) RecyclerView mRecyclerView;

    private ProductSpecListResource mProductSpecListResource;
    private ProductSpecAdapter mProductSpecAdapter;
    private Bookends<ProductSpecAdapter> mFooterAdapter;

    private String mProductId;

    public static void actionStart(Context context, String productId) {
        Intent intent = new Intent(context, SpecListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        context.startActivity(intent);
    }

    /**
     * Used only to delay the first load; its pending callbacks are removed in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spec_list);
        ButterKnife.bind(this);

        // This is null when the activity is started without the extra; the value is passed as is
        // to the resource and to new specs.
        mProductId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);


        // The resource needs the product id before load runs. Its current list, from get(), seeds
        // the adapter.
        mProductSpecListResource = ProductSpecListResource.attachTo(this);
        mProductSpecListResource.setProductId(mProductId);


        mProductSpecAdapter = new ProductSpecAdapter(mProductSpecListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<ProductSpecListData.ListBean, ProductSpecAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView parent, ProductSpecListData.ListBean item, ProductSpecAdapter.ViewHolder viewHolder) {
                        // Edits go through a dialog built from the tapped item. The bean returned
                        // by the positive button is sent as an update with no extra state
                        // attached.
                        ProductSpecEditDialog productSpecEditDialog = ProductSpecEditDialog.editDialog(item);
                        productSpecEditDialog.setOnClickListener(new ProductSpecEditDialog.OnClickListener() {
                            @Override
                            public void onPositiveBtnClick(ProductSpecListData.ListBean listBean) {
                                DialogUtil.showProgressDialog(SpecListActivity.this, "处理中...");

                                RequestFragment.startRequest(REQUEST_CODE_UPDATE_SPEC, ApiRequests.newOpProductSpecRequest(SpecListActivity.this, listBean), null, SpecListActivity.this);
                            }
                        });
                        productSpecEditDialog.show(getSupportFragmentManager(), null);
                    }
                }, new ClickableSimpleAdapter.OnItemLongClickListener<ProductSpecListData.ListBean, ProductSpecAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, final ProductSpecListData.ListBean item, ProductSpecAdapter.ViewHolder viewHolder) {
                // The menu has a single entry, so any selection deletes. The request sends the
                // spec's id and sku number, and DeleteSpecState carries the bean through to the
                // response.
                DialogUtil.showOperateDialog(SpecListActivity.this, new String[]{"删除规格"}, new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(final MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        DialogUtil.showProgressDialog(SpecListActivity.this, "处理中...");

                        RequestFragment.startRequest(REQUEST_CODE_DELETE_SPEC, ApiRequests.newDeleteProductSpecRequest(SpecListActivity.this, item.getId(), item.getSku_no()), new DeleteSpecState(item), SpecListActivity.this);
                    }
                });

                return true;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        /*
        footer
         */
        mFooterAdapter = new Bookends<>(mProductSpecAdapter);

        View footerView = LayoutInflater.from(this).inflate(R.layout.product_spec_footer, mRecyclerView, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null item opens the dialog empty, for a new spec.
                ProductSpecEditDialog productSpecEditDialog = ProductSpecEditDialog.editDialog(null);
                productSpecEditDialog.setOnClickListener(new ProductSpecEditDialog.OnClickListener() {
                    @Override
                    public void onPositiveBtnClick(ProductSpecListData.ListBean listBean) {

                        // A new spec takes the product id in its id field before it is sent as an
                        // add request.
                        listBean.setId(mProductId);
                        DialogUtil.showProgressDialog(SpecListActivity.this, "处理中...");

                        RequestFragment.startRequest(REQUEST_CODE_ADD_SPEC, ApiRequests.newOpProductSpecRequest(SpecListActivity.this, listBean), null, SpecListActivity.this);
                    }
                });
                productSpecEditDialog.show(getSupportFragmentManager(), null);
            }
        });
        mFooterAdapter.addFooter(footerView);

        mRecyclerView.setAdapter(mFooterAdapter);

        /*
        request product spec list
         */
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProductSpecListResource.load(false);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed load if the screen closes within the 500 ms, so it never runs against
        // a destroyed activity. The resource is detached last, after the views are unbound.
        mHandler.removeCallbacksAndMessages(null);

        ButterKnife.unbind(this);

        mProductSpecListResource.detach();
    }

    @Override
    public void onLoadProductSpecList(int loadDirection, boolean isEmpty) {
        // Counts the inner spec adapter, not the footer wrapper, so the blocking progress dialog
        // appears only while no specs are shown; later loads keep the existing rows visible.
        if (mProductSpecAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
    }

    @Override
    public void onLoadProductSpecComplete(int loadDirection, boolean isEmpty) {
        // Dismissed on completion whether or not the dialog was shown.
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoadProductSpecChanged(int loadDirection, int position, ProductSpecListData.ListBean listBean) {
        // These callbacks apply each change from the resource to the footer wrapper, using the
        // positions and items the resource reports.
        mFooterAdapter.set(position, listBean);
    }

    @Override
    public void onProductSpecAppended(int loadDirection, List<ProductSpecListData.ListBean> prolist) {
        mFooterAdapter.addAll(prolist);
    }

    @Override
    public void onProductSpecChanged(int loadDirection, List<ProductSpecListData.ListBean> prolist) {
        mFooterAdapter.replace(prolist);
    }

    @Override
    public void onProductSpecError(int loadDirection, boolean isEmpty, VolleyError volleyError) {
        // Load errors only show a toast; the list is left as it was.
        ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
    }

    @Override
    public void onProductSpecRemoved(int loadDirection, int position) {
        mFooterAdapter.remove(position);
    }

    @Override
    public void onProductSpecAdded(int loadDirection, ProductSpecListData.ListBean listBean) {
        mFooterAdapter.add(listBean);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object t, VolleyError volleyError, Object extra) {

        // Request codes other than these three are ignored.
        switch (requestCode) {
            case REQUEST_CODE_DELETE_SPEC:
                onDeleteSpecResponse(isSuccess, volleyError, (DeleteSpecState)extra);
                break;

            case REQUEST_CODE_ADD_SPEC:
                onAddSpecResponse(isSuccess, (OperateSpecResult)t, volleyError);
                break;

            case REQUEST_CODE_UPDATE_SPEC:
                onUpdateSpecResponse(isSuccess, (OperateSpecResult)t, volleyError);
                break;
        }
    }

    /**
     * On success this only posts an event with the returned info; the adapter is left unchanged
     * here.
     */
    private void onUpdateSpecResponse(boolean isSuccess, final OperateSpecResult result, VolleyError volleyError) {
        DialogUtil.dismissProgressDialog();

        if (isSuccess) {

            EventBus.getDefault().post(new ProductSpecUpdateEvent(result.getInfo()));
        }else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    private void onDeleteSpecResponse(boolean isSuccess, VolleyError volleyError, DeleteSpecState deleteSpecState) {
        if (isSuccess) {
            // The deleted spec is identified by the bean held in DeleteSpecState, not by the
            // response body.
            EventBus.getDefault().post(new ProductSpecDeleteEvent(deleteSpecState.listBean));
        }else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    private void onAddSpecResponse(boolean isSuccess, OperateSpecResult result, VolleyError volleyError) {

        DialogUtil.dismissProgressDialog();

        if (isSuccess) {
            // Works like the update handler: on success it posts an add event with the returned
            // info instead of adding the row here.
            EventBus.getDefault().post(new ProductSpecAddEvent(result.getInfo()));
        }else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }


    /**
     * Request extra that links a delete response back to the spec that was long-pressed.
     */
    private static class DeleteSpecState {
        public ProductSpecListData.ListBean listBean;

        public DeleteSpecState(ProductSpecListData.ListBean listBean) {
            this.listBean = listBean;
        }
    }
}
