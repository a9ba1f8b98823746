/*
 * Fills ImageEditActivity's grid and add-button fields from the layout by id, and clears them on
 * unbind. Clicks on the add button go to addImage through ButterKnife's DebouncingOnClickListener,
 * which filters out rapid repeated taps. A missing recyclerView or image_add view makes bind fail
 * and names the field involved.
 */
package cn.ke51.manager.modules.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class ImageEditActivity$$ViewBinder<T extends ImageEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mImageRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mImageRecyclerView'"), R.id.recyclerView, "field 'mImageRecyclerView'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.image_add, "field 'mImageAdd' and method 'addImage'");
        target.mImageAdd = (ImageView) finder.castView(view, R.id.image_add, "field 'mImageAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addImage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mImageRecyclerView = null;
        target.mImageAdd = null;
    }
}
