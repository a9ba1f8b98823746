/*
 * Shows one authorization request and lets the user approve or refuse it. onCreate reads the
 * request id from the EXTRA_ID intent extra, then fetches the details; responses come back through
 * onVolleyResponse, which dispatches them by request code. A successful detail response fills the
 * text fields and shows either the action buttons or a status tip. A successful approve or refuse
 * posts an AuthorizationListUpdateEvent and fetches the details again, so the screen switches from
 * buttons to a tip.
 */
package cn.ke51.manager.modules.Authorization.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthorizationListUpdateEvent;
import cn.ke51.manager.modules.Authorization.bean.AuthorizationDetailBean;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class AuthorizationDetailActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Prefixing the key with the class name keeps it from colliding with extras meant for other
     * activities.
     */
    private static final String KEY_PREFIX = AuthorizationDetailActivity.class.getName() + '.';
    public static final String EXTRA_ID = KEY_PREFIX + "id";
    /**
     * Replaced by the EXTRA_ID extra in initConfig; the same id is sent by both the detail request
     * and the operation request.
     */
    private String id = "";

    /**
     * Request codes tell onVolleyResponse which handler owns a response, so they must stay
     * distinct.
     */
    private static final int REQUEST_CODE_GET_AUTHORIZATION_INFO = 0;
    private static final int REQUEST_CODE_AUTHORIZATION_OP = 1;

    TextView tvModule;
    TextView tvNo;
    TextView tvStaff;
    TextView tvShopName;
    TextView tvTime;
    TextView tvRemark;
    LinearLayout llAction;
    TextView tvTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_detail);
        // Binding must follow setContentView so the views exist, and must precede requestData so
        // the response handler finds its fields set.
        ButterKnife.bind(this);
        initConfig();
        requestData();
    }

    private void initConfig() {
        id = getIntent().getStringExtra(EXTRA_ID);
    }

    private void requestData() {
        RequestFragment.startRequest(REQUEST_CODE_GET_AUTHORIZATION_INFO, ApiRequests.getModuleAuthorizationDetailRequest(this, id), null, this);
    }

    private void authorizationActionWithOp(String op) {
        RequestFragment.startRequest(REQUEST_CODE_AUTHORIZATION_OP, ApiRequests.moduleAuthorizationOpRequest(this, id, op), null, this);
    }

    /**
     * Called by the binder for both buttons; the op string sent to the server is "refuse" or
     * "confirm".
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refuse:
                authorizationActionWithOp("refuse");
                break;
            case R.id.tv_confirm:
                authorizationActionWithOp("confirm");
                break;
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {
        switch (requestCode) {
            case REQUEST_CODE_GET_AUTHORIZATION_INFO:
                onGetAuthorizationInfoResponse(success, result, error, extra);
                break;
            case REQUEST_CODE_AUTHORIZATION_OP:
                onAuthorizationOpResponse(success, result, error, extra);
                break;
        }
    }

    private void onGetAuthorizationInfoResponse(boolean success, Object result, VolleyError error, Object extra) {
        if (success) {
            final AuthorizationDetailBean authorizationDetailResult = (AuthorizationDetailBean) result;
            // When the server sets alert to "Y", its errmsg is shown as a toast even on success,
            // before the fields are filled.
            if (authorizationDetailResult.alert.equals("Y")) {
                ToastUtils.show(authorizationDetailResult.errmsg, this);
            }
            // runOnUiThread runs the block at once when already on the main thread and otherwise
            // posts it there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvModule.setText(authorizationDetailResult.getInfo().getModule_name());
                    tvNo.setText(authorizationDetailResult.getInfo().getNo());
                    tvStaff.setText(authorizationDetailResult.getInfo().getName());
                    tvShopName.setText(authorizationDetailResult.getInfo().getShop_name());
                    tvTime.setText(authorizationDetailResult.getInfo().getCreate_time());
                    tvRemark.setText(authorizationDetailResult.getInfo().getRemark());
                    // Both are hidden first so exactly one of them ends up visible, whatever an
                    // earlier response showed; this method runs again after every successful
                    // operation.
                    llAction.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                    // Only the pending status shows the buttons; the approved and refused statuses
                    // show matching tips, and any other status falls through to the cancelled tip.
                    // Example: after confirm succeeds, the refetch returns the approved status, so
                    // llAction stays hidden and the approved tip appears.
                    if (authorizationDetailResult.getInfo().getStatus().equals("等待授权")) {
                        llAction.setVisibility(View.VISIBLE);
                    } else if (authorizationDetailResult.getInfo().getStatus().equals("成功授权")) {
                        tvTips.setText("您已通过该申请");
                        tvTips.setVisibility(View.VISIBLE);
                    } else if (authorizationDetailResult.getInfo().getStatus().equals("拒绝授权")) {
                        tvTips.setText("您已拒绝该申请");
                        tvTips.setVisibility(View.VISIBLE);
                    } else {
                        tvTips.setText("您已取消该申请");
                        tvTips.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // On a failed request the message comes from ApiError.getErrorString, and the fields
            // keep their previous content.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    private void onAuthorizationOpResponse(boolean success, Object result, VolleyError error, Object extra) {
        if (success) {
            BaseBean baseBean = (BaseBean) result;
            if (baseBean.alert.equals("Y")) {
                ToastUtils.show(baseBean.errmsg, this);
            }
            // errcode "0" marks success: the list screen is told through the event bus to refresh,
            // and the details are reloaded to show the new status. Any other code only produces
            // the optional toast above.
            if (baseBean.errcode.equals("0")) {
                EventBus.getDefault().post(new AuthorizationListUpdateEvent());
                requestData();
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
