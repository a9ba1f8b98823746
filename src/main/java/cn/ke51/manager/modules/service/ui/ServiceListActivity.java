/*
 * Shows the shop's owned services and the further available services in two grids, and opens
 * BuyServiceActivity with the id of the tapped entry. onCreate binds the views, builds one adapter
 * per list, and then requests both lists in one call. onVolleyResponse fills the lists on the UI
 * thread and notifies the adapters, hiding the owned section when it is empty.
 */
package cn.ke51.manager.modules.service.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.service.adapter.ServiceAdapter;
import cn.ke51.manager.modules.service.bean.ServiceBean;
import cn.ke51.manager.modules.service.bean.ServiceResult;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.ScrollViewGrid;

import java.util.ArrayList;

public class ServiceListActivity extends BaseActivity implements RequestFragment.Listener {

    @Bind(R.id.gv_has)
    ScrollViewGrid gvHas;
    @Bind(R.id.gv_more)
    ScrollViewGrid gvMore;
    @Bind(R.id.rl_has)
    RelativeLayout rlHas;

    /**
     * Backing lists shared with the adapters and the click handlers; they are cleared and refilled
     * in place rather than reassigned.
     */
    private ArrayList<ServiceBean> myServiceData = new ArrayList<>();
    private ServiceAdapter myServiceAdapter;
    private ArrayList<ServiceBean> moreServiceData = new ArrayList<>();
    private ServiceAdapter moreServiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);
        initUI();
        requestData();
    }

    private void initUI() {
        myServiceAdapter = new ServiceAdapter(myServiceData, this);
        gvHas.setAdapter(myServiceAdapter);
        gvHas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list given to this grid's adapter, so the id
                // belongs to the tapped cell.
                ServiceBean serviceBean = myServiceData.get(position);
                Intent intent = new Intent(ServiceListActivity.this, BuyServiceActivity.class);
                intent.putExtra(BuyServiceActivity.EXTRA_ID, serviceBean.id);
                startActivity(intent);
            }
        });
        moreServiceAdapter = new ServiceAdapter(moreServiceData, this);
        gvMore.setAdapter(moreServiceAdapter);
        gvMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup for the further-services grid.
                ServiceBean serviceBean = moreServiceData.get(position);
                Intent intent = new Intent(ServiceListActivity.this, BuyServiceActivity.class);
                intent.putExtra(BuyServiceActivity.EXTRA_ID, serviceBean.id);
                startActivity(intent);
            }
        });
    }

    private void requestData() {
        // Request code 0 is not checked in onVolleyResponse, since this is the only request made.
        RequestFragment.startRequest(0, ApiRequests.myServiceRequest(this), null, this);
    }

    @Override
    public void onVolleyResponse(int requestCode, boolean success, final Object result, VolleyError error, Object tag) {
        if (success) {
            // A successful call with a null result changes nothing.
            if (result != null) {
                // List updates and adapter notifications are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ServiceResult serviceResult = ((ServiceResult) result);
                        // An empty owned list leaves the old data untouched and hides both rlHas
                        // and the owned grid; a non-empty one replaces the list contents.
                        if (serviceResult.my_service.size() > 0) {
                            myServiceData.clear();
                            myServiceData.addAll(serviceResult.my_service);
                            myServiceAdapter.notifyDataSetChanged();
                        } else {
                            rlHas.setVisibility(View.GONE);
                            gvHas.setVisibility(View.GONE);
                        }

                        // The further-services list is always replaced, even when the new list is
                        // empty.
                        moreServiceData.clear();
                        moreServiceData.addAll(serviceResult.more_service);
                        moreServiceAdapter.notifyDataSetChanged();
                    }
                });

            }
        } else {
            // On failure only a toast is shown, and the grids keep whatever they held.
            ToastUtils.show(ApiError.getErrorString(this, error), ServiceListActivity.this);
        }
    }
}
