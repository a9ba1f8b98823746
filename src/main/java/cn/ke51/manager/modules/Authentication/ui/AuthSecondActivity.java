/*
 * Runs the second step of an account authentication flow, where the user enters account-holder and
 * bank details. On creation it reads "type" and "id" from the intent, fetches the saved
 * authentication record and fills the fields from it. Only after that succeeds does it load the
 * shop data that holds the bank list, address tree and agreement link. The bank, city and
 * sub-branch fields open pickers and keep the chosen codes in the mCurrent* fields. The next
 * button runs annotation checks, then ID and phone checks, then uploads a map of the values. A
 * successful upload opens AuthThirdActivity, and a matching AuthBackEvent closes this screen.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.AuthBackEvent;
import cn.ke51.manager.modules.Authentication.bean.AuthInfoBean;
import cn.ke51.manager.modules.bankInfo.BankInfo;
import cn.ke51.manager.modules.bankInfo.BankInfoManager;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;
import cn.ke51.manager.modules.shopAuth.dialog.CityPickerDialog;
import cn.ke51.manager.modules.shopAuth.ui.BankListActivity;
import cn.ke51.manager.modules.shopAuth.ui.SubBankListActivity;
import cn.ke51.manager.modules.shopAuth.util.IdCardCheckUtil;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.PCDPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AuthSecondActivity extends BaseActivity
        implements RequestFragment.Listener ,
                Validator.ValidationListener, CityPickerDialog.Listener, OnClickSelectListener {


    /**
     * The request codes 6000 to 6004 are all distinct, so onVolleyResponse and onActivityResult
     * can tell the replies apart by code alone.
     */
    private static final int REQUEST_GET_AUTH_INFO = 6000;
    private static final int REQUEST_AUTH_EDIT = 6001;

    CheckBox ckPersonal;
    CheckBox ckCompany;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetName;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetBankAccountIdNo;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetBankCardNo;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetBankName;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetBankCity;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetSubBank;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetTel;
    @NotEmpty(messageResId = R.string.not_empty_message)
    EnhancedEditText eetAliAccount;
    EnhancedEditText eetEmail;
    RelativeLayout rlAliPay;
    RelativeLayout rlEmail;
    EditText edtTemp;

    /**
     * type and id are copied from the intent in initUI. They are sent with every authentication
     * request and passed on to AuthThirdActivity.
     */
    private String type;
    private String id;

    protected Validator mValidator;

    /**
     * The names are used for display and for the sub-branch search. The codes are what
     * uploadAuthEdit sends.
     */
    private String mCurrentProvince;
    private String mCurrentCity;
    private String mCurrentCounty;
    private String mCurrentProvinceCode;
    private String mCurrentCityCode;
    private String mCurrentCountyCode;
    private static final int REQUEST_SELECT_BANK = 6003;
    private static final int REQUEST_SELECT_SUB_BANK = 6004;
    protected List<BankInfo> mAllBankInfos;
    /**
     * While this flag is true, tapping the bank field first tries to identify the bank from the
     * card number. The card field's watcher sets it back to true after each edit that leaves text
     * in the field.
     */
    private boolean mAutoRecognizeBank = true;
    private ShopAuthInfo mShopAuthInfo;
    /**
     * Both selections start as empty beans, so getNo() can be called before the user has picked
     * anything.
     */
    private ShopAuthInfo.BanksBean mCurrentBank = new ShopAuthInfo.BanksBean();
    private SubBankListData.BanksBean mCurrentSubBank= new SubBankListData.BanksBean();


    private static final int REQUEST_LOAD_SHOP_AUTH_INFO = 6002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_second);
        ButterKnife.bind(this);
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);

        mAllBankInfos = BankInfoManager.getAllBankInfo();//获取银行卡信息
        initUI();
        requestData();
        // The activity registers for events here and unregisters in onDestroy, so AuthBackEvents
        // reach it only while it exists.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers methods named onEventMainThread on the UI thread. Only an event
     * whose activityName is exactly "AuthSecondActivity" closes this screen.
     */
    public void onEventMainThread(AuthBackEvent backEvent) {
        if (backEvent.activityName.equals("AuthSecondActivity")) {
            finish();
        }
    }

    private void initUI() {
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");

        // Any type other than "支付宝" hides the ali-account and email rows. uploadAuthEdit also
        // leaves those two keys out for other types.
        if(!type.equals("支付宝")){
           rlAliPay.setVisibility(View.GONE);
           rlEmail.setVisibility(View.GONE);
        }

        eetBankName.setOnClickSelectListener(this);
        eetBankCity.setOnClickSelectListener(this);
        eetSubBank.setOnClickSelectListener(this);


        // Groups the card number in blocks of four digits separated by spaces
        eetBankCardNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                // count == 1 means one character was just added. The check uses the total length:
                // typing the fifth character of "12345" gives length 5, and the text becomes "1234
                // 5". The tenth character gives "1234 5678 9". Because setText fires this callback
                // again with count equal to the whole new length, the rewrite does not loop.
                if (count == 1) {
                    int length = s.toString().length();
                    if (length % 5 == 0) {
                        eetBankCardNo.setText(s.subSequence(0, length - 1) + " " + s.charAt(length - 1));
                        eetBankCardNo.setSelection(eetBankCardNo.getText().toString().length());
                    }
                }
                // This branch handles a single character deleted at the end. Deleting "5" from
                // "1234 5" leaves "1234 " with start 5, before 1 and length 5, so the trailing
                // space is trimmed to give "1234".
                if (count == 0) {
                    int length = s.toString().length();
                    if (start == length) {
                        if (before == 1) {
                            if (length % 5 == 0) {
                                if (length > 1) {
                                    eetBankCardNo.setText(s.toString().substring(0, length - 1));
                                    eetBankCardNo.setSelection(eetBankCardNo.getText().toString().length());
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAutoRecognizeBank = s.toString().trim().length() > 0;
            }
        });

    }

    private void requestData() {
        DialogUtil.showProgressDialog(this, "请稍等...");
        // The progress dialog opened here is dismissed in both the success and failure branches of
        // onAuthInfoResponse.
        RequestFragment.startRequest(REQUEST_GET_AUTH_INFO, ApiRequests.getAuthInfoRequest(this, id, type), null, this);

    }

    /**
     * This is called only from the success path of the authentication-record load. Until it
     * succeeds, mShopAuthInfo stays null, the city picker will not open, and the bank list opens
     * without data.
     */
    private void loadShopAuthInfo() {
        RequestFragment.startRequest(REQUEST_LOAD_SHOP_AUTH_INFO, ApiRequests.newShopAuthInfo(this), null, this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ck_personal:

                // The two checkboxes behave as a pair: checking one unchecks the other and greys
                // its text. uploadAuthEdit reads only ckPersonal.
                ckPersonal.setChecked(true);
                ckPersonal.setTextColor(getResources().getColor(R.color.text_primary));
                ckCompany.setChecked(false);
                ckCompany.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                break;

            case R.id.ck_company:
                ckCompany.setChecked(true);
                ckCompany.setTextColor(getResources().getColor(R.color.text_primary));
                ckPersonal.setChecked(false);
                ckPersonal.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                break;
            case R.id.btn_next_step:
               // This starts the check chain. Saripaar calls onValidationSucceeded or
               // onValidationFailed, and only success goes on to verify() and the upload.
               mValidator.validate();
                break;
            case R.id.rl_first_step:
                finish();
                break;


        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object requestExtra) {
        switch (requestCode){
            case REQUEST_GET_AUTH_INFO:
                onAuthInfoResponse(success,response,error,requestExtra);
                break;
            case REQUEST_AUTH_EDIT:
                onAuthEditResponse(success,response,error,requestExtra);
                break;
            case REQUEST_LOAD_SHOP_AUTH_INFO:
                onShopAuthInfoResponse(success,response,error,requestExtra);
                break;
        }
    }

    private void onShopAuthInfoResponse(boolean success, Object response, VolleyError error, Object requestExtra) {
        if(success){
            // agreement_link is cached in SPUtils under "CF_AGREENTMENT_URL". The same object
            // later supplies the bank list and the address tree for the pickers.
            mShopAuthInfo = (ShopAuthInfo) response;
            SPUtils.put("CF_AGREENTMENT_URL",mShopAuthInfo.agreement_link);//缓存协议
        }else{
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    private void onAuthInfoResponse(boolean success, Object response, VolleyError error, Object requestExtra) {
        if(success){
            final AuthInfoBean bean= (AuthInfoBean) response;
            // The view updates are posted with runOnUiThread so that they, the dialog dismissal
            // and the next request all run on the UI thread.
            AuthSecondActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();

                    // "1" marks a company account, and any other value, including null, shows
                    // personal. This matches uploadAuthEdit, which sends "2" for personal and "1"
                    // otherwise.
                    if("1".equals(bean.info.bank_account_type)){
                        ckCompany.setChecked(true);
                        ckCompany.setTextColor(getResources().getColor(R.color.text_primary));
                        ckPersonal.setChecked(false);
                        ckPersonal.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                    }else{
                        ckCompany.setChecked(false);
                        ckCompany.setTextColor(getResources().getColor(R.color.bb_inActiveBottomBarItemColor));
                        ckPersonal.setChecked(true);
                        ckPersonal.setTextColor(getResources().getColor(R.color.text_primary));
                    }

                    setEditText(eetName,bean.info.bank_account_name);
                    setEditText(eetBankAccountIdNo,bean.info.bank_account_id_no);
                    setEditText(eetBankCardNo,bean.info.bank_card_id);
                    if (!TextUtils.isEmpty(bean.info.bank_id)) {
                        mCurrentBank.setNo(bean.info.bank_id);
                        mCurrentBank.setName(bean.info.bank_name);
                        setEditText(eetBankName,mCurrentBank.getName());
                    }
                    // The city text is built only from the parts that are present. For example, a
                    // province "P" and county "C" with no city give "PC". The codes are stored
                    // alongside so that an unchanged form can be uploaded again.
                    String city = "";
                    if (!TextUtils.isEmpty(bean.info.province)) {
                        mCurrentProvince = bean.info.province_name;
                        mCurrentProvinceCode = bean.info.province;
                        city = mCurrentProvince;
                    }
                    if (!TextUtils.isEmpty(bean.info.city)) {
                        mCurrentCity = bean.info.city_name;
                        mCurrentCityCode = bean.info.city;
                        city = city + mCurrentCity;
                    }
                    if (!TextUtils.isEmpty(bean.info.county)) {
                        mCurrentCounty = bean.info.county_name;
                        mCurrentCountyCode = bean.info.county;
                        city = city + mCurrentCounty;
                    }
                    if (!TextUtils.isEmpty(city)) {
                        setEditText(eetBankCity,city);
                    }
                    if (!TextUtils.isEmpty(bean.info.cnap)) {
                        mCurrentSubBank.setNo(bean.info.cnap);
                        mCurrentSubBank.setName(bean.info.bank_cnaps_name);

                        setEditText(eetSubBank,mCurrentSubBank.getName());
                    }
                    setEditText( eetTel,bean.info.bank_tel);
                    setEditText(eetAliAccount,bean.info.ali_account);
                    setEditText( eetEmail,bean.info.email);
                    // The shop data is loaded only after the form is filled, which gives the two
                    // requests a fixed order.
                    loadShopAuthInfo();
                }
            });

        }else{
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    // Focuses the field while filling it, then hands focus back to the placeholder field
    private void setEditText(EditText editText,String value){
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setText(value);
        edtTemp.setFocusable(true);
        edtTemp.setFocusableInTouchMode(true);
        edtTemp.requestFocus();
    }

    private void onAuthEditResponse(boolean success, Object response, VolleyError error, Object requestExtra) {
        if(success){
            AuthSecondActivity.this.runOnUiThread(new Runnable()  {
                @Override
                public void run() {
                    DialogUtil.dismissProgressDialog();
                    // The same type and id are passed on so the next step works on the same
                    // record.
                    Intent intent=new Intent(AuthSecondActivity.this, AuthThirdActivity.class);
                    intent.putExtra("type",type);
                    intent.putExtra("id",id);
                    AuthSecondActivity.this.startActivity(intent);
                }
            });

        }else{
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error),this);
        }
    }

    private void uploadAuthEdit() {
        DialogUtil.showProgressDialog(this,"请稍等...");

        HashMap<String,String> infoMap=new HashMap<>();
        // "2" means personal and "1" means company. This is the inverse of the mapping read in
        // onAuthInfoResponse.
        String bankAccountType=ckPersonal.isChecked()?"2":"1";
        infoMap.put("bank_account_type",bankAccountType);
        infoMap.put("bank_account_name",eetName.getText().toString().trim());
        // Upper-casing makes a lowercase letter such as x get sent as X, the same value verify()
        // checked.
        infoMap.put("bank_account_id_no",eetBankAccountIdNo.getText().toString().trim().toUpperCase());
        // trim only strips the ends, so the spaces added by the card-number formatter stay inside
        // this value.
        infoMap.put("bank_card_id",eetBankCardNo.getText().toString().trim());
        infoMap.put("bank_id",mCurrentBank.getNo());
        // These codes come either from the loaded record or from onPickCompleted. Any that were
        // never set go into the map as null.
        infoMap.put("province",mCurrentProvinceCode);
        infoMap.put("city",mCurrentCityCode);
        infoMap.put("county",mCurrentCountyCode);
        infoMap.put("cnap",mCurrentSubBank.getNo());
        infoMap.put("bank_tel",eetTel.getText().toString().trim());
        if(type.equals("支付宝")){
            infoMap.put("ali_account",eetAliAccount.getText().toString().trim());
            // An email is sent only for the "支付宝" type and only when it is non-blank, because the
            // field has no @NotEmpty rule.
            if(eetEmail.getText().toString().trim().length()>0){
                infoMap.put("email",eetEmail.getText().toString().trim());
            }
        }

        RequestFragment.startRequest(REQUEST_AUTH_EDIT, ApiRequests.authEditRequest(this,id,type,infoMap), null, this);
    }

    private boolean verify(){
        // An empty or null result from IDCardValidate counts as valid, and any other string is
        // shown as the field error.
        String error = IdCardCheckUtil.IDCardValidate(eetBankAccountIdNo.getText().toString().trim().toUpperCase());
        if (!(TextUtils.isEmpty(error))) {
            eetBankAccountIdNo.setError(error);
            return false;
        }else if(eetTel.getText().length()<11){
            ToastUtils.show("请输入合法的手机号", this);
            return false;
        }

        return true;
    }

    @Override
    public void onValidationSucceeded() {
        if(verify()){
            uploadAuthEdit();
        }

    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Errors on text fields appear inline on the field. Errors on any other view fall back
            // to a long toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void showCityPickDialog() {
        Bundle bundle = new Bundle();
        // mShopAuthInfo must be non-null here. The only caller, onSelect, checks that before
        // calling.
        bundle.putParcelableArrayList("extra_data", (ArrayList) mShopAuthInfo.getAddress());
        CityPickerDialog dialog = new CityPickerDialog();
        dialog.setArguments(bundle);
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), PCDPickerDialog.class.getSimpleName());
    }

    @Override
    public void onPickCompleted(String provinceCN, String cityCN, String provinceID, String cityID, String areaCN, String areaID) {
        // When the province and city names are equal, the city is left out of the text. For
        // example, province "A", city "A" and area "B" display as "AB". All three codes are still
        // stored below.
        if (provinceCN.equals(cityCN)) {
            eetBankCity.setText(provinceCN + areaCN);
        } else {
            eetBankCity.setText(provinceCN + cityCN + areaCN);
        }
        mCurrentProvince = provinceCN;
        mCurrentCity = cityCN;
        mCurrentCounty = areaCN;
        mCurrentProvinceCode = provinceID;
        mCurrentCityCode = cityID;
        mCurrentCountyCode = areaID;

    }

    private void openBankListActivity() {
        Intent intent = new Intent(this, BankListActivity.class);
        // Without shop data the list activity is started with no bank-list extra.
        if ( mShopAuthInfo!=null) {
            intent.putParcelableArrayListExtra(
                    BankListActivity.EXTRA_BANK_LIST, (ArrayList) mShopAuthInfo.getBanks());
        }
        this.startActivityForResult(intent,REQUEST_SELECT_BANK);
    }

    protected void openSubBankListActivity() {
        Intent intent = new Intent(this,  SubBankListActivity.class);
        // The sub-branch list is limited by the chosen bank, province and city, which is why
        // onSelect requires the bank and city to be chosen first.
        intent.putExtra(SubBankListActivity.EXTRA_BANK, mCurrentBank);
        intent.putExtra(SubBankListActivity.EXTRA_PROVINCE, mCurrentProvince);
        intent.putExtra(SubBankListActivity.EXTRA_CITY, mCurrentCity);
        this.startActivityForResult(intent,REQUEST_SELECT_SUB_BANK);
    }

    @Override
    public void onSelect(View view) {
        switch (view.getId()){
            case R.id.eet_bank_name:
                // The flag is cleared before the lookup, so a second tap without editing the card
                // number goes straight to the bank list.
                if (mAutoRecognizeBank) {
                    mAutoRecognizeBank = false;
                    String cardNo = eetBankCardNo.getText().toString().replace(" ", "").trim();
                    if (!TextUtils.isEmpty(cardNo)) {
                        if (mAllBankInfos != null && mAllBankInfos.size() > 0) {
                            try {
                                for (BankInfo info : mAllBankInfos) {
                                    // The first BankInfo whose bank_card prefix starts the
                                    // stripped card number decides the match. For example, a
                                    // prefix "1234" matches "12345678...". That bank's name must
                                    // then equal a name in the shop bank list.
                                    if (cardNo.startsWith(info.getBank_card())) {
                                        if (mShopAuthInfo!=null) {
                                            for (ShopAuthInfo.BanksBean bankBean : mShopAuthInfo.getBanks()) {
                                                if (bankBean.getName().equals(info.getBank_name())) {
                                                    String previousBankNo = mCurrentBank != null ? mCurrentBank.getNo() : null;
                                                    mCurrentBank = bankBean;
                                                    eetBankName.setText(mCurrentBank.getName());
                                                    // The method returns only on a full match. A matched
                                                    // prefix with no matching name, missing shop data,
                                                    // or an exception falls through to opening the bank
                                                    // list.
                                                    clearSubBankIfBankChanged(previousBankNo);
                                                    return;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                openBankListActivity();
                break;
            case R.id.eet_bank_city:
                 if(mShopAuthInfo!=null){
                     showCityPickDialog();
                 }
                break;
            case R.id.eet_sub_bank:
                // mCurrentBank becomes null only when a bank pick returns no "extra_result".
                if(mCurrentBank==null){
                    eetBankName.setError("请先选择开户银行");
                    return;
                }
                // The city text is non-empty once the record load or the city picker has set it.
                if(TextUtils.isEmpty(eetBankCity.getText().toString())){
                    ToastUtils.show("请先选择开户银行城市",this);
                    return;
                }
                openSubBankListActivity();
                break;
        }
    }


    /** A sub-branch belongs to one bank: another bank needs its sub-branch picked again. */
    private void clearSubBankIfBankChanged(String previousBankNo) {
        // TextUtils.equals treats two nulls as equal. Choosing the same bank again therefore keeps
        // the sub-branch already selected.
        if (!TextUtils.equals(previousBankNo, mCurrentBank.getNo())) {
            mCurrentSubBank = new SubBankListData.BanksBean();
            eetSubBank.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers return a code other than RESULT_OK, so they leave every selection
        // unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_BANK) {
                String previousBankNo = mCurrentBank != null ? mCurrentBank.getNo() : null;
                // A result without "extra_result" sets mCurrentBank to null and leaves the
                // displayed bank name and sub-branch as they were.
                mCurrentBank = (ShopAuthInfo.BanksBean) data.getParcelableExtra("extra_result");
                if (mCurrentBank!=null) {
                    eetBankName.setText(mCurrentBank.getName());
                    clearSubBankIfBankChanged(previousBankNo);
                }
            } else if (requestCode == REQUEST_SELECT_SUB_BANK) {
                // Like the bank branch, a missing extra nulls mCurrentSubBank without clearing the
                // text shown in eetSubBank.
                mCurrentSubBank = (SubBankListData.BanksBean) data.getParcelableExtra("extra_result");
                if (mCurrentSubBank!=null) {
                    eetSubBank.setText(mCurrentSubBank.getName());
                }
            }
        }
    }
}
