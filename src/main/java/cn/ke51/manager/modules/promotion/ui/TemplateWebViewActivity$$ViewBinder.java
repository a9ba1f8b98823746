/*
 * Wires the promotion template editor's layout into its activity. bind finds each required view by
 * id, casts it into the matching field and attaches the close and back click handlers. unbind
 * clears the same fields when the activity is torn down.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class TemplateWebViewActivity$$ViewBinder<T extends cn.ke51.manager.modules.promotion.ui.TemplateWebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.eet_content, "field 'mContentEditText'");
        target.mContentEditText = finder.castView(view, R.id.eet_content, "field 'mContentEditText'");
        view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.gradientView, "field 'mGradientView'");
        target.mGradientView = finder.castView(view, R.id.gradientView, "field 'mGradientView'");
        view = finder.findRequiredView(source, R.id.ll_edit_content, "field 'll_edit_content'");
        target.ll_edit_content = finder.castView(view, R.id.ll_edit_content, "field 'll_edit_content'");
        view = finder.findRequiredView(source, R.id.bridgeWebView, "field 'mBridgeWebView'");
        target.mBridgeWebView = finder.castView(view, R.id.bridgeWebView, "field 'mBridgeWebView'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
        target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
        // The close view fills a field and also gets a click handler. The lookup description names
        // both uses, so an error points at both.
        view = finder.findRequiredView(source, R.id.close, "field 'mCloseButton' and method 'close'");
        target.mCloseButton = finder.castView(view, R.id.close, "field 'mCloseButton'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.close();
                    }
                });
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        // The back view has no field and is looked up only to attach the back() handler.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.back();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.mContentEditText = null;
        target.mSave = null;
        target.mGradientView = null;
        target.ll_edit_content = null;
        target.mBridgeWebView = null;
        target.mTitleTextView = null;
        target.mCloseButton = null;
        target.mToolbar = null;
    }
}
