/*
 * Shows two switches for vibration and sound on new messages, each mirroring its boolean Settings
 * entry. onCreate binds the views, sets each switch from the stored value and only then attaches
 * its listener, so loading the state writes nothing back. After that, every toggle stores its new
 * value right away.
 */
package cn.ke51.manager.modules.settings.ui;

import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.common.BaseActivity;
import cn.ke51.manager.modules.settings.info.Settings;

import com.kyleduo.switchbutton.SwitchButton;

public class NewMessageNotifyActivity extends BaseActivity {

    SwitchButton mVoiceSwitch;
    SwitchButton mVibrateSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message_notify);
        ButterKnife.bind(this);

        // These are the same entries the disturb switch in SettingListAdapter overwrites, so
        // toggling that switch changes what this screen shows the next time it opens.
        boolean isVibrate = Settings.IS_VIBRATE.getValue(this);
        mVibrateSwitch.setChecked(isVibrate);
        mVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.IS_VIBRATE.putValue(isChecked, NewMessageNotifyActivity.this);
            }
        });

        boolean isVoice = Settings.IS_VOICE.getValue(this);
        mVoiceSwitch.setChecked(isVoice);
        mVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.IS_VOICE.putValue(isChecked, NewMessageNotifyActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
