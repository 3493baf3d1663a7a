/*
 * Copies nine views from a layout into the matching fields of an OrderActivity and later clears
 * them again. ButterKnife.bind(activity) finds this class by its name and calls bind after the
 * layout is set. unbind resets the same fields, so both methods must list the same nine fields as
 * the activity's @Bind fields.
 */
package com.zallarix.cn;

import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class OrderActivity$$ViewBinder<T extends com.zallarix.cn.OrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is filled in two steps. First, findRequiredView looks up the id in source and
   * fails, quoting the field text, if the view is absent. Then castView converts the found View to
   * the field's declared type and fails with the same text if the type does not match.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pagertab, "field 'tabStrip'");
    target.tabStrip = finder.castView(view, R.id.pagertab, "field 'tabStrip'");
    view = finder.findRequiredView(source, R.id.two_bar, "field 'two_bar'");
    target.two_bar = finder.castView(view, R.id.two_bar, "field 'two_bar'");
    view = finder.findRequiredView(source, R.id.three_bar, "field 'three_bar'");
    target.three_bar = finder.castView(view, R.id.three_bar, "field 'three_bar'");
    view = finder.findRequiredView(source, R.id.two_title, "field 'two_title'");
    target.two_title = finder.castView(view, R.id.two_title, "field 'two_title'");
    view = finder.findRequiredView(source, R.id.three_title, "field 'three_title'");
    target.three_title = finder.castView(view, R.id.three_title, "field 'three_title'");
    view = finder.findRequiredView(source, R.id.two_bar_color, "field 'two_bar_color'");
    target.two_bar_color = finder.castView(view, R.id.two_bar_color, "field 'two_bar_color'");
    view = finder.findRequiredView(source, R.id.three_bar_color, "field 'three_bar_color'");
    target.three_bar_color = finder.castView(view, R.id.three_bar_color, "field 'three_bar_color'");
  }

  /**
   * Sets every bound field back to null so the activity stops holding its views. Code that reads
   * these fields must not run again until bind is called.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mPager = null;
    target.tabStrip = null;
    target.two_bar = null;
    target.three_bar = null;
    target.two_title = null;
    target.three_title = null;
    target.two_bar_color = null;
    target.three_bar_color = null;
  }
}
