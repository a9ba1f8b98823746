/*
 * Shows a page with a shop header followed by titled sections of link items in a two-column grid,
 * under pull-to-refresh. onActivityCreated attaches MoreDataResource and builds the grid, with a
 * Bookends header around a SectionedRecyclerViewAdapter. It fills the header from the stored
 * account and auto-refreshes after 500 ms. Every load goes through mMoreDataResource.load(),
 * started by a pull, startRefresh or one of several EventBus events. The resource answers through
 * the Listener callbacks, which rebuild the sections, refill the header through setShopInfo or
 * report errors. Tapping an item opens its link through RouteUtil and can clear a stored badge.
 */
package cn.ke51.manager.modules.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melvono.volley.VolleyError;
import cn.sylenix.router.Router;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.MoreBadgeChangeEvent;
import cn.ke51.manager.eventbus.AccountBalanceEvent;
import cn.ke51.manager.eventbus.MoreRefreshEvent;
import cn.ke51.manager.eventbus.ShopInfoChangeEvent;
import cn.ke51.manager.eventbus.SwitchShopEvent;
import cn.ke51.manager.modules.account.Account;
import cn.ke51.manager.modules.account.AccountUtils;
import cn.ke51.manager.modules.main.cache.MoreDataResource;
import cn.ke51.manager.modules.main.dao.NewBadge;
import cn.ke51.manager.modules.main.info.MoreData;
import cn.ke51.manager.modules.main.info.MoreSelection;
import cn.ke51.manager.modules.main.inter.RefreshInterface;
import cn.ke51.manager.modules.shopManage.ui.ShopManageActivity;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.LogUtils;
import cn.ke51.manager.utils.RouteUtil;
import cn.ke51.manager.utils.SPUtils;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.Bookends;
import cn.ke51.manager.widget.sectionRecyclerViewAdapter.SectionedRecyclerViewAdapter;

import com.activeandroid.query.Delete;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.List;

public class MoreFragment extends Fragment implements MoreDataResource.Listener, RefreshInterface {
    private MoreDataResource mMoreDataResource;

    // view fields
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @Bind(R.id.ptrFrameLayout)
    PtrFrameLayout mPtrFrameLayout;

    @Bind(R.id.tv_tips)
    TextView tvTips;

    private SectionedRecyclerViewAdapter mSectionAdapter;

    /**
     * These header views are found by hand in the inflated shop header rather than bound, so
     * ButterKnife.unbind leaves them set.
     */
    ImageView mShopImage;
    TextView mShopNameTextView;
    ImageView mAccountTypeImage;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflate, ViewGroup container, Bundle savedInstanceState) {
        View view = inflate.inflate(R.layout.fragment_more, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // attach to data resource
        mMoreDataResource = MoreDataResource.attachTo(this);

        // initialize pull to refresh layout
        final LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        final View headerView = layoutInflater.inflate(R.layout.header_ball_slogan_refresh, null);
        mPtrFrameLayout.setHeaderView(headerView);
        mPtrFrameLayout.addPtrUIHandler((PtrUIHandler) headerView);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Each pull reloads the whole page; load takes no paging flag here.
                mMoreDataResource.load();
            }
        });

        // initialize recycler view
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // Subtracts one from each position because of the Bookends header. Example: grid position
        // 3 asks about section position 2, and gets span 2 if that type is 0, otherwise span 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // position 0 is the shop header added through Bookends
                return mSectionAdapter.getSectionItemViewType(position - 1) != 0 ? 1 : 2;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);

        mSectionAdapter = new SectionedRecyclerViewAdapter();
        // Inflated against mRecyclerView without attaching, so it gets layout params suited to the
        // list.
        final View shopHeaderView = layoutInflater.inflate(R.layout.more_shop_header, mRecyclerView, false);
        mShopImage = (ImageView) shopHeaderView.findViewById(R.id.image);
        mShopNameTextView = (TextView) shopHeaderView.findViewById(R.id.shop_name);
        mAccountTypeImage = (ImageView) shopHeaderView.findViewById(R.id.account_type);
        shopHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopManageActivity.class);
                startActivity(intent);
            }
        });
        // The stored account fills the header at once. onLoadShopInfo can later replace it with
        // server data.
        final Account account = AccountUtils.getInstance().getAccount();
        if (account != null) {
            setShopInfo(account.getShopIcon(), account.getShopName(), account.getAuthorityType());
        }
        // Bookends puts the shop header first, shifting every section position by one, which the
        // span lookup above allows for.
        Bookends bookends = new Bookends(mSectionAdapter);
        bookends.addHeader(shopHeaderView);
        mRecyclerView.setAdapter(bookends);
        // If the views are unbound before the 500 ms pass, autoRefresh on the null field throws.
        // The catch prints that exception instead of letting it crash the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mPtrFrameLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
        EventBus.getDefault().register(this);
    }

    /**
     * Loads the header image and sets the shop name. The account-type icon changes only for the
     * two literals matched below, so null or any other value keeps the previous icon. The tips
     * view is shown only when the stored CF_HAS_AUTHORIZATION flag is true, which defaults to
     * false.
     */
    private void setShopInfo(String shopIcon, String shopName, String authorityType) {
        ImageLoadUtils.loadImage(mShopImage, shopIcon, getContext());
        mShopNameTextView.setText(shopName);
        if ("员工".equals(authorityType)) {
            mAccountTypeImage.setImageResource(R.drawable.icon_staff);
        } else if ("店主".equals(authorityType)) {
            mAccountTypeImage.setImageResource(R.drawable.icon_shop_owner);
        }
        if (tvTips == null) {
            return;
        }
        if ((Boolean) SPUtils.get("CF_HAS_AUTHORIZATION", false)) {
            tvTips.setVisibility(View.VISIBLE);
        } else {
            tvTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a shop switch, the header updates at once from the event when it carries shop info.
     * The page data reloads 500 ms later.
     */
    public void onEventMainThread(SwitchShopEvent event) {
        if (event.shopInfo != null) {
            setShopInfo(event.shopInfo.shopAvatarUrl, event.shopInfo.shopName, event.shopInfo.identity);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mMoreDataResource.load();
            }
        }, 500);
    }

    public void onEventMainThread(ShopInfoChangeEvent event) {
        if (event.shop != null) {
            // Passes null as the authority type, so the account-type icon stays as it was.
            setShopInfo(event.shop.pic_url, event.shop.name, null);
        }
    }

    // The account screen has a new balance: reload, so the account item shows it.
    public void onEventMainThread(AccountBalanceEvent event) {
        mMoreDataResource.load();
    }

    /**
     * Unlike the direct load for AccountBalanceEvent, this shows the pull header while loading. It
     * does nothing once the views are unbound.
     */
    public void onEventMainThread(MoreRefreshEvent event) {
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Called through RefreshInterface. It uses the same delayed, exception-guarded auto-refresh as
     * onActivityCreated, but posts it on the layout itself.
     */
    @Override
    public void startRefresh() {
        mPtrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    mPtrFrameLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }

    @Override
    public void onLoadMoreData(int type) {
        // The progress dialog appears only while the adapter has no items, as on the first load.
        // Later loads rely on the pull header.
        if (mSectionAdapter.getItemCount() == 0) {
            DialogUtil.showProgressDialog(getActivity(), "加载中...");
        }
    }

    @Override
    public void onLoadMoreDataComplete(int type) {
        // Skips the dismiss while the activity is finishing. Any exception from the dialog helper
        // is printed rather than thrown.
        if (!getActivity().isFinishing()) {
            try {
                DialogUtil.dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onLoadMoreChanged(int type, List<MoreData.ListBean> listBeen) {
        // A null or empty list keeps the current sections, and only the refresh header is closed
        // below.
        if (listBeen != null && listBeen.size() > 0) {
            mSectionAdapter.removeAllSections();
            for (int i = 0; i < listBeen.size(); i++) {
                // Each ListBean becomes one MoreSelection with its title and child items. Every
                // section gets an identical click listener.
                mSectionAdapter.addSection(new MoreSelection(listBeen.get(i).getTitle(), listBeen.get(i).getChildList(), new MoreSelection.OnItemClickListener() {
                    @Override
                    public void onItemClick(MoreData.ListBean.ChildListBean childListBean, MoreSelection.ItemViewHolder items, View mBadge) {
                        String url = childListBean.getLink_url();
                        RouteUtil.open(getActivity(), url);
                        // For the two item names listed here, a visible badge is cleared: matching
                        // NewBadge rows are deleted, the badge is hidden and a
                        // MoreBadgeChangeEvent is posted. Taps on other items only open their
                        // link.
                        if (("关注送券".equals(childListBean.getName()) || "点餐送券".equals(childListBean.getName()))
                                && mBadge.getVisibility() == View.VISIBLE) {
                            new Delete().from(NewBadge.class).where("Name = ?", childListBean.getName()).execute();
                            mBadge.setVisibility(View.GONE);
                            EventBus.getDefault().post(new MoreBadgeChangeEvent());
                        }
                    }
                }));
            }
            mSectionAdapter.notifyDataSetChanged();
        }
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadMoreError(int type, VolleyError error) {
        // Logs the error, shows the message derived by ApiError and closes the header. The current
        // sections stay as they are.
        LogUtils.e(error.toString());
        ToastUtils.show(ApiError.getErrorString(getActivity(), error), getActivity());
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onLoadShopInfo(int type, MoreData.ShopBean shop) {
        // A null shop leaves the header unchanged.
        if (shop != null) {
            setShopInfo(shop.getPic_url(), shop.getShop_name(), shop.getAuthority_type());
        }
    }


    @OnClick(R.id.tv_tips)
    public void onViewClicked() {
        // Opens the authorization screen through the router. This is reached only by tapping
        // tv_tips, which setShopInfo shows when the authorization flag is set.
        Router.open("activity://authorization");
    }
}
