/*
 * Shows the product list with pull-to-refresh, load-more on scroll, a category filter, and actions
 * to put products on or off sale or delete them. Two resources attached in onCreate fetch products
 * and categories and report back through the listener callbacks, which pass the data to
 * ProductListAdapter. That adapter is wrapped by LoadMoreAdapter, which shows the footer progress.
 * mCurrentCateId is set by the filter and read by refresh and load-more. Status changes and
 * deletes go through RequestFragment, with an OpProductState carried back into onVolleyResponse.
 * onDestroy undoes each registration made in onCreate.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.ProductDeleteEvent;
import cn.ke51.manager.eventbus.ProductListRefreshEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.productManage.adapter.ProductListAdapter;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.productManage.cache.ProductCateResource;
import cn.ke51.manager.modules.productManage.cache.ProductListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.filterView.FilterData;
import cn.ke51.manager.widget.filterView.FilterEntity;
import cn.ke51.manager.widget.filterView.FilterView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends BaseActivity implements ProductListResource.Listener, ProductCateResource.Listener, ProductListAdapter.Listener, RequestFragment.Listener {

    /**
     * Request-type tag; onVolleyResponse handles only responses that carry this value.
     */
    private static final int REQUEST_CODE_PRODUCT_OP = 0;

    /**
     * These six fields are package-private so the generated binder can assign them during
     * ButterKnife.bind.
     */
    FilterView                      mFilterView;
    PtrFrameLayout                  mPtrFrameLayout;
    EmptyViewRecyclerView           mRecyclerView;
    View            mEmptyView;
    TextView        mEmptyText;
    Button          mEmptyButton;
    private ProductListResource mProductListResource;
    private ProductCateResource mProductCateResource;
    private ProductListAdapter  mProductListAdapter;
    /**
     * This is the adapter actually set on the RecyclerView; it wraps mProductListAdapter and adds
     * the load-more footer.
     */
    private LoadMoreAdapter     mAdapter;

    private FilterData mFilterData = new FilterData();
    /**
     * Stays false until the first list load completes and is never reset. onPrepareOptionsMenu
     * adds the add item only after that.
     */
    private boolean isLoadProductListComplete = false;

    /**
     * Category id for refresh and load-more; it is 0 at start and after "all categories" (filter
     * value -1) is picked.
     */
    private int mCurrentCateId;

    /**
     * Runs the delayed first load; its pending callbacks are cleared in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);

        // Must come before any use of the bound fields below.
        ButterKnife.bind(this);
        // Required for onEventMainThread to receive events; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        mProductListResource = ProductListResource.attachTo(this);
        mProductCateResource = ProductCateResource.attachTo(this);

        // The adapter starts from whatever list the resource already holds.
        mProductListAdapter = new ProductListAdapter(mProductListResource.get(), new ClickableSimpleAdapter.OnItemClickListener<Product, ProductListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, Product item, ProductListAdapter.ViewHolder holder) {
                Intent intent = new Intent(ProductListActivity.this, ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.EXTRA_ID, item.getId());
                startActivity(intent);

            }
        }, new ClickableSimpleAdapter.OnItemLongClickListener<Product, ProductListAdapter.ViewHolder>() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, final Product item, ProductListAdapter.ViewHolder holder) {
                // The title is HTML markup that shows the product name in red.
                String title = "确认将商品<font color='red' >[" + item.getName() + "]</font>删除吗?";
                DialogUtil.showConfirmDialog(ProductListActivity.this, title, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The position is looked up when the user confirms, not when the long
                        // click happens, so it matches the list at that time.
                        productOp(item, "delete", mProductListAdapter.getPositionByItem(item));
                    }
                });
                // Returning true consumes the long click.
                return true;
            }
        });
        mProductListAdapter.setListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mProductListAdapter);
        mEmptyText.setText("暂无商品");
        mEmptyButton.setText("添加商品");
        mEmptyButton.setVisibility(View.VISIBLE);
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setAdapter(mAdapter);
        // Reaching the bottom loads the next page (append = true) for the current category.
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                mProductListResource.load(true, mCurrentCateId);
            }
        });

        View header = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(header);
        // The root of the inflated header must implement PtrUIHandler, or this cast throws
        // ClassCastException.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
        // Pulling down reloads the first page (append = false) for the current category.
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                /**
                 * @see #onLoadProductList(int, boolean)
                 * @see #onLoadProductListComplete(int, boolean)
                 */
                mProductListResource.load(false, mCurrentCateId);
            }

        });
        // Both first loads wait 500 ms. This product load passes no category id, and the category
        // list loads at the same time to fill the filter.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProductListResource.load(false);
                mProductCateResource.load();
            }
        }, 500);
    }

    /**
     * Called on the main thread for each ProductListRefreshEvent. autoRefresh ends in
     * onRefreshBegin, so the reload follows the same path as a manual pull.
     */
    public void onEventMainThread(ProductListRefreshEvent event) {
        mPtrFrameLayout.autoRefresh();
    }

    private void setFilterView(List<FilterEntity> list) {

        // convertProductCateDataToFilterEntity returns null when there are no categories; in that
        // case the filter is left as it was.
        if (list == null || list.isEmpty()) return;

        mFilterView.setTitleOne("全部分类");
        mFilterData.setSorts(list);
        mFilterView.setFilterData(this, mFilterData);
        mFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {
            @Override
            public void onFilterClick(int index) {
                mFilterView.showFilterLayout(index);
            }
        });
        // The -1 entity is the "all categories" entry, which maps to id 0 and a load with no
        // category. Picking an entity whose value is 12 sets mCurrentCateId to 12 and reloads the
        // first page for category 12.
        mFilterView.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity entity) {
                mFilterView.setTitleOne(entity.getKey());
                if (entity.getValue() == -1) {
                    mCurrentCateId = 0;
                    mProductListResource.load(false);
                } else {
                    mCurrentCateId = entity.getValue();
                    mProductListResource.load(false,mCurrentCateId);
                }
            }
        });
    }

    /**
     * Empty-state button target, wired by the binder.
     */
    public void addProduct() {
        openAddProductActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the 500 ms first load if it has not run yet.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        mProductListResource.detach();
        mProductCateResource.detach();
    }

    @Override
    public void onLoadProductList(int requestId, boolean append) {
        setRefreshing(true, append);
    }

    /**
     * @see #onProductListChanged(int, List)
     * @see #onProductListAppended(int, List)
     */
    @Override
    public void onLoadProductListComplete(int requestId, boolean append) {
        // Setting the flag and invalidating the menu makes onPrepareOptionsMenu re-evaluate the
        // add item against the loaded count.
        setRefreshing(false, append);
        isLoadProductListComplete = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onProductListAppended(int requestId, List<Product> addedList) {
        // A load-more page goes to the end of the list.
        mProductListAdapter.addAll(addedList);
    }

    @Override
    public void onProductListChanged(int requestId, List<Product> newList) {
        // A first-page load replaces the whole list.
        mProductListAdapter.replace(newList);
    }

    @Override
    public void onProductListError(int requestId, boolean append, VolleyError error) {
        //不处理append的情况
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onProductChanged(int requestId, int index, Product newItem) {
        // Replaces the item in place at index.
        mProductListAdapter.set(index, newItem);
    }

    @Override
    public void onProductRemoved(int requestId, int index) {
        mProductListAdapter.remove(index);
        // When the last item is removed, the empty view is shown by hand and the menu is rebuilt
        // so the add item disappears.
        if (mProductListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onProductAdded(int requestId, Product newItem) {
        // If this is the first item, the list is made visible again before inserting.
        if (mProductListAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        // New products go to the top, and the list scrolls there to show them.
        mProductListAdapter.add(0, newItem);
        mRecyclerView.scrollToPosition(0);
        // Rebuilding the menu only matters when the count crosses zero, because that is what shows
        // the add item.
        if (mProductListAdapter.getItemCount() == 1) {   //0变为1
            supportInvalidateOptionsMenu();
        }
    }

    private void setRefreshing(boolean refreshing, boolean append) {
        mPtrFrameLayout.setPullToRefresh(!refreshing);
        if (!refreshing) {
            // Ends the header's refresh state once the load is over.
            mPtrFrameLayout.refreshComplete();
        }
        // The footer spinner shows only for load-more with items already on screen. With append =
        // true and 20 items it shows; a first-page reload, an empty list, or refreshing = false
        // hides it.
        mAdapter.setProgressVisible(refreshing && mProductListAdapter.getItemCount() > 0 && append);
    }

    /******************************************** begin productCate ********************************************/

    @Override
    public void onLoadProductCateData(int requestId) {

    }

    @Override
    public void onLoadProductCateDataComplete(int requestId) {
    }

    @Override
    public void onLoadProductCateChanged(int requestId, ProductCateData productCateData) {
        // Rebuilds the filter from fresh category data; a null conversion result leaves the filter
        // unchanged.
        setFilterView(convertProductCateDataToFilterEntity(productCateData));
    }

    @Override
    public void onProductCateRemoved(int requestId, int index) {
        // Offset by one because entity 0 is the "all categories" entry added in front of the
        // categories.
        mFilterView.removeEntity(index+1);
    }

    @Override
    public void onLoadProductCateError(int requestId, VolleyError error) {
    }

    private List<FilterEntity> convertProductCateDataToFilterEntity(ProductCateData productCateData) {
        // A null result here is ignored by setFilterView.
        if (productCateData == null || productCateData.getCatelist() == null || productCateData.getCatelist().size() == 0)
            return null;
        List<ProductCateData.CatelistBean> catelist = productCateData.getCatelist();
        List<FilterEntity> entities = new ArrayList<>();
        // The value -1 marks "all categories"; the filter's sort click handler checks for it.
        entities.add(new FilterEntity("全部分类", -1,true));
        for (ProductCateData.CatelistBean catelistBean : catelist) {
            // Category ids arrive as strings. A non-numeric id makes parseInt throw
            // NumberFormatException.
            entities.add(new FilterEntity(catelistBean.getName(), Integer.parseInt(catelistBean.getId())));
        }
        return entities;
    }

    /********************************************** end productCate ********************************************/

    /******************************************** begin menu ********************************************/

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time it is invalidated, so the add item cannot be
        // added twice.
        menu.clear();
        if (isLoadProductListComplete && mProductListAdapter != null && mProductListAdapter.getItemCount() != 0) {
            getMenuInflater().inflate(R.menu.add, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Opens the same add screen as the empty-state button.
        if (item.getItemId() == R.id.add) {
            openAddProductActivity();
        }

        return super.onOptionsItemSelected(item);
    }

    private void openAddProductActivity() {
        Intent intent = new Intent(this, AddProductActivity.class);
        startActivity(intent);
    }

    /******************************************** end menu ********************************************/

    /******************************************** begin product on/off ********************************************/

    @Override
    public void onStatusClick(View btn, final Product product, final int index) {

        // The button's tag holds the operation label. "上架" maps to op "on", and any other label
        // maps to "off".
        final String op = (String) btn.getTag();

        String title = "确定将<font color='red'>" + product.getName() + "</font>" + op + "?";
        DialogUtil.showConfirmDialog(this, title, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                productOp(product, op.equals("上架") ? "on" : "off", index);
            }
        });
    }

    private void productOp(Product product, String op, int index) {
        DialogUtil.showProgressDialog(this, "加载中...");
        // The state object carries the product, index and op so the response can update the right
        // row.
        RequestFragment.startRequest(REQUEST_CODE_PRODUCT_OP, ApiRequests.newProductOpRequest(this, product.getId(), op), new OpProductState(product, index, op), this);
    }

    @Override
    public void onVolleyResponse(int requestType, boolean success, Object response, VolleyError error, Object state) {
        if (requestType == REQUEST_CODE_PRODUCT_OP) {
            // state is the OpProductState that productOp passed in.
            onProductOpResponse(success, response, error, (OpProductState) state);
        }
    }

    private void onProductOpResponse(boolean success, Object response, VolleyError error, OpProductState state) {
        DialogUtil.dismissProgressDialog();
        if (success) {
            // On a successful delete the row is not removed here; the deletion is posted as a
            // ProductDeleteEvent.
            if ("delete".equals(state.op)) {
                EventBus.getDefault().post(new ProductDeleteEvent(state.product));
                ///商品删除
            } else {
                Product product = state.product;
                // The status is flipped locally rather than taken from op: "0" becomes "1", and
                // anything else becomes "0". For example, "1" after an "off" becomes "0" and shows
                // the off-sale success toast.
                product.setStatus("0".equals(product.getStatus()) ? "1" : "0");
                mProductListAdapter.set(state.position, product);
                ToastUtils.show("0".equals(product.getStatus()) ? "下架成功" : "上架成功", this);
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /******************************************** end product on/off ********************************************/

    private static class OpProductState {
        /**
         * Request context kept across the asynchronous call from productOp to onProductOpResponse;
         * op is "on", "off" or "delete".
         */
        Product product;
        int     position;
        String op;

        public OpProductState(Product product, int position, String op) {
            this.product = product;
            this.position = position;
            this.op = op;
        }
    }

    /**
     * Search-row click target, wired by the binder; it opens ProductSearchActivity.
     */
    public void onViewClicked() {
        Intent it = new Intent();
        startActivity(new Intent(this, ProductSearchActivity.class));
    }
}
