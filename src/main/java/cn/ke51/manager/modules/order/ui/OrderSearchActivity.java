/*
 * Searches orders by a typed number or name and shows the matches in a paged, pull-to-refresh list
 * with sticky headers. A new search from the keyboard search key, the search button or a pull
 * resets page to 1 and replaces the list. Reaching the bottom of the list requests the next page
 * and appends it. The page counter, loadMore and isLoading are shared by these paths: requestData
 * sets them, and onSearchOrderResponse reads them to choose between replace and append, then
 * clears the guard. Footer progress visibility is carried across recreation in a
 * RetainDataFragment.
 */
package cn.ke51.manager.modules.order.ui;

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
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.sylenix.router.Router;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.main.ui.OrderListAdapter;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class OrderSearchActivity extends AppCompatActivity implements TextWatcher, RequestFragment.Listener {

    /**
     * Tags search requests so onVolleyResponse can recognise their replies.
     */
    private static final int REQUEST_CODE_ORDER_SEARCH = 666;

    private static final String KEY_PREFIX = OrderSearchActivity.class.getName() + ".";

    @Bind(R.id.toolbar)
    Toolbar mToolBar;

    @Bind(R.id.recyclerView)
    EmptyViewRecyclerView mRecyclerView;

    @Bind(R.id.et_search)
    EditText mSearchEditText;

    @Bind(R.id.btn_search)
    Button mSearchButton;

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    private OrderListAdapter mOrderListAdapter;
    private LoadMoreAdapter mAdapter;

    /**
     * Key under which the ViewState is kept in the RetainDataFragment between activity instances.
     */
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";
    /**
     * Number of the last page requested; 1 means a fresh search.
     */
    private int page = 1;
    /**
     * Set by requestData so the response handler appends for later pages and replaces for page 1.
     */
    private boolean loadMore = false;
    /**
     * True from sending a request until its response is handled, which blocks overlapping
     * requests.
     */
    private boolean isLoading = false;
    private RetainDataFragment mRetainDataFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        // Registered here and passed back to finishActivity in onDestroy.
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
                onBackPressed();
            }
        });
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; any other editor action returns false and
                // falls through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    // The text is trimmed, so input of only spaces counts as empty and sends no
                    // request.
                    if (TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                        ToastUtils.show("请输入订单号、名称搜索", OrderSearchActivity.this);
                    } else {
                        requestData(page);
                        CommonUtils.hideSoftKey(OrderSearchActivity.this);

                    }
                    return true;
                }
                return false;
            }
        });
        mRetainDataFragment = RetainDataFragment.attachTo(this);
        // header
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        // The cast requires the inflated header's root view to implement PtrUIHandler; otherwise
        // it throws ClassCastException.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestData(page);
            }
        });


        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoChangeAnimationItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // Starts with no data; rows arrive through replace or addAll in onSearchOrderResponse.
        mOrderListAdapter = new OrderListAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<OrderListData.OrderlistBean, OrderListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, OrderListData.OrderlistBean item, OrderListAdapter.ViewHolder holder) {
                if (!StringUtils.isEmpty(item.getNo())) {
                    Router.open("activity://orderDetail/no/" + item.getNo());
                }
            }
        });
        // The RecyclerView shows the load-more wrapper, while data changes go to
        // mOrderListAdapter.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mOrderListAdapter);
        mRecyclerView.setAdapter(mAdapter);
        // The sticky headers are computed from the inner order adapter, not from the wrapper.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mOrderListAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mOrderListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only full-data change notifications reset the cached headers.
                headersDecor.invalidateHeaders();
            }
        });


        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Each time the bottom is reached, page advances and the footer progress shows
                // before the request; from page 2 this asks for page 3.
                if (isLoading) return;
                page += 1;
                mAdapter.setProgressVisible(true);
                requestData(page);
            }
        });

        // remove consumes the stored state, so it is applied only once, to the instance created
        // after the save.
        ViewState viewState = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
        if (viewState != null)
            onRestoreViewState(viewState);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The state goes into the retained fragment rather than the bundle, so the plain ViewState
        // object needs no parceling.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {

        // Only the footer progress flag is saved; list rows are not stored here.
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState viewState) {

        mAdapter.setProgressVisible(viewState.adapterProgressVisible);
    }

    private void requestData(int page) {
        if (isLoading) {
            // While a request is in flight, the pull indicator is closed so the gesture does not
            // keep spinning, and no second request is sent.
            mPtrFrameLayout.refreshComplete();
            return;
        }
        isLoading = true;
        if (page > 1) loadMore = true;
        else loadMore = false;
        // Asks for 15 orders per page, using the trimmed search text as the keyword.
        RequestFragment.startRequest(REQUEST_CODE_ORDER_SEARCH, ApiRequests.newOrderListRequest(this, page, 15, null, mSearchEditText.getText().toString().trim(), null, null), null, this);
    }

    @OnClick({R.id.btn_search})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_search) {
            page = 1;
            requestData(page);
            CommonUtils.hideSoftKey(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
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
        // The button is enabled and coloured only while there is text; clearing the box also
        // empties the result list.
        mSearchButton.setEnabled(s.length() > 0);
        mSearchButton.setTextColor(getResources().getColor(s.length() > 0 ? R.color.blue : R.color.gray));
        if (s.length() == 0)
            mOrderListAdapter.clear();
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object payload) {
        if (requestCode == REQUEST_CODE_ORDER_SEARCH) {
            // The cast relies on the search reply carrying OrderListData.
            onSearchOrderResponse(success, (OrderListData) data, error);
        }

    }

    private void onSearchOrderResponse(boolean success, OrderListData data, VolleyError error) {
        if (success) {
            if (loadMore) {
                if (data.getOrderlist().size() == 0) {
                    // An empty next page means the end of the results, so page steps back and the
                    // next bottom scroll asks for the same number again: an empty page 4 leaves
                    // page at 3.
                    page--;
                    ToastUtils.show("没有更多的订单数据了...", this);
                } else {
                    mOrderListAdapter.addAll(data.getOrderlist());
                }
            } else {
                if (data.getOrderlist().size() == 0) {
                    // An empty first page clears the previous results, so old matches are not
                    // shown for a new keyword.
                    mOrderListAdapter.clear();
                    ToastUtils.show("搜索不到匹配的订单", this);
                } else
                    mOrderListAdapter.replace(data.getOrderlist());
            }

        } else {
            if (loadMore) page--;
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        // Runs on every outcome, resetting the footer, the pull indicator and the guard so the
        // next request can be sent.
        mAdapter.setProgressVisible(false);
        mPtrFrameLayout.refreshComplete();
        isLoading = false;
    }

    /**
     * Holds the view state that outlives a recreation; currently just whether the footer progress
     * was showing.
     */
    private static class ViewState {
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }
}
