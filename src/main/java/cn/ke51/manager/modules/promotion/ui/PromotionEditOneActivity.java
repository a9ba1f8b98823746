/*
 * First step of editing a promotion. It takes the Promotion from the launching intent and prefills
 * the title, subtitle and deadline fields from it; the deadline is chosen from a date picker
 * dialog. On next, the Validator checks the annotated fields and reports back through
 * onValidationSucceeded or onValidationFailed. On success, the trimmed values are written back
 * into the promotion, which is passed on to the second step screen.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.widget.datePicker.DatePickerView;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.MultiLineEnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class PromotionEditOneActivity extends BaseActivity implements Validator.ValidationListener {

  private static final String EXTRA_PREFIX = PromotionEditOneActivity.class.getName();
  /**
   * The class-name prefix keeps this key from clashing with extras put by other screens.
   */
  public static final String EXTRA_PROMOTION = EXTRA_PREFIX + "extra_promotion";

  private Promotion mPromotion;
  private Validator mValidator;

  /**
   * With trim set, text made only of spaces fails the check as if empty; the Validator reads these
   * annotations from this activity's fields.
   */
  @Bind(R.id.eet_title) @NotEmpty(messageResId = R.string.not_empty_message, trim = true) MultiLineEnhancedEditText
      mTitleEditText;
  @Bind(R.id.eet_sub_title) @NotEmpty(messageResId = R.string.not_empty_message, trim = true) MultiLineEnhancedEditText
      mSubTitleEditText;
  @Bind(R.id.eet_deadline) EnhancedEditText mDeadLineEditText;
  @Bind(R.id.btn_next) Button mNextButton;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_promotion_edit_one);
    ButterKnife.bind(this);

    mValidator = new Validator(this);
    mValidator.setValidationListener(this);

    // The intent must carry a Promotion whose title and subtitle are non-null, because their
    // lengths are read just below.
    mPromotion = getIntent().getParcelableExtra(EXTRA_PROMOTION);
    mTitleEditText.setText(mPromotion.getTitle());
    // Places the cursor at the end of the prefilled text; a title "Sale" puts it at position 4.
    mTitleEditText.setSelection(mPromotion.getTitle().length());

    mSubTitleEditText.setText(mPromotion.getSubtitle());
    mSubTitleEditText.setSelection(mPromotion.getSubtitle().length());

    mDeadLineEditText.setText(mPromotion.getDeadline());
    mDeadLineEditText.setOnClickSelectListener(new OnClickSelectListener() {
      @Override public void onSelect(View view) {
        showSelectDayDialog();
      }
    });
  }

  private void showSelectDayDialog() {
    DatePickerView datePickerView = new DatePickerView(this, new DatePickerView.DatePickerListener() {
      @Override
      public void finish(String date) {
        // Only a confirmed pick writes the field; scrolling through dates and cancelling leave the
        // current deadline unchanged.
        mDeadLineEditText.setText(date);
      }

      @Override
      public void dateChange(String date) {

      }

      @Override
      public void cancel() {

      }
    });
    datePickerView.setFromYearAndToYear(1900, 2100);
    datePickerView.setDateLimit(true);
    datePickerView.show();
  }

  void next() {
    mValidator.validate();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(this);
  }

  @Override public void onValidationSucceeded() {
    Intent intent = new Intent(this, PromotionEditTwoActivity.class);
    // Trimming matches the trim rule of the check, so "  Sale " is stored as "Sale". The deadline
    // has no check and may be saved empty.
    mPromotion.setTitle(mTitleEditText.getText().toString().trim());
    mPromotion.setSubtitle(mSubTitleEditText.getText().toString().trim());
    mPromotion.setDeadline(mDeadLineEditText.getText().toString().trim());
    intent.putExtra(PromotionEditTwoActivity.EXTRA_PROMOTION, mPromotion);
    startActivity(intent);
  }

  /**
   * Errors on an EditText are shown inline on that field; errors on any other view type appear as
   * a long toast, one per error.
   */
  @Override public void onValidationFailed(List<ValidationError> errors) {
    for (ValidationError error : errors) {
      View view = error.getView();
      String message = error.getCollatedErrorMessage(this);

      if (view instanceof EditText) {
        ((EditText) view).setError(message);
      } else {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
      }
    }
  }
}
