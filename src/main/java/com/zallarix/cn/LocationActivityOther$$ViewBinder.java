/*
 * Finds each of the five views that LocationActivityOther marks with @Bind in a source view tree,
 * stores them in the matching fields, and clears those fields again on unbind. ButterKnife.bind in
 * the activity's onCreate triggers bind, so the fields hold views only after that call.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallarix.cn.view.ResizeLayout;

public class LocationActivityOther$$ViewBinder<T extends LocationActivityOther> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is absent from the source and puts the quoted field name in
   * its message; castView then gives the view the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.line_view = finder.castView(view, R.id.line_view, "field 'line_view'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.local_native, "field 'local_native'");
    target.local_native = finder.castView(view, R.id.local_native, "field 'local_native'");
    view = finder.findRequiredView(source, R.id.local_native_title, "field 'local_native_title'");
    target.local_native_title = finder.castView(view, R.id.local_native_title, "field 'local_native_title'");
  }

  /**
   * Nulls the same five fields that bind set, so the target stops holding the views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.line_view = null;
    target.list = null;
    target.local_native = null;
    target.local_native_title = null;
  }
}
