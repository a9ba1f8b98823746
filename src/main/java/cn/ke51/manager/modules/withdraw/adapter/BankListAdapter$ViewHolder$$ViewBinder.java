/*
 * Connects the logo and name fields of a bank-list row holder to the bank_logo and bank_name
 * views, and clears them on unbind. Each lookup is required, so a missing id or a view of the
 * wrong type makes bind fail with a message naming the field.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class BankListAdapter$ViewHolder$$ViewBinder<T extends BankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bank_logo, "field 'bankLogo'");
        target.bankLogo = (ImageView) finder.castView(view, R.id.bank_logo, "field 'bankLogo'");
        view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
        target.bankName = (TextView) finder.castView(view, R.id.bank_name, "field 'bankName'");
    }

    @Override
    public void unbind(T target) {
        target.bankLogo = null;
        target.bankName = null;
    }
}
