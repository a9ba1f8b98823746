/*
 * The type extra decides both the title and the query sent to the server. onCreate builds the list
 * with an adapter that starts with no data, then fires one request through RequestFragment. The
 * reply comes back to onVolleyResponse, which hides the loading balls and passes the received list
 * to the adapter. The empty text is shown only when the adapter holds no rows after a reply,
 * whether that reply succeeded or failed.
 */
package cn.ke51.manager.modules.bonus.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.adapter.BaseRecyclerViewAdapter;
import cn.ke51.manager.modules.bonus.adapter.BonusRulesAdapter;
import cn.ke51.manager.modules.bonus.bean.BonusRuleList;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

/**
 * Lists the bonus rule templates of one kind, the "type" extra: "get" (ways to earn points) or
 * "use" (ways to spend them). Tapping a template opens BonusEditActivity with it, where its
 * parameters are filled in and the rule is added.
 */
public class AddBonusRuleActivity extends BaseActivity implements RequestFragment.Listener {

    public static final String EXTRA_TYPE = "type";

    /**
     * This is the only request this screen starts, and the reply is matched by this code.
     */
    private static final int REQUEST_CODE_LOAD_RULES = 1;

    private RecyclerView mRecyclerView;
    private TextView mEmptyText;
    private RelativeLayout mLoadStateLayout;
    private BallRectangleView mBallRectangleView;

    private BonusRulesAdapter mAdapter;
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bonus_rule);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_bonus_rules);
        mEmptyText = (TextView) findViewById(R.id.tv_empty);
        mLoadStateLayout = (RelativeLayout) findViewById(R.id.load_state_layout);
        mBallRectangleView = (BallRectangleView) findViewById(R.id.ballRectangleView);

        mType = getIntent().getStringExtra(EXTRA_TYPE);
        // Only "use" picks the spend title; any other value, including a missing extra, shows the
        // earn title.
        setTitle("use".equals(mType) ? R.string.add_bonus_use_rule : R.string.add_bonus_get_rule);

        // The adapter starts with no data, and refresh fills it once the reply arrives.
        mAdapter = new BonusRulesAdapter(this, null);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<BonusRuleList.ListBean>() {
            @Override
            public void onClick(BonusRuleList.ListBean item, int position) {
                Intent intent = new Intent(AddBonusRuleActivity.this, BonusEditActivity.class);
                // The tapped template goes along as an extra, so the edit screen needs no second
                // request to read it.
                intent.putExtra(BonusEditActivity.RULEDATA, item);
                startActivity(intent);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        loadRules();
    }

    private void loadRules() {
        // The empty text is hidden while loading so it never shows together with the loading
        // balls.
        mEmptyText.setVisibility(View.GONE);
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        RequestFragment.startRequest(REQUEST_CODE_LOAD_RULES, ApiRequests.getBonusRules(this, mType), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object state) {
        // A reply that carries another request code is ignored, and the loading state is left as
        // it is.
        if (requestCode != REQUEST_CODE_LOAD_RULES) {
            return;
        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        if (success) {
            BonusRuleList rules = (BonusRuleList) response;
            // The reply's list replaces the rows that were shown before.
            mAdapter.refresh(rules.list);
            mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        } else {
            // A failed load keeps whatever rows were shown before. On a failed first load nothing
            // is shown, so the empty text appears with the error toast.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            mEmptyText.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
