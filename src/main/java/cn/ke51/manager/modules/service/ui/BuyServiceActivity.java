/*
 * Shows one service from the shop's service list and lets the merchant try to buy it. onCreate
 * wires the views and the buy button, then starts the service-list request through
 * RequestFragment. onVolleyResponse looks the id up among the held services and then among the
 * offered ones, and fills in the name, icon and state. buy passes the service id to PaymentService
 * and reports an unpaid state both on screen and in a toast.
 */
package cn.ke51.manager.modules.service.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ke51.payment.PaymentService;
import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.service.bean.ServiceBean;
import cn.ke51.manager.modules.service.bean.ServiceResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ToastUtils;

import java.util.List;

/**
 * Purchase screen of one service (EXTRA_ID). The service's icon and name come from the service
 * list, which also tells whether the shop holds it already. Buying goes through the billing
 * service (PaymentService): it takes no payment, so the screen shows that the purchase was not
 * paid and the service stays as it was.
 */
public class BuyServiceActivity extends BaseActivity implements RequestFragment.Listener {

    private static final String KEY_PREFIX = BuyServiceActivity.class.getName();

    /** The id of the service to buy (ServiceBean.id). */
    public static final String EXTRA_ID = KEY_PREFIX + ".extra_id";

    /**
     * Lets onVolleyResponse tell the service-list reply apart from any other request delivered to
     * this listener.
     */
    private static final int REQUEST_CODE_SERVICE_LIST = 0;

    private ImageView mIconImage;
    private TextView mNameText;
    private TextView mStateText;
    private TextView mResultText;
    private Button mBuyButton;

    private String mServiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_service);
        mIconImage = (ImageView) findViewById(R.id.iv_service_icon);
        mNameText = (TextView) findViewById(R.id.tv_service_name);
        mStateText = (TextView) findViewById(R.id.tv_service_state);
        mResultText = (TextView) findViewById(R.id.tv_buy_result);
        mBuyButton = (Button) findViewById(R.id.btn_buy);

        mServiceId = getIntent().getStringExtra(EXTRA_ID);
        mBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        // The request is sent with a null tag, and its reply comes back to onVolleyResponse under
        // REQUEST_CODE_SERVICE_LIST.
        RequestFragment.startRequest(REQUEST_CODE_SERVICE_LIST, ApiRequests.myServiceRequest(this), null, this);
    }

    private void buy() {
        // PaymentService.pay gets null as its second argument. The button stays enabled until a
        // reply says the id is unknown, so it can be pressed before the list arrives.
        String state = PaymentService.pay(mServiceId, null);
        // Only the UNPAID state changes the screen; any other state returned leaves it as it is.
        if (PaymentService.UNPAID.equals(state)) {
            mResultText.setText(R.string.core5_buy_unpaid);
            mResultText.setVisibility(View.VISIBLE);
            ToastUtils.show(R.string.core5_buy_unpaid, this);
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object tag) {
        if (requestCode != REQUEST_CODE_SERVICE_LIST) {
            return;
        }
        if (!success) {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
            return;
        }
        ServiceResult serviceResult = (ServiceResult) result;
        ServiceBean held = find(serviceResult.my_service);
        ServiceBean offered = find(serviceResult.more_service);
        // When the id is in both lists, the held entry is used and the state reads as held.
        ServiceBean service = held != null ? held : offered;
        // With the id in neither list, the name shows the not-found text and the buy button is
        // disabled; the icon and state are not filled.
        if (service == null) {
            mNameText.setText(R.string.core5_buy_not_found);
            mBuyButton.setEnabled(false);
            return;
        }
        mNameText.setText(service.name);
        ImageLoadUtils.loadDefaultImage(mIconImage, service.icon, this);
        mStateText.setText(held != null ? R.string.core5_buy_state_held : R.string.core5_buy_state_not_held);
    }

    /** The service with this screen's id in the list, or null. */
    private ServiceBean find(List<ServiceBean> services) {
        if (services == null || mServiceId == null) {
            return null;
        }
        for (ServiceBean service : services) {
            // mServiceId is the receiver of equals, so entries with a null id are skipped rather
            // than throwing.
            if (mServiceId.equals(service.id)) {
                return service;
            }
        }
        return null;
    }
}
