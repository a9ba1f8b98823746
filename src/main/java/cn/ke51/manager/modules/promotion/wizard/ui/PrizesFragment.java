/*
 * Builds the prize step of the promotion wizard: create makes the fragment for a page key, and
 * onCreateView inflates the form and ties its one text field to the page's prizes entry.
 */
package cn.ke51.manager.modules.promotion.wizard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.wizard.model.PrizesPage;

/** Form for PrizesPage: the prize, in the merchant's words. */
public class PrizesFragment extends PageFormFragment<PrizesPage> {

    public static PrizesFragment create(String key) {
        return withKey(new PrizesFragment(), key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflate(inflater, R.layout.fragment_wizard_event_prizes, container);
        bind((EditText) rootView.findViewById(R.id.eet_prizes), PrizesPage.PRIZES_DATA_KEY);
        return rootView;
    }
}
