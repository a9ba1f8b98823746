/*
 * Collects a person's identity, bank and merchant details plus photo URLs and submits them as a
 * shop authentication request. onCreateView binds views, starts the shop list request, sets up the
 * annotation validator, reads the bank table from BankInfoManager, wires listeners and then loads
 * auth info; replies come back through onVolleyResponse, keyed by request code. Bank, city and
 * sub-bank choices are kept in inherited fields such as mCurrentBank, mCurrentSubBank and the
 * province, city and county codes, which uploadShopAuthInfoV2 reads later. Image view tags hold
 * the chosen photo URLs: showImage sets them and verify treats a null tag as a missing photo.
 */
package cn.ke51.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.activity.ShopAuthActivity;
import cn.ke51.manager.adapter.AuthShopListAdapter;
import cn.ke51.manager.bean.AuthShopListBean;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.bankInfo.BankInfo;
import cn.ke51.manager.modules.bankInfo.BankInfoManager;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthInfo;
import cn.ke51.manager.modules.shopAuth.bean.ShopAuthResult;
import cn.ke51.manager.modules.shopAuth.dialog.CityPickerDialog;
import cn.ke51.manager.modules.shopAuth.ui.BankListActivity;
import cn.ke51.manager.modules.shopAuth.ui.SubBankListActivity;
import cn.ke51.manager.modules.shopAuth.util.IdCardCheckUtil;
import cn.ke51.manager.network.Callback;
import cn.ke51.manager.network.HttpManager;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.AppUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.PCDPickerDialog;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;
import cn.ke51.manager.widget.enhancedEditText.OnClickSelectListener;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.ArrayList;
import java.util.List;

public class PersonalAuthFragment extends BaseAuthFragment implements RequestFragment.Listener,
		Validator.ValidationListener, CityPickerDialog.Listener {

	/**
	 * Request code for the shop list; onVolleyResponse routes on it next to the codes 2001
	 * (submit) and 2002 (load auth info).
	 */
	private static final int REQUEST_CODE_GET_AUTH_SHOP_LIST = 20;
	/**
	 * Recreated each time a shop list reply arrives; its check listener keeps shopIds in step with
	 * the ticked shops.
	 */
	private AuthShopListAdapter authShopListAdapter;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mNameEditText;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mNumberEditText;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mBankCardNoEditText;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mBankNameEditText;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mBankCityEditText;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mSubBankEditText;

	/**
	 * Both checks apply: the field must be non-empty, and its trimmed text must be exactly 11
	 * characters.
	 */
	@Length(min = 11, max = 11, messageResId = R.string.phone_should_be_11_value, trim = true)
	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mTelEditText;

	/**
	 * 商户全名
	 */
	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mMerchantFullName;

	/**
	 * 商户简称
	 */
	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mMerchantShortName;

	/**
	 * Carries no validation annotation; uploadShopAuthInfoV2 sends null for it when it is left
	 * blank.
	 */
	EnhancedEditText mPublicSignalId;

	@NotEmpty(messageResId = R.string.not_empty_message)
	EnhancedEditText mBusinessLicense;

	RecyclerView rvShopList;

	RelativeLayout rlInfo;

	ImageView mFrontImage;

	TextView mFrontTextView;

	ImageView mBackgroundImage;

	TextView mBackgroundTextView;

	ImageView mBusinessImage;

	TextView mBusinessTextView;


	ImageView mAuthorizationLetterImage;

	TextView mAuthorizationLetterTextView;

	/**
	 * Passed unchanged as the account type argument of every upload; nothing in this class assigns
	 * it.
	 */
	private String bank_account_type = "2";

	@Override
	public int getResouceLayout() {
		return R.layout.fragment_personal_auth;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// super.onCreateView inflates the layout from getResouceLayout; binding must follow it and
		// come before initView, which touches the bound fields.
		View view = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, view);
		// Starts the asynchronous shop list request; its reply reaches onLoadAuthShopListResponse
		// through onVolleyResponse.
		getShopList();
		mValidator = new Validator(this);
		mValidator.setValidationListener(this);
		mAllBankInfos = BankInfoManager.getAllBankInfo();
		initView();
		loadShopAuthInfo();
		return view;
	}

	private void initView(){
		// Limits the ID number field to the characters of the id_can_input string resource, read
		// on each call of getAcceptedChars.
		mNumberEditText.setKeyListener(new DigitsKeyListener() {

			@Override
			protected char[] getAcceptedChars() {
				return getStringData(R.string.id_can_input).toCharArray();
			}
		});

		mBankCityEditText.setOnClickSelectListener(new OnClickSelectListener() {

			@Override
			public void onSelect(View v) {
				// The city picker lists the addresses from mShopAuthInfo, so taps do nothing until
				// the auth info reply has set it.
				if (mShopAuthInfo != null) {
					showCityPickDialog();
				}
			}
		});

		// The first three labels get a red asterisk prefix, matching the three photos that verify
		// insists on; the letter label gets a blue suffix instead.
		mFrontTextView.setText(Html.fromHtml("<font color='red'>*</font>身份证正面照"));
		mBackgroundTextView.setText(Html.fromHtml("<font color='red'>*</font>身份证反面照"));
		mBusinessTextView.setText(Html.fromHtml("<font color='red'>*</font>营业执照照片"));
		mAuthorizationLetterTextView.setText(Html.fromHtml("结算账户授权委托书<font color='blue'>(下载)</font>"));

		mBankNameEditText.setOnClickSelectListener(new OnClickSelectListener() {

			@Override
			public void onSelect(View v) {
				// Auto-recognition runs once per edit of the card number: the flag is cleared here
				// and set again by afterTextChanged, so a second tap with the same number goes
				// straight to the bank list.
				if (mAutoRecognizeBank) {
					mAutoRecognizeBank = false;
					// The spaces inserted by the card number formatter are stripped before prefix
					// matching.
					String acctNo = mBankCardNoEditText.getText().toString().replace(" ", "").trim();
					if (!TextUtils.isEmpty(acctNo) && mAllBankInfos != null && mAllBankInfos.size() > 0) {
						try {
							// Only the first bank whose card prefix matches is considered
							for (BankInfo bankInfo : mAllBankInfos) {
								// A prefix match is then looked up by name among the banks from
								// the auth info; a hit selects that bank and returns without
								// opening the list. If no bank has that name, or no auth info is
								// loaded, the break ends the search and the list opens below.
								if (acctNo.startsWith(bankInfo.getBank_card())) {
									if (mShopAuthInfo != null) {
										for (ShopAuthInfo.BanksBean bean : mShopAuthInfo.getBanks()) {
											if (bean.getName().equals(bankInfo.getBank_name())) {
												mCurrentBank = bean;
												setCurrentBank(mCurrentBank.getName());
												return;
											}
										}
									}
									break;
								}
							}
						} catch (Exception e) {

						}
					}
				}
				// Reached when recognition is off, finds no match, or throws, since the empty
				// catch swallows any exception.
				openBankListActivity();
			}
		});

		mBankCityEditText.setOnClickSelectListener(new OnClickSelectListener() {

			@Override
			public void onSelect(View v) {
				if (mShopAuthInfo != null) {
					showCityPickDialog();
				}
			}
		});

		mSubBankEditText.setOnClickSelectListener(new OnClickSelectListener() {

			@Override
			public void onSelect(View v) {
				// A sub-branch search needs both the bank and the city from the city picker, so
				// both are checked before the list opens.
				if (mCurrentBank == null) {
					mBankNameEditText.setError("请先选择开户银行");
					return;
				}

				if (TextUtils.isEmpty(mBankCityEditText.getText().toString())) {
					ToastUtils.show("请先选择开户银行城市", getContext());
					return;
				}

				openSubBankListActivity();
			}
		});


		mBankCardNoEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				if (s == null) {
					return;
				}

				// 当点击一个数字的时候
				if (count == 1) {
					// With one character typed, a length that is a multiple of five means the last
					// character starts a new group, so a space goes in before it: typing 5 after
					// 1234 turns 12345 into 1234 5, and typing 9 after 1234 5678 gives 1234 5678
					// 9.
					int len = s.toString().length();
					if (len % 5 == 0) {
						mBankCardNoEditText.setText(s.subSequence(0, len - 1) + " " + s.charAt(len - 1));
						// Puts the cursor at the end of the rewritten text so typing continues
						// after the last character.
						mBankCardNoEditText.setSelection(mBankCardNoEditText.getText().toString().length());
					}
				}

				// 当删除一个数字时
				if (count == 0) {
					int len = s.toString().length();
					// Only a deletion at the end that leaves a trailing space is handled: removing
					// 5 from 1234 5 leaves 1234 plus its space, length 5, and that space is
					// trimmed to give 1234.
					if (start == len && before == 1 && len % 5 == 0 && len > 1) {
						mBankCardNoEditText.setText(s.toString().substring(0,  len - 1));
						mBankCardNoEditText.setSelection(mBankCardNoEditText.getText().toString().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any non-blank card number re-arms bank recognition for the next tap on the bank
				// name field.
				mAutoRecognizeBank = s.toString().trim().length() > 0;
			}
		});
	}



	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * Checks that the annotations cannot express: the ID number format through IdCardCheckUtil,
	 * where any non-empty message counts as a failure, and the tags of the three required photos.
	 * It stops at the first failure, shows an inline error or a toast, and returns false.
	 */
	private boolean verify() {
		String idcardNo = mNumberEditText.getText().toString().trim();

		String idCardErrorMsg = IdCardCheckUtil.IDCardValidate(idcardNo);
		if (!TextUtils.isEmpty(idCardErrorMsg)) {
			mNumberEditText.setError(idCardErrorMsg);
			return false;
		}

		if (mFrontImage.getTag() == null) {
			ToastUtils.show("请上传身份证正面照", getContext());
			return false;
		}

		if (mBackgroundImage.getTag() == null) {
			ToastUtils.show("请上传身份证反面照", getContext());

			return false;
		}

		if (mBusinessImage.getTag() == null) {
			ToastUtils.show("请上传营业执照照片", getContext());
			return false;
		}

		return true;
	}

	@Override
	public void onVolleyResponse(int requestCode, boolean success, Object data,
								 VolleyError error, Object extra) {
		// The reply data is cast to the type each request code yields; codes not listed here are
		// ignored.
		switch (requestCode) {
			case REQUEST_CODE_UPLOAD_SHOP_AUTH_INFO:
				onShopAuthResponse(success, (ShopAuthResult) data, error);
				break;

			case REQUEST_CODE_LOAD_SHOP_AUTH_INFO:
				onLoadShopAuthResponse(success, (ShopAuthInfo) data, error);
				break;
			case REQUEST_CODE_GET_AUTH_SHOP_LIST:
				onLoadAuthShopListResponse(success, (AuthShopListBean) data, error);
				break;
			default:
				break;
		}
	}

	@Override
	public void onValidationSucceeded() {
		// Runs after the annotation checks pass, so verify only adds the ID and photo checks
		// before submitting.
		if (verify()) {
			uploadShopAuthInfoV2();
		}
	}

	@Override
	public void onValidationFailed(List<ValidationError> errors) {
		for (ValidationError error : errors) {
			View view = error.getView();
			String errorMessage = error.getCollatedErrorMessage(getContext());

			// Failures on edit texts show inline on the field; any other view gets a long toast.
			if (view instanceof EditText) {
				((EditText) view).setError(errorMessage);
			} else {
				Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG)
						.show();
			}
		}
	}


	@Override
	public void onPickCompleted(String province, String city,
								String province_code, String city_code, String area,
								String area_code) {
		// When the province and city names match, the city is left out so the name is not shown
		// twice: province X, city X, area Y displays XY rather than XXY.
		if (province.equals(city)) {
			mBankCityEditText.setText(province + area);
		} else {
			mBankCityEditText.setText(province + city + area);

		}
		// The codes feed uploadShopAuthInfoV2, and the province and city names feed
		// openSubBankListActivity.
		mCurrentProvince = province;
		mCurrentCountyCode = area_code;
		mCurrentCounty = area;

		mCurrentCity = city;
		mCurrentProvinceCode = province_code;
		mCurrentCityCode = city_code;
	}

	private void uploadShopAuthInfoV2() {
		// The progress dialog is shown before the request is built; the host context is cast to an
		// Activity for it.
		DialogUtil.showProgressDialog((Activity) getContext(),
				"提交中，请稍候...");

		String name = mNameEditText.getText().toString().trim();
		// Upper-casing turns a lowercase letter in the ID number, such as a trailing x, into its
		// capital.
		String idCardNo = mNumberEditText.getText().toString().trim().toUpperCase();
		// The card number is sent without the grouping spaces that the text watcher adds.
		String bankCardNo = mBankCardNoEditText.getText().toString().replace(" ", "").trim();
		String frontImage = (String) mFrontImage.getTag();
		String backgroundImage = (String) mBackgroundImage.getTag();
		String businessImage = (String) mBusinessImage.getTag();
		// Reads the numbers of the bank and sub-branch chosen through the pickers.
		String subBankCode = mCurrentSubBank.getNo();
		String bankCode = mCurrentBank.getNo();
		String tel = mTelEditText.getText().toString().trim();

		String merchantFullName = mMerchantFullName.getText().toString().trim();
		String merchantShortName = mMerchantShortName.getText().toString().trim();
		// A blank public signal id is sent as null rather than as an empty string.
		String publicSignalId = mPublicSignalId.getText().toString().trim().length() > 0? mPublicSignalId.getText().toString().trim(): null;
		String businessLicense = mBusinessLicense.getText().toString().trim();
		String authorizationLetterImage = (String) mAuthorizationLetterImage.getTag();
		// The reply arrives in onVolleyResponse under REQUEST_CODE_UPLOAD_SHOP_AUTH_INFO; the
		// selected shop ids come from getShopIds.
		RequestFragment.startRequest(REQUEST_CODE_UPLOAD_SHOP_AUTH_INFO,
				ApiRequests.newShopAuthenticationV4(getContext(), idCardNo, bank_account_type,
						name, bankCardNo, frontImage, backgroundImage,
						businessImage, subBankCode, bankCode, mCurrentProvinceCode, mCurrentCityCode, tel, getShopIds(), mCurrentCountyCode, merchantFullName, merchantShortName, publicSignalId, businessLicense, authorizationLetterImage), null,
				this);

	}

	protected void openBankListActivity() {
		Intent intent = new Intent(getContext(),
				BankListActivity.class);
		// The bank list is attached only once auth info has loaded. The activity, not this
		// fragment, starts the picker, so the result goes to the host activity's onActivityResult
		// under this request code.
		if (mShopAuthInfo != null) {
			intent.putParcelableArrayListExtra(BankListActivity.EXTRA_BANK_LIST,
					(ArrayList) mShopAuthInfo.getBanks());
		}
		getActivity().startActivityForResult(intent,
				REQUEST_CODE_SELECT_BANK_PERSONAL);
	}

	protected void showCityPickDialog() {
		Bundle args = new Bundle();
		// Callers check that mShopAuthInfo is non-null first; its address list becomes the
		// picker's extra_data argument.
		args.putParcelableArrayList("extra_data",
				(ArrayList) mShopAuthInfo
						.getAddress());

		CityPickerDialog dialog = new CityPickerDialog();
		dialog.setArguments(args);

		// The selection comes back to this fragment through onPickCompleted.
		dialog.setListener(this);
		dialog.show(getActivity().getSupportFragmentManager(),
				PCDPickerDialog.class.getSimpleName());
	}

	/**
	 * Each image handler casts the host to ShopAuthActivity and passes its own request code;
	 * showImage dispatches on those same codes.
	 */
	void changeFrontImage() {
		((ShopAuthActivity) getContext()).pickImage(true, 0, 0, REQUEST_CODE_ADD_FRONT_IMAGE);
	}

	void changeBackgroundImage() {
		((ShopAuthActivity) getContext()).pickImage(true, 0, 0, REQUEST_CODE_ADD_BACKGROUND_IMAGE);
	}

	void addBusinessImage() {
		((ShopAuthActivity) getContext()).pickImage(true, 0, 0, REQUEST_CODE_ADD_BUSINESS_IMAGE);
	}

	void addAuthorizationLetterImage() {
		((ShopAuthActivity) getContext()).pickImage(true, 0, 0, REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE);
	}

	/**
	 * Opens a fixed download address in whatever app handles ACTION_VIEW for it.
	 */
	void jumpToBrowser() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
        String url = "https://www.merchant-portal.example/tool/download/type/ccb_protocol";
		Uri contentUrl = Uri.parse(url);
		intent.setData(contentUrl);
		startActivity(intent);
	}

	public void showImage(List<String> path, int requestCode) {
		// Only the first path is used; a null or empty list changes nothing.
		if (path == null || path.size() == 0) {
			return;
		}

		String url = path.get(0);
		if (requestCode == REQUEST_CODE_ADD_FRONT_IMAGE) {
			mFrontImage.setVisibility(View.VISIBLE);
			// The tag is cleared before loading and set to the URL afterwards, so it then holds
			// the latest pick, which verify and the upload both read.
			mFrontImage.setTag(null);
			ImageLoadUtils.loadImage(mFrontImage, url, getContext());
			mFrontImage.setTag(url);
		} else if(requestCode == REQUEST_CODE_ADD_BACKGROUND_IMAGE) {
			mBackgroundImage.setVisibility(View.VISIBLE);
			mBackgroundImage.setTag(null);
			ImageLoadUtils.loadImage(mBackgroundImage, url, getContext());
			mBackgroundImage.setTag(url);
		} else if(requestCode == REQUEST_CODE_ADD_BUSINESS_IMAGE){
			mBusinessImage.setVisibility(View.VISIBLE);
			mBusinessImage.setTag(null);
			ImageLoadUtils.loadImage(mBusinessImage, url, getContext());
			mBusinessImage.setTag(url);
		} else if(requestCode == REQUEST_CODE_ADD_AUTHORIZATION_LETTER_IMAGE){
			mAuthorizationLetterImage.setVisibility(View.VISIBLE);
			mAuthorizationLetterImage.setTag(null);
			ImageLoadUtils.loadImage(mAuthorizationLetterImage, url, getContext());
			mAuthorizationLetterImage.setTag(url);
		}



	}

	@Override
	protected void openSubBankListActivity() {
		 // The sub-branch search is scoped by the chosen bank and by the province and city names
		 // from onPickCompleted; as with banks, the result goes to the host activity.
		 Intent intent = new Intent(getContext(),
			 SubBankListActivity.class);
		 intent.putExtra(SubBankListActivity.EXTRA_BANK, mCurrentBank);
		 intent.putExtra(SubBankListActivity.EXTRA_PROVINCE, mCurrentProvince);
		 intent.putExtra(SubBankListActivity.EXTRA_CITY, mCurrentCity);

		 getActivity().startActivityForResult(intent, REQUEST_CODE_SELECT_SUB_BANK_PERSONAL);
	 }

	public void setCurrentBank(String name){
		// A sub-branch belongs to one bank: another bank needs its sub-branch picked again.
		if (!TextUtils.equals(mBankNameEditText.getText().toString(), name)) {
			mCurrentSubBank = null;
			mSubBankEditText.setText("");
		}
		mBankNameEditText.setText(name);
	}

	public void setCurrentSubBank(String name){
		mSubBankEditText.setText(name);
	}

	@Override
	protected void upload() {
		// Unlike onValidationSucceeded, this path submits after verify alone, without the
		// annotation checks on the fields.
		if (verify()){
			uploadShopAuthInfoV2();
		}
	}

	/**
	 * 拉取店铺列表
	 */
	private void getShopList(){
		// No extra argument is passed; onVolleyResponse routes the reply by
		// REQUEST_CODE_GET_AUTH_SHOP_LIST.
		RequestFragment.startRequest(REQUEST_CODE_GET_AUTH_SHOP_LIST, ApiRequests.ShopListRequest(getContext()), null, this);
	}

	private void getShopListOld(){
		// Fetches through the HttpManager server API with the login name and the app version name.
		// Unlike the Volley path, it shows the whole shop list unfiltered and hides rlInfo only
		// when authed_shops_array is empty; a failure does nothing.
		HttpManager.getServerApi().getAuthShopList(AccountUtils.getInstance().getAccount().getLoginName(), AppUtils.getPackageInfo(getContext()).versionName, "heyu").enqueue(new Callback<AuthShopListBean>() {
			@Override
			public void success(final AuthShopListBean authShopListBean) {
				if (authShopListBean.authed_shops_array == null || authShopListBean.authed_shops_array.size() == 0){
					rlInfo.setVisibility(View.GONE);
				}



				LinearLayoutManager manager = new LinearLayoutManager(getContext());
				manager.setOrientation(LinearLayoutManager.VERTICAL);
				manager.setAutoMeasureEnabled(true);
				authShopListAdapter = new AuthShopListAdapter(getContext(), authShopListBean.getShoplist());
				rvShopList.setAdapter(authShopListAdapter);
				rvShopList.setLayoutManager(manager);
				authShopListAdapter.setOnCheckedStateListener(new AuthShopListAdapter.OnCheckedStateListener() {
					@Override
					public void onItemChangedListener(String id, boolean isChecked) {
						if (isChecked){
							shopIds.add(id);
						}else {
							shopIds.remove(id);
						}
					}
				});
			}

			@Override
			public void failure(Callback.ErrorType errorType, int code) {

			}
		});
	}

	private void onLoadAuthShopListResponse(boolean success, AuthShopListBean bean, VolleyError volleyError){
		if (success){
			// Keeps only shops that are not the current one, not yet authed, and whose subtitle
			// equals a fixed role text; because of Integer.parseInt, current must be an integer
			// string.
			List<AuthShopListBean.ShoplistBean> list = new ArrayList<>();

			for (AuthShopListBean.ShoplistBean item : bean.getShoplist()) {
				if (Integer.parseInt(item.current) != 1 && item.is_authed != 1 && item.subtitle.equals("店主"))
					list.add(item);
			}

			// With no eligible shop the info section is hidden; a failed request leaves the
			// section as it was.
			if (list.size() == 0){
				rlInfo.setVisibility(View.GONE);
			}else {
				LinearLayoutManager manager = new LinearLayoutManager(getContext());
				manager.setOrientation(LinearLayoutManager.VERTICAL);
				manager.setAutoMeasureEnabled(true);
				authShopListAdapter = new AuthShopListAdapter(getContext(), list);
				rvShopList.setAdapter(authShopListAdapter);
				rvShopList.setLayoutManager(manager);
				// shopIds tracks the ticked shops: checking a shop adds its id and unchecking
				// removes it.
				authShopListAdapter.setOnCheckedStateListener(new AuthShopListAdapter.OnCheckedStateListener() {
					@Override
					public void onItemChangedListener(String id, boolean isChecked) {
						if (isChecked){
							shopIds.add(id);
						}else {
							shopIds.remove(id);
						}
					}
				});
			}
		}
	}
}
