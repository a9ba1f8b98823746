/*
 * Copies the name, sub-title and check-mark views of a withdrawal-way row into
 * WithdrawWayAdapter.ViewHolder, and nulls them on unbind. ButterKnife.bind in the holder's
 * constructor finds this binder by its class name.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class WithdrawWayAdapter$ViewHolder$$ViewBinder<T extends WithdrawWayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or a view of the wrong type makes ButterKnife throw an error that names the
     * quoted field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.nameTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.name, "field 'nameTextView'"), R.id.name, "field 'nameTextView'");
        target.subTitleTextView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sub_title, "field 'subTitleTextView'"), R.id.sub_title, "field 'subTitleTextView'");
        target.checkMark = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.check_mark, "field 'checkMark'"), R.id.check_mark, "field 'checkMark'");
    }

    @Override
    public void unbind(T target) {
        target.nameTextView = null;
        target.subTitleTextView = null;
        target.checkMark = null;
    }
}
