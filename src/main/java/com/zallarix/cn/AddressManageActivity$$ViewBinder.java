/*
 * Fills AddressManageActivity's @Bind fields with views looked up by id in the given source, and
 * clears them again on unbind. bind finds each required view and then casts it to the field's
 * declared type. The description string names the field so that failure messages point at it.
 * unbind nulls the same ten fields.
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

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * Every id is required: findRequiredView fails on a missing view instead of leaving the field
   * null, so all ten ids must exist in the layout the activity set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
    // The id no_net_img fills the field no_img. The description string names the field, not the
    // id.
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
    target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
    view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
    target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
    target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
    // The id ptr_layout fills mSwipeLayout, whose visibility GetAddress and stopRefresh rely on.
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.ptr_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'address_gridview'");
    target.address_gridview = finder.castView(view, R.id.gridview, "field 'address_gridview'");
    view = finder.findRequiredView(source, R.id.add_address_bar, "field 'add_address_bar'");
    target.add_address_bar = finder.castView(view, R.id.add_address_bar, "field 'add_address_bar'");
    view = finder.findRequiredView(source, R.id.add_or_use_address_title, "field 'add_or_use_address_title'");
    target.add_or_use_address_title = finder.castView(view, R.id.add_or_use_address_title, "field 'add_or_use_address_title'");
  }

  /**
   * After this call every bound field is null, so the activity must not touch these views
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.loading_view = null;
    target.no_network = null;
    target.no_img = null;
    target.no_net_text = null;
    target.refresh_btn = null;
    target.mSwipeLayout = null;
    target.address_gridview = null;
    target.add_address_bar = null;
    target.add_or_use_address_title = null;
  }
}
