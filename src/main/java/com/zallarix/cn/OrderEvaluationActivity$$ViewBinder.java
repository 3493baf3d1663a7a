/*
 * Connects the activity's annotated fields to views from its layout and clears them again. bind
 * looks up each required view by id, throwing if the id is absent, and casts it to the field's
 * type. The quoted field name only appears in that error message. unbind sets every field back to
 * null so the activity no longer holds the views.
 */
package com.zallarix.cn;

import android.view.View;

import butterknife.ButterKnife;

public class OrderEvaluationActivity$$ViewBinder<T extends com.zallarix.cn.OrderEvaluationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The same view variable is reused for every lookup, and each find is followed immediately by
   * the cast into its target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.quality_title, "field 'quality_title'");
    target.quality_title = finder.castView(view, R.id.quality_title, "field 'quality_title'");
    view = finder.findRequiredView(source, R.id.quality_ratingBar, "field 'quality_ratingBar'");
    target.quality_ratingBar = finder.castView(view, R.id.quality_ratingBar, "field 'quality_ratingBar'");
    view = finder.findRequiredView(source, R.id.attitude_ratingBar, "field 'attitude_ratingBar'");
    target.attitude_ratingBar = finder.castView(view, R.id.attitude_ratingBar, "field 'attitude_ratingBar'");
    view = finder.findRequiredView(source, R.id.time_ratingBar, "field 'time_ratingBar'");
    target.time_ratingBar = finder.castView(view, R.id.time_ratingBar, "field 'time_ratingBar'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
  }

  /**
   * Nulls exactly the fields that bind filled, so a view added to one method must also be added to
   * the other.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.img = null;
    target.name = null;
    target.content = null;
    target.quality_title = null;
    target.quality_ratingBar = null;
    target.attitude_ratingBar = null;
    target.time_ratingBar = null;
    target.submit = null;
  }
}
