/*
 * Shows one staff member passed in through the intent and lets the user change each attribute or
 * delete the staff member. Tapping a row opens an editor for a result: FieldEdit for text fields,
 * StaffIdentityActivity for the identity, or ShopDistributionActivity for shops. onActivityResult
 * turns the result into a server request through staffOp, tagging it with a StaffOpState.
 * onStaffOpResponse uses that tag to update the views and the Staff object, or to roll back the
 * pending shop or identity selection. Every request also sends the current identity id and the
 * comma-joined shop ids held in mSelectedIdentity and selectShopId.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.StaffDeleteEvent;
import cn.ke51.manager.eventbus.StaffUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.FieldEdit;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.modules.staffManage.bean.Staff;
import cn.ke51.manager.modules.staffManage.bean.StaffIdentityData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StaffDetailActivity extends BaseActivity implements RequestFragment.Listener {

    /**
     * Prefixing the keys with the class name keeps these extras from colliding with other screens'
     * keys.
     */
    private static final String KEY_PREFIX         = StaffDetailActivity.class.getName();
    public static final String  EXTRA_STAFF        = KEY_PREFIX + "extra_staff";
    public static final String  EXTRA_STAFF_SHOP   = KEY_PREFIX + "extra_staff_shop";
    /**
     * Code 0 identifies the network request handled in onVolleyResponse. Codes 1 and 2 are
     * activity results, and FieldEdit results arrive under FieldEdit.REQUEST_FIELD_EDIT.
     */
    private static final int REQUEST_CODE_STAFF_OP                 = 0;
    private static final int LAUNCH_STAFF_IDENTITY_REQUEST_CODE    = 1;
    private static final int REQUEST_CODE_SHOPLIST_ACTIVITY        = 2;

    @Bind(R.id.name) TextView            nameTextView;
    @Bind(R.id.tel) TextView             telTextView;
    @Bind(R.id.password) TextView        passwordTextView;
    @Bind(R.id.no) TextView              noTextView;
    @Bind(R.id.identity) TextView        identityTextView;
    @Bind(R.id.distribution) TextView    distributionTextView;
    @Bind(R.id.btn_delete) Button        mDeleteButton;

    private Staff             staff;
    /**
     * Pending shop selection. It can run ahead of staff.getShop_arr() until the server confirms an
     * update.
     */
    private ArrayList<ShopListData.ShoplistBean> selectShopList = new ArrayList<>();
    /**
     * Current identity. Its id is sent as auth_id with every text-field update, so editing a name
     * does not drop the identity.
     */
    private StaffIdentityData.ListBean mSelectedIdentity;
    /**
     * Comma-joined shop ids, for example "3,7", sent with every staffOp call.
     */
    private String               selectShopId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);
        ButterKnife.bind(this);

         this.staff = getIntent().getParcelableExtra(EXTRA_STAFF);
         String shopInfoVal = getIntent().getStringExtra(EXTRA_STAFF_SHOP);
         Gson gson = new Gson();
         // The TypeToken captures the generic list type so Gson builds ShoplistBean elements. A
         // null JSON string makes fromJson return null, and setSelectShopArray treats that as an
         // empty list.
         Type type = new TypeToken<List<ShopListData.ShoplistBean>>(){}.getType();
         List<ShopListData.ShoplistBean> shopList = gson.fromJson(shopInfoVal, type);
         staff.setShop_arr(shopList);
         if (staff != null) {
            nameTextView.setText(staff.getName());
            telTextView.setText(staff.getTel());
            // The password is never displayed; a fixed mask stands in for it.
            passwordTextView.setText("******");
            noTextView.setText(staff.getNo());
            // Seeding the selection state from staff makes the first update send the staff
            // member's existing auth id and shop ids.
            setSelectedIdentity(staff.getAuth());
            setSelectShopArray(staff.getShop_arr());
         }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.rl_name)
    void nameClick() {
        // The label passed to FieldEdit comes back as EXTRA_RESULT_KEY, and onActivityResult
        // matches on it. The labels here must stay identical to the case strings there.
        FieldEdit.of("姓名", nameTextView.getText().toString()).start(this);
    }

    @OnClick(R.id.rl_tel)
    void telClick() {
        FieldEdit.of("手机号", telTextView.getText().toString()).start(this);
    }

    @OnClick(R.id.rl_password)
    void passwordClick() {
        // The password editor starts empty, since the real password is not available here.
        FieldEdit.of("密码", "").start(this);
    }

    @OnClick(R.id.rl_no)
    void markClick() {
        FieldEdit.of("员工编号", noTextView.getText().toString()).start(this);
    }

    @OnClick(R.id.rl_identity)
    void identityClick() {
        startActivityForResult(StaffIdentityActivity.newInstance(this),LAUNCH_STAFF_IDENTITY_REQUEST_CODE);
    }

    @OnClick(R.id.rl_distribution)
    void distributionClick() {
        Intent intent = new Intent(StaffDetailActivity.this,ShopDistributionActivity.class);
        // The current selection goes to the distribution screen, which returns the new list under
        // the same extra key.
        intent.putParcelableArrayListExtra(ShopDistributionActivity.EXTRA_SHOPLIST, selectShopList);
        startActivityForResult(intent, REQUEST_CODE_SHOPLIST_ACTIVITY);
    }

    @OnClick(R.id.btn_delete)
    void deleteClick() {
        // Delete passes no field values. The StaffOpState has only the op, so onStaffOpResponse
        // branches on op alone.
        staffOp("delete", null, null, null, null, null, new StaffOpState("delete"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing and send no request.
        if (resultCode != RESULT_OK) return;

        // If no identity is set, the NullPointerException is caught and auth_id stays null, so the
        // update is sent without an identity id.
        String auth_id = null;
        try {
            auth_id = mSelectedIdentity.getId();
        } catch (Exception e){
            e.printStackTrace();
        }

        switch (requestCode) {
            // result of a FieldEdit screen
            case FieldEdit.REQUEST_FIELD_EDIT:
                String value = data.getStringExtra(FieldEdit.EXTRA_RESULT_VALUE);
                String key = data.getStringExtra(FieldEdit.EXTRA_RESULT_KEY);
                String name = null, tel = null, password = null, no = null;
                // Only the edited field is filled in. For example, after editing the phone, the
                // request carries tel=value, null for name, password and no, plus the current
                // auth_id and selectShopId.
                switch (key) {
                    case "姓名":
                        name = value;
                        break;
                    case "手机号":
                        tel = value;
                        break;
                    case "密码":
                        password = value;
                        break;
                    case "员工编号":
                        no = value;
                        break;
                }
                // The key and value ride along in the state so the response handler can apply them
                // once the server accepts the change.
                staffOp("update", name, tel, password, auth_id, no, new StaffOpState(key, value, "update"));
                break;
            case REQUEST_CODE_SHOPLIST_ACTIVITY:
                ArrayList<ShopListData.ShoplistBean> list =
                        data.getParcelableArrayListExtra(ShopDistributionActivity.EXTRA_SHOPLIST);
                // The new shops are applied before the request so that staffOp sends their ids. If
                // the request fails, onStaffOpResponse restores them from staff.
                setSelectShopArray(list);
                staffOp("update", null, null, null,null, null,new StaffOpState("店铺分配", null,"update"));
                break;
            case LAUNCH_STAFF_IDENTITY_REQUEST_CODE:
                // The identity is replaced before the request so its id is sent. On failure it is
                // reset to staff.getAuth(). The label is not changed until success, so it needs no
                // rollback.
                mSelectedIdentity = StaffIdentityActivity.listBean4Result(data);
                staffOp("update", null, null,null, mSelectedIdentity.getId(), null,new StaffOpState("员工身份", null,"update"));
                break;
        }
    }
    /**
     * Copies the list into selectShopList, then builds a comma-joined title string for display and
     * a comma-joined id string for requests. For shops A(3) and B(7), the loop yields "A,B," and
     * "3,7,", and the trailing commas are cut to "A,B" and "3,7". An empty or null list clears the
     * label and leaves selectShopId as "".
     */
    private void setSelectShopArray(List<ShopListData.ShoplistBean> selectShopListData) {
        if (selectShopListData == null)
            selectShopListData = new ArrayList<>();
        // selectShopList keeps its own ArrayList instance, so later changes to it do not alter the
        // list passed in, such as staff's shop array.
        selectShopList.clear();
        selectShopList.addAll(selectShopListData);

        selectShopId = "";
        String selectShop = "";
        for (int i = 0;  i < selectShopListData.size(); i ++) {
            selectShop += selectShopListData.get(i).getTitle() + ",";
            selectShopId += selectShopListData.get(i).getId() + ",";
        }

        if (selectShop.length() > 0) {
            if (selectShop.length() > 1) {
                distributionTextView.setText(selectShop.substring(0, selectShop.length() - 1));
                selectShopId = selectShopId.substring(0,selectShopId.length() - 1);
            }
        } else {
            distributionTextView.setText("");
        }
    }

    /**
     * A null identity leaves the current label text in place.
     */
    public void setSelectedIdentity(StaffIdentityData.ListBean staffIdentityEntity) {
        mSelectedIdentity = staffIdentityEntity;
        if (mSelectedIdentity != null) {
            identityTextView.setText(mSelectedIdentity.getName());
        }
    }

    /**
     * Shows a progress dialog that onStaffOpResponse dismisses. The state object comes back to
     * onVolleyResponse, which casts it to StaffOpState.
     */
    private void staffOp(String op, String name, String tel, String password,String auth_id, String no, StaffOpState state) {
        DialogUtil.showProgressDialog(this, "加载中...");
        RequestFragment.startRequest(REQUEST_CODE_STAFF_OP, ApiRequests.newStaffOpRequest(this, op, staff.getId(), name,
                tel, password, auth_id, no, selectShopId), state, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, Object response, VolleyError error, Object state) {
        // REQUEST_CODE_STAFF_OP is the only request this screen issues; other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_STAFF_OP:
                onStaffOpResponse(success, response, error, (StaffOpState) state);
                break;
        }
    }

    private void onStaffOpResponse(boolean success, Object response, VolleyError error, StaffOpState state) {
        // The dialog is dismissed on both success and failure.
        DialogUtil.dismissProgressDialog();
        if (success) {
            switch (state.op) {
                case "delete":
                    staffDeleteSuccess();
                    break;
                case "update":
                    staffUpdateSuccess(state);
                    break;
            }
        } else {
            // staff changes only after a successful update, so it holds the last confirmed shops
            // and identity to restore from.
            if ("店铺分配".equals(state.key)) {
                setSelectShopArray(staff.getShop_arr());
            } else if ("员工身份".equals(state.key)) {
                mSelectedIdentity = staff.getAuth();
            }
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * Listeners learn of the deletion through the event before the screen closes.
     */
    private void staffDeleteSuccess() {
        EventBus.getDefault().post(new StaffDeleteEvent(staff));
        finish();
    }

    /**
     * Applies the confirmed value to both the label and the Staff object, then announces the
     * updated staff. The identity and shop cases read the selection fields set in onActivityResult
     * rather than state.value, which is null for them.
     */
    private void staffUpdateSuccess(StaffOpState state) {
        switch (state.key) {
            case "姓名":
                nameTextView.setText(state.value);
                staff.setName(state.value);
                break;
            case "手机号":
                telTextView.setText(state.value);
                staff.setTel(state.value);
                break;
            case "密码":
                passwordTextView.setText(state.value);
                break;
            case "员工编号":
                noTextView.setText(state.value);
                staff.setNo(state.value);
                break;
            case "员工身份":
                identityTextView.setText(mSelectedIdentity.getName());
                staff.setAuth(mSelectedIdentity);
                break;
            case "店铺分配":
                // staff gets a copy, so later edits to the pending selection do not change the
                // confirmed shops.
                staff.setShop_arr(new ArrayList<ShopListData.ShoplistBean>(selectShopList));
                break;
        }
        ToastUtils.show("修改成功", this);
        EventBus.getDefault().post(new StaffUpdateEvent(staff));
    }

    /**
     * Carries the operation through the request. key is the FieldEdit label or "店铺分配"/"员工身份",
     * value is the new text, and op is "update" or "delete". The op-only constructor leaves key
     * and value null; it is used for delete, whose success path never reads key.
     */
    private static class StaffOpState {

        String key;
        String value;
        String op;

        public StaffOpState(String key, String value, String op) {
            this.key = key;
            this.value = value;
            this.op = op;
        }

        public StaffOpState(String op) {
            this.op = op;
        }
    }
}
