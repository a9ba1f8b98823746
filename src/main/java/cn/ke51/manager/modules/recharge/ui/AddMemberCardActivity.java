/*
 * Collects two amounts for a new member card and sends them to the server. Both EditTexts share
 * one input filter and one TextWatcher, and that watcher enables the save button only while both
 * fields hold non-blank text. The save button's click listener is set by the view binder. Pressing
 * it first compares the two numbers and then runs the Saripaar validator. When validation
 * succeeds, a progress dialog appears and the add request starts through RequestFragment. A
 * successful response posts a MemberCardAddEvent and closes the screen, and a failure shows the
 * error as a toast.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MemberCardAddEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.recharge.bean.AddMemberCardResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.EditInputFilter;
import cn.ke51.manager.utils.ToastUtils;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddMemberCardActivity extends BaseActivity implements RequestFragment.Listener, Validator.ValidationListener
        , TextWatcher {

    /**
     * Request code passed to RequestFragment and matched again in onVolleyResponse to route the
     * add-card response.
     */
    private static final int REQUEST_CODE_ADD_MEMBER_CARD = 1;

    private Validator mValidator;

    /**
     * trim = true makes whitespace-only text fail, which matches the trimmed check in
     * afterTextChanged.
     */
    @NotEmpty(trim = true, emptyTextResId = R.string.not_empty_message)
    EditText mPriceEditText;
    @NotEmpty(trim = true,emptyTextResId = R.string.not_empty_message)
    EditText mOriginalPriceEditText;
    Button mSaveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_card);
        // Must run before the filter and listener setup below, because it fills the view fields,
        // which are null until then.
        ButterKnife.bind(this);

        // One filter array instance is shared by both fields.
        InputFilter[] filters = {new EditInputFilter()};
        mPriceEditText.setFilters(filters);
        mOriginalPriceEditText.setFilters(filters);

        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        // Both fields report to the same afterTextChanged, which rechecks both fields on every
        // edit.
        mPriceEditText.addTextChangedListener(this);
        mOriginalPriceEditText.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound view references once the activity is being destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Compares the amounts before validating. With 100 in the first field and 120 in the second,
     * 120 > 100 shows the toast and returns, so no request is sent. Equal values go on to
     * validation.
     */
    void save() {
        // Parses the raw, untrimmed text; the save button is enabled only when both trimmed fields
        // are non-empty.
        Float price = Float.valueOf(mPriceEditText.getText().toString());
        Float originPrice = Float.valueOf(mOriginalPriceEditText.getText().toString());
        if (originPrice > price) {
            ToastUtils.show("返现金额不能大于充值金额", AddMemberCardActivity.this);
            return;
        }
        // The outcome arrives asynchronously in onValidationSucceeded or onValidationFailed.
        mValidator.validate();
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object extra) {
        // Responses with any other request code are ignored.
        if (requestCode == REQUEST_CODE_ADD_MEMBER_CARD) {
            onAddMemberCardResponse(success, (AddMemberCardResult) data, error);
        }
    }

    /**
     * The progress dialog shown in onValidationSucceeded is dismissed on both the success and the
     * failure branch.
     */
    private void onAddMemberCardResponse(boolean success, AddMemberCardResult result, VolleyError error) {
        if (success) {
            // Broadcasts the returned card detail on the default EventBus before the screen
            // closes.
            EventBus.getDefault().post(new MemberCardAddEvent(result.getDetail()));
            finish();
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onValidationSucceeded() {
        DialogUtil.showProgressDialog(this, "保存中...");
        // Sends the trimmed values. The extras argument is null because the response handler needs
        // no extra state.
        RequestFragment.startRequest(REQUEST_CODE_ADD_MEMBER_CARD,
                ApiRequests.newAddMemberCardRequest(this,
                        mPriceEditText.getText().toString().trim(),
                        mOriginalPriceEditText.getText().toString().trim()), null, this);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failing field gets its own message: an EditText shows it inline, and any other view
        // shows it as a long toast.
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
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // True only when both trimmed texts are non-empty; the button state follows this on every
        // keystroke in either field.
        boolean isNice = !TextUtils.isEmpty(mPriceEditText.getText().toString().trim())
                && !TextUtils.isEmpty(mOriginalPriceEditText.getText().toString().trim());
        mSaveBtn.setEnabled(isNice);
    }
}
