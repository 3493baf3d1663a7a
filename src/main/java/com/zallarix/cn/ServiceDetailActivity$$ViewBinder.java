/*
 * Fills the @Bind fields of ServiceDetailActivity. For each field it finds the view with the
 * matching resource id in the given source, casts it to the field's type and stores it. unbind
 * clears the same fields. The description strings name the field, so a missing view or a wrong
 * type is reported with the field it belongs to.
 */
package com.zallarix.cn;

import android.view.View;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder serve ServiceDetailActivity and any subclass of it.
 */
public class ServiceDetailActivity$$ViewBinder<T extends ServiceDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView treats every view as mandatory, so a layout missing any of these ids fails
   * here, before onCreate goes on to use the fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView checks the found view against the field's type and reports a mismatch using the
    // same description.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
    view = finder.findRequiredView(source, R.id.ptr_layout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.ptr_layout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
    target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
    view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
    target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
    view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
    target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
    view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
    target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
    view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
    target.main_view = finder.castView(view, R.id.main_view, "field 'main_view'");
    view = finder.findRequiredView(source, R.id.shop_of_get_list, "field 'shop_List'");
    target.shop_List = finder.castView(view, R.id.shop_of_get_list, "field 'shop_List'");
    view = finder.findRequiredView(source, R.id.sticky, "field 'mStickyView'");
    target.mStickyView = finder.castView(view, R.id.sticky, "field 'mStickyView'");
    view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit, "field 'submit'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'total_price'");
    target.total_price = finder.castView(view, R.id.total_price, "field 'total_price'");
    view = finder.findRequiredView(source, R.id.now_price, "field 'now_price'");
    target.now_price = finder.castView(view, R.id.now_price, "field 'now_price'");
    view = finder.findRequiredView(source, R.id.old_price, "field 'old_price'");
    target.old_price = finder.castView(view, R.id.old_price, "field 'old_price'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * After this call every bound field is null, so nothing may touch these views afterwards.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.loading_view = null;
    target.mSwipeLayout = null;
    target.no_network = null;
    target.no_img = null;
    target.no_net_text = null;
    target.refresh_btn = null;
    target.main_view = null;
    target.shop_List = null;
    target.mStickyView = null;
    target.submit = null;
    target.total_price = null;
    target.now_price = null;
    target.old_price = null;
    target.num = null;
  }
}
