/*
 * Fills the coupon reward page by picking instead of typing. The field's select tap starts
 * CouponListNewActivity for a result, and onActivityResult stores the returned CouponInfo in
 * mPage's data. The field is then prefilled from that data whenever the pager rebuilds this
 * fragment.
 */
package cn.ke51.manager.modules.promotion.wizard.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.coupon.bean.CouponInfo;
import cn.ke51.manager.modules.coupon.ui.CouponListNewActivity;
import cn.ke51.manager.modules.promotion.wizard.model.CouponPage;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

/**
 * Form for CouponPage: a tap on the field opens the coupon list as a picker (mode 1); the coupon
 * picked there is written to the page data (name and id), followed by notifyDataChanged so the
 * wizard rechecks completion.
 */
public class CouponFragment extends PageFormFragment<CouponPage> {
    /**
     * Tells this pick's result apart in onActivityResult from any other request this fragment
     * receives.
     */
    private static final int REQUEST_CODE_SELECT_COUPON = 55;

    private EnhancedEditText eet_coupon;

    public static CouponFragment create(String key) {
        return withKey(new CouponFragment(), key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflate(inflater, R.layout.fragment_wizard_event_coupon, container);

        eet_coupon = (EnhancedEditText) rootView.findViewById(R.id.eet_coupon);
        // Prefilled from page data, so a fragment rebuilt by the pager shows the coupon picked
        // earlier.
        eet_coupon.setText(mPage.getData().getString(CouponPage.COUPON_NAME_DATA_KEY));
        eet_coupon.setOnClickSelectListener(new OnClickSelectListener() {
            @Override
            public void onSelect(View v) {
                selectCoupon();
            }
        });
        return rootView;
    }

    private void selectCoupon() {
        Intent intent = new Intent(getActivity(), CouponListNewActivity.class);
        intent.putExtra(CouponListNewActivity.EXTRA_MODE, CouponListNewActivity.MODE_SELECT);
        // Started from the fragment rather than the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_SELECT_COUPON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a cancelled pick leaves the coupon chosen before
        if (requestCode != REQUEST_CODE_SELECT_COUPON || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        CouponInfo coupon = (CouponInfo) data.getSerializableExtra(CouponListNewActivity.EXTRA_SELECT_RESULT);
        // A result without the extra is ignored, keeping the earlier pick.
        if (coupon == null) {
            return;
        }
        // Both name and id are written before notifyDataChanged, so the completion recheck and
        // AddPromotionActivity.save read a matching pair.
        mPage.getData().putString(CouponPage.COUPON_NAME_DATA_KEY, coupon.name);
        mPage.getData().putString(CouponPage.COUPON_ID_DATA_KEY, coupon.id);
        mPage.notifyDataChanged();
        if (eet_coupon != null) {
            eet_coupon.setText(coupon.name);
        }
    }
}
