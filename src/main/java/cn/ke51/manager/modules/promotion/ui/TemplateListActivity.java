/*
 * Lists the available promotion templates and lets the user open one for editing or preview it.
 * TemplateListResource loads the whole list once, 500 ms after creation, with no paging or
 * pull-to-refresh. Its Listener callbacks drive the loading indicator and replace the adapter
 * contents. Both a row tap and the adapter's use action turn the template into a new Promotion and
 * open TemplateWebViewActivity with it.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.common.WebViewActivity;
import cn.ke51.manager.modules.promotion.adapter.TemplateListAdapter;
import cn.ke51.manager.modules.promotion.bean.Promotion;
import cn.ke51.manager.modules.promotion.bean.Template;
import cn.ke51.manager.modules.promotion.bean.TemplateListData;
import cn.ke51.manager.modules.promotion.cache.TemplateListResource;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.TopBottomSpaceItemDecoration;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class TemplateListActivity extends BaseActivity implements TemplateListResource.Listener, TemplateListAdapter.Listener {

    /**
     * Bound by TemplateListActivity$$ViewBinder during ButterKnife.bind and nulled again in
     * onDestroy.
     */
    RecyclerView mRecyclerView;

    RelativeLayout mLoadStateLayout;

    BallRectangleView mBallRectangleView;

    private TemplateListResource mTemplateListResource;

    private TemplateListAdapter mTemplateListAdapter;

    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_list);
        ButterKnife.bind(this);

        mTemplateListResource = TemplateListResource.attachTo(this);

        // The adapter starts from whatever the resource already holds, and a row tap takes the
        // same path as use().
        mTemplateListAdapter = new TemplateListAdapter(mTemplateListResource.get(),
                new ClickableSimpleAdapter.OnItemClickListener<Template, TemplateListAdapter.ViewHolder>() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, Template item, TemplateListAdapter.ViewHolder viewHolder) {
                        TemplateListActivity.this.openTemplateWebViewActivity(item);
                    }
                }, this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new TopBottomSpaceItemDecoration(12));
        mRecyclerView.setAdapter(mTemplateListAdapter);

        // The single load is posted 500 ms later; nothing in this class reloads the list
        // afterwards.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTemplateListResource.load();
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        mTemplateListResource.detach();
    }

    @Override
    public void onLoadPromotionListData(int requestCode) {
        // Shows the loading indicator only while the list is empty.
        if (mTemplateListAdapter.getItemCount() == 0) {
            ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);
        }
    }

    @Override
    public void onLoadPromotionListComplete(int requestCode) {
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
    }

    @Override
    public void onLoadPromotionListChanged(int requestCode, TemplateListData templateListData) {
        // Every successful load replaces all rows; a null payload or list leaves them as they
        // were.
        if (templateListData != null && templateListData.getList() != null) {
            mTemplateListAdapter.replace(templateListData.getList());
        }
    }

    @Override
    public void onLoadPromotionListError(int requestCode, VolleyError error) {
        // Only a toast is shown; the rows and the indicator are not changed here.
        ToastUtils.show(ApiError.getErrorString(this, error), this);
    }

    @Override
    public void use(Template template) {
        openTemplateWebViewActivity(template);
    }

    @Override
    public void preview(Template template) {
        // Preview opens the template's preview URL, not its edit URL.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, template.getPreview_url());
        startActivity(intent);
    }

    /**
     * Builds the Promotion from the template's title, subtitle, picture URL, edit URL and id, in
     * that constructor order. It then passes the Promotion under
     * TemplateWebViewActivity.EXTRA_PROMOTION.
     */
    private void openTemplateWebViewActivity(Template template) {
        Intent intent = new Intent(this, TemplateWebViewActivity.class);
        Promotion promotion = new Promotion(template.getTitle(), template.getSubtitle(),
                template.getPic_url(), template.getTemplate_edit_url(), template.getId());
        intent.putExtra(TemplateWebViewActivity.EXTRA_PROMOTION, promotion);
        startActivity(intent);
    }
}
