/*
 * Binds EditNickNameActivity's toolbar, nickname field, clear icon and character-count label by
 * resource id when ButterKnife.bind runs in onCreate. unbind nulls the same four fields.
 * findRequiredView fails with the quoted field name if a view is missing, so the layout must keep
 * all four ids.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class EditNickNameActivity$$ViewBinder<T extends EditNickNameActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.nick, "field 'nick'");
        target.nick = finder.castView(view, R.id.nick, "field 'nick'");
        view = finder.findRequiredView(source, R.id.delet_name, "field 'delet_name'");
        target.delet_name = finder.castView(view, R.id.delet_name, "field 'delet_name'");
        view = finder.findRequiredView(source, R.id.nick_text_count, "field 'nick_text_count'");
        target.nick_text_count = finder.castView(view, R.id.nick_text_count, "field 'nick_text_count'");
    }

    /**
     * Mirrors bind: every field set there is cleared here.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.nick = null;
        target.delet_name = null;
        target.nick_text_count = null;
    }
}
