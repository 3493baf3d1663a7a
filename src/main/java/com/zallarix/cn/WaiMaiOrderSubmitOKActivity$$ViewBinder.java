/*
 * Binds WaiMaiOrderSubmitOKActivity's toolbar and its two bars by required lookup and cast, and
 * clears them on unbind.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class WaiMaiOrderSubmitOKActivity$$ViewBinder<T extends WaiMaiOrderSubmitOKActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If a view is missing from the layout, findRequiredView fails and names the field from the
   * given string. This happens before the later fields are set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.order_bar, "field 'order_bar'");
    target.order_bar = finder.castView(view, R.id.order_bar, "field 'order_bar'");
    view = finder.findRequiredView(source, R.id.home_bar, "field 'home_bar'");
    target.home_bar = finder.castView(view, R.id.home_bar, "field 'home_bar'");
  }

  /**
   * After this all three fields are null, so the activity no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.order_bar = null;
    target.home_bar = null;
  }
}
