/*
 * Collects the view count for the hits-based reward. bind prefills eet_hits from
 * HitsPage.HITS_DATA_KEY and writes each edit back there with notifyDataChanged, and
 * AddPromotionActivity.save later trims that value into prize_times.
 */
package cn.ke51.manager.modules.promotion.wizard.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.promotion.wizard.model.HitsPage;

/** Form for HitsPage: how many views earn the reward (digits only). */
public class HitsFragment extends PageFormFragment<HitsPage> {

    public static HitsFragment create(String key) {
        return withKey(new HitsFragment(), key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflate(inflater, R.layout.fragment_wizard_event_hits, container);
        // The cast requires eet_hits in this layout to be an EditText or a subclass of it.
        bind((EditText) rootView.findViewById(R.id.eet_hits), HitsPage.HITS_DATA_KEY);
        return rootView;
    }
}
