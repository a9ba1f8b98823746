/*
 * Looks up the announcement screen's three views by id and stores them in its fields.
 * findRequiredView fails with the quoted field name when an id is absent, and unbind clears the
 * same fields.
 */
package cn.ke51.manager.modules.announcement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class AnnouncementActivity$$ViewBinder<T extends AnnouncementActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.tvHeading = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_heading, "field 'tvHeading'"), R.id.tv_heading, "field 'tvHeading'");
        target.llHeading = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_heading, "field 'llHeading'"), R.id.ll_heading, "field 'llHeading'");
        target.tvContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'"), R.id.tv_content, "field 'tvContent'");
    }

    @Override
    public void unbind(T target) {
        target.tvHeading = null;
        target.llHeading = null;
        target.tvContent = null;
    }

}
