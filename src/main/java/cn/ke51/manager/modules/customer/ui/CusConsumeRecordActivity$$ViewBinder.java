/*
 * When ButterKnife binds the activity, this connects the recycler view, the avatar image and the
 * name, phone and balance text views to their layout ids. It also routes taps on the image to
 * imageClick. findRequiredView fails if any id is missing. unbind clears the view fields, while
 * the click listener stays on the image view itself.
 */
package cn.ke51.manager.modules.customer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class CusConsumeRecordActivity$$ViewBinder<T extends CusConsumeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImage' and method 'imageClick'");
    target.mImage = finder.castView(view, R.id.image, "field 'mImage'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap calls imageClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.imageClick();
      }
    });
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.tel, "field 'mTelTextView'");
    target.mTelTextView = finder.castView(view, R.id.tel, "field 'mTelTextView'");
    // This amount id is looked up in the activity layout, where it names the customer's wallet
    // view, separate from the row views that use the same id.
    view = finder.findRequiredView(source, R.id.amount, "field 'mAmountTextView'");
    target.mAmountTextView = finder.castView(view, R.id.amount, "field 'mAmountTextView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mImage = null;
    target.mNameTextView = null;
    target.mTelTextView = null;
    target.mAmountTextView = null;
  }
}
