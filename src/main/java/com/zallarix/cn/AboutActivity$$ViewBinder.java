/*
 * Wires an AboutActivity's views to its fields. bind looks up each required view by resource id in
 * the source and casts it to the field's declared type. unbind sets every one of those same fields
 * back to null. ButterKnife.bind(this) in the activity's onCreate triggers bind, so the fields
 * stay null until that call has run.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fetches one view with findRequiredView, whose last argument names the field
   * in the error ButterKnife raises when the id is absent. castView then converts the view to the
   * field's type, such as Toolbar, RelativeLayout or TextView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view variable is reused for every lookup; only the field assignment keeps each
    // result.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.check_version_bar, "field 'check_version_bar'");
    target.check_version_bar = finder.castView(view, R.id.check_version_bar, "field 'check_version_bar'");
    view = finder.findRequiredView(source, R.id.open_store_bar, "field 'open_store_bar'");
    target.open_store_bar = finder.castView(view, R.id.open_store_bar, "field 'open_store_bar'");
    view = finder.findRequiredView(source, R.id.service_phone_bar, "field 'service_phone_bar'");
    target.service_phone_bar = finder.castView(view, R.id.service_phone_bar, "field 'service_phone_bar'");
    view = finder.findRequiredView(source, R.id.suggest_bar, "field 'suggest_bar'");
    target.suggest_bar = finder.castView(view, R.id.suggest_bar, "field 'suggest_bar'");
    view = finder.findRequiredView(source, R.id.guide_bar, "field 'guide_bar'");
    target.guide_bar = finder.castView(view, R.id.guide_bar, "field 'guide_bar'");
    view = finder.findRequiredView(source, R.id.version_title, "field 'version_title'");
    target.version_title = finder.castView(view, R.id.version_title, "field 'version_title'");
    view = finder.findRequiredView(source, R.id.check_version_title, "field 'check_version_title'");
    target.check_version_title = finder.castView(view, R.id.check_version_title, "field 'check_version_title'");
    view = finder.findRequiredView(source, R.id.xieyi_title, "field 'xieyi_title'");
    target.xieyi_title = finder.castView(view, R.id.xieyi_title, "field 'xieyi_title'");
    view = finder.findRequiredView(source, R.id.service_phone_title, "field 'service_phone_title'");
    target.service_phone_title = finder.castView(view, R.id.service_phone_title, "field 'service_phone_title'");
    view = finder.findRequiredView(source, R.id.open_store_state, "field 'open_store_state'");
    target.open_store_state = finder.castView(view, R.id.open_store_state, "field 'open_store_state'");
  }

  /**
   * Clears the same eleven fields that bind sets, so the target no longer holds its views; they
   * stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.check_version_bar = null;
    target.open_store_bar = null;
    target.service_phone_bar = null;
    target.suggest_bar = null;
    target.guide_bar = null;
    target.version_title = null;
    target.check_version_title = null;
    target.xieyi_title = null;
    target.service_phone_title = null;
    target.open_store_state = null;
  }
}
