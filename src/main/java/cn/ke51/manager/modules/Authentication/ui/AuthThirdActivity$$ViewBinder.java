/*
 * Wires the views of the third authentication step to AuthThirdActivity. bind looks up each
 * required view by resource id, stores the cast view in the matching target field, and attaches a
 * DebouncingOnClickListener that forwards clicks to target.onViewClicked. Every clickable view
 * shares that one handler, which tells them apart by view id. unbind nulls the same fourteen
 * fields that bind filled. The three step controls are bound only for clicks, so they have no
 * field and nothing to clear.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

/**
 * T is bounded to AuthThirdActivity so the binder can write the activity's package-private view
 * fields directly.
 */
public class AuthThirdActivity$$ViewBinder<T extends cn.ke51.manager.modules.Authentication.ui.AuthThirdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for each lookup so one reference can be both cast into a field and given
        // a click listener.
        View view;
        // findRequiredView fails rather than returning null when the id is absent from the layout.
        // The description string names the field and method for that failure message.
        view = finder.findRequiredView(source, R.id.front_image, "field 'frontImage' and method 'onViewClicked'");
        target.frontImage = finder.castView(view, R.id.front_image, "field 'frontImage'");
        // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables
        // itself on the main thread. This keeps a double tap from opening two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.back_image, "field 'backImage' and method 'onViewClicked'");
        target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.business_image, "field 'businessImage' and method 'onViewClicked'");
        target.businessImage = finder.castView(view, R.id.business_image, "field 'businessImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.industry_image, "field 'industryImage' and method 'onViewClicked'");
        target.industryImage = finder.castView(view, R.id.industry_image, "field 'industryImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // onViewClicked switches on this same resource id, so renaming it in the layout means
        // changing both places.
        view = finder.findRequiredView(source, R.id.operator_font_image, "field 'operatorFrontImage' and method 'onViewClicked'");
        target.operatorFrontImage = finder.castView(view, R.id.operator_font_image, "field 'operatorFrontImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.operator_back_image, "field 'operatorBackImage' and method 'onViewClicked'");
        target.operatorBackImage = finder.castView(view, R.id.operator_back_image, "field 'operatorBackImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The layouts and the bank tip are bound as fields only, with no listener. The activity
        // changes their visibility, text or children.
        target.llOperator = finder.castView(finder.findRequiredView(source, R.id.ll_operator, "field 'llOperator'"), R.id.ll_operator, "field 'llOperator'");
        view = finder.findRequiredView(source, R.id.tv_authorization_letter_tip, "field 'tvAuthorizationLetterTip' and method 'onViewClicked'");
        target.tvAuthorizationLetterTip = finder.castView(view, R.id.tv_authorization_letter_tip, "field 'tvAuthorizationLetterTip'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.authorization_letter_image, "field 'authorizationLetterImage' and method 'onViewClicked'");
        target.authorizationLetterImage = finder.castView(view, R.id.authorization_letter_image, "field 'authorizationLetterImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llAuthorizationLetter = finder.castView(finder.findRequiredView(source, R.id.ll_authorization_letter, "field 'llAuthorizationLetter'"), R.id.ll_authorization_letter, "field 'llAuthorizationLetter'");
        target.tvBankTip = finder.castView(finder.findRequiredView(source, R.id.tv_bank_tip, "field 'tvBankTip'"), R.id.tv_bank_tip, "field 'tvBankTip'");
        view = finder.findRequiredView(source, R.id.bank_image, "field 'bankImage' and method 'onViewClicked'");
        target.bankImage = finder.castView(view, R.id.bank_image, "field 'bankImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.main_image, "field 'mainImage' and method 'onViewClicked'");
        target.mainImage = finder.castView(view, R.id.main_image, "field 'mainImage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.llStore = finder.castView(finder.findRequiredView(source, R.id.ll_store, "field 'llStore'"), R.id.ll_store, "field 'llStore'");
        // The step controls get no field. They are looked up only to route clicks, so the
        // description names just the method.
        view = finder.findRequiredView(source, R.id.rl_first_step, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_second_step, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind. The click listeners attached in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.frontImage = null;
        target.backImage = null;
        target.businessImage = null;
        target.industryImage = null;
        target.operatorFrontImage = null;
        target.operatorBackImage = null;
        target.llOperator = null;
        target.tvAuthorizationLetterTip = null;
        target.authorizationLetterImage = null;
        target.llAuthorizationLetter = null;
        target.tvBankTip = null;
        target.bankImage = null;
        target.mainImage = null;
        target.llStore = null;
    }
}
