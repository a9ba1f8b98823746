/*
 * Connects ShopManageActivity's layout to the activity. bind looks up each view by id in source,
 * stores the views the activity keeps as fields, and attaches debounced click listeners that call
 * the activity's handlers. unbind clears those fields again. Every lookup uses findRequiredView,
 * so bind must run after the layout is set. The activity calls bind in onCreate right after
 * setContentView, and unbind in onDestroy.
 */
package cn.ke51.manager.modules.shopManage.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

/**
 * The type bound T lets the same binder fill the fields of ShopManageActivity or of any subclass
 * of it.
 */
public class ShopManageActivity$$ViewBinder<T extends ShopManageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, here the activity itself. findRequiredView fails
   * with the quoted description when an id is absent from the layout, so a renamed id shows up at
   * bind time rather than as a later null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each block first finds the view, then casts it into its
    // field, then attaches a listener if one is needed.
    View view;
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    // castView casts to the field's declared type, here BallRectangleView. A layout view of
    // another type fails at this point, with the same description.
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.shop_avatar, "field 'shopAvatarImage'");
    target.shopAvatarImage = finder.castView(view, R.id.shop_avatar, "field 'shopAvatarImage'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopNameTextView'");
    target.shopNameTextView = finder.castView(view, R.id.shop_name, "field 'shopNameTextView'");
    view = finder.findRequiredView(source, R.id.contact_person, "field 'contactTextView'");
    target.contactTextView = finder.castView(view, R.id.contact_person, "field 'contactTextView'");
    view = finder.findRequiredView(source, R.id.delivery_price, "field 'deliveryPrice'");
    target.deliveryPrice = finder.castView(view, R.id.delivery_price, "field 'deliveryPrice'");
    view = finder.findRequiredView(source, R.id.delivery_free_price, "field 'deliveryFreePrice'");
    target.deliveryFreePrice = finder.castView(view, R.id.delivery_free_price, "field 'deliveryFreePrice'");
    view = finder.findRequiredView(source, R.id.delivery_limit_price, "field 'deliveryLimitPrice'");
    target.deliveryLimitPrice = finder.castView(view, R.id.delivery_limit_price, "field 'deliveryLimitPrice'");
    view = finder.findRequiredView(source, R.id.shop_desc, "field 'descTextView'");
    target.descTextView = finder.castView(view, R.id.shop_desc, "field 'descTextView'");
    view = finder.findRequiredView(source, R.id.work_time, "field 'workTimeTextView'");
    target.workTimeTextView = finder.castView(view, R.id.work_time, "field 'workTimeTextView'");
    view = finder.findRequiredView(source, R.id.shop_image, "field 'shopImage'");
    target.shopImage = finder.castView(view, R.id.shop_image, "field 'shopImage'");
    // The phone text and its row both forward to the activity's single onClick(View), which picks
    // the action by the clicked view's id.
    view = finder.findRequiredView(source, R.id.tv_shopinfo_tel, "field 'tvShopinfoTel' and method 'onClick'");
    target.tvShopinfoTel = finder.castView(view, R.id.tv_shopinfo_tel, "field 'tvShopinfoTel'");
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // released, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tel, "field 'rlTel' and method 'onClick'");
    target.rlTel = finder.castView(view, R.id.rl_tel, "field 'rlTel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image row both keeps a field and calls imageClick, which takes no view argument.
    view = finder.findRequiredView(source, R.id.rl_shop_image, "field 'rlShopImage' and method 'imageClick'");
    target.rlShopImage = finder.castView(view, R.id.rl_shop_image, "field 'rlShopImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageClick();
      }
    });
    // From here on, rows only get listeners. No field stores them, so unbind has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.rl_shop_avatar, "method 'avatarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.avatarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_contact_person, "method 'contactClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.contactClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delivery_limit_price, "method 'limitClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.limitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delivery_price, "method 'deliveryPriceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deliveryPriceClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_work_time, "method 'workTimeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.workTimeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_delivery_free_price, "method 'freeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.freeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_shop_desc, "method 'descClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.descClick();
      }
    });
    // The QR row reaches shopQr, which returns early until shop info has loaded.
    view = finder.findRequiredView(source, R.id.rl_shop_qr, "method 'shopQr'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shopQr();
      }
    });
  }

  /**
   * Only the fourteen view fields are reset. This keeps the activity from holding its views after
   * it is destroyed.
   */
  @Override public void unbind(T target) {
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
    target.shopAvatarImage = null;
    target.shopNameTextView = null;
    target.contactTextView = null;
    target.deliveryPrice = null;
    target.deliveryFreePrice = null;
    target.deliveryLimitPrice = null;
    target.descTextView = null;
    target.workTimeTextView = null;
    target.shopImage = null;
    target.tvShopinfoTel = null;
    target.rlTel = null;
    target.rlShopImage = null;
  }
}
