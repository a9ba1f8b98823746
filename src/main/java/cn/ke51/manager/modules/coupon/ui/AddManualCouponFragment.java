/*
 * Builds a manual coupon or gift voucher from a form, checks it, and sends it as an add-coupon
 * request. onViewCreated sets input filters, a zero guard on stock and the two type tabs. save
 * runs the NotEmpty rules, and on success onValidationSucceeded reads and checks the fields, shows
 * a progress dialog and starts the request. onVolleyResponse then closes the host activity with
 * RESULT_OK or shows the error. The validity type comes from a string picker, and the date range
 * comes back from DateIntervalActivity as "start~end" text in time_interval.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.DateIntervalActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.StringPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class AddManualCouponFragment extends Fragment implements Validator.ValidationListener, RequestFragment.Listener {
  /**
   * Tab picked when the view is set up; 0 is the coupon tab, which shows price, and 1 is the gift
   * tab. Being public, a caller can set it before onViewCreated.
   */
  public int mSelectTab = 0;
  /**
   * Code 0 tags the save request in onVolleyResponse, and code 1 tags the date picker in
   * onActivityResult.
   */
  private static final int REQUEST_CODE_ADD_MANUAL_COUPON = 0;
  private static final int REQUEST_CODE_SELECT_DATE_INTERVAL = 1;
  /**
   * Checked by mValidator when save runs; trim makes input of only spaces count as empty.
   * useLimitEditText has no rule, so it is optional.
   */
  @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
  EnhancedEditText nameEditText;
  @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
  EnhancedEditText priceEditText;
  @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
  EnhancedEditText validateTimeEditText;
  EnhancedEditText useLimitEditText;
  @NotEmpty(messageResId = R.string.not_empty_message, trim = true)
  EnhancedEditText mStockNumEditText;
  TextView validate_time_type;
  RelativeLayout mRlTimeInterval;
  TextView time_interval;
  View v_separator;
  TabLayout tabSelectType;

  /**
   * Created in onCreate, so save depends on onCreate having run.
   */
  private Validator mValidator;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    mValidator = new Validator(this);
    mValidator.setValidationListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.add_manual_coupon_layout, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override
  public void onViewCreated(View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);

    // Price and use limit share this filter array (see useLimitEditText below).
    InputFilter[] priceFilters = {new EditInputFilter()};//过滤类型
    priceEditText.setFilters(priceFilters);
    mStockNumEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an insert at position 0 that replaces nothing is checked. Typing "0" into the empty
        // field gives start 0, before 0 and s "0", so it is cleared. Typing the 0 of "10" has
        // start 1 and is kept.
        if (before == 0 && start == 0) {
          if ("0".equals(s.toString())) {
            mStockNumEditText.setText("");
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    useLimitEditText.setFilters(priceFilters);

    tabSelectType.addTab(tabSelectType.newTab().setText("优惠券"));
    tabSelectType.addTab(tabSelectType.newTab().setText("礼品券"));
    tabSelectType.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
          priceEditText.setVisibility(View.VISIBLE);
        } else {
          priceEditText.setVisibility(View.GONE);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // Selecting the tab after the listener is attached makes the price visibility match mSelectTab
    // from the start.
    tabSelectType.getTabAt(mSelectTab).select();
  }

  /**
   * The result comes back through onValidationSucceeded or onValidationFailed.
   */
  void save() {
    mValidator.validate();
  }

  @Override
  public void onValidationSucceeded() {
    String name, price, useLimit, stockNum, timeType, time, support_start_time, support_end_time, coupon_type = "";
    String price_string = priceEditText.getText().toString().trim();
    if (tabSelectType.getSelectedTabPosition() == 0) {
      if (!TextUtils.isEmpty(price_string)) {
        // Compared as a number, so "0.00" also fails. Nothing is sent after the toast.
        if (0 == Float.valueOf(price_string)) {
          ToastUtils.show("面值金额不能为零", getActivity());
          return;
        }
      }
      price = price_string;
      coupon_type = "coupon";
    } else {
      coupon_type = "gift";
      // The gift type sends a null price whatever the hidden field holds.
      price = null;
    }
    String _stockNum = mStockNumEditText.getText().toString().trim();
    if (!TextUtils.isEmpty(_stockNum)) {
      // Same numeric zero check as price; a "0.0" stock shows a toast and stops the save.
      if (0 == Float.valueOf(_stockNum)) {
        ToastUtils.show("库存数不能为零", getActivity());
        return;
      }
    }
    stockNum = _stockNum;

    String _useLimit = useLimitEditText.getText().toString().trim();
    if (!TextUtils.isEmpty(_useLimit)) {
      if (0 == Float.valueOf(_useLimit)) {
        ToastUtils.show("满多少使用金额不能为零", getActivity());
        return;
      }
    }
    useLimit = _useLimit;
    name = nameEditText.getText().toString().trim();
    timeType = validate_time_type.getText().toString().trim();
    // The day type sends the day count and empty range strings. The interval type sends a null
    // time and splits time_interval on "~".
    if (timeType.equals(getString(R.string.use_time_type_day))) {
      time = validateTimeEditText.getText().toString().trim();
      support_start_time = "";
      support_end_time = "";
    } else {
      String support_time = time_interval.getText().toString().trim();
      String[] date_time = support_time.split("~");
      // With no "~", for example an empty time_interval, both ends are sent as empty strings.
      if (date_time.length > 1) {
        support_start_time = date_time[0];
        support_end_time = date_time[1];
      } else {
        support_start_time = "";
        support_end_time = "";
      }
      time = null;
    }
    // Dismissed in onAddManualCouponResponse.
    DialogUtil.showProgressDialog(getActivity(), "保存中...");
    String tag = null;
    RequestFragment.startRequest(REQUEST_CODE_ADD_MANUAL_COUPON,
        ApiRequests.newAddCouponRequest(getActivity(), tag,
            name,
            price,
            timeType,
            time,
            support_start_time,
            support_end_time,
            useLimit,
            stockNum,
            coupon_type),
        null, this);
  }

  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    // An EditText gets an inline error; any other view falls back to a long toast.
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

  @Override
  public void onVolleyResponse(int responseCode, boolean successful, Object result, VolleyError error, Object data) {
    // Only the save request is handled; other codes are ignored.
    switch (responseCode) {
      case REQUEST_CODE_ADD_MANUAL_COUPON:
        onAddManualCouponResponse(successful, result, error);
        break;
    }
  }

  private void onAddManualCouponResponse(boolean successful, Object result, VolleyError error) {
    // Dismissed before branching so the dialog closes on success and on failure.
    DialogUtil.dismissProgressDialog();

    if (successful) {
      // RESULT_OK tells the launching activity that the coupon was saved.
      getActivity().setResult(Activity.RESULT_OK);
      getActivity().finish();
    } else {
      ToastUtils.show(ApiError.getErrorString(getActivity(), error), getActivity());
    }
  }

  void timeTypeClick() {
    Bundle args = new Bundle();
    String[] values = new String[]{getString(R.string.use_time_type_day), getString(R.string.use_time_type_interval)};
    args.putStringArray(StringPickerDialog.EXTRA_VALUES, values);
    args.putString("title", "有效时间类型");
    StringPickerDialog dialog = new StringPickerDialog();
    dialog.setArguments(args);
    // Read before the picker shows, so fields are reset only when the chosen type differs. Picking
    // the current type again changes nothing.
    final String currentDateType = validate_time_type.getText().toString();
    dialog.setListener(new StringPickerDialog.Listener() {
      @Override
      public void onSelect(String selectedValue) {
        validate_time_type.setText(selectedValue);
        if (!selectedValue.equals(currentDateType)) {
          if (selectedValue.equals(getString(R.string.use_time_type_day))) {
            validateTimeEditText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the row's layout space.
            mRlTimeInterval.setVisibility(View.INVISIBLE);
            v_separator.setVisibility(View.INVISIBLE);
            time_interval.setText("");
            validateTimeEditText.setText("");
          } else {
            validateTimeEditText.setVisibility(View.INVISIBLE);
            mRlTimeInterval.setVisibility(View.VISIBLE);
            v_separator.setVisibility(View.VISIBLE);
            // The hidden, NotEmpty-annotated day field is filled rather than left empty.
            validateTimeEditText.setText("7");
          }
        }
      }
    });

    dialog.show(getFragmentManager(), null);
  }

  void timeIntervalClick() {
    String startdate = null, enddate = null;
    // An existing range is split and passed in so the picker opens on it. An empty field passes
    // null for both ends.
    String date = time_interval.getText().toString();
    if (!TextUtils.isEmpty(date)) {
      String[] date_time = date.split("~");
      startdate = date_time[0];
      enddate = date_time[1];
    }
    Intent intent = DateIntervalActivity.newInstance(getActivity(), startdate, enddate);
    startActivityForResult(intent, REQUEST_CODE_SELECT_DATE_INTERVAL);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker leaves time_interval as it was.
    if (resultCode != Activity.RESULT_OK) return;
    switch (requestCode) {
      case REQUEST_CODE_SELECT_DATE_INTERVAL:
        String date = DateIntervalActivity.resultDate(data);
        String[] date_time = date.split("~");
        // Only the first two parts are kept; "a~b~c" becomes "a~b".
        time_interval.setText(date_time[0] + "~" + date_time[1]);
        break;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // After this, every bound field is null until the view is bound again.
    ButterKnife.unbind(this);
  }
}
