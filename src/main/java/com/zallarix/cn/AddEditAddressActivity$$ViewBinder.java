/*
 * Binds the toolbar and the three address form views of AddEditAddressActivity from the given
 * source, and clears them on unbind.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.ButterKnife;

public class AddEditAddressActivity$$ViewBinder<T extends com.zallarix.cn.AddEditAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up by id and must exist; the quoted field description names the field in
    // the error raised when it is absent.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.use_name, "field 'use_name'");
    target.use_name = finder.castView(view, R.id.use_name, "field 'use_name'");
    view = finder.findRequiredView(source, R.id.use_phone, "field 'use_phone'");
    target.use_phone = finder.castView(view, R.id.use_phone, "field 'use_phone'");
    view = finder.findRequiredView(source, R.id.use_address, "field 'use_address'");
    target.use_address = finder.castView(view, R.id.use_address, "field 'use_address'");
  }

  /**
   * Clearing the references lets the views be released once the target unbinds.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.use_name = null;
    target.use_phone = null;
    target.use_address = null;
  }
}
