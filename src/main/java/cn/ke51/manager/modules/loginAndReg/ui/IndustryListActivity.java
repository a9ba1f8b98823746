/*
 * Lets the user pick one industry and returns it to the caller as the activity result. Half a
 * second after creation it requests the industry list, choosing the company list or the other list
 * by EXTRA_IS_COMPANY, and shows the ball loading view until the reply arrives. The reply comes
 * through onVolleyResponse, which fills a fresh IndustryListAdapter; tapping a row sets RESULT_OK
 * with the item under EXTRA_INDUSTRY and finishes. mLoadingIndustryList stops a second request
 * from starting while one is in flight, and onDestroy removes the pending delayed load and unbinds
 * the views.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.adapter.IndustryListAdapter;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.NoChangeAnimationItemAnimator;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import java.util.ArrayList;
import java.util.List;

public class IndustryListActivity extends BaseActivity implements RequestFragment.Listener {

    public static final String KEY_PREFIX = IndustryListActivity.class.getName() + ".";
    public static final String EXTRA_INDUSTRY = KEY_PREFIX + "industry";
    /**
     * CompanyRegActivity sets this to true; without it, the default false picks
     * newIndustryListRequest.
     */
    public static final String EXTRA_IS_COMPANY = KEY_PREFIX + "is_company";

    /**
     * The only request this screen starts; onVolleyResponse ignores replies that carry any other
     * code.
     */
    private static final int REQUEST_CODE_GET_INDUSTRY_LIST = 0;

    @Bind(R.id.industryRecyclerView)
    RecyclerView mIndustryRecyclerView;
    @Bind(R.id.ballRectangleView)
    BallRectangleView mBallRectangleView;
    @Bind(R.id.load_state_layout)
    RelativeLayout mLoadStateLayout;

    private IndustryListAdapter mIndustryListAdapter;
    /**
     * True from the moment a request starts until its reply has been handled.
     */
    private boolean mLoadingIndustryList;

    /**
     * The Handler is created with the activity on the main thread, so the delayed load runs there
     * and can touch views.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_list);
        ButterKnife.bind(this);
        initView();
        // The load starts 500 ms after onCreate. An exception from loadIndustryList is printed and
        // the loader hidden, instead of the exception propagating.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try
                {
                    loadIndustryList();
                } catch (Exception e)
                    {
                    e.printStackTrace();
                    // After onDestroy the views are unbound (null) and nothing is shown any more.
                    if (mLoadStateLayout != null) {
                        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
                    }
                }
            }
        }
                ,500);

    }

    private void initView() {
        mIndustryRecyclerView.setHasFixedSize(true);
        mIndustryRecyclerView.setItemAnimator(new NoChangeAnimationItemAnimator());
        mIndustryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mIndustryRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mIndustryRecyclerView.setAdapter(mIndustryListAdapter);
    }

    private void loadIndustryList() {
        // Returns without sending a second request while one is pending. The flag is set after
        // startRequest, and only the reply handler clears it.
        if(mLoadingIndustryList){
            return;
        }
        // Shows the loader before sending the request, so it is visible while waiting.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        if(getIntent().getBooleanExtra(EXTRA_IS_COMPANY, false)){
            RequestFragment.startRequest(REQUEST_CODE_GET_INDUSTRY_LIST, ApiRequests.companyIndustryListRequest(this), null, this);
        }else{
            RequestFragment.startRequest(REQUEST_CODE_GET_INDUSTRY_LIST, ApiRequests.newIndustryListRequest(this), null, this);
        }
        mLoadingIndustryList = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed load if the screen closes within 500 ms, before the views
        // are unbound.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object obj, VolleyError volleyError, Object userData) {
        if(requestCode == REQUEST_CODE_GET_INDUSTRY_LIST){
            onLoadIndustryListResponse(success, obj, volleyError);
        }
    }
    private void onLoadIndustryListResponse(boolean success, Object obj, VolleyError volleyError) {
        if(success){
            // If getList() returns null, addAll throws; the exception is printed and an empty list
            // is shown instead.
            IndustryListData industryListData = (IndustryListData)obj;
            List<IndustryListData.ListBean> industryList = new ArrayList<>();
            try
            {
                industryList.addAll(industryListData.getList());
            } catch (Exception e)
                {
                e.printStackTrace();
            }
            setIndustryList(industryList);
        }else{
            // On failure the list is left as it was, and the error is both logged and shown.
            LogUtils.e(volleyError.toString());
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
        // Runs for both outcomes, hiding the loader and allowing a new load.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        mLoadingIndustryList = false;
    }
    private void setIndustryList(List<IndustryListData.ListBean> allIndustryList) {
        // Each response replaces the adapter rather than updating the existing one. A tap returns
        // the industry under EXTRA_INDUSTRY.
        IndustryListAdapter industryListAdapter = new IndustryListAdapter(new IndustryListAdapter.OnItemClickListener<IndustryListData.ListBean, IndustryListAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, IndustryListData.ListBean item, IndustryListAdapter.ViewHolder holder) {
                // The caller reads this back with getParcelableExtra, so the ListBean travels as a
                // Parcelable.
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_INDUSTRY, item));
                finish();
            }
        });
        // replace fills the new adapter with this response's items before the adapter is attached.
        industryListAdapter.replace(allIndustryList);
        mIndustryRecyclerView.setAdapter(industryListAdapter);
    }
}
