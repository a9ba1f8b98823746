/*
 * Builds and refreshes the home dashboard from the data IndexDataResource delivers. attachTo
 * registers this fragment as the resource's listener; a pull, or startRefresh's automatic pull,
 * calls load, and the resource reports back through the onLoadIndex callbacks. A changed reply is
 * stored in mIndexData before it is drawn, because the chart's selection callback later rebuilds
 * the day's figures from that stored copy rather than from the reply. The figures grid and the
 * staff rows are rebuilt from scratch on every reply, so the views never hold rows from an earlier
 * shop or load.
 */
package cn.ke51.manager.modules.main.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.SwitchShopEvent;
import cn.ke51.manager.modules.index.bean.IndexDataBean;
import cn.ke51.manager.modules.main.cache.IndexDataResource;
import cn.ke51.manager.modules.main.inter.MainToolBarContentListener;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ClickableSimpleAdapter;
import cn.ke51.manager.widget.SimpleLineChart;
import cn.melvono.volley.VolleyError;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home tab: the current shop's dashboard from the home reply (ApiRequests.newIndex, held and
 * cached by IndexDataResource). It shows the newest notice and the ad, the figures of one day
 * (orders, takings, takings at original prices; today at first, or the day picked on the chart),
 * the last 7 days' takings as a line chart, the server's tiles (icon, name, figure) and, for an
 * owner, today's figures of each staff member. The shop's id and name and the user's role go to
 * the host's toolbar through MainToolBarContentListener. Tiles and notices open their link_url
 * through RouteUtil; the day's figures open the shop's data detail, a staff row that person's.
 * Pull down, reselecting the tab or switching shop reloads.
 */
public class IndexFragment extends Fragment implements IndexDataResource.Listener, RefreshInterface {

    /** Routes of DataDetailActivity: the whole shop's figures, and one staff member's. */
    private static final String ROUTE_SHOP_DATA = "dataInfo/type/allShopData";
    /**
     * Ends with a slash so the staff id is appended directly: a staff id of 12 gives
     * dataInfo/type/staffData/id/12.
     */
    private static final String ROUTE_STAFF_DATA = "dataInfo/type/staffData/id/";

    /**
     * Assigned in onActivityCreated after the pull handler is set; the handler only reads it once
     * a refresh begins, which is after that method has returned.
     */
    private IndexDataResource mIndexDataResource;

    private PtrFrameLayout mPtrFrameLayout;
    private TextView mBroadcastText;
    private ImageView mAdImage;
    private TextView mStatisticsDateText;
    private RecyclerView mStatisticsRecyclerView;
    private View mChartLayout;
    private SimpleLineChart mLineChart;
    private RecyclerView mFunctionRecyclerView;
    private View mStaffLayout;
    private LinearLayout mStaffList;

    private StatisticsAdapter mStatisticsAdapter;
    private FunctionAdapter mFunctionAdapter;

    /**
     * The last reply shown; showDayFigures reads its chart_data, so it has to be set before
     * showIndexData runs.
     */
    private IndexDataBean mIndexData;

    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_index, container, false);
        mPtrFrameLayout = (PtrFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        mBroadcastText = (TextView) view.findViewById(R.id.tv_broadcast);
        mAdImage = (ImageView) view.findViewById(R.id.iv_ad);
        mStatisticsDateText = (TextView) view.findViewById(R.id.tv_statistics_date);
        mStatisticsRecyclerView = (RecyclerView) view.findViewById(R.id.rv_statistics);
        mChartLayout = view.findViewById(R.id.ll_chart);
        mLineChart = (SimpleLineChart) view.findViewById(R.id.line_chart);
        mFunctionRecyclerView = (RecyclerView) view.findViewById(R.id.rv_function);
        mStaffLayout = view.findViewById(R.id.ll_staff_section);
        mStaffList = (LinearLayout) view.findViewById(R.id.ll_staff);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each figure's link_url is set by figure() to ROUTE_SHOP_DATA, so any of the three cells
        // opens the shop's data detail.
        mStatisticsAdapter = new StatisticsAdapter(new ClickableSimpleAdapter.OnItemClickListener<IndexDataBean.IconBean, StatisticsAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, IndexDataBean.IconBean item, StatisticsAdapter.ViewHolder holder) {
                RouteUtil.open(getActivity(), item.link_url);
            }
        });
        // Three columns, one for each of the three figures showDayFigures builds, so they sit in a
        // single row.
        mStatisticsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Nested scrolling is off so the grid does not take scroll gestures for itself inside the
        // enclosing scrolling layout.
        mStatisticsRecyclerView.setNestedScrollingEnabled(false);
        mStatisticsRecyclerView.setAdapter(mStatisticsAdapter);

        mFunctionAdapter = new FunctionAdapter(new ClickableSimpleAdapter.OnItemClickListener<IndexDataBean.IconBean, FunctionAdapter.ViewHolder>() {
            @Override
            public void onItemClick(RecyclerView parent, IndexDataBean.IconBean item, FunctionAdapter.ViewHolder holder) {
                RouteUtil.open(getActivity(), item.link_url);
            }
        });
        // Four tiles per row; the server decides how many tiles there are, so the grid may run to
        // several rows.
        mFunctionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mFunctionRecyclerView.setNestedScrollingEnabled(false);
        mFunctionRecyclerView.setAdapter(mFunctionAdapter);

        mLineChart.setOnValueSelectedListener(new SimpleLineChart.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int position, String value) {
                // Tapping a point on the chart swaps the figures grid to that day's numbers; the
                // chart itself keeps its data.
                showDayFigures(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The header layout's root is cast to PtrUIHandler below, so the layout must be a view
        // that implements it or the cast throws ClassCastException.
        final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Ends when the resource calls onLoadIndexDataComplete, which closes the header.
                mIndexDataResource.load();
            }
        });

        // Shows the cached dashboard when it comes, then asks the server for a fresh one.
        mIndexDataResource = IndexDataResource.attachTo(this);
        // Runs after attachTo so that the field is set before the refresh's handler calls load.
        startRefresh();
        // Registered here and unregistered in onDestroy so that shop switches are heard for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onActivityCreated; leaving it out would keep the fragment
        // referenced after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void startRefresh() {
        // The Handler is created on the main thread, so the Runnable runs there after 500 ms;
        // autoRefresh then animates the header as a pull would and starts the handler's load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the fragment, so the refresh is skipped once it is no
                // longer added to its activity.
                if (mPtrFrameLayout != null && isAdded()) {
                    mPtrFrameLayout.autoRefresh();
                }
            }
        }, 500);
    }

    public void onEventMainThread(SwitchShopEvent event) {
        // A new shop needs a new dashboard, so the same delayed pull runs again.
        startRefresh();
    }

    @Override
    public void onLoadIndexData(int requestCode) {
    }

    @Override
    public void onLoadIndexDataComplete(int requestCode) {
        // The null check covers a completion that arrives before the view has been inflated.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadIndexChanged(int requestCode, IndexDataBean data) {
        // Replies that are null, or that arrive after the view is gone, are dropped, because every
        // step below writes to views.
        if (data == null || getView() == null) {
            return;
        }
        mIndexData = data;
        showIndexData(data);
        // The toolbar is only told when the host implements the interface and the reply names a
        // shop.
        if (data.shop != null && getActivity() instanceof MainToolBarContentListener) {
            ((MainToolBarContentListener) getActivity()).onIndexReceived(data.shop.id, data.shop.name, data.identity);
        }
    }

    @Override
    public void onLoadIndexError(int requestCode, VolleyError error) {
        // The error is always logged, but the toast needs a context, so it is shown only while the
        // fragment is attached to an activity.
        LogUtils.e(String.valueOf(error));
        if (getActivity() != null) {
            ToastUtils.show(ApiError.getErrorString(getActivity(), error), getActivity());
        }
    }

    private void showIndexData(final IndexDataBean data) {
        // newest notice
        if (data.broadcast != null && !TextUtils.isEmpty(data.broadcast.title)) {
            mBroadcastText.setVisibility(View.VISIBLE);
            mBroadcastText.setText(data.broadcast.title);
            mBroadcastText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.open(getActivity(), data.broadcast.link_url);
                }
            });
        } else {
            mBroadcastText.setVisibility(View.GONE);
        }

        // ad
        if (data.ad != null && !TextUtils.isEmpty(data.ad.pic_url)) {
            mAdImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImage(mAdImage, data.ad.pic_url, getActivity());
            mAdImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouteUtil.open(getActivity(), data.ad.link_url);
                }
            });
        } else {
            mAdImage.setVisibility(View.GONE);
        }

        // the last days' takings, and the figures of the last day
        if (data.chart_data != null && !data.chart_data.isEmpty()) {
            mChartLayout.setVisibility(View.VISIBLE);
            mLineChart.setData(data.chart_data);
            showDayFigures(data.chart_data.size() - 1);
        } else {
            mChartLayout.setVisibility(View.GONE);
            // With no chart there is no day to show, so the title falls back to today and the
            // figures grid is emptied rather than left with the old shop's numbers.
            mStatisticsDateText.setText(R.string.core1_index_figures_today);
            mStatisticsAdapter.replace(new ArrayList<IndexDataBean.IconBean>());
        }

        // the server's tiles
        mFunctionAdapter.replace(data.icon != null ? data.icon : new ArrayList<IndexDataBean.IconBean>());

        // staff
        showStaff(data.staff_data);
    }

    /**
     * Shows the figures of the chart's day at a position: orders, takings and takings at original
     * prices, each opening the shop's data detail.
     */
    private void showDayFigures(int position) {
        // Out-of-range positions, or a call made before any reply has come, leave the grid as it
        // is.
        if (mIndexData == null || mIndexData.chart_data == null
                || position < 0 || position >= mIndexData.chart_data.size()) {
            return;
        }
        IndexDataBean.ChartDataBean day = mIndexData.chart_data.get(position);
        // Today is formatted in the same yyyy-MM-dd pattern as day.date, so a plain string
        // comparison decides whether the day is today; an empty date is also treated as today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        if (today.equals(day.date) || TextUtils.isEmpty(day.date)) {
            mStatisticsDateText.setText(R.string.core1_index_figures_today);
        } else {
            mStatisticsDateText.setText(getString(R.string.core1_index_figures_of_day, day.date));
        }
        // The three figures are added in order: takings, orders, then takings at original prices,
        // which fills the three-column grid left to right.
        List<IndexDataBean.IconBean> figures = new ArrayList<>();
        figures.add(figure(getString(R.string.core1_index_sum_price), day.sum_price));
        figures.add(figure(getString(R.string.core1_index_sum_order), day.sum_order));
        figures.add(figure(getString(R.string.core1_index_sum_original_price), day.sum_original_price));
        mStatisticsAdapter.replace(figures);
    }

    private static IndexDataBean.IconBean figure(String name, String value) {
        IndexDataBean.IconBean figure = new IndexDataBean.IconBean();
        figure.name = name;
        // A missing or empty value is shown as "0" rather than as a blank cell.
        figure.value = TextUtils.isEmpty(value) ? "0" : value;
        figure.link_url = ROUTE_SHOP_DATA;
        return figure;
    }

    /**
     * One row per staff member (name and role, orders, takings); the section is hidden when the
     * reply has none, as for a staff member's own login.
     */
    private void showStaff(List<IndexDataBean.StaffDataBean> staffData) {
        // Old rows are removed first, so a reload never appends to the rows of the previous reply.
        mStaffList.removeAllViews();
        if (staffData == null || staffData.isEmpty()) {
            mStaffLayout.setVisibility(View.GONE);
            return;
        }
        mStaffLayout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final IndexDataBean.StaffDataBean staff : staffData) {
            // The row is inflated against mStaffList to get its layout params but not attached to
            // it; addView below attaches it.
            View row = inflater.inflate(R.layout.item_index_staff, mStaffList, false);
            ((TextView) row.findViewById(R.id.tv_staff_name)).setText(staff.name);
            ((TextView) row.findViewById(R.id.tv_staff_title)).setText(staff.title);
            ((TextView) row.findViewById(R.id.tv_staff_order)).setText(staff.sum_order);
            ((TextView) row.findViewById(R.id.tv_staff_price)).setText(staff.sum_price);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row without an id does nothing on tap, since the route needs the id at its
                    // end.
                    if (!TextUtils.isEmpty(staff.id)) {
                        RouteUtil.open(getActivity(), ROUTE_STAFF_DATA + staff.id);
                    }
                }
            });
            mStaffList.addView(row);
        }
    }
}
