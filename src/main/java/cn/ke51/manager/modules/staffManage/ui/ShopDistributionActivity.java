/*
 * Lets the user choose the shops a staff member is assigned to, starting from the selection passed
 * in EXTRA_SHOPLIST. Shortly after creation it requests the full shop list. The response fills
 * shopList, marks the passed-in shops as current and refreshes the adapter. Tapping a row flips
 * its current flag between "1" and "0". The confirm menu item returns every shop flagged "1" under
 * the same extra with RESULT_OK.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.main.info.ShopListData;
import cn.ke51.manager.modules.staffManage.adapter.ShopDistributionListAdapter;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import java.util.ArrayList;

public class ShopDistributionActivity extends BaseActivity implements RequestFragment.Listener {

    private static final int REQUEST_CODE_GET_SHOP_LIST =0;


    /**
     * Prefixing the key with the class name keeps this extra distinct from keys that other
     * activities put in the same intent.
     */
    private static final String KEY_PREFIX =
            ShopDistributionActivity.class.getName() + ".";
    /**
     * Used both for the incoming preselection and for the outgoing result, so the caller reads and
     * writes the same key.
     */
    public static final String EXTRA_SHOPLIST=KEY_PREFIX+"shop_list";

    private ShopDistributionListAdapter mAdapter;

    @Bind(R.id.lv_shop) ListView lvShop;
    /**
     * The adapter is built over this list object. It is therefore always cleared and refilled in
     * place and then announced with notifyDataSetChanged, never replaced.
     */
    private ArrayList<ShopListData.ShoplistBean> shopList=new ArrayList<>();
    @Bind(R.id.ballRectangleView) BallRectangleView mBallRectangleView;
    @Bind(R.id.load_state_layout) RelativeLayout mLoadStateLayout;

    private boolean mLoadingShopList;

    private final Handler mHandler = new Handler();



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_distribution);
        ButterKnife.bind(this);
        mAdapter =new ShopDistributionListAdapter(shopList,this);
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any flag other than "1" counts as unselected, so a tap on it sets "1".
                if(shopList.get(position).getCurrent().equals("1"))
                {
                    shopList.get(position).setCurrent("0");
                }
                else
                {
                    shopList.get(position).setCurrent("1");
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        lvShop.setAdapter(mAdapter);
        // The load runs 500 ms after creation on the main thread's looper.
        mHandler.postDelayed(new Runnable() {
            @Override public void run() {
                loadShopList();
            }
        }, 500);

    }

    private void loadShopList()
    {
        if (mLoadingShopList) return;

        // Shows the loading indicator; onGetShopListResponse hides it again on both success and
        // failure.
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, true);

        RequestFragment.startRequest(REQUEST_CODE_GET_SHOP_LIST, ApiRequests.newShopListRequest(this), null, this);
        mLoadingShopList=false;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
    }

    @Override public void onVolleyResponse(int requestCode, boolean success, Object data, VolleyError error, Object userInfo) {
        switch (requestCode) {
            case REQUEST_CODE_GET_SHOP_LIST:
            {
                onGetShopListResponse(success, (ShopListData) data, error);
                break;
            }
        }
    }

    private void onGetShopListResponse(
            boolean success, ShopListData shopListData,  VolleyError error) {
        if (success) {
            // The list is cleared before the null check, so a successful reply with no shop list
            // leaves the screen empty.
            shopList.clear();
            if(shopListData.getShoplist()!=null) {
                shopList.addAll(shopListData.getShoplist());
                // The preselection is re-read from the launch intent whenever a list arrives. The
                // marks are recomputed against the server data, which overwrites any taps made
                // before the reply.
                ArrayList<ShopListData.ShoplistBean> selectedList=getIntent().getParcelableArrayListExtra(EXTRA_SHOPLIST);
                setSelectSate(selectedList);
                mAdapter.notifyDataSetChanged();
            }
        } else {
            String errorMessage = ApiError.getErrorString(this, error);
            ToastUtils.show(errorMessage, this);
        }
        ViewUtils.setBallRectangleViewVisibleOrGone(mLoadStateLayout, mBallRectangleView, false);
        mLoadingShopList = false;

    }

    // marks the shops passed in by the caller as selected, all others as unselected
    private void setSelectSate(ArrayList<ShopListData.ShoplistBean>selectedList) {
        for(ShopListData.ShoplistBean s:shopList)
        {
            s.setCurrent("0");
        }
        if(selectedList==null||selectedList.size()==0)
            return;
        for(ShopListData.ShoplistBean u:selectedList)
        {
            for(ShopListData.ShoplistBean t:shopList)
            {
                // Matching compares ids because the passed-in beans are separate objects from the
                // server's. Each selected id marks only the first shop with that id, and ids
                // absent from the server list are ignored.
                if(u.getId().equals(t.getId()))
                {
                    t.setCurrent("1");
                    break;
                }
            }
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem item = menu.findItem(R.id.confirm);
        // Confirm is always enabled, so confirming before the list loads returns an empty list.
        item.setEnabled(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            ArrayList<ShopListData.ShoplistBean> result=new ArrayList<>();
            for(ShopListData.ShoplistBean s:shopList)
            {
                if(s.getCurrent().equals("1"))
                {
                    result.add(s);
                }
            }
            Intent intent=new Intent();
            intent.putParcelableArrayListExtra(EXTRA_SHOPLIST,result);
            // The caller's onActivityResult reads this list. An empty list is a valid result and
            // means no shops were chosen.
            ShopDistributionActivity.this.setResult(RESULT_OK,intent);
            ShopDistributionActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
