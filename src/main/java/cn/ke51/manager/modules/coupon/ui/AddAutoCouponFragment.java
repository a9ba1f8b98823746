/*
 * Shows a form for creating an auto-issued coupon and submits it to the server. Saving runs
 * Saripaar validation first. Success leads to addAutoCoupon, which starts a RequestFragment
 * request whose response arrives in onVolleyResponse. A successful response finishes the hosting
 * activity with RESULT_OK, and a failure shows a toast. The validity-type picker switches the form
 * between a day-count field and a start~end date interval chosen in DateIntervalActivity. The
 * interval comes back through onActivityResult.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.DateIntervalActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.StringPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class AddAutoCouponFragment extends Fragment implements RequestFragment.Listener,
        Validator.ValidationListener {
    /**
     * TAG is used as the fragment tag for the grant-limit picker dialog.
     */
    private static final String TAG = AddAutoCouponFragment.class.getSimpleName();
    /**
     * The request code routes network responses in onVolleyResponse.
     * REQUEST_CODE_SELECT_DATE_INTERVAL routes activity results in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_AUTO_COUPON = 0;
    private static final int REQUEST_CODE_SELECT_DATE_INTERVAL = 1;

    /**
     * Saripaar checks these five annotated fields with trim enabled, so text made only of spaces
     * fails. Grant limit and use limit carry no annotation and may be left blank.
     */
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_name)
    EnhancedEditText mNameEditText;
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_price)
    EnhancedEditText mPriceEditText;
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_total)
    EnhancedEditText mTotalEditText;
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_validate_time)
    EnhancedEditText mValidateTimeEditText;
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_order_price)
    EnhancedEditText mOrderPriceEditText;
    @Bind(R.id.eet_grant_limit)
    EnhancedEditText mGrantLimitEditText;
    @Bind(R.id.eet_use_limit)
    EnhancedEditText mUseLimitEditText;
    @Bind(R.id.tv_total_price)
    TextView mTotalPriceText;
    @Bind(R.id.validate_time_type)
    TextView validate_time_type;
    @Bind(R.id.rl_time_interval)
    RelativeLayout mRlTimeInterval;
    @Bind(R.id.time_interval)
    TextView time_interval;
    @Bind(R.id.v_separator)
    View v_separator;
    /**
     * Created in onCreate, but it only reads the annotated fields when validate() runs. By then
     * onViewCreated has bound them.
     */
    private Validator mValidator;
    /**
     * The order of these options is significant. getGrantLimit sends the index of the chosen text,
     * not the text itself.
     */
    private String[] grant_limit_options={"不限领","1张","2张","3张","4张","5张","6张","7张","8张","9张","10张"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_auto_coupon_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the listener setup below, because the bound fields are null until this
        // call.
        ButterKnife.bind(this, view);
        // Tapping the grant-limit field opens a string picker over grant_limit_options. The chosen
        // option is written back as the field's text.
        mGrantLimitEditText.setOnClickSelectListener(new OnClickSelectListener() {
            @Override
            public void onSelect(View v) {
                Bundle args = new Bundle();
                args.putStringArray(StringPickerDialog.EXTRA_VALUES, grant_limit_options);
                args.putString("title", "每人限领");
                StringPickerDialog dialog = new StringPickerDialog();
                dialog.setArguments(args);
                dialog.setListener(new StringPickerDialog.Listener() {
                    @Override
                    public void onSelect(String value) {
                        mGrantLimitEditText.setText(value);
                    }
                });

                // The dialog is shown through the child fragment manager, with TAG as its tag.
                dialog.show(getChildFragmentManager(), TAG);
            }
        });

        mPriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Price is parsed as a float and total as an int, and the displayed sum is their
            // product. For example, 2.5 and 4 display "￥10.0". A non-numeric or out-of-range value
            // displays "￥0.00".
            @Override
            public void afterTextChanged(Editable s) {
                String price = mPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(mTotalEditText.getText().toString())) {
                    try {
                        int count = Integer.valueOf(mTotalEditText.getText().toString());
                        mTotalPriceText.setText("￥" + String.valueOf(Float.valueOf(price) * count));
                    } catch (NumberFormatException e) {
                        mTotalPriceText.setText("￥0.00");
                    }
                } else {
                    mTotalPriceText.setText("￥0.00");
                }
            }
        });
        // Repeats the price watcher's calculation so that the total-price label updates whichever
        // of the two fields is edited.
        mTotalEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String price = mPriceEditText.getText().toString();
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(mTotalEditText.getText().toString())) {
                    try {
                        int count = Integer.valueOf(mTotalEditText.getText().toString());
                        mTotalPriceText.setText("￥" + String.valueOf(Float.valueOf(price) * count));
                    } catch (NumberFormatException e) {
                        mTotalPriceText.setText("￥0.00");
                    }
                } else {
                    mTotalPriceText.setText("￥0.00");
                }
            }
        });
    }

    @OnClick(R.id.btn_save)
    void save() {
        // The result arrives through onValidationSucceeded, which submits the form, or
        // onValidationFailed, which marks the fields.
        mValidator.validate();
    }

    @OnClick(R.id.rl_validate_time_type)
    void timeTypeClick(){
        Bundle args = new Bundle();
        args.putStringArray(StringPickerDialog.EXTRA_VALUES, new String[]{getString(R.string.use_time_type_day), getString(R.string.use_time_type_interval)});
        args.putString("title", "有效时间类型");
        StringPickerDialog dialog = new StringPickerDialog();
        dialog.setArguments(args);
        // The current type is captured before the dialog opens. Picking the type that is already
        // shown only rewrites the label and leaves the fields untouched.
        final String current = validate_time_type.getText().toString();
        dialog.setListener(new StringPickerDialog.Listener() {
            @Override
            public void onSelect(String value) {
                validate_time_type.setText(value);
                if(!value.equals(current)){
                    // Day mode shows the day-count field and hides the interval row and separator.
                    // It clears both the chosen interval and the day count.
                    if(value.equals(getString(R.string.use_time_type_day))){
                        mValidateTimeEditText.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE, so the hidden row keeps its space in the
                        // layout.
                        mRlTimeInterval.setVisibility(View.INVISIBLE);
                        v_separator.setVisibility(View.INVISIBLE);
                        time_interval.setText("");
                        mValidateTimeEditText.setText("");
                    }else {
                        mValidateTimeEditText.setVisibility(View.INVISIBLE);
                        mRlTimeInterval.setVisibility(View.VISIBLE);
                        v_separator.setVisibility(View.VISIBLE);
                        // In interval mode the day-count field is hidden but still marked
                        // @NotEmpty. Filling it with "7" lets it pass validation, and
                        // addAutoCoupon does not send it in this mode.
                        mValidateTimeEditText.setText("7");
                    }
                }
            }
        });
        dialog.show(getFragmentManager(), null);
    }

    @OnClick(R.id.rl_time_interval)
    void timeIntervalClick(){
        // The interval label holds "start~end". When it is set, its two parts prefill
        // DateIntervalActivity, and when it is empty both dates are passed as null.
        String timeInterval=time_interval.getText().toString();
        String startDate=null;
        String endDate=null;
        if(!TextUtils.isEmpty(timeInterval)){
           String[] array=timeInterval.split("~");
            startDate=array[0];
            endDate=array[1];
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // under REQUEST_CODE_SELECT_DATE_INTERVAL.
        startActivityForResult(DateIntervalActivity.newInstance(getActivity(), startDate, endDate), REQUEST_CODE_SELECT_DATE_INTERVAL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled date pick leaves the previous interval text as it was.
        if (resultCode != Activity.RESULT_OK) return;
        if(requestCode==REQUEST_CODE_SELECT_DATE_INTERVAL){
            String interval=DateIntervalActivity.resultDate(data);
            String[] intervals=interval.split("~");
            // The label is rebuilt from the first two "~" parts of the result.
            time_interval.setText(intervals[0]+"~"+intervals[1]);
        }
    }

    private void addAutoCoupon() {
        String name = mNameEditText.getText().toString().trim();
        String value = mPriceEditText.getText().toString().trim();
        String total = mTotalEditText.getText().toString().trim();
        String orderPrice= mOrderPriceEditText.getText().toString().trim();
        // The grant-limit text is sent as its option index, for example "3张" becomes "3". Blank or
        // unmatched text becomes "0".
        String grantLimit=String.valueOf(getGrantLimit(mGrantLimitEditText.getText().toString()));
        String useLimit=mUseLimitEditText.getText().toString().trim();
        String validate_time_type_text=validate_time_type.getText().toString().trim();
        String validate_time=null;
        String start_time="";
        String end_time="";
        // Day mode sends validate_time and leaves start_time and end_time as "". Interval mode
        // sends validate_time as null and the two dates, which stay "" when the interval has no
        // "~".
        if(validate_time_type_text.equals(getString(R.string.use_time_type_day))){
            validate_time=mValidateTimeEditText.getText().toString().trim();
        }else {
            String time_interval_text=time_interval.getText().toString().trim();
            String[] time_intervals=time_interval_text.split("~");
            if(time_intervals.length>1){
                start_time=time_intervals[0];
                end_time=time_intervals[1];
            }
        }
        // onAddAutoCouponResponse dismisses this dialog on both success and failure.
        DialogUtil.showProgressDialog(getActivity(), "保存中...");
        RequestFragment.startRequest(REQUEST_CODE_ADD_AUTO_COUPON,
                ApiRequests.newAddAutoCouponRequest(getActivity(), name, value, total,validate_time_type_text, validate_time, start_time, end_time, orderPrice,grantLimit,useLimit), null, this);
    }

    /**
     * Does a linear search by exact text. Index 0 is returned both for the first option and for
     * any text that matches no option.
     */
    private int getGrantLimit(String limit){
        for(int i=0;i<grant_limit_options.length;i++){
            if(grant_limit_options[i].equals(limit))
                return i;
        }
        return 0;
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object extra) {
        // Responses with other request codes are ignored.
        if (requestCode == REQUEST_CODE_ADD_AUTO_COUPON) onAddAutoCouponResponse(success, response, error);
    }

    private void onAddAutoCouponResponse(boolean success, Object response, VolleyError error) {
        DialogUtil.dismissProgressDialog();

        if (success) {
            // RESULT_OK tells the activity that launched this form that a coupon was created.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else {
            ToastUtils.show(ApiError.getErrorString(getActivity(), error), getActivity());
        }
    }

    @Override
    public void onValidationSucceeded() {
        addAutoCoupon();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Errors on EditText fields are shown inline on the field. Errors on any other view fall
        // back to a long toast, one per error.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getActivity());

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
