/*
 * Searches products by name and shows the matches in a paged, pull-to-refresh list, where each
 * product can be opened or switched between on and off status. The search key, the search button,
 * pull-down and scrolling to the bottom all lead into requestData. requestData uses the shared
 * page, loadMore and isLoading fields so that only one search runs at a time, and
 * onSearchProductResponse then replaces or appends rows and clears the loading state. Status
 * changes go through a confirm dialog, then productOp, then onProductOpResponse. Any successful
 * change makes onDestroy post a list refresh event.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.eventbus.ProductListRefreshEvent;
import cn.ke51.manager.modules.productManage.adapter.ProductListAdapter;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.modules.productManage.bean.ProductListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class ProductSearchActivity extends AppCompatActivity implements TextWatcher,RequestFragment.Listener, ProductListAdapter.Listener {

    /**
     * Request codes route RequestFragment results in onVolleyResponse, so the two values must
     * differ.
     */
    private static final int REQUEST_CODE_PRODUCT_OP = 0;
    private static final int REQUEST_CODE_PRODUCT_SEARCH = 666;

    /**
     * Key under which the view state is kept in the retained fragment; the class-name prefix
     * scopes it to this activity.
     */
    private static final String KEY_PREFIX = ProductSearchActivity.class.getName()+".";
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";

    @Bind(R.id.toolbar)Toolbar mToolBar;
    @Bind(R.id.recyclerView)EmptyViewRecyclerView mRecyclerView;
    @Bind(R.id.et_search)EditText mSearchEditText;
    @Bind(R.id.btn_search)Button mSearchButton;
    @Bind(R.id.ptrFrameLayout)PtrFrameLayout mPtrFrameLayout;

    private ProductListAdapter mProductListAdapter;
    private LoadMoreAdapter mAdapter;

    /**
     * Current result page, starting at 1. It is set back to 1 for every fresh search and moved up
     * or down by load-more.
     */
    private int page = 1;
    /**
     * True when the request in flight is for a page above 1, which tells the response handler to
     * append rows rather than replace them.
     */
    private boolean loadMore = false;
    /**
     * Guards against overlapping searches. It is set in requestData and cleared only at the end of
     * onSearchProductResponse.
     */
    private boolean isLoading = false;

    private RetainDataFragment mRetainDataFragment;
    /**
     * Set after any successful status change so that onDestroy tells the product list to refresh.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);

        // The views must be bound after setContentView, so they exist, and before init, which uses
        // the bound fields.
        ActivityManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mToolBar.setTitle("");
        mToolBar.setContentInsetStartWithNavigation(0);
        mToolBar.setNavigationIcon(R.drawable.ic_back_gray);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductSearchActivity.this.onBackPressed();
            }
        });

        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search IME action is consumed; other actions return false so the editor
                // handles them normally. Whitespace-only input shows a prompt toast instead of
                // sending a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    page = 1;
                    if (TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                        ToastUtils.show("请输入商品名搜索", ProductSearchActivity.this);
                    }else {
                        requestData(page);
                        CommonUtils.hideSoftKey(ProductSearchActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });

        // Must be attached before the state lookup at the end of init and before
        // onSaveInstanceState writes to it.
        mRetainDataFragment = RetainDataFragment.attachTo(this);


        View headerView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        // The root view of the inflated header must implement PtrUIHandler, or this cast throws
        // ClassCastException.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down always restarts from page 1, so its response replaces the list.
                page = 1;
                requestData(page);
            }
        });

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoChangeAnimationItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // The adapter starts with no data; rows arrive only from search responses. Tapping a row
        // opens ProductDetailActivity with the product id. Status clicks come back to
        // onStatusClick through setListener.
        mProductListAdapter = new ProductListAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<Product, ProductListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, Product item, ProductListAdapter.ViewHolder viewHolder) {
                Intent intent = new Intent(ProductSearchActivity.this, ProductDetailActivity.class);
                intent.putExtra(ProductDetailActivity.EXTRA_ID,item.getId());
                startActivity(intent);
            }
        },
                null
        );
        mProductListAdapter.setListener(this);

        // Wraps the product adapter with the load_more_card_item progress row, which
        // setProgressVisible toggles. This wrapper, not the product adapter, is what the
        // RecyclerView shows.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item,mProductListAdapter);


        mRecyclerView.setAdapter(mAdapter);
        // The page number is bumped before the request, unless one is already loading. An empty
        // or failed load-more response decrements it again.
        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                if (isLoading) {
                    return;
                }
                page++;

                mAdapter.setProgressVisible(true);
                requestData(page);
            }
        });

        // Reads back the state saved under the same key in onSaveInstanceState, so the load-more
        // progress row keeps its visibility.
        ViewState viewState = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
        if (viewState != null) {
            onRestoreViewState(viewState);
        }
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the progress-row flag is saved; the list contents and the page number are not part
        // of ViewState.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState viewState) {
        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }

    /**
     * Example: requestData(1) sets loadMore to false, so the response replaces the rows;
     * requestData(3) sets it to true, so the response appends. If a request is already running,
     * the call is dropped and the pull-to-refresh header is stopped so it does not keep spinning
     * with no request behind it.
     */
    private void requestData(int page) {
        if(isLoading) {
            mPtrFrameLayout.refreshComplete();
            return;
        }
        isLoading = true;
        if (page > 1) {
            loadMore = true;
        }else {
            loadMore = false;
        }
        // The query is the trimmed text read when the request starts, so a load-more uses whatever
        // is in the field at that moment. No extra state is passed back with this request.
        RequestFragment.startRequest(REQUEST_CODE_PRODUCT_SEARCH, ApiRequests.searchProductRequest(this, page,mSearchEditText.getText().toString().trim()), null, this);
    }

    /**
     * The view binder wires this to the search button. Unlike the IME path it skips the blank
     * check; afterTextChanged enables the button only when the text has at least one character.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_search:
                page = 1;
                requestData(page);
                CommonUtils.hideSoftKey(ProductSearchActivity.this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);

        // Posted only after at least one successful status change, and only once per screen rather
        // than once per change.
        if (isChanged) {
            EventBus.getDefault().post(new ProductListRefreshEvent());
        }

        ActivityManager.getAppManager().finishActivity(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled and blue only while the field has at least one character. Clearing
        // the field also empties the result list.
        mSearchButton.setEnabled(s.length()>0);
        mSearchButton.setTextColor(getResources().getColor(s.length()>0?R.color.blue:R.color.gray));


        if (s.length() == 0) {
            //恢复原样
            mProductListAdapter.clear();
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object t, VolleyError volleyError, Object extra) {
        // Request codes other than these two are ignored.
        switch (requestCode) {
            case REQUEST_CODE_PRODUCT_OP:
                onProductOpResponse(isSuccess, t, volleyError, (OpProductState)extra);
                break;
            case REQUEST_CODE_PRODUCT_SEARCH:
                onSearchProductResponse(isSuccess, (ProductListData) t, volleyError);
                break;
        }

    }

    private void onSearchProductResponse(boolean isSuccess, ProductListData data, VolleyError volleyError){

        if (isSuccess) {
            //更新UI
            if (loadMore) {
                // An empty extra page means there is nothing further, so page goes back down.
                // Example: page 3 returns no products, page becomes 2, and the next bottom scroll
                // asks for page 3 again.
                if (data.getProlist().size() == 0) {
                    page--;
                    ToastUtils.show("没有更多的商品数据了...", this);
                }else {
                    mProductListAdapter.addAll(data.getProlist());
                }
            }else {
                // For a fresh search, an empty result clears the old rows instead of leaving stale
                // matches on screen.
                if (data.getProlist().size() == 0) {
                    mProductListAdapter.clear();
                    ToastUtils.show("搜索不到匹配的商品", this);
                }else {
                    mProductListAdapter.replace(data.getProlist());
                }
            }

        } else {
            // A failed load-more also rolls the page back so it can be retried; a failed fresh
            // search keeps the current rows.
            if (loadMore) {
                page--;
            }

            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
        // Runs for every outcome, so the progress row, the refresh header and the isLoading guard
        // are always reset.
        mAdapter.setProgressVisible(false);
        mPtrFrameLayout.refreshComplete();
        isLoading = false;

    }

    private void onProductOpResponse(boolean isSuccess, Object t, VolleyError volleyError,OpProductState opProductState) {
        DialogUtil.dismissProgressDialog();

        if (isSuccess) {
            Product product = opProductState.product;
            // After a successful request the local copy flips its status: "0" becomes "1" and any
            // other value becomes "0". The toast is then chosen from the new value.
            product.setStatus("0".equals(product.getStatus())? "1": "0");
            // The position was captured when the status was clicked; the row at that index is
            // replaced with the updated product.
            mProductListAdapter.set(opProductState.position, product);
            ToastUtils.show("0".equals(product.getStatus())? "下架成功": "上架成功", this);

            isChanged = true;

        } else {
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }

    /**
     * Holds only the progress-row flag, carried from onSaveInstanceState to the next init through
     * RetainDataFragment.
     */
    private static class ViewState {
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }
    @Override
    public void onStatusClick(View view, final Product product, final int position) {
        // The clicked view's tag holds the operation label, which is shown in the confirm text. A
        // label equal to "上架" sends "on"; any other label sends "off".
        final String op = (String) view.getTag();
        DialogUtil.showConfirmDialog(this, "确定将<font color='red'>" + product.getName() + "</font>" + op + "?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                productOp(product, op.equals("上架")? "on": "off", position);
            }
        });
    }

    private void productOp(final Product product, String onOrOffStatus, final int position) {
        // The progress dialog stays up until onProductOpResponse dismisses it, on success or
        // failure.
        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_PRODUCT_OP, ApiRequests.newProductOpRequest(this, product.getId(), onOrOffStatus), new OpProductState(product, position, onOrOffStatus), this);
    }

    /**
     * Passed as the request extra so the response knows which product and which row to update.
     */
    private static class OpProductState {
        Product product;
        int position;
        String op;

        public OpProductState(Product product, int position, String op) {
            this.product = product;
            this.position = position;
            this.op = op;
        }
    }
}
