/*
 * Lists the user's shops, marks the current one, and switches to another shop when it is tapped.
 * The list request starts half a second after onCreate. Both the list request and the switch
 * request go through RequestFragment, and their answers return to onVolleyResponse keyed by
 * request code. A successful switch posts a SwitchShopEvent, updates the stored account, clears
 * the disk cache and the Badge rows, and closes with RESULT_OK. The menu opens shop registration,
 * and a shop created there returns through onActivityResult and is appended to the list.
 */
package cn.ke51.manager.modules.main.ui;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.SwitchShopEvent;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.loginAndReg.ui.ShopRegActivity;
import cn.ke51.manager.modules.main.dao.Badge;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.modules.main.info.SwitchShopResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.DiskCacheHelper;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;
import cn.ke51.manager.widget.multiChoiceRecyclerView.MultiChoiceAdapterHelperBase;

import com.activeandroid.query.Delete;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SwitchShopActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Prefixing with the class name keeps these extra keys apart from other screens' keys.
     * EXTRA_SHOP is the key under which onActivityResult reads a newly created shop.
     */
    private static final String KEY_PREFIX = SwitchShopActivity.class.getName() + ".";
    public static final String EXTRA_SHOP_ID = KEY_PREFIX + "shopId";
    public static final String EXTRA_SHOP = KEY_PREFIX + "shop";

    /**
     * Codes 0 and 1 tell onVolleyResponse which handler gets a network answer. Codes 101 and 70
     * identify activity results, and 71 further down identifies the camera permission request.
     */
    private static final int REQUEST_CODE_GET_SHOP_LIST = 0;
    private static final int REQUEST_CODE_SWITCH_SHOP = 1;
    private static final int REQUEST_CODE_CREATE_SHOP = 101; //创建门店的RequestCode
    private static final int REQUEST_CODE_CAPTURE = 70; //扫描二维码

    RecyclerView mRecyclerView;
    BallRectangleView mBallRectangleView;
    RelativeLayout mLoadStateLayout;

    private ShopListAdapter mAdapter;
    /**
     * Id of the shop whose "current" field is "1" in the loaded list. Taps on that shop are
     * ignored, so the current shop is never switched to again. It stays null until a list arrives.
     */
    private String mInitShopId;
    /**
     * loadShopList returns at once while this is true, and the list response clears it.
     */
    private boolean mLoadingShopList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_shop);
        ButterKnife.bind(this);
        mAdapter = new ShopListAdapter(savedInstanceState);
        mAdapter.setChoiceMode(MultiChoiceAdapterHelperBase.CHOICE_MODE_SINGLE);
        mAdapter.setItemClickListener(new MultiChoiceAdapterHelperBase.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on the shop already current does nothing. Any other tap starts the switch,
                // with its progress dialog.
                if (!mAdapter.getItem(position).getId().equals(mInitShopId)) {
                    switchShop(mAdapter.getItem(position).getId());
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mAdapter);

        // The Handler is created on the main thread, so the delayed load runs on the UI thread 500
        // ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShopList();
            }
        }, 500);
    }

    /**
     * 加载列表
     */
    private void loadShopList() {
        if(mLoadingShopList){
            return;
        }
        // Shows the loading animation, which onGetShopListResponse hides on both success and
        // failure.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        // The answer arrives in onVolleyResponse under REQUEST_CODE_GET_SHOP_LIST, with a null
        // request extra.
        RequestFragment.startRequest(REQUEST_CODE_GET_SHOP_LIST, ApiRequests.newShopListRequest(SwitchShopActivity.this), null, SwitchShopActivity.this);
        mLoadingShopList = false;
    }

    /**
     * 切换门店
     */
    private void switchShop(String shopId) {
        // The dialog stays up until onSwitchShopResponse dismisses it, whatever the outcome.
        DialogUtil.showProgressDialog(SwitchShopActivity.this, "处理中...");
        RequestFragment.startRequest(REQUEST_CODE_SWITCH_SHOP, ApiRequests.newShopChangeRequest(SwitchShopActivity.this, shopId), null, SwitchShopActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object dataObject, VolleyError error, Object requestExtra) {
        // dataObject is cast by request code. Any other code is ignored. On failure the handlers
        // read only the error, not the data.
        switch (requestCode) {
            case REQUEST_CODE_GET_SHOP_LIST:
                onGetShopListResponse(success, (ShopListData) dataObject, error);
                break;
            case REQUEST_CODE_SWITCH_SHOP:
                onSwitchShopResponse(success, (SwitchShopResult) dataObject, error);
                break;
        }
    }

    /**
     * 切换门店的结果
     */
    private void onSwitchShopResponse(boolean success, SwitchShopResult result, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (success) {
            // Subscribers get the new shop's name, picture URL and authority type from the server
            // result.
            EventBus.getDefault().post(new SwitchShopEvent(new SwitchShopEvent.ShopInfo(result.getShop().getName(), result.getShop().getPic_url(), result.getShop().getAuthority_type())));
            setResult(Activity.RESULT_OK);
            // finish only schedules the close, so the account updates and cache clearing below
            // still run in this call.
            finish();
            AccountUtils.getInstance().getAccount().setAuthorityType(result.getShop().getAuthority_type());
            AccountUtils.getInstance().setShopName(result.getShop().getName());
            clearCache();
        } else {
            ToastUtils.show(ApiError.getErrorString(SwitchShopActivity.this, error), SwitchShopActivity.this);
        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    private void clearCache() {
        // Uses the application context rather than this activity, which is already finishing.
        // Every Badge row is deleted as well, not only this shop's.
        DiskCacheHelper.delete(KwyApplication.getAppContext());
        // 清除角标
        new Delete().from(Badge.class).execute();
    }

    /**
     * 获取门店的列表结果
     */
    private void onGetShopListResponse(boolean success, ShopListData dataObject, VolleyError error) {
        if (success) {
            // setShopList ignores a null list, so a response without a shop list leaves the
            // adapter unchanged.
            setShopList(dataObject.getShoplist());
        } else {
            ToastUtils.show(ApiError.getErrorString(SwitchShopActivity.this, error), SwitchShopActivity.this);
        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        // Clearing the flag lets a later loadShopList call send a new request.
        mLoadingShopList = false;
    }

    /**
     * 填充数据
     */
    public void setShopList(List<ShopListData.ShoplistBean> shopList) {
        if (shopList != null) {
            // The adapter's contents are replaced before the current shop is searched for, so the
            // checked index matches the new list.
            mAdapter.replace(shopList);
            // Only the first item whose current is "1" is recorded and checked. For example, with
            // [A "0", B "1", C "1"], B's id becomes mInitShopId and position 1 is checked. With no
            // match, nothing is checked and mInitShopId keeps its old value.
            for (int i = 0; i < shopList.size(); i++) {
                ShopListData.ShoplistBean item = shopList.get(i);
                if ("1".equals(item.getCurrent())) {
                    mInitShopId = item.getId();
                    mAdapter.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.switch_shop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.create_shop:
                // An empty barcode means the shop is created by hand. A scanned code comes instead
                // through onActivityResult.
                openShopRegActivity("");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCapture() {
        // Runtime camera permission exists only from API 23 (M), so older devices go straight to
        // the capture screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(SwitchShopActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // If permission is granted, onRequestPermissionsResult calls showCapture again, and it
            // then passes this check.
            requestPermission(Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera), REQUEST_STORAGE_CAMERA_PERMISSION);
        } else {
            // The result returns with REQUEST_CODE_CAPTURE, and onActivityResult reads its
            // "newbarcode" extra.
            startActivityForResult(new Intent(SwitchShopActivity.this, ShopRegActivity.class), REQUEST_CODE_CAPTURE);
        }
    }

    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 71;

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // If the user has denied before, the rationale dialog shows first, and only its positive
        // button asks again. Cancel just closes the dialog without requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(SwitchShopActivity.this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(SwitchShopActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_STORAGE_CAMERA_PERMISSION:
                // One permission was requested, so its result is at index 0.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCapture();
                }
                break;
        }
    }

    private void openShopRegActivity(String barcode) {
        Intent i = new Intent(SwitchShopActivity.this, ShopRegActivity.class);
        // Registration receives the account's login name as the phone number and the barcode,
        // which may be empty.
        i.putExtra(ShopRegActivity.EXTRA_TEL, AccountUtils.getInstance().getAccount().getLoginName());
        i.putExtra(ShopRegActivity.EXTRA_PAGE_FROM, ShopRegActivity.PAGE_FROM_SWITCH_SHOP); //标记是从切换门店界面过来的
        i.putExtra(ShopRegActivity.EXTRA_BARCODE, barcode);
        startActivityForResult(i, REQUEST_CODE_CREATE_SHOP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK is ignored for both the create and the scan request.
        if (resultCode == RESULT_OK) {
            // 创建
            if ((REQUEST_CODE_CREATE_SHOP == requestCode) && (data != null)) {
                final ShopListData.ShoplistBean shoplistBean = data.getParcelableExtra(EXTRA_SHOP);
                if (shoplistBean != null) {
                    // The new shop goes to the end of the list, so the scroll targets its index.
                    // For example, with 3 shops before, the count becomes 4 and the list scrolls
                    // to position 3.
                    mAdapter.add(shoplistBean);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);    //滚动到底部
                        }
                    }, 600);
                }
            }
            // 扫描
            else if (requestCode == REQUEST_CODE_CAPTURE) {
                // After 200 ms a non-empty "newbarcode" opens registration with that code. An
                // empty or missing one does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String barcode = data.getStringExtra("newbarcode");
                        if (!TextUtils.isEmpty(barcode)) {
                            openShopRegActivity(barcode);
                        }
                    }
                }, 200);
            }
        }
    }
}
