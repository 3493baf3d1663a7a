/*
 * Binds SuggestActivity's toolbar and swipe layout fields through ButterKnife's Finder, so both
 * must exist in the layout under those ids, and clears both fields again on unbind so the activity
 * no longer references those views.
 */
package com.zallarix.cn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

public class SuggestActivity$$ViewBinder<T extends SuggestActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only the text used in the error when the id is missing.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.ptr_layout, "field 'mSwipeLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mSwipeLayout = null;
  }
}
