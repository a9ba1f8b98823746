/*
 * Lets the user turn a random-reduce discount on or off and edit its two amounts, keeping them in
 * step with the server. onCreate binds the views, sets up the validator and the switch listener,
 * then loadData fetches the current values. onGetDiscountResponse fills the form and sets the
 * switch, and a price and discount that are both zero mean off. Saving goes through save, the
 * validator and then setDiscount, while switching off sends zeros through setDiscount directly.
 * Both requests report back to onVolleyResponse, which tells them apart by request code.
 */
package cn.ke51.manager.modules.randomReduce;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class RandomReduceActivity extends BaseActivity implements RequestFragment.Listener, Validator.ValidationListener {


    @Bind(R.id.switchButton)
    SwitchButton mSwitchButton;
    /**
     * Both amount fields must be non-empty after trimming, so input made only of spaces fails
     * validation and never reaches setDiscount.
     */
    @Bind(R.id.eet_sum)
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mSumEditText;
    @Bind(R.id.eet_max_reduce)
    @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
    EnhancedEditText mMaxReduceEditText;
    @Bind(R.id.discount_content)
    LinearLayout mDiscountContent;

    /**
     * Request codes are passed to RequestFragment and handed back in onVolleyResponse; they must
     * stay distinct or one response would be routed to the other handler.
     */
    private static final int REQUEST_CODE_SET_DISCOUNT = 1;
    private static final int REQUEST_CODE_GET_DISCOUNT = 0;

    private Validator mValidator;
    @Bind(R.id.load_state_layout)
    RelativeLayout mLoadStateLayout;
    @Bind(R.id.ballRectangleView)
    BallRectangleView mBallRectangleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_random_reduce);
        // Must run after setContentView so the bound views exist; every field annotated with Bind
        // is null until then.
        ButterKnife.bind(this);

        // The validator checks this activity's NotEmpty fields; with the listener set, validate()
        // reports to onValidationSucceeded or onValidationFailed.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only reveals the form and sends nothing until save runs, whereas
                // unchecking sends a request at once.
                if (isChecked)
                    ViewUtils.fadeIn(mDiscountContent);
                else {
                    ViewUtils.fadeOut(mDiscountContent);
                    // Turning the switch off clears the discount on the server
                    setDiscount("0", "0");


                }

            }
        });

        // Runs last, once views and listeners are ready, because the response handler writes into
        // the switch and both edit texts.
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view fields bound in onCreate; code that touches them after this point sees
        // null.
        ButterKnife.unbind(this);
    }

    /**
     * Runs when the save button is clicked; it sends nothing itself, and the request is made only
     * from onValidationSucceeded.
     */
    void save() {
        mValidator.validate();
    }

    private void loadData() {
        // Shows the loading indicator; onGetDiscountResponse hides it again on both success and
        // failure.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        RequestFragment.startRequest(REQUEST_CODE_GET_DISCOUNT, ApiRequests.newGetDiscountRequest(this), null, this);
    }

    private void setDiscount(String sum, String maxReduce) {
        // The progress dialog stays up until onSetDiscountResponse dismisses it, however the
        // request ends.
        DialogUtil.showProgressDialog(this, "保存中...");
        RequestFragment.startRequest(REQUEST_CODE_SET_DISCOUNT, ApiRequests.newSetDiscountRequest(this, sum, maxReduce), null, this);
    }


    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object result, VolleyError error, Object extra) {

        // An unknown request code is ignored and no handler runs.
        switch (requestCode) {
            case REQUEST_CODE_GET_DISCOUNT:
                // The cast assumes the get-discount request yields DiscountData as its result.
                onGetDiscountResponse(success, (DiscountData) result, error);
                break;
            case REQUEST_CODE_SET_DISCOUNT:
                onSetDiscountResponse(success, result, error);
                break;
            default:
                break;
        }
    }

    private void onSetDiscountResponse(boolean success, Object o, VolleyError error) {
        if (success) {
            ToastUtils.show("保存成功", this);
        }
        else {
            // On failure the switch is set back on; if it had been turned off to clear the
            // discount, the listener's checked branch fades the form back in, so the form does not
            // look cleared when the clear failed.
            mSwitchButton.setChecked(true);
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    private void onGetDiscountResponse(boolean success, DiscountData data, VolleyError error) {
        if (success) {
            // Comparing parsed floats rather than strings treats any spelling of zero alike:
            // "0.00" and "0" both give 0f, so such a response counts as off.
            Float p = Float.valueOf(data.getPrice());
            Float d = Float.valueOf(data.getDiscount());
            if (p == 0f && d == 0f) {
                // Shown as off without the listener: that would save the 0/0 just read.
                mSwitchButton.setCheckedNoEvent(false);
                mDiscountContent.setVisibility(View.GONE);

            } else {
                mSwitchButton.setChecked(true);
                // The server strings are shown as received, not the parsed floats, so their
                // formatting is kept.
                mSumEditText.setText(data.getPrice());
                mMaxReduceEditText.setText(data.getDiscount());
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);

        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onValidationSucceeded() {
        // Values are trimmed to match the trim used by the NotEmpty checks, so what passed
        // validation is exactly what is sent.
        setDiscount(mSumEditText.getText().toString().trim(), mMaxReduceEditText.getText().toString().trim());
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed view gets its own message; EditText views show it inline through setError,
        // and any other view falls back to a long toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the intro menu; choosing its intro item opens an info page through RouteUtil.
        getMenuInflater().inflate(R.menu.intro, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.intro:
                RouteUtil.open(this,"http://www.merchant-portal.example/Pub/randomDiscountInfo");
                break;
        }

        // Every item, intro included, still goes on to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
