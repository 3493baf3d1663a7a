/*
 * Copies the activity's seven view references out of the inflated layout into its fields, and
 * clears them again later. bind looks up each id through the Finder and casts the view to the
 * field's type. The text passed with each id names the field in any error about that view. unbind
 * sets the same fields back to null so the target stops holding the views.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EditPhoneActivity$$ViewBinder<T extends EditPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every id, so a layout without any one of these ids fails to
    // bind rather than leaving a field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.use_name, "field 'use_name'");
    target.use_name = finder.castView(view, R.id.use_name, "field 'use_name'");
    view = finder.findRequiredView(source, R.id.use_code, "field 'use_code'");
    target.use_code = finder.castView(view, R.id.use_code, "field 'use_code'");
    view = finder.findRequiredView(source, R.id.get_code, "field 'get_code'");
    target.get_code = finder.castView(view, R.id.get_code, "field 'get_code'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.delet_phone, "field 'delet_phone'");
    target.delet_phone = finder.castView(view, R.id.delet_phone, "field 'delet_phone'");
    view = finder.findRequiredView(source, R.id.delet_code, "field 'delet_code'");
    target.delet_code = finder.castView(view, R.id.delet_code, "field 'delet_code'");
  }

  /**
   * Clears exactly the fields that bind filled; using them after this point gives null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.use_name = null;
    target.use_code = null;
    target.get_code = null;
    target.submit = null;
    target.delet_phone = null;
    target.delet_code = null;
  }
}
