/*
 * Connects the statement detail screen's nine TextView fields to views in the inflated layout and
 * releases them again. bind looks up each view by resource ID and casts it to the field's type.
 * unbind clears every field so the activity no longer references its views.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class StatementDetailActivity$$ViewBinder<T extends StatementDetailActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: ButterKnife's findRequiredView throws when the ID is missing from
   * source, and the quoted field description is the text used in that failure message, as it is
   * for castView when the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price, "field 'mPriceTextView'");
    target.mPriceTextView = finder.castView(view, R.id.price, "field 'mPriceTextView'");
    view = finder.findRequiredView(source, R.id.status, "field 'mStatusTextView'");
    target.mStatusTextView = finder.castView(view, R.id.status, "field 'mStatusTextView'");
    view = finder.findRequiredView(source, R.id.type, "field 'mTypeTextView'");
    target.mTypeTextView = finder.castView(view, R.id.type, "field 'mTypeTextView'");
    view = finder.findRequiredView(source, R.id.no, "field 'mNoTextView'");
    target.mNoTextView = finder.castView(view, R.id.no, "field 'mNoTextView'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTimeTextView'");
    target.mCreateTimeTextView = finder.castView(view, R.id.create_time, "field 'mCreateTimeTextView'");
    view = finder.findRequiredView(source, R.id.fee, "field 'mFeeTextView'");
    target.mFeeTextView = finder.castView(view, R.id.fee, "field 'mFeeTextView'");
    view = finder.findRequiredView(source, R.id.commision, "field 'mCommisionTextView'");
    target.mCommisionTextView = finder.castView(view, R.id.commision, "field 'mCommisionTextView'");
    view = finder.findRequiredView(source, R.id.resume, "field 'mResumeTextView'");
    target.mResumeTextView = finder.castView(view, R.id.resume, "field 'mResumeTextView'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemarkTextView'");
    target.mRemarkTextView = finder.castView(view, R.id.remark, "field 'mRemarkTextView'");
  }

  /**
   * Setting the fields to null drops the activity's references to the view hierarchy, so the
   * fields must not be read after this.
   */
  @Override public void unbind(T target) {
    target.mPriceTextView = null;
    target.mStatusTextView = null;
    target.mTypeTextView = null;
    target.mNoTextView = null;
    target.mCreateTimeTextView = null;
    target.mFeeTextView = null;
    target.mCommisionTextView = null;
    target.mResumeTextView = null;
    target.mRemarkTextView = null;
  }
}
