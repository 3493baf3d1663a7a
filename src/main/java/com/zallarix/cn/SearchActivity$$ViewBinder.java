/*
 * Binds and clears the toolbar and list fields of the search screen. bind throws if either id is
 * missing from the layout, and unbind nulls both so the views are not kept.
 */
package com.zallarix.cn;

import android.view.View;

import butterknife.ButterKnife;

public class SearchActivity$$ViewBinder<T extends com.zallarix.cn.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.list = null;
  }
}
