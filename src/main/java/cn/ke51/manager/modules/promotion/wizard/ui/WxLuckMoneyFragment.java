/*
 * Builds the red-packet step of the promotion wizard: onCreateView inflates the form, ties the
 * price and number fields to the page's two data keys, and caps the price field with an
 * EditInputFilter.
 */
package cn.ke51.manager.modules.promotion.wizard.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.wizard.model.WxLuckMoneyPage;
import cn.ke51.manager.utils.EditInputFilter;

/**
 * Form for WxLuckMoneyPage: the amount of one red packet (at most 200 元, two decimals) and how
 * many there are.
 */
public class WxLuckMoneyFragment extends PageFormFragment<WxLuckMoneyPage> {
    /**
     * Upper bound passed to EditInputFilter.setMaxValue for the price of one packet.
     */
    private static final int MAX_PRICE = 200;

    public static WxLuckMoneyFragment create(String key) {
        return withKey(new WxLuckMoneyFragment(), key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflate(inflater, R.layout.fragment_wizard_event_wx_luck_money, container);

        final EditText eet_price = (EditText) rootView.findViewById(R.id.eet_price);
        bind(eet_price, WxLuckMoneyPage.PRICE_DATA_KEY);
        // When the input goes over MAX_PRICE, the filter calls overMaxValue, which puts the
        // over-max error text on eet_price.
        EditInputFilter filter = new EditInputFilter().setMaxValue(MAX_PRICE).setListener(new EditInputFilter.InputListener() {
            @Override
            public void overMaxValue() {
                eet_price.setError(getString(R.string.wizard_luck_money_over_max));
            }
        });
        // setFilters replaces the field's whole filter array, so any filter declared for eet_price
        // in the layout no longer applies.
        eet_price.setFilters(new InputFilter[] {filter});

        bind((EditText) rootView.findViewById(R.id.eet_number), WxLuckMoneyPage.NUMBER_DATA_KEY);
        return rootView;
    }
}
