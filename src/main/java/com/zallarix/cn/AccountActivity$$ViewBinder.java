/*
 * Generated ButterKnife binder that connects the views of AccountActivity's layout to its fields.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target. unbind sets those same thirteen fields back to null. bind must run after the layout is
 * set, because every lookup is required and the finder fails when an id is not in the view tree.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallarix.cn.view.RoundFullImageView;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of lines looks up one view by id and then casts it to the declared field type. The
     * quoted text names the field for the error that is raised when the view is missing or has the
     * wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.head_bar, "field 'head_bar'");
        target.head_bar = finder.castView(view, R.id.head_bar, "field 'head_bar'");
        view = finder.findRequiredView(source, R.id.nick_bar, "field 'nick_bar'");
        target.nick_bar = finder.castView(view, R.id.nick_bar, "field 'nick_bar'");
        view = finder.findRequiredView(source, R.id.password_bar, "field 'password_bar'");
        target.password_bar = finder.castView(view, R.id.password_bar, "field 'password_bar'");
        view = finder.findRequiredView(source, R.id.phone_bar, "field 'phone_bar'");
        target.phone_bar = finder.castView(view, R.id.phone_bar, "field 'phone_bar'");
        view = finder.findRequiredView(source, R.id.address_bar, "field 'address_bar'");
        target.address_bar = finder.castView(view, R.id.address_bar, "field 'address_bar'");
        view = finder.findRequiredView(source, R.id.open_store_bar, "field 'open_store_bar'");
        target.open_store_bar = finder.castView(view, R.id.open_store_bar, "field 'open_store_bar'");
        view = finder.findRequiredView(source, R.id.submit_bar, "field 'submit_bar'");
        target.submit_bar = finder.castView(view, R.id.submit_bar, "field 'submit_bar'");

        // This second group binds the display views that onResume and the user-info callback fill
        // with the avatar, nickname, masked phone, password and store state.
        view = finder.findRequiredView(source, R.id.my_img, "field 'my_img'");
        target.my_img = finder.castView(view, R.id.my_img, "field 'my_img'");
        view = finder.findRequiredView(source, R.id.head_nick, "field 'head_nick'");
        target.head_nick = finder.castView(view, R.id.head_nick, "field 'head_nick'");
        view = finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'");
        target.phone_num = finder.castView(view, R.id.phone_num, "field 'phone_num'");
        // The layout id is password, but the field it fills is password_text.
        view = finder.findRequiredView(source, R.id.password, "field 'password_text'");
        target.password_text = finder.castView(view, R.id.password, "field 'password_text'");
        view = finder.findRequiredView(source, R.id.open_store_state, "field 'open_store_state'");
        target.open_store_state = finder.castView(view, R.id.open_store_state, "field 'open_store_state'");
    }

    /**
     * Clears every field that bind set, so the target stops holding views. Any use of these fields
     * after this call sees null.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.head_bar = null;
        target.nick_bar = null;
        target.password_bar = null;
        target.phone_bar = null;
        target.address_bar = null;
        target.open_store_bar = null;
        target.submit_bar = null;
        target.my_img = null;
        target.head_nick = null;
        target.phone_num = null;
        target.password_text = null;
        target.open_store_state = null;
    }
}
