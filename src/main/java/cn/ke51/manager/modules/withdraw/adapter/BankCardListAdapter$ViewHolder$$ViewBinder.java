/*
 * Connects the four view fields of a bank card row holder to the views of its inflated row, and
 * lets go of them again: bind fills the fields and unbind empties them.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BankCardListAdapter$ViewHolder$$ViewBinder<T extends BankCardListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with a message naming the field when the layout lacks this id,
        // and castView fails when the view there is not of the field's type.
        view = finder.findRequiredView(source, R.id.bank_name, "field 'bankNameTextView'");
        target.bankNameTextView = (TextView) finder.castView(view, R.id.bank_name, "field 'bankNameTextView'");
        view = finder.findRequiredView(source, R.id.bank_no, "field 'bankNoTextView'");
        target.bankNoTextView = (TextView) finder.castView(view, R.id.bank_no, "field 'bankNoTextView'");
        view = finder.findRequiredView(source, R.id.bank_logo, "field 'bankLogoImageView'");
        target.bankLogoImageView = (CircleImageView) finder.castView(view, R.id.bank_logo, "field 'bankLogoImageView'");
        view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
        target.cardView = (CardView) finder.castView(view, R.id.cardView, "field 'cardView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the row's views.
        target.bankNameTextView = null;
        target.bankNoTextView = null;
        target.bankLogoImageView = null;
        target.cardView = null;
    }
}
