/*
 * Connects PromotionAwardActivity's layout to its code. bind assigns the prize, total and list
 * views, then attaches a debouncing click listener to each of the four share layouts that calls
 * the matching share method. unbind nulls the three view fields.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import cn.ke51.manager.R;

public class PromotionAwardActivity$$ViewBinder<T extends cn.ke51.manager.modules.withdraw.ui.PromotionAwardActivity> implements butterknife.ButterKnife.ViewBinder<T> { @Override
public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
     View view;
    // Each field lookup throws at bind time with this description if the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.prize_desc, "field 'mPrizeDescText'");
    target.mPrizeDescText = finder.castView(view, R.id.prize_desc, "field 'mPrizeDescText'");
    view = finder.findRequiredView(source, R.id.total_price_desc, "field 'mTotalPriceDescText'");
    target.mTotalPriceDescText = finder.castView(view, R.id.total_price_desc, "field 'mTotalPriceDescText'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.wechatmomentsLayout, "method 'weChatMomentsShare'");
    // The debouncing listener keeps a quick double tap from starting two share requests and two
    // progress dialogs.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.weChatMomentsShare();
        }
      });
    view = finder.findRequiredView(source, R.id.wechatLayout, "method 'wechatShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.wechatShare();
        }
      });
    view = finder.findRequiredView(source, R.id.qzoneLayout, "method 'qzoneShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.qzoneShare();
        }
      });
    view = finder.findRequiredView(source, R.id.qqLayout, "method 'qqShare'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.qqShare();
        }
      });
  }

/**
 * The share layouts have no fields, so only the three view references are cleared here.
 */
@Override public void unbind(T target) {
    target.mPrizeDescText = null;
    target.mTotalPriceDescText = null;
    target.mRecyclerView = null;
  }
}
