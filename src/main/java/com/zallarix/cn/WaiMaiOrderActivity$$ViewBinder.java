/*
 * Wires the order screen's view fields to the views of its inflated layout, and later releases
 * them. bind walks a fixed list of view ids. For each id it finds the view in the given source and
 * casts it to the type of the matching activity field. unbind then sets those same 28 fields back
 * to null. The activity's ButterKnife.bind(this) call must come after setContentView, because
 * every lookup searches the layout that is already in place.
 */
package com.zallarix.cn;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Writes the activity's package-private fields directly. This works because the binder and the
 * activity share the package com.zallarix.cn.
 */
public class WaiMaiOrderActivity$$ViewBinder<T extends WaiMaiOrderActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source){
   View view;
		// The single local view variable is reused for every lookup, because each result is needed
		// only until the cast stores it in its field.
		view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
		target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
		view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
		target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
		view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
		target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
		// Here the field name differs from the id: no_net_img fills no_img. Likewise the ids name,
		// phone and address fill name_text, phone_text and address_text.
		view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
		target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
		view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
		target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
		view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
		target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
		view = finder.findRequiredView(source, R.id.order_scroll, "field 'order_scroll'");
		target.order_scroll = finder.castView(view, R.id.order_scroll, "field 'order_scroll'");
		view = finder.findRequiredView(source, R.id.cancel_dd, "field 'cancel_dd'");
		target.cancel_dd = finder.castView(view, R.id.cancel_dd, "field 'cancel_dd'");
		view = finder.findRequiredView(source, R.id.order_list, "field 'order_list'");
		target.order_list = finder.castView(view, R.id.order_list, "field 'order_list'");
		view = finder.findRequiredView(source, R.id.all_money, "field 'all_money'");
		target.all_money = finder.castView(view, R.id.all_money, "field 'all_money'");
		view = finder.findRequiredView(source, R.id.real_money, "field 'real_money'");
		target.real_money = finder.castView(view, R.id.real_money, "field 'real_money'");
		view = finder.findRequiredView(source, R.id.pay_local, "field 'pay_local'");
		target.pay_local = finder.castView(view, R.id.pay_local, "field 'pay_local'");
		view = finder.findRequiredView(source, R.id.pay_online, "field 'pay_online'");
		target.pay_online = finder.castView(view, R.id.pay_online, "field 'pay_online'");
		view = finder.findRequiredView(source, R.id.pay_local_bar, "field 'pay_local_bar'");
		target.pay_local_bar = finder.castView(view, R.id.pay_local_bar, "field 'pay_local_bar'");
		view = finder.findRequiredView(source, R.id.pay_online_bar, "field 'pay_online_bar'");
		target.pay_online_bar = finder.castView(view, R.id.pay_online_bar, "field 'pay_online_bar'");
		view = finder.findRequiredView(source, R.id.so_money, "field 'so_money'");
		target.so_money = finder.castView(view, R.id.so_money, "field 'so_money'");
		view = finder.findRequiredView(source, R.id.submit, "field 'submit'");
		target.submit = finder.castView(view, R.id.submit, "field 'submit'");
		view = finder.findRequiredView(source, R.id.text_postage, "field 'text_postage'");
		target.text_postage = finder.castView(view, R.id.text_postage, "field 'text_postage'");
		view = finder.findRequiredView(source, R.id.time_text, "field 'time_text'");
		target.time_text = finder.castView(view, R.id.time_text, "field 'time_text'");
		view = finder.findRequiredView(source, R.id.add_address_bar, "field 'add_address_bar'");
		target.add_address_bar = finder.castView(view, R.id.add_address_bar, "field 'add_address_bar'");
		view = finder.findRequiredView(source, R.id.address_bar_info, "field 'address_bar_info'");
		target.address_bar_info = finder.castView(view, R.id.address_bar_info, "field 'address_bar_info'");
		view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
		target.remark = finder.castView(view, R.id.remark, "field 'remark'");
		view = finder.findRequiredView(source, R.id.name, "field 'name_text'");
		target.name_text = finder.castView(view, R.id.name, "field 'name_text'");
		view = finder.findRequiredView(source, R.id.phone, "field 'phone_text'");
		target.phone_text = finder.castView(view, R.id.phone, "field 'phone_text'");
		view = finder.findRequiredView(source, R.id.address, "field 'address_text'");
		target.address_text = finder.castView(view, R.id.address, "field 'address_text'");
		view = finder.findRequiredView(source, R.id.edit_address, "field 'edit_address'");
		target.edit_address = finder.castView(view, R.id.edit_address, "field 'edit_address'");
		view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
		target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
		view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottom_bar'");
		target.bottom_bar = finder.castView(view, R.id.bottom_bar, "field 'bottom_bar'");
	
	}
	
	@Override
	public void unbind(T target){
		
		target.mToolbar = null;
	    target.loading_view = null;
	    target.no_network = null;
	    target.no_img = null;
	    target.no_net_text = null;
	    target.refresh_btn = null;
	    target.order_scroll = null;
	    target.cancel_dd = null;
	    target.order_list = null;
	    target.all_money = null;
	    target.real_money = null;
	    target.pay_local = null;
	    target.pay_online = null;
	    target.pay_local_bar = null;
	    target.pay_online_bar = null;
	    target.so_money = null;
	    target.submit = null;
	    target.text_postage = null;
	    target.time_text = null;
	    target.add_address_bar = null;
	    target.address_bar_info = null;
	    target.remark = null;
	    target.name_text = null;
	    target.phone_text = null;
	    target.address_text = null;
	    target.edit_address = null;
	    target.scroll_view = null;
	    target.bottom_bar = null;
	}
}
