/*
 * Lists products that can be added to a dinner order, each row showing image, name, price and a
 * quantity stepper. Chosen quantities are kept in mFoodMap, keyed by product id. Each add or minus
 * click updates both the product's own num and that map, then passes the map to the
 * FoodChangeListener so the caller can react to the current selection. When a row is bound, a
 * count found in the map takes precedence over the product's stored num.
 */
package cn.ke51.manager.modules.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.productManage.bean.Product;
import cn.ke51.manager.utils.ImageLoadUtils;
import cn.ke51.manager.utils.RecyclerViewUtils;
import cn.ke51.manager.utils.StringUtils;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.ShoppingView;
import cn.ke51.manager.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;

public class DinnerAddAdapter extends SimpleAdapter<Product, DinnerAddAdapter.ViewHolder> {

    /**
     * Maps product id to chosen quantity; onMinusClick removes an id once its count reaches zero
     * or below instead of storing it.
     */
    private HashMap<String, Integer> mFoodMap = new HashMap<>();

    /**
     * May be null; both click handlers check for null before calling it.
     */
    private FoodChangeListener mFoodChangeListener;

    /**
     * Receives the adapter's own map instance on every change, not a snapshot, so later clicks
     * change what the listener already holds.
     */
    public interface FoodChangeListener {
        void onChange(HashMap<String, Integer> foodMap);
    }

    public DinnerAddAdapter(List<Product> list, FoodChangeListener foodChangeListener) {
        super(list);
        mFoodChangeListener = foodChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(ViewUtils.inflate(R.layout.item_dinner_add, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final Context context = RecyclerViewUtils.getContext(holder);

        final Product product = getItem(position);

        if (!StringUtils.isEmpty(product.getPic_url()))
            ImageLoadUtils.loadImage(holder.product_image, product.getPic_url(), context);
        else
            holder.product_image.setImageDrawable(null);

        holder.product_name.setText(product.getName());
        holder.product_price.setText("￥" + " " + product.getPrice());

        // The map entry wins over product.getNum(), so a count picked earlier is still shown;
        // without an entry the product's own num is used.
        if (mFoodMap.containsKey(product.getId())) {
            holder.shopping_view.setTextNum(mFoodMap.get(product.getId()));
        } else {
            holder.shopping_view.setTextNum(product.getNum());
        }


        // A new listener is set on every bind because holders are recycled; it captures this
        // position's product, so a reused holder stops updating the product it showed before.
        holder.shopping_view.setOnShoppingClickListener(new ShoppingView.ShoppingClickListener() {
            @Override
            public void onAddClick(int number) {
                product.setNum(number);
                mFoodMap.put(product.getId(), number);
                if (mFoodChangeListener != null)
                    mFoodChangeListener.onChange(mFoodMap);
            }

            @Override
            public void onMinusClick(int number) {
                product.setNum(number);
                // Example: pressing minus from 1 to 0 sets num to 0 and drops the id from the map
                // rather than keeping a 0 entry.
                if (number <= 0) {
                    mFoodMap.remove(product.getId());
                } else {
                    mFoodMap.put(product.getId(), number);
                }
                if (mFoodChangeListener != null)
                    mFoodChangeListener.onChange(mFoodMap);
            }
        });

    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.product_name)
        TextView product_name;
        @Bind(R.id.product_price)
        TextView product_price;
        @Bind(R.id.product_image)
        ImageView product_image;
        @Bind(R.id.shopping_view)
        ShoppingView shopping_view;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * 根据item对象获取item 索引
     */
    public int getPositionByItem(Product product) {
        // Uses List.indexOf, so the match goes by Product.equals and the result is -1 when the
        // product is not in the list.
        List<Product> lists = getList();

        return lists.indexOf(product);
    }

}
