/*
 * Lets the user fill in the parameters of one rule template and submit it. The template arrives as
 * a BonusRuleList.ListBean in the RULEDATA extra, and setinfo uses its remark and tips to label
 * the screen. The commit menu item sends the template's rule_code with both field texts. A
 * successful reply posts a reload event for BonusActivity and returns to it.
 */
package cn.ke51.manager.modules.bonus.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AddBonusSuccessdEvent;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.bonus.bean.BonusRuleList;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class BonusEditActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Intent extra key under which callers put a Serializable ListBean.
     */
    public static final String RULEDATA = "rule";
    private static final int REQUEST_CODE_BONUS_ADD_RULE = 1;
    EditText etParam1;
    EditText etParam2;
    TextView tvBonusRuleName;
    BonusRuleList.ListBean ruleData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonus_edit);
        ButterKnife.bind(this);

        setinfo();

    }

    private void setinfo() {
        ruleData = (BonusRuleList.ListBean) getIntent().getSerializableExtra(RULEDATA);
        if (null != ruleData) {
            if (!TextUtils.isEmpty(ruleData.remark)) {
                tvBonusRuleName.setText(ruleData.remark);
            }
            // A field is made visible when its tip is non-empty, and the tip becomes its hint, so
            // a rule with only one tip shows one input.
            if (!TextUtils.isEmpty(ruleData.param1_tip)) {
                etParam1.setHint(ruleData.param1_tip);
                etParam1.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(ruleData.param2_tip)) {
                etParam2.setHint(ruleData.param2_tip);
                etParam2.setVisibility(View.VISIBLE);
            }
        }
        // Focuses the first field and forces the soft keyboard open so typing can start at once.
        etParam1.setFocusable(true);
        etParam1.setFocusableInTouchMode(true);
        etParam1.requestFocus();
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object tag) {
        if (success) {
            switch (requestCode) {
                case REQUEST_CODE_BONUS_ADD_RULE:
                    //发送EventBus给bonus,刷新界面
                    EventBus.getDefault().post(new AddBonusSuccessdEvent("reload"));
                    ToastUtils.show(((BaseBean) response).errmsg, this);
                    // The event is posted first so BonusActivity's dataChanged is already set when
                    // it resumes and reloads. FLAG_ACTIVITY_CLEAR_TOP brings back the
                    // BonusActivity in the task and closes the screens opened above it.
                    Intent intent_bonus_edit = new Intent(this, BonusActivity.class);
                    intent_bonus_edit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_bonus_edit);
                    break;

            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bonus_rule_commit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_bonus_rule_commit:
                // Sends the texts of both fields even when one stayed hidden, as the two
                // parameters for ruleData.rule_code.
                RequestFragment.startRequest(REQUEST_CODE_BONUS_ADD_RULE, ApiRequests.addBonusRule(this, ruleData.rule_code, etParam1.getText().toString(), etParam2.getText().toString()), null, BonusEditActivity.this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
