/*
 * Fills BusinessLicensePicActivity's three @Bind fields by id, requiring each view to exist and
 * casting it to the field's type, and nulls them again in unbind.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class BusinessLicensePicActivity$$ViewBinder<T extends BusinessLicensePicActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The views are looked up in source, so this must run after the activity has called
   * setContentView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.my_img, "field 'my_img'");
    target.my_img = finder.castView(view, R.id.my_img, "field 'my_img'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.my_img = null;
    target.loading_view = null;
  }
}
