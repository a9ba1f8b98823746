/*
 * Copies the seven views of a withdrawal-record row into the matching fields of
 * WithdrawRecordAdapter.ViewHolder, and clears those fields again on unbind. ButterKnife.bind in
 * the holder's constructor finds this binder by its class name and calls bind.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class WithdrawRecordAdapter$ViewHolder$$ViewBinder<T extends WithdrawRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup is required. If the layout lacks one of these ids, or the view there is not of
     * the field's type, ButterKnife throws and the quoted field description names the culprit, so
     * the layout and the holder must change together.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.price, "field 'price'"), R.id.price, "field 'price'");
        target.status = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.status, "field 'status'"), R.id.status, "field 'status'");
        target.create_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.create_time, "field 'create_time'"), R.id.create_time, "field 'create_time'");
        target.pre_time = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.pre_time, "field 'pre_time'"), R.id.pre_time, "field 'pre_time'");
        target.bank_name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bank_name, "field 'bank_name'"), R.id.bank_name, "field 'bank_name'");
        target.rate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.rate, "field 'rate'"), R.id.rate, "field 'rate'");
        target.ll_pre_time = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_pre_time, "field 'll_pre_time'"), R.id.ll_pre_time, "field 'll_pre_time'");
    }

    /**
     * Nulls every bound field so the holder stops referencing its views; the holder must be bound
     * again before it is used.
     */
    @Override
    public void unbind(T target) {
        target.price = null;
        target.status = null;
        target.create_time = null;
        target.pre_time = null;
        target.bank_name = null;
        target.rate = null;
        target.ll_pre_time = null;
    }
}
