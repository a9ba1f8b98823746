/*
 * Collects a company's full name, short name and industry, then sends a company registration
 * request with the phone number passed in EXTRA_TEL. Text watchers track whether each name is
 * empty, and checkBtnEnable combines those flags with the industry picked in IndustryListActivity
 * to decide whether submit is enabled. The industry comes back through onActivityResult.
 * Submitting shows a progress dialog and starts the request via RequestFragment; its reply in
 * onVolleyResponse dismisses the dialog and either shows the server message or opens
 * ShopRegActivity.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.info.IndustryListData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

public class CompanyRegActivity extends BaseActivity implements RequestFragment.Listener {
    /**
     * Prefixing with the class name keeps this screen's extra keys from clashing with those of
     * other screens.
     */
    private static final String KEY_PREFIX = CompanyRegActivity.class.getName() + ".";
    public static final String EXTRA_TEL = KEY_PREFIX + "tel";
    @Bind(R.id.edt_full_name)
    EditText edtFullName;
    @Bind(R.id.imv_full_name_delete)
    ImageView imvFullNameDelete;
    @Bind(R.id.edt_short_name)
    EditText edtShortName;
    @Bind(R.id.imv_short_name_delete)
    ImageView imvShortNameDelete;
    @Bind(R.id.tv_company_industry)
    TextView tvCompanyIndustry;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    /**
     * The same value also tags the registration request in submitAction. The two uses arrive
     * through different callbacks, onActivityResult and onVolleyResponse, and the latter does not
     * check the code.
     */
    private static final int REQUEST_CODE_SELECTOR_INDUSTRY = 0;
    /**
     * Null until an industry is picked. Submit stays disabled while it is null, which is what lets
     * submitAction call industry.getId() directly.
     */
    private IndustryListData.ListBean industry;

    /**
     * initUI replaces this with the EXTRA_TEL extra, which is null if the caller did not set it.
     */
    private String tel = "";
    /**
     * Both flags start true, so the submit button is disabled before anything is typed.
     */
    private boolean isFullNameNull = true;

    private boolean isShortNameNull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_reg);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tel = getIntent().getStringExtra(EXTRA_TEL);
        edtFullName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The delete icon follows the text even without focus, for example after setText;
                // losing focus then hides it through the focus listener below.
                if (edtFullName.getText().length() > 0) {
                    imvFullNameDelete.setVisibility(View.VISIBLE);
                } else {
                    imvFullNameDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The flag is recomputed from the final text after every edit, so pasting or
                // clearing updates it in one step.
                isFullNameNull = s.length() == 0;
                checkBtnEnable();
            }
        });
        edtFullName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the icon only if there is text to delete; losing focus
                // always hides it.
                if (hasFocus) {
                    if (edtFullName.getText().length() > 0) {
                        imvFullNameDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvFullNameDelete.setVisibility(View.GONE);
                }
            }
        });
        edtShortName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtShortName.getText().length() > 0) {
                    imvShortNameDelete.setVisibility(View.VISIBLE);
                } else {
                    imvShortNameDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                isShortNameNull = s.length() == 0;
                checkBtnEnable();

            }
        });
        edtShortName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (edtShortName.getText().length() > 0) {
                        imvShortNameDelete.setVisibility(View.VISIBLE);
                    }
                } else {
                    imvShortNameDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void checkBtnEnable() {
        // All three conditions are needed. For example, full name "A" and short name "B" with no
        // industry gives false; picking an industry then turns it true through onActivityResult.
        btnSubmit.setEnabled(!isFullNameNull && !isShortNameNull && industry != null);
    }
    private void submitAction() {
        // The dialog stays up until onVolleyResponse dismisses it, whether the request succeeds or
        // fails.
        DialogUtil.showProgressDialog(this,"请稍等");
        String shopName = edtFullName.getText().toString();
        String shopAlias = edtShortName.getText().toString();
        // An empty phone number is sent as null rather than as an empty string.
        if(TextUtils.isEmpty(tel)){
            tel=null;
        }
        RequestFragment.startRequest(REQUEST_CODE_SELECTOR_INDUSTRY, ApiRequests.companyRegRequest(this,tel,shopName,shopAlias,industry.getId()),null, this);
    }
    @OnClick({R.id.imv_full_name_delete, R.id.imv_short_name_delete,R.id.ll_company_industry,R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_full_name_delete:
                // Clearing fires the text watcher, which sets the empty flag and disables submit.
                edtFullName.setText(null);
                break;
            case R.id.imv_short_name_delete:
                edtShortName.setText(null);
                break;
            case R.id.ll_company_industry:
                Intent intent = new Intent(this,IndustryListActivity.class);
                // This flag makes IndustryListActivity request the company industry list instead
                // of the other list.
                intent.putExtra(IndustryListActivity.EXTRA_IS_COMPANY,true);
                startActivityForResult(intent,REQUEST_CODE_SELECTOR_INDUSTRY);
                break;
            case R.id.btn_submit:
                submitAction();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker changes nothing, so a previously chosen industry stays selected.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECTOR_INDUSTRY:
                    // The picker returns the tapped ListBean as a Parcelable under EXTRA_INDUSTRY.
                    industry = data.getParcelableExtra(IndustryListActivity.EXTRA_INDUSTRY);
                    tvCompanyIndustry.setText(industry.getName());
                    checkBtnEnable();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object obj, VolleyError volleyError, Object userData) {
        // Dismissed before any branch, so the dialog goes away for every reply.
        DialogUtil.dismissProgressDialog();
        BaseBean resultData = (BaseBean) obj;
        if(success){
            // Code "0" only shows the server message, and this screen stays open.
            if(resultData.errcode.equals("0")){
                ToastUtils.show(resultData.errmsg,this);
            }else if (resultData.errcode.equals("SHOP_REGISTER")){
                Intent intent = new Intent(this,ShopRegActivity.class);
                String tel = getIntent().getStringExtra(EXTRA_TEL);
                intent.putExtra(ShopRegActivity.EXTRA_TEL, tel);
                startActivity(intent);
            }else {
                ToastUtils.show(resultData.errmsg,this);
            }
        }else {
            // On failure, the toast text comes from ApiError for the VolleyError.
            ToastUtils.show(ApiError.getErrorString(this, volleyError), this);
        }
    }
}
