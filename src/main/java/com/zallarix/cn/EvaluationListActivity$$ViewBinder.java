/*
 * Copies views out of a layout into the fields of an EvaluationListActivity and clears them again.
 * bind looks up each id in source through the finder, casts the view to the field's type and
 * stores it. unbind sets the same eight fields to null, so the activity can use them only between
 * the two calls.
 */
package com.zallarix.cn;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EvaluationListActivity$$ViewBinder<T extends EvaluationListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each quoted description names the target field in the error the finder raises when an id is
   * absent. The no_net_img id fills the field no_img.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
    target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
    view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
    target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
    target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.ptr_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
  }

  /**
   * Only the references are cleared; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target. loading_view = null;
    target. no_network = null;
    target. no_img = null;
    target. no_net_text = null;
    target. refresh_btn = null;
    target.mSwipeLayout = null;
    target.list = null;
  }
}
