/*
 * Runs a customer search by name and shows the results as a paged list inside a pull-to-refresh
 * frame. The keyboard search action, the search button and pull-to-refresh all start at page 1,
 * and scrolling to the bottom asks for the next page. Every path goes through requestData, which
 * refuses to overlap requests and hands the call to RequestFragment. The result returns through
 * onVolleyResponse to onSearchOrderResponse, which replaces or appends rows and then clears the
 * loading flags. Whether the load-more progress row is showing is kept across activity recreation
 * in a RetainDataFragment.
 */
package cn.ke51.manager.modules.customer.ui;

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
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.component.retainedFragment.RetainDataFragment;
import cn.ke51.manager.modules.main.info.CustomerListData;
import cn.ke51.manager.modules.main.ui.CustomerListAdapter;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class CustomerSearchActivity extends AppCompatActivity implements TextWatcher, RequestFragment.Listener {

    /**
     * Request id passed to RequestFragment; onVolleyResponse handles a response only when it
     * carries this id.
     */
    private static final int REQUEST_CODE_CUSTOMER_SEARCH = 666;

    /**
     * Prefixing with the class name keeps this key distinct from keys stored under other names in
     * the same retained fragment.
     */
    private static final String KEY_PREFIX = CustomerSearchActivity.class.getName() + ".";
    private static final String RETAIN_DATA_KEY_VIEW_STATE = KEY_PREFIX + "view_state";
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

    private LoadMoreAdapter mAdapter;
    private CustomerListAdapter mCustomerListAdapter;
    /**
     * One-based page of results last requested. New searches reset it to 1, a scroll to the bottom
     * raises it, and an empty or failed load-more result lowers it again.
     */
    private int page = 1;

    /**
     * Set by requestData from the page number and read when the response arrives, to decide
     * between appending and replacing rows.
     */
    private boolean loadMore = false;

    private RetainDataFragment mRetainDataFragment;

    /**
     * True from the start of a request until its response is handled; requestData drops any call
     * made while it is set.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search);
        ActivityManager.getAppManager().addActivity(this);
        // Must run before init, because init uses the bound views.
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
                // Blank or whitespace-only text shows a toast instead of a request. True is
                // returned in both cases, so the search action is consumed either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    page = 1;
                    if (TextUtils.isEmpty(mSearchEditText.getText().toString().trim())) {
                        ToastUtils.show("请输入客户名搜索", CustomerSearchActivity.this);
                    } else {
                        requestData(page);
                        CommonUtils.hideSoftKey(CustomerSearchActivity.this);
                    }
                    return true;
                }

                return false;
            }
        });

        mRetainDataFragment = RetainDataFragment.attachTo(this);

        View header = LayoutInflater.from(this).inflate(R.layout.header_ball_slogan_refresh, null);

        mPtrFrameLayout.setHeaderView(header);
        // The cast assumes the root of the inflated header implements PtrUIHandler; any other root
        // throws ClassCastException here.
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) header);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                requestData(page);
            }
        });

        mRecyclerView.setHasFixedSize(true); //如果你已经知道RecyclerView的尺寸不随着Item增减而改变可以设置以保持视图最优
        mRecyclerView.setItemAnimator(new NoChangeAnimationItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        // Starts with no data. Tapping a row opens CustomerDetailActivity for that row's customer
        // id.
        mCustomerListAdapter = new CustomerListAdapter(null, new ClickableSimpleAdapter.OnItemClickListener<CustomerListData.ListBean, CustomerListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, CustomerListData.ListBean item, CustomerListAdapter.ViewHolder viewHolder) {
                Intent i = new Intent(CustomerSearchActivity.this, CustomerDetailActivity.class);
                i.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID, item.getCustomer_id());
                startActivity(i);
            }
        });
        // Wraps the customer list so a progress row built from load_more_card_item can be shown
        // beneath it while the next page loads.
        mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mCustomerListAdapter);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // The page advances before the request is made; if that page comes back empty,
                // onSearchOrderResponse steps it back.
                if (isLoading) {
                    return;
                }
                page++;
                mAdapter.setProgressVisible(true);
                requestData(page);
            }
        });


        // remove, rather than get, takes the saved state out, so it is applied at most once after
        // a recreation.
        ViewState state = (ViewState) mRetainDataFragment.remove(RETAIN_DATA_KEY_VIEW_STATE);
        if (state != null) {
            onRestoreViewState(state);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The state goes into the retained fragment rather than the Bundle, and init reads it back
        // when the activity is recreated.
        mRetainDataFragment.put(RETAIN_DATA_KEY_VIEW_STATE, onSaveViewState());
    }

    private ViewState onSaveViewState() {
        return new ViewState(mAdapter.isProgressVisible());
    }

    private void onRestoreViewState(ViewState state) {
        mAdapter.setProgressVisible(state.adapterProgressVisible);
    }

    private void requestData(int page) {
        // The new request is dropped, but refreshComplete is still called, so a pull-to-refresh
        // started during a load does not keep spinning.
        if (isLoading) {
            mPtrFrameLayout.refreshComplete();
            return;
        }

        isLoading = true;

        // For example, page 1 gives loadMore false, so the response replaces the list; page 3
        // gives true, so the rows are appended.
        if (page > 1) {
            loadMore = true;
        } else {
            loadMore = false;
        }

        // Asks for 15 customers per page, matched by the trimmed search text, with the two other
        // filters and the request cookie left null.
        RequestFragment.startRequest(REQUEST_CODE_CUSTOMER_SEARCH, ApiRequests.newCustomerListRequest(this,
                page, 15, mSearchEditText.getText().toString().trim(), null, null), null, this);
    }

    @OnClick({R.id.btn_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // There is no blank-text check here, unlike the keyboard path; afterTextChanged
                // disables this button while the field is empty.
                page = 1;
                requestData(page);
                CommonUtils.hideSoftKey(this);
                break;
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
        // The button is enabled and coloured only while there is text, and clearing the field also
        // empties the result list.
        mSearchButton.setEnabled(s.length() > 0);
        mSearchButton.setTextColor(getResources().getColor(s.length() > 0 ? R.color.blue : R.color.gray));
        if (s.length() == 0)
            mCustomerListAdapter.clear();
    }

    @Override
    public void onVolleyResponse(int requestId, boolean success, Object response, VolleyError error, Object requestCookie) {
        if (requestId == REQUEST_CODE_CUSTOMER_SEARCH) {
            onSearchOrderResponse(success, (CustomerListData) response, error);
        }
    }

    private void onSearchOrderResponse(boolean success, CustomerListData response, VolleyError error) {
        if (success) {
            if (loadMore) {
                // An empty page while loading more moves the page number back. For example, if
                // page 3 is empty, page returns to 2 and the next scroll asks for 3 again.
                if (response.getList().size() == 0) {
                    page--;
                    ToastUtils.show("没有更多的客户数据了...", this);
                } else {
                    mCustomerListAdapter.addAll(response.getList());
                }
            } else {
                // An empty first page clears the earlier results, so stale rows are not left under
                // a new query.
                if (response.getList().size() == 0) {
                    mCustomerListAdapter.clear();
                    ToastUtils.show("搜索不到匹配的客户", this);
                } else {
                    mCustomerListAdapter.replace(response.getList());
                }

            }
        } else {
            // On failure the list is left as it was and the error text is shown.
            if (loadMore) {
                page--;
            }
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }

        // These steps run on every outcome; resetting isLoading last is what lets the next
        // requestData call go through.
        mAdapter.setProgressVisible(false);
        mPtrFrameLayout.refreshComplete();

        isLoading = false;
    }

    /**
     * Holds only the visibility of the load-more progress row, passed from onSaveInstanceState to
     * init through the retained fragment.
     */
    private static class ViewState {
        public boolean adapterProgressVisible;

        public ViewState(boolean adapterProgressVisible) {
            this.adapterProgressVisible = adapterProgressVisible;
        }
    }

}
