/*
 * Collects a new staff member's name, phone, password, number, an optional role and an optional
 * set of shops, validates them, and submits an add-staff request. The role and shop fields open
 * picker screens with startActivityForResult, and their results come back through onActivityResult
 * into mSelectedIdentity, selectShopList and selectShopId. Pressing save runs the Saripaar
 * validator, whose success callback builds the request from the current field values. The response
 * callback either posts a StaffAddEvent and closes the screen or shows the error in a toast.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.content.Intent;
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
import cn.ke51.manager.eventbus.StaffAddEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.modules.staffManage.bean.AddStaffResult;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddStaffActivity extends BaseActivity implements Validator.ValidationListener, RequestFragment.Listener {

    /**
     * These codes tell the callbacks apart: 1 tags the network request handled in
     * onVolleyResponse, while 2 and 3 tag the picker screens handled in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_STAFF = 1;
    private static final int REQUEST_CODE_IDENTITY_ACTIVITY = 2;
    private static final int REQUEST_CODE_SHOPLIST_ACTIVITY = 3;

    /**
     * mValidator checks only the Saripaar annotations on these fields. The name must be non-empty,
     * and the password must be non-empty and at least 6 characters after trimming, so "  abc  "
     * fails. Phone, number, role and shop have no rules.
     */
    @Bind(R.id.eet_name) @NotEmpty(messageResId = R.string.not_empty_message) EnhancedEditText mNameEditText;
    @Bind(R.id.eet_tel) EnhancedEditText mTelEditText;
    @Bind(R.id.eet_pwd) @Length(messageResId = R.string.pwd_should_greater_than_6_value, min = 6, trim = true) @NotEmpty(messageResId = R.string.not_empty_message) EnhancedEditText mPwdEditText;
    @Bind(R.id.eet_no) EnhancedEditText mNoEditText;
    @Bind(R.id.eet_identity) EnhancedEditText mIdentityEditText;
    @Bind(R.id.eet_shop) EnhancedEditText eetShopEditText;

    @Bind(R.id.btn_save) Button mSaveButton;
    private Validator mValidator;
    /**
     * Stays null until a role is picked, and in that case the request sends null as the role id.
     */
    private StaffIdentityData.ListBean mSelectedIdentity = null;

    /**
     * Mirrors the last shop-picker result and is passed back to the picker so those shops start
     * checked. selectShopId holds the same shops' ids joined by commas, and is empty when none are
     * chosen.
     */
    private ArrayList<ShopListData.ShoplistBean> selectShopList = new ArrayList<>();
    private String selectShopId = "";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_staff);
        ButterKnife.bind(this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
        mIdentityEditText.setOnClickSelectListener(new OnClickSelectListener() {
            @Override public void onSelect(View view) {
                startActivityForResult(StaffIdentityActivity.newInstance(AddStaffActivity.this), REQUEST_CODE_IDENTITY_ACTIVITY);
            }
        });
        eetShopEditText.setOnClickSelectListener(new OnClickSelectListener() {
            @Override public void onSelect(View view) {
                Intent intent=new Intent(AddStaffActivity.this,ShopDistributionActivity.class);
                intent.putParcelableArrayListExtra(ShopDistributionActivity.EXTRA_SHOPLIST,selectShopList);
                startActivityForResult(intent,REQUEST_CODE_SHOPLIST_ACTIVITY);
            }
        });
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns early, so earlier selections stay as they were.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_IDENTITY_ACTIVITY: {
                StaffIdentityData.ListBean listBean = StaffIdentityActivity.listBean4Result(data);
                setSelectedIdentity(listBean);
                break;
            }
            case REQUEST_CODE_SHOPLIST_ACTIVITY:
            {
                ArrayList<ShopListData.ShoplistBean> shopListBean=data.getParcelableArrayListExtra(ShopDistributionActivity.EXTRA_SHOPLIST);
                setSelectShopArray(shopListBean);
                break;
            }
        }
    }

    /**
     * Replaces the stored selection with the picker's list, treating null as empty, and rebuilds
     * the display text and the id string. For example, shops titled A and B with ids 3 and 7 give
     * "A,B" in the field and "3,7" as selectShopId.
     */
    private void setSelectShopArray(List<ShopListData.ShoplistBean> shopListBean) {
        if(shopListBean==null)
        {
            shopListBean=new ArrayList<>();
        }
        // The same list object is cleared and refilled rather than reassigned, so the list handed
        // to the next picker launch is always this field.
        selectShopList.clear();
        selectShopList.addAll(shopListBean);
        String result="";
        // Reset before the loop so ids from an earlier pick are not appended to.
        selectShopId="";
        for(ShopListData.ShoplistBean s:shopListBean)
        {
            result+=s.getTitle()+",";
            selectShopId+=s.getId()+",";
        }
        // drop the trailing comma from the joined titles and ids
        if(result.length()>0&&result.length()>1) {
            eetShopEditText.setText(result.substring(0, result.length() - 1));
            selectShopId=selectShopId.substring(0,selectShopId.length()-1);
        } else {
            eetShopEditText.setText("");
        }
    }

    /**
     * Stores the picked role and shows its name; the stored bean supplies the role id when saving.
     */
    public void setSelectedIdentity(StaffIdentityData.ListBean listBean) {
        mSelectedIdentity = listBean;
        mIdentityEditText.setText(mSelectedIdentity.getName());
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btn_save)
    void saveClick() {
        // validate answers through one of the two callbacks below, and the network request is only
        // started from onValidationSucceeded.
        mValidator.validate();
    }

    @Override public void onValidationSucceeded() {
        String name = mNameEditText.getText().toString();
        String tel = mTelEditText.getText().toString();
        String pwd = mPwdEditText.getText().toString();
        String no = mNoEditText.getText().toString();
        // The request is tagged REQUEST_CODE_ADD_STAFF and this activity receives the reply. The
        // role id is null when no role was chosen, and selectShopId is an empty string when no
        // shops are selected.
        RequestFragment.startRequest(REQUEST_CODE_ADD_STAFF, ApiRequests.newAddStaffRequest(this, name, tel, pwd, no, mSelectedIdentity != null ? mSelectedIdentity.getId() : null, selectShopId), null, this);
    }

    /**
     * Each failed field shows its message inline through setError when its view is an EditText,
     * and otherwise as a long toast. A field that breaks several rules gets one collated message.
     */
    @Override public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object userInfo) {
        switch (requestCode) {
            case REQUEST_CODE_ADD_STAFF:
                if (success) {
                    AddStaffResult addStaffResult = (AddStaffResult) data;
                    // Subscribers on the default EventBus receive the created staff from the
                    // response before this screen closes.
                    EventBus.getDefault().post(new StaffAddEvent(addStaffResult.getStaff()));
                    finish();
                } else {
                    // ApiError turns the Volley error into text to show the user.
                    ToastUtils.show(ApiError.getErrorString(this, error), this);
                }
                break;
        }
    }

}
