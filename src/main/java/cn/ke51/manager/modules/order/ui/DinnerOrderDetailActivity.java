/*
 * Shows one dine-in order and runs the actions the server offers for it. onCreate binds views and,
 * after half a second, asks DinnerOrderDetailResource to load; its callbacks toggle the loading
 * animation and hand the detail to setOrderDetail, which fills the views, keeps the order id,
 * builds one bottom button per operation and fetches the print picture. A button tap sends its
 * tagged link URL, possibly rewritten with a chosen reason or server, or offers payment when the
 * server answers UNPAY. Answers return to onVolleyResponse by request code; scanned-code payments
 * may continue through polling.
 */
package cn.ke51.manager.modules.order.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.melvono.volley.Response;
import cn.melvono.volley.VolleyError;
import cn.melvono.volley.toolbox.ImageRequest;
import cn.ke51.manager.KwyApplication;
import cn.ke51.manager.R;
import cn.ke51.manager.component.polling.PollingManager;
import cn.ke51.manager.component.print.PrintManager;
import cn.ke51.manager.component.print.event.PrintMsgEvent;
import cn.ke51.manager.eventbus.OrderUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.info.OrderListData;
import cn.ke51.manager.modules.order.adapter.DinnerProductAdapter;
import cn.ke51.manager.modules.order.bean.DinnerMicroPayResult;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.order.bean.OrderOperateResult;
import cn.ke51.manager.modules.order.cache.DinnerOrderDetailResource;
import cn.ke51.manager.modules.scan.task.MicroPayQueryTask;
import cn.ke51.manager.modules.scan.ui.SwipeCardGatherActivity;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.Volley;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.FullyLinearLayoutManager;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.client.android.encode.QREncode;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 堂食订单详情
 */
public class DinnerOrderDetailActivity extends BaseActivity implements RequestFragment.Listener, DinnerOrderDetailResource.Listener, View.OnClickListener, MicroPayQueryTask.CallBack {

    /**
     * Filled by the ViewBinder in onCreate and nulled in onDestroy; all three pay_status views
     * show the same pay status text, and pay_status_3 is shown only for unpaid orders.
     */
    TextView title_shop_name;
    TextView total_consume_price;
    TextView unpay_price;
    TextView pay_method;
    TextView pay_status_1;
    RecyclerView recyclerView;
    TextView table_no;
    TextView order_no;
    TextView create_time;
    TextView pay_status_2;
    TextView shop_name;
    TextView order_status;
    TextView remark;
    BallRectangleView mBallRectangleView;  //加载动画效果
    RelativeLayout mLoadStateLayout;  //加载状态
    LinearLayout mCouponPriceLinearLayout;
    TextView mCouponPriceTextView;
    LinearLayout mContent;

    LinearLayout mBottomOperateLayout;
    TextView pay_status_3;

    /**
     * Codes 21, 23 and 24 tag RequestFragment requests routed in onVolleyResponse, while 22 and
     * REQUEST_CAPTURE are matched in onActivityResult; each code selects its own handler, so codes
     * in the same channel must stay distinct.
     */
    private static final int REQUEST_CODE_DINNER_MICROPAY = 24;
    private static final int REQUEST_CODE_CASH_PAY = 23;
    private static final int REQUEST_CODE_SWIPE_CARD_PAY = 22;
    private static final int REQUEST_CODE_ORDER_OPERATE = 21;
    // 键
    private static final String KEY_PREFIX = DinnerOrderDetailActivity.class.getName() + '.';
    /**
     * onCreate reads these extras through the same literal strings, so both constants must keep
     * these values; EXTRA_ORDER carries a parcelable list entry and EXTRA_ORDER_ID a bare id
     * string.
     */
    public static final String EXTRA_ORDER = "order";        // 要显示的订单
    public static final String EXTRA_ORDER_ID = "id";        // 要显示的订单
    /**
     * Set to true when setOrderDetail runs and never reset here; it decides whether the print menu
     * item is enabled.
     */
    private boolean mLoadOrderDetailSuccess = false;
    private static final int REQUEST_CAPTURE = 41;

    // 传递过来的OrderList中的OrderListBean的值
    private OrderListData.OrderlistBean mOrder;

    // 异步处理订单的请求
    private DinnerOrderDetailResource mDinnerOrderDetailResource;

    /**
     * Holds the product rows; setOrderDetail replaces its whole contents on each detail.
     */
    private DinnerProductAdapter mDinnerProductAdapter;

    /**
     * Order id from the loaded detail; it is null until setOrderDetail runs and is used by
     * editOrder, both URL builders and both payment requests.
     */
    private String mDetailOrderId;
    /**
     * The URL builders read these fields instead of taking the choice as a parameter, so the
     * chosen reason or server must be stored here before buildNewLinkUrl or buildServerNewLinkUrl
     * is called.
     */
    private String selected_reason;
    private String selected_server;

    private static final int REQUEST_STORAGE_CAMERA_PERMISSION = 40;

    /**
     * Kept as a field so onDestroy can cancel the delayed first load posted on it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_order_detail);
        // Must come after setContentView and before the RecyclerView is configured below, because
        // the view fields are null until binding.
        ButterKnife.bind(this);

        // 获取信息
        mOrder = getIntent().getParcelableExtra("order");
        // 获取订单Id
        String orderId = getIntent().getStringExtra("id");
        // An explicit id wins; only when the id extra is null or empty does it fall back to the
        // parcelable order, which must then be present.
        mDinnerOrderDetailResource = DinnerOrderDetailResource.attachTo(this, TextUtils.isEmpty(orderId) ? mOrder.getId() : orderId);

        mDinnerProductAdapter = new DinnerProductAdapter();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setAdapter(mDinnerProductAdapter);
        // 延时加载
        mHandler.postDelayed(new Runnable() {
            // Runs on mHandler half a second after onCreate, so onDestroy can drop it if the
            // activity closes before it fires.
            @Override
            public void run() {
                // 加载
                mDinnerOrderDetailResource.load();
            }
        }, 500);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending delayed load before the views are unbound, so it cannot run against
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        // The detail resource is detached and the pay query polling removed here so their
        // callbacks stop reaching this activity after destruction.
        mDinnerOrderDetailResource.detach();
        PollingManager.getInstance().removeTask(POLLING_TASK_SWIPE_CASH_PAY);
    }


    // click event start
    public void editOrder() {
        // Passes mDetailOrderId, so a tap before the first successful load gives the edit screen a
        // null id.
        Intent intent = new Intent(this, DinnerEditActivity.class);
        intent.putExtra(DinnerEditActivity.EXTRA_ORDER_ID, mDetailOrderId);
        startActivity(intent);
    }

    // click event end


    @Override
    public void onLoadOrderDetailDetail(int requestCode) {
        // 显示加载动画
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
    }

    /**
     * Paired with onLoadOrderDetailDetail: that one shows the ball animation over the load state
     * layout, this one hides it.
     */
    @Override
    public void onLoadOrderDetailComplete(int requestCode) {

        // 隐藏加载动画
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadOrderDetailChanged(int requestCode, DinnerOrderDetail dinnerOrderDetail) {
        // 显示信息
        setOrderDetail(dinnerOrderDetail);
    }

    /**
     * A load failure only shows a toast with the text ApiError derives from the Volley error; no
     * retry is scheduled here.
     */
    @Override
    public void onLoadOrderDetailError(int requestCode, VolleyError error) {
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    /**
     * The most recently shown detail; printing, QR handling and the picture download all read it,
     * so they need setOrderDetail to have run at least once.
     */
    private DinnerOrderDetail mDinnerOrderDetail;

    /**
     * 显示信息
     */
    public void setOrderDetail(DinnerOrderDetail dinnerOrderDetail) {

        // Called for each fresh detail: from the resource listener, after a cash or card payment,
        // and after a successful scanned-code payment.
        this.mContent.setVisibility(View.VISIBLE);

        // 如果有优惠券
        if (dinnerOrderDetail.getOrder().getCoupon() != null) {
            // 显示优惠券价格
            mCouponPriceLinearLayout.setVisibility(View.VISIBLE);
            // The coupon row is only ever made visible here; a later detail without a coupon
            // leaves it in whatever state it already had.
            mCouponPriceTextView.setText("￥" + dinnerOrderDetail.getOrder().getCoupon().getCoupon_value());
        }

        // 产品列表
        mDinnerProductAdapter.replace(dinnerOrderDetail.getOrder().getProlist());
        title_shop_name.setText("店铺:" + dinnerOrderDetail.getShop().getName());
        total_consume_price.setText("￥" + dinnerOrderDetail.getOrder().getOriginal_price() + "元");
        // 未支付才会有未支付价格
        if ("未支付".equals(dinnerOrderDetail.getOrder().getPay_status())) {
            pay_status_3.setText(dinnerOrderDetail.getOrder().getPay_status());
            unpay_price.setText("￥" + dinnerOrderDetail.getOrder().getSurplus_price() + "元");
        } else {
            // Any status other than the exact unpaid text hides the outstanding amount and its
            // label; the unpaid branch above sets their text only and does not make them visible
            // again.
            pay_status_3.setVisibility(View.GONE);
            unpay_price.setVisibility(View.GONE);
        }
        pay_method.setText(dinnerOrderDetail.getOrder().getPay_method());
        pay_status_1.setText(dinnerOrderDetail.getOrder().getPay_status());
        table_no.setText(dinnerOrderDetail.getOrder().getTable_no());
        order_no.setText(dinnerOrderDetail.getOrder().getNo());
        create_time.setText(dinnerOrderDetail.getOrder().getCreate_time());
        pay_status_2.setText(dinnerOrderDetail.getOrder().getPay_status());
        shop_name.setText(dinnerOrderDetail.getShop().getName());
        order_status.setText(dinnerOrderDetail.getOrder().getStatus());
        remark.setText(dinnerOrderDetail.getOrder().getRemarks());

        // Stored before the bottom buttons are built, since their click paths put this id into the
        // rewritten link URLs.
        mDetailOrderId = dinnerOrderDetail.getOrder().getId();
        // 底部
        initBottomOperateBar(dinnerOrderDetail.getOperation_list());


        // Assigned before loadQrCodeImage, which reads the print section of this same object.
        this.mDinnerOrderDetail = dinnerOrderDetail;
        mLoadOrderDetailSuccess = true;
        // Makes onPrepareOptionsMenu run again so the print item picks up the new flag.
        supportInvalidateOptionsMenu();


        loadQrCodeImage();
    }


    /**
     * Fills the print section's QR bitmap from contents only when none is set yet, so a downloaded
     * picture or an earlier bitmap is kept.
     */
    private void setPrintQrCode(String contents) {
        // generate and set qr code bit map
        if (mDinnerOrderDetail.getPrint().getQr_bitmap() == null) {
            Bitmap qrBitmap = generateQrBitMap(contents);
            mDinnerOrderDetail.getPrint().setQr_bitmap(qrBitmap);
        }
    }

    /**
     * Encodes contents as a QR bitmap drawn in the black color resource, through the QREncode
     * builder.
     */
    private Bitmap generateQrBitMap(String contents) {
        return QREncode.encodeQR(new QREncode.Builder(this)
                .setColor(getResources().getColor(R.color.black))
                .setContents(contents)
                .build());
    }

    // 把图片下载下来,传给打印机
    private void loadQrCodeImage() {

        // Fetches the print picture URL through the shared Volley queue; a max width and height of
        // 0 decode the image at its own size, in ARGB_8888.
        ImageRequest imageRequest = new ImageRequest(mDinnerOrderDetail.getPrint().getPic_url(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Stores the bitmap on mDinnerOrderDetail as read when the response arrives, which
                // may be a newer detail than the one whose URL was requested, replacing any bitmap
                // it held.
                mDinnerOrderDetail.getPrint().setQr_bitmap(bitmap);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            // Failures are ignored, leaving the print section's bitmap as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        Volley.getInstance(this).addToRequestQueue(imageRequest);
    }


    private void initBottomOperateBar(List<DinnerOrderDetail.OperationListBean> operationList) {
        // Old buttons are removed first so each reload rebuilds the bar instead of appending to
        // it.
        if (mBottomOperateLayout.getChildCount() > 0) {
            mBottomOperateLayout.removeAllViews();
        }
        // 没有底部按钮
        if (operationList == null || operationList.size() == 0) {
            // A null or empty operation list hides the bar entirely.
            mBottomOperateLayout.setVisibility(View.GONE);
            // 有底部按钮
        } else {
            for (int i = 0; i < operationList.size(); i++) {
                DinnerOrderDetail.OperationListBean operationListBean = operationList.get(i);
                Button button = new Button(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every button gets weight 1, so the layout shares its space evenly among them;
                // the margins and padding here are in pixels, the text size in sp.
                layoutParams.weight = 1;
                layoutParams.setMargins(15, 5, 15, 5);
                button.setLayoutParams(layoutParams);
                button.setBackgroundResource(R.drawable.selector_btn_long_primary);
                button.setPadding(5, 15, 5, 15);
                button.setText(operationListBean.getName());
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setTextSize(18);
                button.setGravity(Gravity.CENTER);  //文本水平垂直居中
                // The link URL and print code travel as view tags under their resource ids;
                // onClick reads them back as strings.
                button.setTag(R.id.link_url, operationListBean.getLink_url());
                button.setTag(R.id.print_code, operationListBean.getPrint_code());
                button.setOnClickListener(this);
                mBottomOperateLayout.addView(button);
            }
            mBottomOperateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only Buttons are handled; the action is then chosen from substrings of the link URL
        // tagged on the button.
        if (v instanceof Button) {
            Button button = (Button) v;
            String url = (String) button.getTag(R.id.link_url);
            String printCode = (String) button.getTag(R.id.print_code);
            String buttonText = button.getText().toString();
            // 拒绝
            if (url.contains("cancel")) {
                // Any URL containing cancel goes to the reason picker; this test runs before the
                // confirm-style words, so a URL holding both is treated as a cancel.
                showSingleChoiceDialog(url);
                // 通过
            } else if (url.contains("confirm") || url.contains("finishdelivery") || url.contains("finish") || url.contains("delivery")) {

                // Among confirm-style URLs, one that also contains server asks for a server first,
                // and the rest get a yes/no confirmation worded from the button text. URLs
                // matching none of these words do nothing.
                if (url.contains("server")) {
                    showServerChoiceDialog(url);
                } else {
                    showConfirmDialog(url, buttonText, printCode);
                }

            }
        }
    }


    // 理由列表取自link_url最后一段, 以逗号分隔
    private void showSingleChoiceDialog(final String linkUrl) {

        // Example: a link URL ending in /busy,closed,其他 gives the three items busy, closed and 其他.
        final String[] items = getReasonsFromLinkUrl(linkUrl);
        // Set to the first item up front; a selection below overwrites it before any URL is built.
        selected_reason = items[0];
        DialogUtil.showSingleChoiceDialog(this, "选择理由", items, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // which is -1 when no item is picked; the user is told to choose one and no
                // request is sent.
                if (which == -1) {
                    ToastUtils.show("请至少选择一个选项", DinnerOrderDetailActivity.this);
                    return true;
                }

                // Picking the item 其他 closes this dialog and opens a free-text one whose entry
                // becomes the reason.
                if ("其他".equals(items[which])) {
                    dialog.dismiss();
                    showEditDialog(linkUrl);
                } else {
                    selected_reason = items[which];
                    // The reason replaces the seventh path segment; see buildNewLinkUrl.
                    String newLinkUrl = buildNewLinkUrl(linkUrl, true);
                    execOrderDetailOperate(newLinkUrl);
                }

                return true;
            }
        });
    }


    // 选择服务人员
    private void showServerChoiceDialog(final String linkUrl) {

        // The server names come from the last URL segment, split on commas the same way as
        // reasons.
        final String[] items = getReasonsFromLinkUrl(linkUrl);
        selected_server = items[0];
        DialogUtil.showSingleChoiceDialog(this, "选择服务人员", items, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                if (which == -1) {
                    ToastUtils.show("请至少选择一个选项", DinnerOrderDetailActivity.this);
                    return true;
                }

                selected_server = items[which];
                String newLinkUrl = buildServerNewLinkUrl(linkUrl, true);
                execOrderDetailOperate(newLinkUrl);

                return true;
            }
        });
    }


    /**
     * 处理
     *
     * @param url
     */
    private void execOrderDetailOperate(String url) {
        // Shows a progress dialog that onOperateOrderResponse dismisses; the request is tagged
        // REQUEST_CODE_ORDER_OPERATE so its answer is routed there.
        DialogUtil.showProgressDialog(this, "正在处理...");
        RequestFragment.startRequest(REQUEST_CODE_ORDER_OPERATE, ApiRequests.newOrderOperateRequest(this, url), null, this);
    }

    /**
     * 从link_url中截取理由信息
     *
     * @return 返回理由组
     */
    public String[] getReasonsFromLinkUrl(String url) {
        // Takes the text after the last slash and splits it on commas; a URL with no slash is
        // taken whole, and one ending in a slash yields a single empty item.
        String reasons = url.substring(url.lastIndexOf("/") + 1, url.length());
        return reasons.split(",");
    }

    /**
     * 请求 理由
     *
     * @param linkUrl 原url
     * @return new url
     */
    public String buildNewLinkUrl(String linkUrl, boolean isReason) {
        // Example: a/b/c/d/e/f/x,y with order id 9 and reason x becomes a/b/9/d/e/f/x; with
        // isReason false it becomes a/b/9/d/e. Segments past the seventh are dropped, and the URL
        // needs at least seven segments for the reason form and five for the short form, or
        // indexing throws.
        String[] strings = linkUrl.split("/");
        strings[2] = mDetailOrderId;
        if (isReason) {
            strings[6] = selected_reason;
            return strings[0] + "/" + strings[1] + "/" + strings[2] + "/" + strings[3] + "/" +
                    strings[4] + "/" + strings[5] + "/" + strings[6];
        } else {
            return strings[0] + "/" + strings[1] + "/" + strings[2] + "/" + strings[3] + "/" +
                    strings[4];
        }
    }

    // 请求 服务人员
    public String buildServerNewLinkUrl(String linkUrl, boolean service) {
        // Same rewrite as buildNewLinkUrl, but selected_server goes into the seventh segment.
        String[] strings = linkUrl.split("/");
        strings[2] = mDetailOrderId;
        if (service) {
            strings[6] = selected_server;
            return strings[0] + "/" + strings[1] + "/" + strings[2] + "/" + strings[3] + "/" +
                    strings[4] + "/" + strings[5] + "/" + strings[6];
        } else {
            return strings[0] + "/" + strings[1] + "/" + strings[2] + "/" + strings[3] + "/" +
                    strings[4];
        }
    }


    private void showConfirmDialog(final String linkUrl, final String buttonText, final String printCode) {
        // The question is the button text followed by a question mark.
        DialogUtil.showConfirmDialog(this, buttonText + "?", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Sends the URL cut to five segments, then prints at once with the button's print
                // code without waiting for the server's answer; a print IOException is only
                // logged.
                execOrderDetailOperate(buildNewLinkUrl(linkUrl, false));
                try {
                    PrintManager.getInstance(KwyApplication.getAppContext()).printDinner(mDinnerOrderDetail,mDinnerOrderDetail.getOrder().getTable_no(), printCode, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示 拒绝理由
     *
     * @param linkUrl
     */
    private void showEditDialog(final String linkUrl) {
        // On confirm, the trimmed text becomes the reason and the cancel URL is rewritten with it;
        // an empty or blank entry sends nothing.
        final EditText editText = new EditText(this);
        //LinearLayout的宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setLayoutParams(params);
        //提示
        editText.setHint("请填写理由");
        // 文字大小
        editText.setTextSize(16);
        editText.setPadding(32, 16, 32, 16);

        DialogUtil.showCustomDialog(this, "拒绝理由", editText, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    return;
                }

                selected_reason = editText.getText().toString().trim();
                String newLinkUrl = buildNewLinkUrl(linkUrl, true);
                execOrderDetailOperate(newLinkUrl);
            }
        });

    }

    /**
     * 网络请求回调, @reqCode 请求码
     */
    @Override
    public void onVolleyResponse(int reqCode, boolean successful, Object result, VolleyError error, Object extra) {
        // Routes each answer by the code it was started with and casts the result to that
        // request's type, so a code must not be reused for a request returning another type.
        switch (reqCode) {
            case REQUEST_CODE_ORDER_OPERATE:
                onOperateOrderResponse(successful, (OrderOperateResult) result, error);
                break;
            case REQUEST_CODE_CASH_PAY:
                onCashPayResponse(successful, (DinnerOrderDetail) result, error);
                break;
            case REQUEST_CODE_DINNER_MICROPAY:
                onMicroPayResponse(successful, (DinnerMicroPayResult) result, error);
                break;
            default:
                LogUtils.w("Unknown request code " + reqCode + ", with successful=" + successful
                        + ", result=" + result + ", error=" + error);
                break;
        }
    }

    // 现金支付后的回调
    private void onCashPayResponse(boolean successful, DinnerOrderDetail result, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        // On success the returned detail is shown at once and then reloaded through the resource,
        // so the screen updates twice.
        if (successful) {
            //更新状态
            setOrderDetail(result);

            // 错误信息弹出来
            DialogUtil.showMessageDialog(this, result.getErrmsg());

            // -- 更新状态，再次请求数据，主要是刷新按钮显示
            mDinnerOrderDetailResource.load();

            // 刷新OrderListFragment的状态
            if (mOrder != null) {
                // When the activity was opened with a list entry, it takes the new status and is
                // posted on EventBus so the order list can refresh that row.
                mOrder.setStatus(result.getOrder().getStatus());
                EventBus.getDefault().post(new OrderUpdateEvent(mOrder));
            }

            // 打印
            try {
                // Runs after setOrderDetail, so mDinnerOrderDetail here is the returned detail,
                // printed with the code the server sent.
                PrintManager.getInstance(KwyApplication.getAppContext()).printDinner(mDinnerOrderDetail,mDinnerOrderDetail.getOrder().getTable_no(), result.getPrint_code(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    private void onOperateOrderResponse(boolean successful, OrderOperateResult result, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (successful) {

            // 未支付. 出现弹框(String title)列表是("现金支付","银行卡","刷码收款");
            if ("UNPAY".equals(result.getErrcode())) {
                // UNPAY means the action needs payment first, so the payment choice dialog
                // replaces the message, and no reload or list update happens.
                showUnPayDialog(result.getErrmsg());
            } else {
                // 错误信息弹出来
                DialogUtil.showMessageDialog(this, result.getErrmsg());

                // -- 更新状态，再次请求数据，主要是刷新按钮显示
                mDinnerOrderDetailResource.load();

                // 刷新OrderListFragment的状态
                if (mOrder != null) {
                    mOrder.setStatus(result.getOrder().getStatus());
                    EventBus.getDefault().post(new OrderUpdateEvent(mOrder));
                }
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    private void onMicroPayResponse(boolean successful, DinnerMicroPayResult result, VolleyError error) {
        DialogUtil.dismissProgressDialog();
        if (successful) {

            // Errcode 0 means paid; any other code in a successful response goes to onError.
            if ("0".equals(result.getErrcode())) {

                // 更新状态
                setOrderDetail(new DinnerOrderDetail(result.getOperation_list(), result.getShop(), result.getOrder(), result.getPrint()));

                // 弹出提示
                DialogUtil.showMessageDialog(this, result.getErrmsg());

                // 刷新OrderListFragment的状态
                if (mOrder != null) {
                    // The list entry gets a fixed completed status rather than one read from the
                    // result.
                    mOrder.setStatus("已完成");
                    EventBus.getDefault().post(new OrderUpdateEvent(mOrder));
                }
                try {
                    // Prints the detail just built from the result's parts, with the result's
                    // print code.
                    PrintManager.getInstance(KwyApplication.getAppContext()).printDinner(mDinnerOrderDetail,mDinnerOrderDetail.getOrder().getTable_no(), result.getPrint_code(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                onError(result);
            }
        } else {
            ToastUtils.show(ApiError.getErrorString(this, error), this);
        }
    }


    private void onError(DinnerMicroPayResult result) {
        // 23 means the payment is pending: a progress dialog with the server message stays up
        // while polling runs, and polling starts only when the order id is non-empty.
        if ("23".equals(result.getErrcode())) {//待轮询
            if (!TextUtils.isEmpty(result.getOrder().getId())) {
                DialogUtil.showProgressDialog(this, result.getErrmsg());
                //开启轮询
                callSwipePolling(result.getOrder().getId());
            }
        } else if ("24".equals(result.getErrcode())) {
            // 24 shows the server message and stops any running payment query.
            DialogUtil.showMessageDialog(this, result.getErrmsg());
            //取消轮询
            PollingManager.getInstance().removeTask(POLLING_TASK_SWIPE_CASH_PAY);
        } else {//失败后，可以进行再次尝试
            // Any other code drops the dialog and shows the message, so the user can try again.
            DialogUtil.dismissProgressDialog();
            ToastUtils.show(result.getErrmsg(), this);
        }
    }

    /**
     * One key for the payment query task; onError, onResponse and onDestroy all remove the task by
     * it.
     */
    private static final String POLLING_TASK_SWIPE_CASH_PAY = "cash_pay";//刷码支付查询任务的key

    /**
     * 轮询查询支付是否成功
     */
    private void callSwipePolling(String urlKey) {
        // The task reports back through onResponse, since this activity is its CallBack.
        MicroPayQueryTask task = new MicroPayQueryTask(this, urlKey);
        PollingManager.getInstance().addTask(POLLING_TASK_SWIPE_CASH_PAY, 0, 3, task);
    }

    @Override
    public void onResponse(String urlKey) {//MicroPayQueryTask 查询结果回调
        // Despite its parameter name, the string is parsed as a JSON object with errcode and
        // errmsg. Only errcode 0 ends polling and the progress dialog; other codes leave both
        // running for the next query, and text that does not parse is only logged.
        try {
            JSONObject object = new JSONObject(urlKey);
            String errcode = object.optString("errcode");
            String errmsg = object.optString("errmsg");
            LogUtils.d("errcode =" + errcode + ",errmsg =" + errmsg);
            if ("0".equals(errcode)) {
                DialogUtil.dismissProgressDialog();
                PollingManager.getInstance().removeTask(POLLING_TASK_SWIPE_CASH_PAY);
                DialogUtil.showMessageDialog(this, errmsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated anew each time so the print item's enabled state
        // follows mLoadOrderDetailSuccess.
        menu.clear();
        getMenuInflater().inflate(R.menu.print, menu);
        // 如果没有加载订单详情成功就把menu禁用掉
        menu.findItem(R.id.print).setEnabled(mLoadOrderDetailSuccess);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.print) {
            // 显示打印类型
            DialogUtil.showSingleChoiceDialog(this, "选择打印类型", new String[]{"前台小票", "结账单"}, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                    // The picked item maps to a print code: the first to 1, the second to 13, and
                    // anything else stays 0.
                    String printCode = "0";
                    if (which == 0) {
                        printCode = "1";
                    } else if (which == 1) {
                        printCode = "13";
                    }

                    // 打印订单信息
                    try {
                        // Unlike the payment paths, this manual print passes false as the last
                        // argument.
                        PrintManager.getInstance(KwyApplication.getAppContext()).printDinner(mDinnerOrderDetail,mDinnerOrderDetail.getOrder().getTable_no(), printCode, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 未支付时选择支付方式
     *
     * @param title
     */
    private void showUnPayDialog(String title) {
        DialogUtil.showSingleChoiceDialog(this, title, new String[]{"现金支付", "银行卡", "刷码收款"}, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                // The first item sends the fixed method text 现金, the second sends its own label as
                // the method, and the third opens the code scanner.
                if (which == 0) {
                    otherPayRequest("现金");
                } else if (which == 1) {
                    otherPayRequest(text.toString());
                } else if (which == 2) {//刷码收款
                    showCapture();
                }
                return true;
            }
        });


    }

    private void otherPayRequest(String method) {
        DialogUtil.showProgressDialog(this, "加载中...");
        // Cash and card share REQUEST_CODE_CASH_PAY, so both answers go to onCashPayResponse.
        RequestFragment.startRequest(REQUEST_CODE_CASH_PAY, ApiRequests.newDinnerOrderCashPayRequest(this, mDetailOrderId, method), null, this);
    }


    // 刷码收款:
    private void showCapture() {
        //小于23不用动态权限检查
        if (Build.VERSION.SDK_INT >= 23) {
            //权限必须在foreground的activity中才会正确的显示，否则会直接拒绝主动拒绝的情况
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 先判断有没有权限
                requestPermission(android.Manifest.permission.CAMERA, getString(R.string.permission_rationale_camera), REQUEST_STORAGE_CAMERA_PERMISSION);
            } else {
                // Camera already granted on API 23 and above: opens the scanner, whose result
                // comes back as REQUEST_CAPTURE.
                startActivityForResult(new Intent(DinnerOrderDetailActivity.this, SwipeCardGatherActivity.class), REQUEST_CAPTURE);
            }

            // When permission had to be requested, nothing more happens here;
            // onRequestPermissionsResult calls showCapture again once it is granted.
            return;
        } else {
            // Below API 23 the camera permission is granted at install time, so the scanner opens
            // directly.
            startActivityForResult(new Intent(DinnerOrderDetailActivity.this, SwipeCardGatherActivity.class), REQUEST_CAPTURE);
        }
    }

    /**
     * Requests given permission.
     * If the permission has been denied previously, a Dialog will prompt the user to grant the
     * permission, otherwise it is requested directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // The rationale dialog appears only when the system reports an earlier denial; its cancel
        // button closes it without requesting.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.mis_permission_dialog_title);
            alertBuilder.setMessage(rationale);
            alertBuilder.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(DinnerOrderDetailActivity.this, new String[]{permission}, requestCode);
                }
            });
            alertBuilder.setNegativeButton(R.string.mis_permission_dialog_cancel, null);
            alertBuilder.create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        if (requestCode == REQUEST_STORAGE_CAMERA_PERMISSION) { //CAMERA
            // A grant reruns showCapture, which now finds the permission and opens the scanner; a
            // denial or an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showCapture();
            }
        } else {
            // Other request codes go to the base class unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @param requestCode 这个requestcode是这个recode是一个从指定的activity那回来的数据，我们可以标示这个recode来源于哪儿，就像startactivity时候发的一样
     * @param resultCode  在startActivityForResult()回传回来的resultCode
     * @param data        如果有数据的话，会在intent对象里面，通过intent的getXXXExtra可以取得这些数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled; a cancelled scan or payment screen leaves this screen as it
        // is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SWIPE_CARD_PAY: {
                    // 过了一会儿刷新
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reloads the detail half a second after the returning screen closes.
                            mDinnerOrderDetailResource.load();
                        }
                    }, 500);
                    break;
                }

                case REQUEST_CAPTURE:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the scanned code from the barcode extra 600 ms after return,
                            // then sends it with the order id as a scanned-code payment tagged
                            // REQUEST_CODE_DINNER_MICROPAY.
                            String barcode = data.getStringExtra("barcode");
                            // 弹出加载动画
                            DialogUtil.showProgressDialog(DinnerOrderDetailActivity.this, "加载中...");
                            RequestFragment.startRequest(REQUEST_CODE_DINNER_MICROPAY, ApiRequests.newDinnerMicroPayRequest(DinnerOrderDetailActivity.this, barcode, mDetailOrderId), null, DinnerOrderDetailActivity.this);
                        }
                    }, 600);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**********************************************************************/
    @Override
    protected void onStart() {
        super.onStart();
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so print events reach this activity only while
        // it is started.
        EventBus.getDefault().unregister(this);
    }

    // 打印同步操作
    public void onEventMainThread(PrintMsgEvent msg) {
        // EventBus delivers each PrintMsgEvent to this method on the main thread, which lets it
        // show the toast directly.
        Toast.makeText(this, msg.msg, Toast.LENGTH_SHORT).show();
    }

}
