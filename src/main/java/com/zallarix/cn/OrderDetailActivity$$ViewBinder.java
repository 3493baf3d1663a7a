/*
 * Wires the views of OrderDetailActivity's layout into the activity's fields and clears them
 * again. bind runs when ButterKnife.bind(this) is called in onCreate: for each of the 25 fields it
 * looks up a required view by id in source, casts it to the field's declared type and assigns it.
 * unbind sets the same 25 fields back to null, so the activity stops holding the view hierarchy.
 * The fields listed here must match the @Bind fields in OrderDetailActivity one for one, by id and
 * by type.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallarix.cn.view.ListViewForScrollView;

/**
 * T is bounded by OrderDetailActivity, so a subclass of the activity binds through this same
 * binder and gets the same fields.
 */
public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object whose views are searched (the activity itself when bound with
     * ButterKnife.bind(this)), and finder decides how an id is resolved against it. Each
     * findRequiredView fails with a message that includes the quoted field description if the id
     * is absent from the layout, so a view removed from the XML shows up here at bind time rather
     * than later as a NullPointerException.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused as scratch for every lookup; only the cast result is kept on the target.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView casts to the field's type, so a layout widget whose class does not match the
        // field (here Toolbar) is reported here, naming the field.
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        target.loading_view = finder.castView(view, R.id.loading_view, "field 'loading_view'");
        view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottom_bar'");
        target.bottom_bar = finder.castView(view, R.id.bottom_bar, "field 'bottom_bar'");
        view = finder.findRequiredView(source, R.id.detail_scroll_view, "field 'detail_scroll_view'");
        target.detail_scroll_view = finder.castView(view, R.id.detail_scroll_view, "field 'detail_scroll_view'");
        view = finder.findRequiredView(source, R.id.no_network, "field 'no_network'");
        target.no_network = finder.castView(view, R.id.no_network, "field 'no_network'");
        // The description names the field no_img, not the id no_net_img, because error messages
        // refer to the activity field being filled.
        view = finder.findRequiredView(source, R.id.no_net_img, "field 'no_img'");
        target.no_img = finder.castView(view, R.id.no_net_img, "field 'no_img'");
        view = finder.findRequiredView(source, R.id.no_net_text, "field 'no_net_text'");
        target.no_net_text = finder.castView(view, R.id.no_net_text, "field 'no_net_text'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn'");
        target.refresh_btn = finder.castView(view, R.id.refresh_btn, "field 'refresh_btn'");
        view = finder.findRequiredView(source, R.id.menu_list, "field 'menu_list'");
        // menu_list is cast to ListViewForScrollView, so the layout must use that custom class for
        // R.id.menu_list, not a plain ListView.
        target.menu_list = finder.castView(view, R.id.menu_list, "field 'menu_list'");
        view = finder.findRequiredView(source, R.id.address_title, "field 'address_title'");
        target.address_title = finder.castView(view, R.id.address_title, "field 'address_title'");
        // order_id_text is bound from R.id.order_id; its _text suffix keeps it apart from the
        // order_id string field in the activity.
        view = finder.findRequiredView(source, R.id.order_id, "field 'order_id_text'");
        target.order_id_text = finder.castView(view, R.id.order_id, "field 'order_id_text'");
        view = finder.findRequiredView(source, R.id.begin_time, "field 'begin_time'");
        target.begin_time = finder.castView(view, R.id.begin_time, "field 'begin_time'");
        view = finder.findRequiredView(source, R.id.final_time, "field 'final_time'");
        target.final_time = finder.castView(view, R.id.final_time, "field 'final_time'");
        view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
        target.remark = finder.castView(view, R.id.remark, "field 'remark'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.payables, "field 'payables'");
        target.payables = finder.castView(view, R.id.payables, "field 'payables'");
        view = finder.findRequiredView(source, R.id.disbursements, "field 'disbursements'");
        target.disbursements = finder.castView(view, R.id.disbursements, "field 'disbursements'");
        view = finder.findRequiredView(source, R.id.pay_way, "field 'pay_way'");
        target.pay_way = finder.castView(view, R.id.pay_way, "field 'pay_way'");
        view = finder.findRequiredView(source, R.id.store_btn, "field 'store_btn'");
        target.store_btn = finder.castView(view, R.id.store_btn, "field 'store_btn'");
        view = finder.findRequiredView(source, R.id.phone_btn, "field 'phone_btn'");
        target.phone_btn = finder.castView(view, R.id.phone_btn, "field 'phone_btn'");
        view = finder.findRequiredView(source, R.id.order_btn, "field 'order_btn'");
        target.order_btn = finder.castView(view, R.id.order_btn, "field 'order_btn'");
        view = finder.findRequiredView(source, R.id.state_text, "field 'state_text'");
        target.state_text = finder.castView(view, R.id.state_text, "field 'state_text'");
        view = finder.findRequiredView(source, R.id.reason_text, "field 'reason_text'");
        target.reason_text = finder.castView(view, R.id.reason_text, "field 'reason_text'");
    }

    /**
     * After unbind every bound field is null, so any later access through them, such as a late
     * network callback touching a view, would throw. The order in which fields are cleared does
     * not matter.
     */
    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.loading_view = null;
        target.bottom_bar = null;
        target.detail_scroll_view = null;
        target.no_network = null;
        target.no_img = null;
        target.no_net_text = null;
        target.refresh_btn = null;
        target.menu_list = null;
        target.address_title = null;
        target.order_id_text = null;
        target.begin_time = null;
        target.final_time = null;
        target.remark = null;
        target.name = null;
        target.phone = null;
        target.address = null;
        target.payables = null;
        target.disbursements = null;
        target.pay_way = null;
        target.store_btn = null;
        target.phone_btn = null;
        target.order_btn = null;
        target.state_text = null;
        target.reason_text = null;
    }
}
