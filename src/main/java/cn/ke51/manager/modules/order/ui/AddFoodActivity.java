/*
 * Lets the user pick quantities of products and add them to an existing dinner order, given by the
 * order id extra. The product and category resources are attached in onCreate and report back
 * through the listener callbacks. Those callbacks fill the adapter, the category filter and the
 * refresh state. Quantity changes from the adapter are copied into mFoodMap and rebuild the menu,
 * whose complete item sends one add request built from that map. On success the updated order
 * detail is posted on the event bus and the order detail screen is brought back.
 */
package cn.ke51.manager.modules.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.melvono.volley.VolleyError;
import cn.ke51.manager.R;
import cn.ke51.manager.eventbus.DinnerOrderDetailUpdateEvent;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.order.adapter.DinnerAddAdapter;
import cn.ke51.manager.modules.order.bean.DinnerOrderDetail;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.modules.productManage.bean.ProductCateData;
import cn.ke51.manager.modules.productManage.cache.ProductCateResource;
import cn.ke51.manager.modules.productManage.cache.ProductListResource;
import cn.ke51.manager.network.RequestFragment;
import cn.ke51.manager.network.api.ApiError;
import cn.ke51.manager.network.api.ApiRequests;
import cn.ke51.manager.utils.DialogUtil;
import cn.ke51.manager.utils.ToastUtils;
import cn.ke51.manager.widget.DividerItemDecoration;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.LoadMoreAdapter;
import cn.ke51.manager.widget.OnVerticalScrollListener;
import cn.ke51.manager.widget.filterView.FilterData;
import cn.ke51.manager.widget.filterView.FilterEntity;
import cn.ke51.manager.widget.filterView.FilterView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddFoodActivity extends BaseActivity implements ProductListResource.Listener,
      ProductCateResource.Listener, RequestFragment.Listener {

   /**
    * Routes the add-foods response in onVolleyResponse to onAddFoodsResponse.
    */
   private static final int REQUEST_CODE_ADD_FOODS = 32;
   private static final String KEY_PREFIX = AddFoodActivity.class.getName() + ".";
   public static final String EXTRA_ORDER_ID = KEY_PREFIX + "order_id";
   @Bind(R.id.filterView)
   FilterView mFilterView;
   @Bind(R.id.ptrFrameLayout)
   PtrFrameLayout mPtrFrameLayout;
   @Bind(R.id.recyclerView)
   EmptyViewRecyclerView mRecyclerView;
   @Bind(R.id.empty_view)
   View mEmptyView;
   @Bind(R.id.tv_empty)
   TextView mEmptyText;
   private FilterData mFilterData = new FilterData();
   private ProductListResource mProductListResource;
   private ProductCateResource mProductCateResource;
   private DinnerAddAdapter mDinnerAddAdapter;
   private LoadMoreAdapter mAdapter;
   /**
    * Maps product id to selected quantity and is replaced whole on each adapter change; an empty
    * map disables the complete item.
    */
   private HashMap<String, Integer> mFoodMap = new HashMap<>();
   private String mOrderId;

   /**
    * Posts the delayed first load; its pending callbacks are removed in onDestroy.
    */
   private final Handler mHandler = new Handler();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_add_food);
      ButterKnife.bind(this);

      mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
      mProductListResource = ProductListResource.attachTo(this);
      mProductCateResource = ProductCateResource.attachTo(this);
      // The adapter starts from the resource's current list and reports the whole selection map on
      // each change, not a delta, so mFoodMap is cleared before the copy.
      mDinnerAddAdapter = new DinnerAddAdapter(mProductListResource.get(), new DinnerAddAdapter.FoodChangeListener() {
         @Override
         public void onChange(HashMap<String, Integer> foodMap) {
            mFoodMap.clear();
            mFoodMap.putAll(foodMap);
            // Makes onPrepareOptionsMenu run again so the complete item's enabled state and count
            // follow the selection.
            supportInvalidateOptionsMenu();
         }
      });
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
      mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
      // Wraps the product adapter with the given footer layout, whose progress is toggled in
      // setRefreshing.
      mAdapter = new LoadMoreAdapter(R.layout.load_more_card_item, mDinnerAddAdapter);

      mEmptyText.setText("暂无菜品");
      mRecyclerView.setEmptyView(mEmptyView);
      mRecyclerView.setAdapter(mAdapter);
      mRecyclerView.addOnScrollListener(new OnVerticalScrollListener() {
         @Override
         public void onScrolledToBottom() {
            // true asks the resource to append the next page instead of replacing the list.
            mProductListResource.load(true);
         }
      });
      // The first product and category loads start 500 ms after creation rather than directly
      // inside onCreate.
      mHandler.postDelayed(new Runnable() {
         @Override
         public void run() {
            mProductListResource.load(false);
            mProductCateResource.load();
         }
      }, 500);
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      // The menu is cleared and inflated again on each call, so repeated invalidations never stack
      // duplicate items.
      menu.clear();
      getMenuInflater().inflate(R.menu.complete_2, menu);
      MenuItem completeItem = menu.findItem(R.id.complete);
      completeItem.setEnabled(!mFoodMap.isEmpty());
      // The title shows total units, not distinct products: two of one dish and three of another
      // give a count of 5.
      completeItem.setTitle(mFoodMap.isEmpty() ? "完成" : "完成(" + getSelectedTotalQuantity() + ")");
      return super.onPrepareOptionsMenu(menu);
   }

   /**
    * Sums the quantities of all selected products; an empty map gives 0.
    */
   private int getSelectedTotalQuantity() {
      int count = 0;
      for (Integer value : mFoodMap.values()) {
         count += value;
      }
      return count;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.complete) {
         addFoods();
      }
      return super.onOptionsItemSelected(item);
   }

   private void setFilterView(List<FilterEntity> filterEntityList) {
      // A null or empty list, which is what the conversion returns when there are no categories,
      // leaves the filter view unset.
      if (filterEntityList != null && !filterEntityList.isEmpty()) {
         mFilterView.setTitleOne("全部分类");
         mFilterData.setSorts(filterEntityList);

         mFilterView.setFilterData(this, mFilterData);
         mFilterView.setOnFilterClickListener(new FilterView.OnFilterClickListener() {

            @Override
            public void onFilterClick(int position) {
               mFilterView.showFilterLayout(position);
            }
         });
         mFilterView.setOnItemSortClickListener(new FilterView.OnItemSortClickListener() {
            @Override
            public void onItemSortClick(FilterEntity filterEntity) {
               mFilterView.setTitleOne(filterEntity.getKey());
               // -1 marks the catch-all entry added in convertProductCateDataToFilterEntity and
               // loads without a category; any other value is a category id passed to the load.
               if (filterEntity.getValue() == -1)
                  mProductListResource.load(false);
               else
                  mProductListResource.load(false, filterEntity.getValue());
            }
         });
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Drops the pending delayed load so it cannot run against the resources detached below.
      mHandler.removeCallbacksAndMessages(null);
      ButterKnife.unbind(this);
      mProductListResource.detach();
      mProductCateResource.detach();
   }

   @Override
   public void onLoadProductList(int requestId, boolean fetchMore) {
      // fetchMore tells setRefreshing whether this is a next-page load, which decides if the
      // footer progress shows.
      setRefreshing(true, fetchMore);
   }

   @Override
   public void onLoadProductListComplete(int requestId, boolean fetchMore) {
      setRefreshing(false, fetchMore);
   }

   @Override
   public void onProductListAppended(int requestId, List<Product> list) {
      // Appended pages extend the adapter's list, while onProductListChanged below replaces the
      // whole list.
      mDinnerAddAdapter.addAll(list);
   }

   @Override
   public void onProductListChanged(int requestId, List<Product> list) {
      mDinnerAddAdapter.replace(list);
   }

   @Override
   public void onProductListError(int requestId, boolean appendData, VolleyError error) {
      ToastUtils.show(ApiError.getErrorString(this, error), this);
   }

   /**
    * Single-product add, change and remove events, and the category loading and error callbacks
    * below, change nothing on this screen.
    */
   @Override
   public void onProductAdded(int requestId, Product product) {
   }

   @Override
   public void onProductChanged(int requestId, int position, Product product) {
   }

   @Override
   public void onProductRemoved(int requestId, int position) {
   }

   @Override
   public void onLoadProductCateData(int requestId) {

   }

   @Override
   public void onLoadProductCateDataComplete(int requestId) {

   }

   @Override
   public void onLoadProductCateChanged(int requestId, ProductCateData data) {
      // A null result from the conversion leaves the filter unchanged.
      setFilterView(convertProductCateDataToFilterEntity(data));
   }

   @Override
   public void onLoadProductCateError(int requestId, VolleyError error) {

   }

   @Override
   public void onProductCateRemoved(int requestId, int cateId) {

   }

   private List<FilterEntity> convertProductCateDataToFilterEntity(ProductCateData catelist) {
      // null, rather than an empty list, signals that there are no categories.
      if (catelist == null || catelist.getCatelist() == null || catelist.getCatelist().size() == 0) {
         return null;
      }
      List<ProductCateData.CatelistBean> catelistBeans = catelist.getCatelist();
      List<FilterEntity> entities = new ArrayList<>();
      // The first entry is the catch-all with value -1, passed true as its third argument.
      // Category ids follow in server order and must be numeric strings for Integer.parseInt.
      entities.add(new FilterEntity("全部分类", -1, true));
      for (ProductCateData.CatelistBean catelistBean : catelistBeans) {
         entities.add(new FilterEntity(catelistBean.getName(), Integer.parseInt(catelistBean.getId())));
      }
      return entities;
   }

   private void setRefreshing(boolean refreshing, boolean fetchMore) {
      // Pull-to-refresh is disabled while a load runs, then re-enabled with the refresh indicator
      // finished once the load completes.
      mPtrFrameLayout.setPullToRefresh(!refreshing);
      if (!refreshing) {
         mPtrFrameLayout.refreshComplete();
      }
      // The footer progress shows only during a next-page load on a list that already has items; a
      // first load on an empty list shows none.
      mAdapter.setProgressVisible(refreshing && mDinnerAddAdapter.getItemCount() > 0 && fetchMore);
   }

   private void addFoods() {
      // The progress dialog stays up until onAddFoodsResponse dismisses it, whichever way the
      // request ends.
      DialogUtil.showProgressDialog(this, "正在处理...");
      String proId = generateProIds();
      // Sends the "add" operation with the order id and the encoded product list; the response
      // comes back through onVolleyResponse with this request code.
      RequestFragment.startRequest(REQUEST_CODE_ADD_FOODS,
            ApiRequests.newDinnerOrderProOpRequest(this, "add", mOrderId, proId), null, this);
   }

   /**
    * Encodes the selection as id,quantity pairs separated by semicolons, in HashMap iteration
    * order: {"12"=2, "7"=1} gives "12,2;7,1" once the trailing semicolon is cut. The map must be
    * non-empty, which holds because the complete item is disabled when it is empty.
    */
   private String generateProIds() {
      String proId = "";
      Iterator<Map.Entry<String, Integer>> entries = mFoodMap.entrySet().iterator();
      while (entries.hasNext()) {
         Map.Entry<String, Integer> entry = entries.next();
         proId += entry.getKey() + "," + entry.getValue() + ";";
      }
      proId = proId.substring(0, proId.length() - 1);
      return proId;
   }

   @Override
   public void onVolleyResponse(int requestCode, boolean succeed, Object response, VolleyError error, Object cookie) {
      // Only the add-foods request is handled here; other request codes are ignored.
      if (requestCode == REQUEST_CODE_ADD_FOODS) {
         onAddFoodsResponse(succeed, (DinnerOrderDetail) response, error);
      }
   }

   private void onAddFoodsResponse(boolean succeed, DinnerOrderDetail response, VolleyError error) {
      DialogUtil.dismissProgressDialog();
      if (succeed) {
         // Screens subscribed to this event receive the updated order detail from the response.
         EventBus.getDefault().post(new DinnerOrderDetailUpdateEvent(response));

         // If a detail screen is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes every
         // activity above it, including this one.
         Intent intent = new Intent(this, DinnerOrderDetailActivity.class).putExtra(DinnerOrderDetailActivity.EXTRA_ORDER_ID, mOrderId).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         startActivity(intent);
      } else {
         ToastUtils.show(ApiError.getErrorString(this, error), this);
      }
   }
}
