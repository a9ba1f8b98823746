/*
 * Fills NewMessageNotifyActivity's two switch fields from the layout by id, failing through the
 * finder if either view is missing, and sets them back to null in unbind. No click handlers are
 * attached here; the activity adds its own change listeners.
 */
package cn.ke51.manager.modules.settings.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class NewMessageNotifyActivity$$ViewBinder<T extends NewMessageNotifyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.voiceSwitch, "field 'mVoiceSwitch'");
    target.mVoiceSwitch = finder.castView(view, R.id.voiceSwitch, "field 'mVoiceSwitch'");
    view = finder.findRequiredView(source, R.id.vibrateSwitch, "field 'mVibrateSwitch'");
    target.mVibrateSwitch = finder.castView(view, R.id.vibrateSwitch, "field 'mVibrateSwitch'");
  }

  @Override public void unbind(T target) {
    target.mVoiceSwitch = null;
    target.mVibrateSwitch = null;
  }
}
