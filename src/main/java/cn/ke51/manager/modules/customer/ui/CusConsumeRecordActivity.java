/*
 * A screen showing one customer's profile and consumption history, for the customer id passed in
 * the launching intent. It attaches a ConsumeRecordResource and lists the records through
 * ConsumeRecordAdapter with sticky date headers. As the resource's Listener, it lets load start,
 * completion, errors, list replacement, page appends and customer details drive the views. The
 * first load is posted half a second after creation, and scrolling to the bottom asks for the next
 * page.
 */
package cn.ke51.manager.modules.customer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.customer.adapter.ConsumeRecordAdapter;
import cn.ke51.manager.modules.customer.bean.ConsumeRecordData;
import cn.ke51.manager.modules.customer.cache.ConsumeRecordResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.OnVerticalScrollListener;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class CusConsumeRecordActivity extends BaseActivity implements ConsumeRecordResource.Listener {

    private static final String KWY_PREFIX = CusConsumeRecordActivity.class.getName();
    /**
     * The class name is used as a prefix so this extra key cannot collide with keys used by other
     * screens.
     */
    public static final String EXTRA_CUSTOMER_ID = KWY_PREFIX + "extra_customer_id";

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and cleared by
     * ButterKnife.unbind in onDestroy.
     */
    RecyclerView mRecyclerView;
    ImageView mImage;
    TextView mNameTextView;
    TextView mTelTextView;
    TextView mAmountTextView;

    private ConsumeRecordResource mConsumeRecordResource;
    private ConsumeRecordAdapter mConsumeRecordAdapter;
    private String mCustomerId;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_consume_record);
        ButterKnife.bind(this);

        mCustomerId = getIntent().getStringExtra(EXTRA_CUSTOMER_ID);
        // With the default tag, an existing resource is returned if present, keeping its loaded
        // pages.
        mConsumeRecordResource = ConsumeRecordResource.attachTo(this);
        mConsumeRecordAdapter = new ConsumeRecordAdapter();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));

        mRecyclerView.setAdapter(mConsumeRecordAdapter);
        // The decoration reads header ids and header views from the same adapter that supplies the
        // rows.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mConsumeRecordAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        // Dropping the cached header views on every data change makes the headers rebuild for the
        // new records.
        mConsumeRecordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                // Reaching the bottom asks for a load-more. The resource ignores it while a
                // request is running or after the last page.
                mConsumeRecordResource.load(true, mCustomerId);
            }
        });

        // 延迟加载
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first, fresh load starts 500 ms after creation, resets to page one and also
                // delivers the customer details.
                mConsumeRecordResource.load(false, mCustomerId);
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    void imageClick() {
        Intent intent = new Intent(this, CustomerDetailActivity.class);
        intent.putExtra(CustomerDetailActivity.EXTRA_CUSTOMER_ID, mCustomerId);
        startActivity(intent);
    }


    @Override
    public void onLoadConsumeRecord(int requestCode, boolean loadMore) {
        // The progress dialog appears only while the list is empty, so load-more requests show
        // none. Completion always dismisses it.
        if (mConsumeRecordAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(this, "加载中...");
        }
    }

    @Override
    public void onLoadConsumeRecordComplete(int requestCode, boolean loadMore) {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onRecordListAppended(int requestCode, List<ConsumeRecordData.ListBean> list) {
        // Only the newly loaded page arrives here, so it is appended after the rows already shown.
        mConsumeRecordAdapter.addAll(list);
    }

    @Override
    public void onRecordListChanged(int requestCode, List<ConsumeRecordData.ListBean> list) {
        // A fresh load replaces every row, and the decoration's observer then clears its cached
        // headers.
        mConsumeRecordAdapter.replace(list);
    }

    @Override
    public void onLoadConsumeRecordError(int requestCode, boolean loadMore, VolleyError error) {
        // Errors only show a toast. The rows already loaded stay on screen.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void onCustomerInfoReceived(ConsumeRecordData.CustomerBean bean) {
        ImageLoadUtils.loadImage(mImage, bean.getHead_pic_url(), this);
        mNameTextView.setText(bean.getName());
        mTelTextView.setText(bean.getTel());
        // The balance view shows the customer's wallet value from the same response.
        mAmountTextView.setText(bean.getWallet());
    }

}
