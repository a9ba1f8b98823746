/*
 * Collects the first page of an authentication form and submits it, pre-filling it from the server
 * when an id is passed in. The intent's type and id drive the flow. onCreate binds views, sets up
 * the Validator and, only if id is non-empty, requests the existing info. A click on next step
 * runs annotation validation, then the ID number check, then the upload. RequestFragment delivers
 * both responses to onVolleyResponse, which routes them by request code, and a successful edit
 * opens AuthSecondActivity with type and id. An AuthBackEvent naming this activity closes it.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthBackEvent;
import cn.ke51.manager.modules.Authentication.bean.AuthEditBean;
import cn.ke51.manager.modules.Authentication.bean.AuthInfoBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.modules.loginAndReg.ui.IndustryListActivity;
import cn.ke51.manager.modules.shopAuth.util.IdCardCheckUtil;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class AuthFirstActivity extends BaseActivity implements RequestFragment.Listener, Validator.ValidationListener, OnClickSelectListener{

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetFullName;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetShortName;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetBusinessLicense;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetIndustry;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetAddress;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetIdName;

    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetIdNo;

    /**
     * This field is optional. Its text is uploaded only when it is non-blank.
     */
    EnhancedEditText eetAppId;

    RelativeLayout rlAppId;

    /**
     * Focus target that setEditText moves to after writing each field.
     */
    EditText edtTemp;

    private String type;
    /**
     * Empty or absent for a new record. It is filled from the edit response, so later submits and
     * the second step use the server's id.
     */
    private String id;
    protected Validator mValidator;

    private static final int REQUEST_CODE_SELECTOR_INDUSTRY = 0x00;
    /**
     * Holds the chosen industry's id and name. The id is what gets uploaded, while eetIndustry
     * only shows the name. It is replaced either by the loaded info or by the selector's result.
     */
    private IndustryListData.ListBean industry = new IndustryListData.ListBean();

    /**
     * Request codes that onVolleyResponse switches on to pick a handler.
     */
    private static final int REQUEST_GET_AUTH_INFO = 6000;
    private static final int REQUEST_AUTH_EDIT = 6001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_first);
        // Binding must come before the Validator and initUI, because both rely on the bound
        // fields; initUI dereferences rlAppId and eetIndustry.
        ButterKnife.bind(this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        initUI();
        // Registration happens before the early return, so both new and existing records are
        // registered and match the unregister in onDestroy.
        EventBus.getDefault().register(this);
        //修改
        if(TextUtils.isEmpty(id)){
            return;
        }
        requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. Events naming any other activity are ignored.
     */
    public void onEventMainThread(AuthBackEvent event){
        if(event.activityName.equals("AuthFirstActivity")) finish();
    }

    private void initUI() {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        // The intent must carry type, because equals is called on it. For this one value the app
        // id row is hidden, so eetAppId stays blank and appid is left out of the upload.
        if(type.equals("支付宝")) rlAppId.setVisibility(View.GONE);
        eetIndustry.setOnClickSelectListener(this);
    }

    private void requestData() {
        // The dialog is dismissed in onAuthInfoResponse whether the request succeeds or fails.
        DialogUtil.showProgressDialog(this,"请稍等...");
        RequestFragment.startRequest(REQUEST_GET_AUTH_INFO, ApiRequests.getAuthInfoRequest(this, id, type), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object resultObject, VolleyError error, Object extraObject) {
        switch (requestCode){
            case REQUEST_GET_AUTH_INFO:
                onAuthInfoResponse(success, resultObject, error, extraObject);
                break;
            case REQUEST_AUTH_EDIT:
                onAuthEditResponse(success, resultObject, error, extraObject);
                break;
        }
    }

    private void onAuthInfoResponse(boolean success, Object resultObject, VolleyError error, Object extraObject) {
        if(success){
            AuthInfoBean bean = (AuthInfoBean) resultObject;
            // Field updates are posted to the UI thread. On failure the dialog is dismissed and
            // the error is shown in a toast.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    setEditText(eetFullName , bean.info.fullname);
                    setEditText(eetShortName , bean.info.shortname);
                    setEditText(eetBusinessLicense , bean.info.business_license);
                    // Industry is set only when the record has an industry id. A blank id leaves
                    // the current selection and the field untouched.
                    if(!TextUtils.isEmpty(bean.info.industry_id)){
                        industry.setId(bean.info.industry_id);
                        industry.setName(bean.info.industry_name);
                        eetIndustry.setText(industry.getName());
                    }
                    setEditText(eetAddress , bean.info.address);
                    setEditText(eetIdName , bean.info.id_name);
                    setEditText(eetIdNo , bean.info.id_no);
                    setEditText(eetAppId , bean.info.appid);
                }
            });
        }else {
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * Focuses the field, sets its text, then moves focus to edtTemp. After the whole fill
     * sequence, focus therefore rests on edtTemp rather than on the last field written.
     */
    private void setEditText(EditText editText , String text) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setText(text);

        edtTemp.setFocusable(true);
        edtTemp.setFocusableInTouchMode(true);
        edtTemp.requestFocus();

    }

    private void onAuthEditResponse(boolean success, Object resultObject, VolleyError error, Object extraObject){
        if(success){
            AuthEditBean bean = (AuthEditBean) resultObject;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    // An existing id is kept, and only a new record adopts the server's id. For
                    // example, a first submit with an empty id takes bean.id, and a resubmit after
                    // returning from the second step reuses it.
                    if(TextUtils.isEmpty(id)) id = bean.id;
                    Intent intent = new Intent(AuthFirstActivity.this , AuthSecondActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            });
        }else {
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    private void uploadAuthEdit(){
        DialogUtil.showProgressDialog(this,"请稍等...");
        // All text fields are trimmed before sending. industry_id comes from the industry object,
        // not from eetIndustry's text.
        HashMap<String, String> params = new HashMap();
        params.put("fullname", eetFullName.getText().toString().trim());
        params.put("shortname", eetShortName.getText().toString().trim());
        params.put("business_license", eetBusinessLicense.getText().toString().trim());
        params.put("industry_id", industry.getId());
        params.put("address", eetAddress.getText().toString().trim());
        params.put("id_name", eetIdName.getText().toString().trim());
        // Uppercased exactly as in verify, so the value that was checked is the value that is
        // sent.
        params.put("id_no", eetIdNo.getText().toString().trim().toUpperCase());
        // When blank, appid is left out of the map entirely rather than sent as an empty value.
        if(eetAppId.getText().toString().trim().length() > 0) params.put("appid", eetAppId.getText().toString().trim());
        RequestFragment.startRequest(REQUEST_AUTH_EDIT, ApiRequests.authEditRequest(this, id, type, params), null, this);
    }

    private boolean verify(){
        // A non-empty result means the number failed the check. It is shown as the field's error
        // and the upload is skipped.
        String error = IdCardCheckUtil.IDCardValidate(eetIdNo.getText().toString().trim().toUpperCase());
        if (!TextUtils.isEmpty(error)) {
            eetIdNo.setError(error);
            return false;
        }
        return true;
    }

    @Override
    public void onValidationSucceeded() {
        // Runs only after every @NotEmpty field has passed. The ID number check is a second gate
        // before uploading.
        if (verify()){
            uploadAuthEdit();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Error views that are EditTexts show the message inline, and any other view gets a long
        // toast.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            // Display error messages
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely. Only OK results with other request
        // codes reach the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECTOR_INDUSTRY:
                    // Replaces the whole industry object, so both the id and the name come from
                    // the selector.
                    industry = data.getParcelableExtra(IndustryListActivity.EXTRA_INDUSTRY);
                    eetIndustry.setText(industry.getName());
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                // The outcome arrives through onValidationSucceeded or onValidationFailed.
                mValidator.validate();
                break;
        }
    }

    @Override
    public void onSelect(View view) {
        switch (view.getId()){
            case R.id.eet_industry:
                Intent intent = new Intent(this, IndustryListActivity.class);
                intent.putExtra(IndustryListActivity.EXTRA_IS_COMPANY, false);
                // The selection comes back in onActivityResult under
                // REQUEST_CODE_SELECTOR_INDUSTRY.
                startActivityForResult(intent, REQUEST_CODE_SELECTOR_INDUSTRY);
                break;
        }
    }

}
