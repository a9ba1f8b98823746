package cn.ke51.manager.modules.scan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.main.ui.ScanActivity;

/**
 * Collects the customer's pay code for a payment: the code scanner of ScanActivity, with the
 * amount to be paid (EXTRA_PRICE, when the caller gives one) shown above the viewfinder. The first
 * code found ends the screen with RESULT_OK and the code's text in the "barcode" extra; back ends
 * it with RESULT_CANCELED. The caller checks the code and sends the payment.
 */
public class SwipeCardGatherActivity extends ScanActivity {

    private static final String KEY_PREFIX = SwipeCardGatherActivity.class.getName();

    /** The amount to collect, as text (e.g. "12.5"). */
    public static final String EXTRA_PRICE = KEY_PREFIX + ".extra_price";

    /** The result extra holding the scanned pay code, as the paying screens read it. */
    private static final String RESULT_BARCODE = "barcode";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String price = getIntent().getStringExtra(EXTRA_PRICE);
        View priceLayout = findViewById(R.id.price_layout);
        if (TextUtils.isEmpty(price)) {
            priceLayout.setVisibility(View.GONE);
        } else {
            TextView priceText = (TextView) findViewById(R.id.price);
            priceText.setText(getString(R.string.core5_swipe_price, price));
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_swipe_card_gather;
    }

    @Override
    protected String getResultExtraName() {
        return RESULT_BARCODE;
    }
}
