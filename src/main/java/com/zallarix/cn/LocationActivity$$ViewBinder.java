/*
 * Fills the four view fields of a LocationActivity from a layout and clears them again. bind finds
 * each id in source with the finder and casts it to the field's type. unbind nulls the same four
 * fields, so the fields are usable only between the two calls.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.local_native, "field 'local_native'");
    target.local_native = finder.castView(view, R.id.local_native, "field 'local_native'");
    view = finder.findRequiredView(source, R.id.local_native_title, "field 'local_native_title'");
    target.local_native_title = finder.castView(view, R.id.local_native_title, "field 'local_native_title'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.list = null;
    target.local_native = null;
    target.local_native_title = null;
  }
}
