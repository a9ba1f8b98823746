/*
 * A screen for creating a member level. The save button runs Saripaar validation of the two
 * non-empty text fields, and only a passing form sends an add-level request while a progress
 * dialog is shown. On success the activity closes and posts a MemberLevelAddEvent carrying the new
 * level, so a started LevelListResource can append it. On failure the API error appears as a
 * toast.
 */
package cn.ke51.manager.modules.memberLevel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MemberLevelAddEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.memberLevel.bean.AddLevelResult;
import cn.ke51.manager.modules.memberLevel.bean.Level;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AddLevelActivity extends BaseActivity implements Validator.ValidationListener, RequestFragment.Listener {

    /**
     * Routes the add-level reply in onVolleyResponse; any other code is ignored.
     */
    private final static int REQUEST_CODE_ADD_LEVEL = 1;

    /**
     * trim = true rejects input made only of whitespace. Both fields are trimmed again before
     * sending.
     */
    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_name)
    EnhancedEditText mNameEditText;

    @NotEmpty(trim = true, messageResId = R.string.not_empty_message)
    @Bind(R.id.eet_discount)
    EnhancedEditText mDiscountEditText;

    @Bind(R.id.btn_save)
    Button mSaveButton;

    private Validator mValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_level);
        ButterKnife.bind(this);

        // The results of validate() come back to this activity through the listener set here.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_save)
    void save() {

        // validate() ends in either onValidationSucceeded or onValidationFailed.
        mValidator.validate();
    }

    @Override
    public void onValidationSucceeded() {
        // The dialog stays up until onAddLevelResponse dismisses it, on either outcome.
        DialogUtil.showProgressDialog(this, "保存中...");
        RequestFragment.startRequest(
                REQUEST_CODE_ADD_LEVEL,
                 ApiRequests.newAddLevelRequest(
                        this,
                        mNameEditText.getText().toString().trim(),
                         mDiscountEditText.getText().toString().trim()),
                null/* cancel tag */,
                this/* target */);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Errors on text fields show inline on the field, and any other view gets a long
            // toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean succeed, Object response, VolleyError error, Object extra) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_LEVEL:
                onAddLevelResponse(succeed, (AddLevelResult) response, error);
                break;
        }
    }

    private void onAddLevelResponse(boolean succeed, AddLevelResult response, VolleyError error) {
        if (succeed) {
            // finish() runs first, but the rest of this method still posts the event and dismisses
            // the dialog.
            finish();
            if(response != null && response.getList() != null && response.getList().size() > 0) {
                // The last entry of the returned list is taken as the level just added. If the
                // list is empty or missing, no event is posted.
                Level level = response.getList().get(response.getList().size() - 1);
                EventBus.getDefault().post(new MemberLevelAddEvent(level));
            }
        } else {
            // ApiError turns the Volley error into the message shown in the toast.
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
        DialogUtil.dismissProgressDialog();
    }
}
