/*
 * Binds the fragment's seven view fields to views in the inflated layout by resource id, and
 * clears them again. bind finds each required view in source, casts it to the field's type and
 * assigns it. unbind sets the same seven fields back to null, so the fields can be read only
 * between these two calls.
 */
package com.zallarix.cn.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.zallarix.cn.R;

public class CollectOfServiceFragment$$ViewBinder<T extends CollectOfServiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time if the id is absent from source, and the quoted field
    // name appears in that failure message.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.ptr_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
    // The id no_net_img and the field no_img differ in name; the message uses the field name.
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
    target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
    view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
    target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
    target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views of the discarded layout.
   */
  @Override public void unbind(T target) {
    target.mSwipeLayout = null;
    target.loading_view = null;
    target.list = null;
    target.no_network = null;
    target.no_img = null;
    target.no_net_text = null;
    target.refresh_btn = null;
  }
}
