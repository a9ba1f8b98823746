/*
 * Shows one order's details in a list and lets the user run the order actions the server sends
 * back. The order number comes in the launching intent and is loaded with a detail request; the
 * response fills mData with product rows, a total row, info rows and blank spacer rows, then
 * rebuilds the header status and the footer buttons. The footer buttons map by position onto the
 * button list; refusing or refunding first collects a reason or an amount in a dialog. Every
 * action posts the button's link with its no and op, and a success either closes the screen or
 * reloads the details after one second. Responses for both kinds of request come back through
 * onVolleyResponse, which routes them by request code.
 */
package cn.ke51.manager.modules.order.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.component.print.PrintManager;
import cn.ke51.manager.eventbus.OrderListRefreshEvent;
import cn.ke51.manager.modules.bonus.bean.BaseBean;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.order.adapter.OrderDetailAdapter;
import cn.ke51.manager.modules.order.bean.NewOrderDetailData;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.CommonUtils;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.dialog.RefundInputDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CFOrderDetailActivity extends BaseActivity implements RequestFragment.Listener {

    // data
    private static final int REQUEST_CODE_GET_ORDER_INFO = 100;
    private static final int REQUEST_CODE_BUTTON_ACTION = 101;
    private OrderDetailAdapter mAdapter = null;
    /**
     * Mixed row list for the adapter: product beans first, then InfoBean rows, including spacer
     * rows whose name and value are null.
     */
    private ArrayList<Object> mData = new ArrayList<>();
    /**
     * Null until the first successful load, so that first load is not counted as a status change.
     */
    private String status;
    /**
     * Order price from the last load, shown only as the hint in the refund dialog.
     */
    private String price;
    /**
     * Stays null until details load, and the print menu item is disabled while it is null.
     */
    private NewOrderDetailData.DataBean.PrintBean print;
    private List<NewOrderDetailData.DataBean.ProductListBean> products = new ArrayList<>();
    /**
     * Actions from the last load; a list index is also the tag sent with an action request, so it
     * must still match the same button when the response arrives.
     */
    private ArrayList<NewOrderDetailData.DataBean.ButtonBean> button = new ArrayList<>();

    // UI
    private ListView listView;
    private View vHeader, vFooter;
    private ImageView type_imv;
    private TextView type_text;
    private LinearLayout ll_double_btn;
    /**
     * first_btn is used when there is one action; second_btn and third_btn are used when there are
     * two.
     */
    private Button first_btn, second_btn, third_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cforder_detail);
        // 给 listView设置适配器
        initUI();
        // 请求数据
        requestData();
    }

    private void initUI() {
        listView = (ListView) findViewById(R.id.lv_order_detail);
        mAdapter = new OrderDetailAdapter(mData, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header view added in setUIData, so list positions are shifted
                // by one against mData; i - 1 maps a row back to its data item. A footer click
                // would give i - 1 == mData.size(), so such positions are skipped as well.
                if (i == 0 || i > mData.size()) { // 跳过header
                    return;
                }
                if (mData.get(i - 1) instanceof NewOrderDetailData.DataBean.InfoBean) {
                    NewOrderDetailData.DataBean.InfoBean infoBean = (NewOrderDetailData.DataBean.InfoBean) mData.get(i - 1);
                    if (!TextUtils.isEmpty(infoBean.click)) {
                        // A tel row dials the row's value; a map row opens a geo: URI only when
                        // both coordinates are non-blank, e.g. lat " 30.5" and lng "114.3" give
                        // geo:30.5,114.3.
                        if (infoBean.click.equals("tel")) {
                            CommonUtils.call(CFOrderDetailActivity.this, infoBean.value);
                        }
                        if (infoBean.click.equals("map")) {
                            if (!TextUtils.isEmpty(infoBean.lat) && !TextUtils.isEmpty(infoBean.lng) && infoBean.lat.trim().length() > 0 && infoBean.lng.trim().length() > 0) {
                                Uri uri = Uri.parse("geo:" + infoBean.lat.trim() + "," + infoBean.lng.trim());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                CFOrderDetailActivity.this.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // 处理 header & footer
        vHeader = View.inflate(this, R.layout.header_order_detail, null);
        vFooter = View.inflate(this, R.layout.footer_order_detail, null);
        bindViewById();
    }

    private void bindViewById() {
        type_imv = (ImageView) vHeader.findViewById(R.id.imv_status);
        type_text = (TextView) vHeader.findViewById(R.id.tv_status);

        ll_double_btn = (LinearLayout) vFooter.findViewById(R.id.ll_double_btn);

        first_btn = (Button) vFooter.findViewById(R.id.btn_first);
        first_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // first_btn shows only when there is exactly one action, and that action is index
                // 0.
                selectType(0);
            }
        });
        second_btn = (Button) vFooter.findViewById(R.id.btn_second);
        second_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the two-button layout, second_btn is labelled with action 0 and third_btn
                // with action 1, so these indices follow the labels.
                selectType(0);
            }
        });
        third_btn = (Button) vFooter.findViewById(R.id.btn_third);
        third_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType(1);
            }
        });
    }

    /**
     * Picks how an action is started from its type string: 拒单 first asks for a reason, 退款 first
     * asks for an amount, and any other type is sent right away with no extra params. An index
     * past the end of the list is ignored; for example, index 1 with only one action returns here.
     */
    private void selectType(int index) {
        if (button.size() < index + 1) {
            return;
        }

        if (button.get(index).type.equals("拒单")) {
            refuseOrder(index);
        } else if (button.get(index).type.equals("退款")) {
            refundWithIndex(index);
        } else {
            requestInterface(index, null);
        }
    }

    /**
     * Shows the progress dialog, which the response handler later dismisses. It then puts no and
     * op into the caller's params and sends them to the button's trimmed link_url. Because no and
     * op are written last, they replace any caller value under the same keys. The index goes along
     * as the request tag.
     */
    private void requestInterface(int index, HashMap<String, String> params) {
        if (button.size() < index + 1) {
            return;
        }

        DialogUtil.showProgressDialog(this, "处理中...");
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("no", button.get(index).no);
        params.put("op", button.get(index).op);
        RequestFragment.startRequest(REQUEST_CODE_BUTTON_ACTION,
                ApiRequests.orderActionRequest(this, button.get(index).link_url.trim(), params), index, this);
    }

    private void refundWithIndex(final int index) {
        final RefundInputDialog refundInputDialog = new RefundInputDialog(this);
        refundInputDialog.show();
        // The hint quotes the price from the last load; the entered text is passed on unchecked.
        String hintTextString = "输入不得超过" + price + "元";
        refundInputDialog.mEditText.setHint(hintTextString);
        refundInputDialog.mCancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refundInputDialog.dismiss();
            }
        });
        refundInputDialog.mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is trimmed and sent as the price param, even when it is empty.
                final String money = refundInputDialog.mEditText.getText().toString().trim();
                refundInputDialog.dismiss();

                HashMap<String, String> params = new HashMap<>();
                params.put("price", money);
                requestInterface(index, params);
            }
        });

        // Focus and an always-visible soft input are set after show() so the keyboard opens with
        // the dialog.
        refundInputDialog.mEditText.setFocusable(true);
        refundInputDialog.mEditText.setFocusableInTouchMode(true);
        refundInputDialog.mEditText.requestFocus();
        refundInputDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Lists the button's server reasons in their server order and adds 其他 as a final choice that
     * opens a free-text dialog.
     */
    private void refuseOrder(final int index) {
        if (button.size() < index + 1) {
            return;
        }

        List<String> values = new ArrayList<>();
        for (NewOrderDetailData.DataBean.ButtonBean.ValueBean buttonBean : button.get(index).value) {
            values.add(buttonBean.reason);
        }
        values.add("其他");
        final String[] reasons = values.toArray(new String[0]);
        DialogUtil.showSingleChoiceDialog(this, "选择理由", reasons, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog materialDialog, View view, int which, CharSequence text) {
                // which is -1 when nothing is selected; every branch returns true.
                if (which == -1) {
                    ToastUtils.show("请至少选择一个选项", CFOrderDetailActivity.this);
                    return true;
                }
                // The chosen text is matched back to its ValueBean by reason, so if two reasons
                // have the same text, the first one's code is sent.
                if (!"其他".equals(reasons[which])) {
                    for (NewOrderDetailData.DataBean.ButtonBean.ValueBean valueBean : button.get(index).value) {
                        if (valueBean.reason.equals(reasons[which])) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("reason_code", valueBean.code);
                            params.put("reason", valueBean.reason);
                            requestInterface(index, params);
                            break;
                        }
                    }
                } else {
                    materialDialog.dismiss();
                    // The list dialog is closed before the text dialog opens, so the two are not
                    // shown at once.
                    showEditDialog(index);
                }
                return true;
            }
        });
    }

    private void showEditDialog(final int index) {
        final EditText editText = new EditText(CFOrderDetailActivity.this);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editText.setHint("请填写理由");
        editText.setTextSize(16.0f);
        editText.setPadding(32, 16, 32, 16);
        DialogUtil.showCustomDialog(CFOrderDetailActivity.this,
                "拒绝理由",
                editText,
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        // A blank or whitespace-only reason sends nothing.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("reason", editText.getText().toString().trim());
                        requestInterface(index, params);
                    }
                });
    }

    /**
     * Rebuilds the header and footer from a load; it runs after mData has already been refilled.
     */
    private void setUIData(NewOrderDetailData.DataBean dataBean) {
        // Each load records the status. On a later load, a changed status means an action
        // altered the order, so the order list is told to refresh.
        if (status == null) {
            status = dataBean.status;
        } else {
            if (!status.equals(dataBean.status)) {
                status = dataBean.status;
                EventBus.getDefault().post(new OrderListRefreshEvent());
            }
        }

        price = dataBean.price;

        // UI
        listView.removeHeaderView(vHeader);
        listView.addHeaderView(vHeader);
        type_text.setText(dataBean.status);
        // Only 进行中 and 已退款 have their own icons; every other status shows the completed icon.
        if (dataBean.status.equals("进行中")) {
            type_imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_ongoing));
        } else if (dataBean.status.equals("已退款")) {
            type_imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_refund));
        } else {
            type_imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_complete));
        }
        // The action list is replaced, never merged, so indices refer to the latest load only.
        button.clear();
        if (dataBean.button != null) {
            button.addAll(dataBean.button);
        }

        // The footer is attached only for one or two actions; with none, or with three or more, no
        // buttons are shown.
        listView.removeFooterView(vFooter);
        if (button.size() == 1) {
            listView.addFooterView(vFooter);
            first_btn.setVisibility(View.VISIBLE);
            ll_double_btn.setVisibility(View.GONE);
            first_btn.setText(button.get(0).name);
        } else if (button.size() == 2) {
            listView.addFooterView(vFooter);
            first_btn.setVisibility(View.GONE);
            ll_double_btn.setVisibility(View.VISIBLE);
            second_btn.setText(button.get(0).name);
            third_btn.setText(button.get(1).name);
        }
        // The adapter is refreshed only after the header and footer are in place.
        mAdapter.notifyDataSetChanged();
    }

    private void requestData() {
        // 显示 dialog
        DialogUtil.showProgressDialog(this, "请稍等...");
        // 开启请求
        String orderNo = getIntent().getStringExtra("no");
        RequestFragment.startRequest(REQUEST_CODE_GET_ORDER_INFO, ApiRequests.orderDetailRequest(this, orderNo), null, this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again on each prepare, so the enabled state follows the
        // current print value.
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);
        MenuItem menuItem_print = menu.findItem(R.id.print);
        menuItem_print.setEnabled(print != null);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.print) {
            try {
                // Prints the loaded print data with the kept product list; an IOException is only
                // logged.
                PrintManager.getInstance(KwyApplication.getAppContext())
                        .newPrint(true, print, products);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean isSuccess, Object response, VolleyError error, Object tag) {
        // Request codes not listed here are ignored.
        switch (requestCode) {
            case REQUEST_CODE_GET_ORDER_INFO:
                onOrderInfoVolleyResponse(isSuccess, response, error, tag);
                break;
            case REQUEST_CODE_BUTTON_ACTION:
                onOrderActionVolleyResponse(isSuccess, response, error, tag);
                break;
        }
    }

    /**
     * A successful response rebuilds mData from scratch. For example, 2 products and info groups
     * of 3 and 1 rows give 2 + 1 total + 1 spacer + 3 + 1 spacer + 1 + 1 spacer = 10 rows. A
     * failure dismisses the progress dialog and shows the API error text.
     */
    private void onOrderInfoVolleyResponse(boolean isSuccess, Object response, VolleyError error, Object tag) {
        if (isSuccess) {
            final NewOrderDetailData newOrderDetailData = (NewOrderDetailData) response;

            // The print data and products are kept for the print menu item, enabled from now on.
            print = newOrderDetailData.data.print;
            // Asks for the menu to be prepared again, so the print item is re-enabled from the new
            // value.
            supportInvalidateOptionsMenu();
            products.clear();
            products.addAll(newOrderDetailData.data.product_list);

            mData.clear();
            mData.addAll(newOrderDetailData.data.product_list);

            // Adds the total row built from original_price; the left_size, size and right_weight
            // fields control how the adapter draws it.
            NewOrderDetailData.DataBean.InfoBean moneyInfo = new NewOrderDetailData.DataBean.InfoBean();
            moneyInfo.name = "交易金额（元）";
            moneyInfo.left_size = "M";
            moneyInfo.value = newOrderDetailData.data.original_price;
            moneyInfo.size = "L";
            moneyInfo.right_weight = true;
            mData.add(moneyInfo);
            // 添加占位数据实现商品列表与 order info 之间的空格
            NewOrderDetailData.DataBean.InfoBean spaceInfo = new NewOrderDetailData.DataBean.InfoBean();
            spaceInfo.name = null;
            spaceInfo.value = null;
            mData.add(spaceInfo);
            for (List<NewOrderDetailData.DataBean.InfoBean> list : newOrderDetailData.data.info) {
                mData.addAll(list);
                // 添加占位数据实现不同 order info 之间的空格
                NewOrderDetailData.DataBean.InfoBean spaceInfo2 = new NewOrderDetailData.DataBean.InfoBean();
                spaceInfo2.name = null;
                spaceInfo2.value = null;
                mData.add(spaceInfo2);
            }

            // 回到主线程中执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 隐藏 dialog
                    DialogUtil.dismissProgressDialog();
                    // 重置 UI
                    setUIData(newOrderDetailData.data);
                }
            });
        } else {
            // 隐藏 dialog
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }

    /**
     * The alert toast depends only on alert being Y and is shown whatever the errcode. An errcode
     * other than "0" only closes the progress dialog.
     */
    private void onOrderActionVolleyResponse(boolean isSuccess, Object response, VolleyError error, final Object tag) {
        if (isSuccess) {
            BaseBean baseBean = (BaseBean) response;
            if (baseBean.alert.equals("Y")) {
                ToastUtils.show(baseBean.errmsg, CFOrderDetailActivity.this);
            }
            if (baseBean.errcode.equals("0")) {
                // The tag is the button index set by requestInterface.
                int index = (int) tag;
                // A pop action tells the order list to refresh and closes this screen.
                if (button.get(index).pop) {
                    DialogUtil.dismissProgressDialog();

                    EventBus.getDefault().post(new OrderListRefreshEvent());
                    finish();
                } else {
                    // Otherwise, the details are reloaded after 1000 ms; a status change found by
                    // that reload posts the list refresh in setUIData.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 隐藏 dialog
                            DialogUtil.dismissProgressDialog();
                            requestData();
                        }
                    }, 1000);
                }
            } else {
                // 隐藏 dialog
                DialogUtil.dismissProgressDialog();
            }
        } else {
            // 隐藏 dialog
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }
}
