package cn.ke51.manager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.fragment.PersonalAuthFragment;
import cn.ke51.manager.modules.common.ImageUploadActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.SubBankListData;

import java.util.List;

/**
 * Personal merchant authentication (the "shopAuthentication" route): hosts PersonalAuthFragment,
 * the form, and submits it. The fragment starts its photo, bank and sub-bank pickers through this
 * activity, so their results arrive here and are handed on: photos (1001 front of the ID card,
 * 1002 back, 1003 business licence, 1008 authorization letter) are compressed and uploaded and
 * their URLs go to the fragment's showImage; the bank (1004) and the sub-bank (1005) go to its
 * setters. The agreement the submission accepts opens from the line above the button.
 */
public class ShopAuthActivity extends ImageUploadActivity {

    /**
     * The agreement link of the latest loaded authentication info; the fragment sets it.
     */
    public static String agreentmentUrl;

    private static final int REQUEST_CODE_ADD_FRONT_IMAGE = 1001;
    private static final int REQUEST_CODE_ADD_BACKGROUND_IMAGE = 1002;
    private static final int REQUEST_CODE_ADD_BUSINESS_IMAGE = 1003;
    private static final int REQUEST_CODE_SELECT_BANK = 1004;
    private static final int REQUEST_CODE_SELECT_SUB_BANK = 1005;
    private static final int REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE = 1008;

    private static final String TAG_FRAGMENT = PersonalAuthFragment.class.getName();

    private PersonalAuthFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_auth);

        mFragment = (PersonalAuthFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT);
        if (mFragment == null) {
            mFragment = new PersonalAuthFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, mFragment, TAG_FRAGMENT)
                    .commit();
        }

        TextView agreementText = (TextView) findViewById(R.id.tv_agreement);
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(agreentmentUrl)) {
                    Intent intent = new Intent(ShopAuthActivity.this, WebActivity.class);
                    intent.putExtra(WebViewActivity.EXTRA_URL, agreentmentUrl);
                    startActivity(intent);
                }
            }
        });

        Button submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the form's checks; when they pass the fragment sends the application.
                mFragment.validata();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_FRONT_IMAGE:
            case REQUEST_CODE_ADD_BACKGROUND_IMAGE:
            case REQUEST_CODE_ADD_BUSINESS_IMAGE:
            case REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE:
                // The picker's paths go where compressImages() reads them; the upload's URLs come
                // back in onImageUploadSuccess with the code of this pick.
                mSelectPath = data.getStringArrayListExtra("select_result");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        compressImages();
                    }
                }, 250);
                break;
            case REQUEST_CODE_SELECT_BANK: {
                ShopAuthInfo.BanksBean bank = data.getParcelableExtra("extra_result");
                if (bank != null) {
                    mFragment.setCurrentBank(bank);
                    mFragment.setCurrentBank(bank.getName());
                }
                break;
            }
            case REQUEST_CODE_SELECT_SUB_BANK: {
                SubBankListData.BanksBean subBank = data.getParcelableExtra("extra_result");
                if (subBank != null) {
                    mFragment.setCurrentSubBank(subBank);
                    mFragment.setCurrentSubBank(subBank.getName());
                }
                break;
            }
        }
    }

    @Override
    public void onImageUploadSuccess(List<String> urls, int requestCode) {
        isCanClick = true;
        mFragment.showImage(urls, requestCode);
    }
}
