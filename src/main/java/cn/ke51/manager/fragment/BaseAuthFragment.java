/*
 * Base fragment for the shop authorization forms. It holds the state and callbacks that subclasses
 * fill in. validata() runs the validator, and on success upload() is called, which subclasses
 * override to send the form. Network replies arrive in onVolleyResponse and are routed by request
 * code to the load or upload handler, which stores the fetched ShopAuthInfo or shows the server
 * result. Bank, sub-bank and region choices are kept in protected fields, and the chosen bank,
 * province and city are passed to the sub-bank picker.
 */
package cn.ke51.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.activity.ShopAuthActivity;
import cn.ke51.manager.modules.bankInfo.BankInfo;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthResult;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;
import cn.ke51.manager.modules.shopAuth.dialog.CityPickerDialog;
import cn.ke51.manager.modules.shopAuth.ui.SubBankListActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.BaseFragment;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.ArrayList;
import java.util.List;

public class BaseAuthFragment extends BaseFragment implements RequestFragment.Listener, Validator.ValidationListener, CityPickerDialog.Listener {
    /**
     * Codes 1001–1014 tag activity results for picked images and banks, and 2001–2002 tag network
     * requests, so no value belongs to both sets.
     */
    protected static final int REQUEST_CODE_ADD_FRONT_IMAGE = 1001;
    protected static final int REQUEST_CODE_ADD_BACKGROUND_IMAGE = 1002;
    protected static final int REQUEST_CODE_ADD_BUSINESS_IMAGE = 1003;
    protected static final int REQUEST_CODE_SELECT_BANK_PERSONAL = 1004;
    protected static final int REQUEST_CODE_SELECT_SUB_BANK_PERSONAL = 1005;
    protected static final int REQUEST_CODE_SELECT_BANK_COMPANY = 1006;
    protected static final int REQUEST_CODE_SELECT_SUB_BANK_COMPANY = 1007;
    protected static final int REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE = 1008;
    protected static final int REQUEST_CODE_ADD_MAIN_IMAGE = 1009;

    protected static final int REQUEST_CODE_ADD_OPERATOR_FRONT_IMAGE = 1010;
    protected static final int REQUEST_CODE_ADD_OPERATOR_BACK_IMAGE = 1011;
    protected static final int REQUEST_CODE_ADD_BANK_IMAGE = 1012;
    protected static final int REQUEST_CODE_ADD_INDUSTRY_IMAGE = 1013; // 特殊行业许可证
    protected static final int REQUEST_CODE_ADD_ALI_AUTHORIZATION_LETTER_IMAGE = 1014; // 支付宝授权函

    protected static final int REQUEST_CODE_UPLOAD_SHOP_AUTH_INFO = 2001;
    protected static final int REQUEST_CODE_LOAD_SHOP_AUTH_INFO = 2002;


    protected ShopAuthInfo mShopAuthInfo;
    protected Validator mValidator;

    protected String mCurrentProvince;
    protected String mCurrentProvinceCode;
    protected String mCurrentCity;
    protected String mCurrentCityCode;
    protected String mCurrentCounty;
    protected String mCurrentCountyCode;


    protected boolean mAutoRecognizeBank = true;


    protected List<BankInfo> mAllBankInfos; //所有总行数据
    protected ShopAuthInfo.BanksBean mCurrentBank;
    protected SubBankListData.BanksBean mCurrentSubBank;

    /**
     * Selected shop ids, joined by getShopIds(); an empty list is sent as "0".
     */
    protected ArrayList<String> shopIds = new ArrayList<>();


    /**
     * The validator calls this when every annotated rule passes; it is the path from validata() to
     * the subclass's upload().
     */
    @Override
    public void onValidationSucceeded() {
        upload();
    }

    /**
     * Does nothing here; any display of field errors belongs to a subclass override.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {

    }

    /**
     * Hook run after validation succeeds; it is empty here, so a subclass that does not override
     * it sends nothing.
     */
    protected void upload() {

    }

    /**
     * Routes replies by request code and casts each response to the type that request returns; any
     * other code is ignored.
     */
    @Override
    public void onVolleyResponse(int requestCode, boolean isOk, Object response, VolleyError error, Object extra) {
        switch (requestCode) {
            case REQUEST_CODE_UPLOAD_SHOP_AUTH_INFO:
                onShopAuthResponse(isOk, (ShopAuthResult) response, error);
                break;
            case REQUEST_CODE_LOAD_SHOP_AUTH_INFO:
                onLoadShopAuthResponse(isOk, (ShopAuthInfo) response, error);
                break;
        }
    }


    /**
     * The reply comes back through onVolleyResponse under REQUEST_CODE_LOAD_SHOP_AUTH_INFO, with
     * no extra data attached.
     */
    protected void loadShopAuthInfo() {
        RequestFragment.startRequest(REQUEST_CODE_LOAD_SHOP_AUTH_INFO, ApiRequests.newShopAuthInfo(getContext()), null, BaseAuthFragment.this);
    }

    public String getStringData(int id) {
        return getResources().getString(id);
    }

    /**
     * mCurrentBank, mCurrentProvince and mCurrentCity are read here as they stand, so set them
     * first; the result always returns under REQUEST_CODE_SELECT_SUB_BANK_PERSONAL, whichever
     * account type is being filled in.
     */
    protected void openSubBankListActivity() {
        Intent it = new Intent(getContext(), SubBankListActivity.class);
        it.putExtra(SubBankListActivity.EXTRA_BANK, mCurrentBank);
        it.putExtra(SubBankListActivity.EXTRA_PROVINCE, mCurrentProvince);
        it.putExtra(SubBankListActivity.EXTRA_CITY, mCurrentCity);
        startActivityForResult(it, REQUEST_CODE_SELECT_SUB_BANK_PERSONAL);
    }


    /**
     * On success the info is cached and its agreement link is stored in the static
     * ShopAuthActivity.agreentmentUrl; on failure nothing changes. The host must be a
     * ShopAuthActivity, because getContext() is cast to it.
     */
    protected void onLoadShopAuthResponse(boolean isOk, ShopAuthInfo shopAuthInfo, VolleyError error) {
        if (isOk) {
            mShopAuthInfo = shopAuthInfo;
            ShopAuthActivity authActivity = (ShopAuthActivity) getContext();
            ShopAuthActivity.agreentmentUrl = shopAuthInfo.agreement_link;
        }
    }


    /**
     * The progress dialog is dismissed first for both outcomes. On success the server's errmsg is
     * shown, and tapping the button finishes the host activity; on failure ApiError turns the
     * error into text shown as a long toast.
     */
    protected void onShopAuthResponse(boolean isOK, ShopAuthResult response, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (isOK) {
            DialogUtil.showMessageDialog(getContext(), response.getErrmsg(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    ((Activity) getContext()).finish();

                }
            });
        } else {
            String strError = ApiError.getErrorString((Activity) getContext(), error);
            ToastUtils.show(strError, Toast.LENGTH_LONG, getContext());
        }
    }


    public void setCurrentBank(ShopAuthInfo.BanksBean currentBank) {
        mCurrentBank = currentBank;
    }

    public void setCurrentSubBank(SubBankListData.BanksBean currentSubBank) {
        mCurrentSubBank = currentSubBank;
    }

    public void setShopAuthInfo(ShopAuthInfo shopAuthInfo) {
        mShopAuthInfo = shopAuthInfo;
    }

    @Override
    public int getResouceLayout() {
        return 0;
    }

    /**
     * Empty hook for the region picker; subclasses decide which mCurrent* region fields to store.
     */
    @Override
    public void onPickCompleted(String province, String provinceCode, String city, String cityCode, String county, String countyCode) {

    }


    /**
     * mValidator must be assigned before this call; the outcome arrives in onValidationSucceeded
     * or onValidationFailed.
     */
    public void validata() {

        mValidator.validate();

    }


    /**
     * Joins ids with commas and then drops the trailing one: ["12","34"] builds "12,34," and
     * becomes "12,34". An empty list gives "0" instead of an empty string.
     */
    protected String getShopIds() {
        String result = "";
        if (shopIds.size() == 0) {
            result = "0";
        } else {
            for (String str : shopIds) {
                result += str + ",";
            }
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

}
