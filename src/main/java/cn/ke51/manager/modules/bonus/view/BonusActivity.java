/*
 * Shows the bonus screen: it loads the bonus overview and then either offers an activation button
 * or shows yesterday's two counters and two swipeable rule lists. Every server call goes through
 * RequestFragment.startRequest and comes back in onVolleyResponse, where the request code picks
 * the handling. The dataChanged flag starts true, is set again by an AddBonusSuccessdEvent and is
 * cleared after a successful load; onResume only reloads while it is set. Activation chains into a
 * reload, and a confirmed swipe sends a delete request and removes the row locally.
 */
package cn.ke51.manager.modules.bonus.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AddBonusSuccessdEvent;
import cn.ke51.manager.modules.bonus.ItemTouchCallback;
import cn.ke51.manager.modules.bonus.adapter.SimpleBonusRulesAdapter;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.bonus.bean.Bonus;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DiskCacheHelper;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.loopeer.itemtouchhelperextension.ItemTouchHelperExtension;

import de.greenrobot.event.EventBus;

public class BonusActivity extends BaseActivity implements RequestFragment.Listener, ItemTouchCallback.onSwipeListener {


    /**
     * Request codes sent with each request and matched in onVolleyResponse; each must stay
     * distinct.
     */
    private static final int REQUEST_OPEN_BONUS = 0;
    private static final int REQUEST_CODE_BONUS = 1;
    private static final int REQUEST_DEL_CODE_BONUS = 2;
    LinearLayout llBonusYesterdayCredits;
    LinearLayout llBonusYesterdayCav;
    TextView tvRemark;
    Button btnActivate;
    RelativeLayout rlBonusNotYet;
    TextView tvBonusYesterdayCredits;
    TextView tvBonusYesterdayCav;
    TextView tvRules;
    TextView textView3;
    RelativeLayout rlAddReleaseRules;
    TextView tvUse;
    RelativeLayout rlAddUseRules;
    FrameLayout activityBonus;
    RecyclerView rvBonusGetRules;
    RecyclerView rvBonusUseRules;
    LinearLayout rlAlready;
    BallRectangleView ballRectangleView;
    RelativeLayout loadStateLayout;
    NestedScrollView slContent;
    /**
     * True means the shown data is stale; it starts true so the first onResume loads.
     */
    private boolean dataChanged = true;
    private SimpleBonusRulesAdapter useRulesAdapter;
    private SimpleBonusRulesAdapter getRulesAdapter;
    /**
     * Last loaded overview, kept for the yesterday-counter clicks; it is null until the first
     * successful load.
     */
    private Bonus bonus;
    private ItemTouchHelperExtension mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus);
        ButterKnife.bind(this);

        // Registration lets onEventMainThread receive the AddBonusSuccessdEvent posted from
        // BonusEditActivity.
        EventBus.getDefault().register(this);
        rvBonusUseRules.addItemDecoration(new DividerItemDecoration(BonusActivity.this, DividerItemDecoration.VERTICAL));
        rvBonusGetRules.addItemDecoration(new DividerItemDecoration(BonusActivity.this, DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread; only a "reload" message marks the data stale, and
     * the reload itself waits for the next onResume.
     */
    public void onEventMainThread(AddBonusSuccessdEvent event) {
        if (event.getMsg().equals("reload")) {
            dataChanged = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dataChanged) {
            // The Handler is created on the main thread, so the delayed runnable runs there too
            // and may touch views; the load starts 500 ms after resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Shows the loading animation before the request; both branches of
                    // onVolleyResponse hide it again.
                    ViewUtils.setBallRectangleViewVisibleOrGone(loadStateLayout, ballRectangleView, true);
                    RequestFragment.startRequest(REQUEST_CODE_BONUS, ApiRequests.getBonus(BonusActivity.this), null, BonusActivity.this);
                }
            }, 500);

        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object tag) {
        if (success) {
            switch (requestCode) {
                // A successful activation does not update the screen itself; it schedules the same
                // delayed overview load as onResume, and that reply redraws the page.
                case REQUEST_OPEN_BONUS:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.setBallRectangleViewVisibleOrGone(loadStateLayout, ballRectangleView, true);
                            RequestFragment.startRequest(REQUEST_CODE_BONUS, ApiRequests.getBonus(BonusActivity.this), null, BonusActivity.this);
                        }
                    }, 500);
                    break;
                // Only a successful overview load clears dataChanged; after a failure the flag
                // stays set, so the next onResume tries again.
                case REQUEST_CODE_BONUS:
                    refresBonusData((Bonus) response);
                    slContent.setVisibility(View.VISIBLE);
                    ViewUtils.setBallRectangleViewVisibleOrGone(loadStateLayout, ballRectangleView, false);
                    dataChanged = false;
                    break;
                // The row was already removed in onSwiped, so a successful delete only shows the
                // server message.
                case REQUEST_DEL_CODE_BONUS:
                    ToastUtils.show(((BaseBean) response).errmsg, this);
                    break;
            }
        } else {
            // On failure every request code shows the error text and hides the loader; re-enabling
            // btnActivate undoes the disable done by the activation click.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            ViewUtils.setBallRectangleViewVisibleOrGone(loadStateLayout, ballRectangleView, false);
            btnActivate.setEnabled(true);
        }
    }

    /**
     * 刷新界面
     *
     * @param response
     */
    private void refresBonusData(Bonus response) {
        this.bonus = response;
        // Example: bonus_status "N" shows rlBonusNotYet with sub_title as the prompt; any other
        // non-null value shows rlAlready and fills the counters and rule lists.
        if (response.bonus_status.equals("N")) {
            rlBonusNotYet.setVisibility(View.VISIBLE);
            rlAlready.setVisibility(View.GONE);
            tvRemark.setText(response.sub_title);
        } else {
            System.out.println("reslutSize :" + response.get_rule.size());
            rlBonusNotYet.setVisibility(View.GONE);
            rlAlready.setVisibility(View.VISIBLE);
            // Relies on yesterday_bonus holding at least two entries: index 0 fills the credits
            // counter and index 1 the other counter, and onClick reads link_url from the same
            // positions.
            tvBonusYesterdayCredits.setText(response.yesterday_bonus.get(0).num + "");
            tvBonusYesterdayCav.setText(response.yesterday_bonus.get(1).num + "");
            refresBonusRules(response);
        }
    }

    /**
     * 刷新获取规则和使用规则
     *
     * @param response
     */
    private void refresBonusRules(Bonus response) {
        System.out.println("result:" + response.get_rule.size());
        // Adapters are created once and later refreshed with the new lists, so each RecyclerView
        // keeps the same adapter across reloads.
        if (null == useRulesAdapter) {
            useRulesAdapter = new SimpleBonusRulesAdapter(this, response.use_rule);
            rvBonusUseRules.setAdapter(useRulesAdapter);
            rvBonusUseRules.setLayoutManager(new LinearLayoutManager(this));
        } else {
            useRulesAdapter.refresh(response.use_rule);
        }

        if (null == getRulesAdapter) {
            getRulesAdapter = new SimpleBonusRulesAdapter(this, response.get_rule);
            rvBonusGetRules.setAdapter(getRulesAdapter);
            rvBonusGetRules.setLayoutManager(new LinearLayoutManager(this));
        } else {
            getRulesAdapter.refresh(response.get_rule);
        }


        // Each list gets its own ItemTouchCallback tied to its adapter, so onSwiped receives the
        // adapter whose row was swiped and deletes from the right list. Attached on the first load
        // only: the adapters stay, and a second helper on a list would swipe its rows twice.
        if (mItemTouchHelper == null) {
        ItemTouchHelperExtension.Callback callback = new ItemTouchCallback(useRulesAdapter, this);
        mItemTouchHelper = new ItemTouchHelperExtension(callback);
        mItemTouchHelper.attachToRecyclerView(rvBonusUseRules);


        ItemTouchHelperExtension.Callback getcallback = new ItemTouchCallback(getRulesAdapter, this);
        mItemTouchHelper = new ItemTouchHelperExtension(getcallback);
        mItemTouchHelper.attachToRecyclerView(rvBonusGetRules);
        }
    }

    public void onClick(View view) {
        // One Intent is reused by whichever case fires; ids routed here with no matching case,
        // such as the two counter TextViews, do nothing.
        Intent intent_bonus = new Intent();
        switch (view.getId()) {
            case R.id.btn_activate:
                // The button stays disabled until a failure re-enables it, so no second activation
                // request can be started while one is pending.
                RequestFragment.startRequest(REQUEST_OPEN_BONUS, ApiRequests.openBonusRequest(this, "on"), null, BonusActivity.this);
                btnActivate.setEnabled(false);
                break;
            case R.id.ll_bonus_yesterday_cav:
                if (null == bonus) {
                    return;
                }
                // Opens WebViewActivity only when the server gave a non-empty link_url for that
                // counter.
                if (!TextUtils.isEmpty(bonus.yesterday_bonus.get(1).link_url.toString())) {
                    intent_bonus.setClass(this, WebViewActivity.class);
                    intent_bonus.putExtra(WebViewActivity.EXTRA_URL, bonus.yesterday_bonus.get(1).link_url);
                    startActivity(intent_bonus);
                }
                break;
            case R.id.ll_bonus_yesterday_credits:
                if (null == bonus) {
                    return;
                }
                if (!TextUtils.isEmpty(bonus.yesterday_bonus.get(0).link_url.toString())) {
                    intent_bonus.setClass(this, WebViewActivity.class);
                    intent_bonus.putExtra(WebViewActivity.EXTRA_URL, bonus.yesterday_bonus.get(0).link_url);
                    startActivity(intent_bonus);
                }
                break;
            case R.id.rl_add_release_rules://添加积分规则
                intent_bonus.setClass(this, AddBonusRuleActivity.class);
                // The "type" extra tells AddBonusRuleActivity which kind of rule to add, matching
                // the get_rule list here and the use_rule list in the next case.
                intent_bonus.putExtra("type", "get");
                startActivity(intent_bonus);
                break;
            case R.id.rl_add_use_rules:
                intent_bonus.setClass(this, AddBonusRuleActivity.class);
                intent_bonus.putExtra("type", "use");
                startActivity(intent_bonus);
                break;
        }
    }

    @Override
    public void onSwiped(final SimpleBonusRulesAdapter adapter, final int position) {
        // Nothing is deleted until the dialog fires this callback; it uses the adapter and
        // position captured from this swipe.
        DialogUtil.showConfirmDialog(BonusActivity.this, "确定删除该规则?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog,
                                @NonNull DialogAction which) {

                DiskCacheHelper.delete(KwyApplication.getAppContext());

                // The rule code is read before remove, so position still points at the swiped row;
                // the cast expects the adapter to hold Bonus.RuleBean items.
                RequestFragment.startRequest(REQUEST_DEL_CODE_BONUS, ApiRequests.delBonusRule(BonusActivity.this, ((Bonus.RuleBean) adapter.getItem(position)).kwy_bonus_rule_code), null, BonusActivity.this);
                // The row leaves the list right away without waiting for the server; if the delete
                // fails, only the error toast appears.
                adapter.remove(position);

            }

        });
        // redraw so the swiped item returns until the deletion is confirmed
        adapter.notifyDataSetChanged();
    }
}
