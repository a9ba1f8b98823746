/*
 * Connects ProductDetailActivity's view fields and click handlers to its layout. bind finds each
 * required view by id, casts it to the field's type and stores it on the target. It then attaches
 * DebouncingOnClickListener instances that forward taps to the activity's handler methods. Rows
 * that are used only for clicks are not stored in fields. unbind sets exactly the stored fields to
 * null; the activity calls bind in onCreate and unbind in onDestroy.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

/**
 * Generic over T, so the same binder serves ProductDetailActivity and any subclass of it.
 */
public class ProductDetailActivity$$ViewBinder<T extends ProductDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout lacks the id, and the quoted text names the field or
   * method that needed the view. The source is the object whose views are searched, here the
   * activity passed to ButterKnife.bind.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_avatar, "field 'mProductAvatar'");
    target.mProductAvatar = finder.castView(view, R.id.product_avatar, "field 'mProductAvatar'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.product_cate, "field 'mProductCate'");
    target.mProductCate = finder.castView(view, R.id.product_cate, "field 'mProductCate'");
    view = finder.findRequiredView(source, R.id.price, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.price, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.stock_num, "field 'mStockNum'");
    target.mStockNum = finder.castView(view, R.id.stock_num, "field 'mStockNum'");
    view = finder.findRequiredView(source, R.id.product_desc, "field 'mProductDesc'");
    target.mProductDesc = finder.castView(view, R.id.product_desc, "field 'mProductDesc'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.product_image, "field 'mProductImage'");
    target.mProductImage = finder.castView(view, R.id.product_image, "field 'mProductImage'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.tv_unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.cost_price, "field 'costPrice'");
    target.costPrice = finder.castView(view, R.id.cost_price, "field 'costPrice'");
    // Both rl_cost_price and rl_bar_code route to onViewClicked with the clicked view, and that
    // method switches on the view's id. Every other row calls its own handler, which takes no
    // arguments.
    view = finder.findRequiredView(source, R.id.rl_cost_price, "field 'rlCostPrice' and method 'onViewClicked'");
    target.rlCostPrice = finder.castView(view, R.id.rl_cost_price, "field 'rlCostPrice'");
    // DebouncingOnClickListener drops taps that arrive while an earlier click is still being
    // handled, so a quick double tap opens one editor rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bar_code, "field 'barCode'");
    target.barCode = finder.castView(view, R.id.bar_code, "field 'barCode'");
    view = finder.findRequiredView(source, R.id.rl_bar_code, "field 'rlBarCode' and method 'onViewClicked'");
    target.rlBarCode = finder.castView(view, R.id.rl_bar_code, "field 'rlBarCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are looked up only to attach listeners and are not kept in fields, which
    // is why unbind does not clear them.
    view = finder.findRequiredView(source, R.id.rl_product_avatar, "method 'productAvartarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.productAvartarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_name, "method 'productNameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.productNameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_cate, "method 'productCateClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.productCateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_price, "method 'priceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.priceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_stock_num, "method 'stockNumClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.stockNumClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_spec, "method 'specClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.specClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_unit, "method 'unitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.unitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_product_desc, "method 'productDescClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.productDescClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_product_image, "method 'productImageClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.productImageClick();
      }
    });
  }

  /**
   * Sets to null every field that bind assigned; the click listeners attached in bind remain on
   * their views.
   */
  @Override public void unbind(T target) {
    target.mProductAvatar = null;
    target.mProductName = null;
    target.mProductCate = null;
    target.mPrice = null;
    target.mStockNum = null;
    target.mProductDesc = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mProductImage = null;
    target.mContent = null;
    target.mUnit = null;
    target.costPrice = null;
    target.rlCostPrice = null;
    target.barCode = null;
    target.rlBarCode = null;
  }
}
