/*
 * Binds the toolbar and the two navigation bars of the submit-confirmation screen by id, throwing
 * if any of them is missing from the layout. unbind sets all three back to null so the finished
 * activity lets go of its views.
 */
package com.zallarix.cn;

import android.view.View;

import butterknife.ButterKnife;

public class ServiceOrderSubmitOKActivity$$ViewBinder<T extends com.zallarix.cn.ServiceOrderSubmitOKActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.order_bar, "field 'order_bar'");
    target.order_bar = finder.castView(view, R.id.order_bar, "field 'order_bar'");
    view = finder.findRequiredView(source, R.id.home_bar, "field 'home_bar'");
    target.home_bar = finder.castView(view, R.id.home_bar, "field 'home_bar'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.order_bar = null;
    target.home_bar = null;
  }
}
