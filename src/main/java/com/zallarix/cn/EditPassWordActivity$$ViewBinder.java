/*
 * Binds EditPassWordActivity's toolbar, password field and clear icon by resource id when
 * ButterKnife.bind runs, and nulls them on unbind. A missing id, or a view of another type, makes
 * bind fail with the quoted field name in the message.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class EditPassWordActivity$$ViewBinder<T extends EditPassWordActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.password_edit, "field 'password_edit'");
        target.password_edit = finder.castView(view, R.id.password_edit, "field 'password_edit'");
        view = finder.findRequiredView(source, R.id.delet_name, "field 'delet_name'");
        target.delet_name = finder.castView(view, R.id.delet_name, "field 'delet_name'");
    }

    /**
     * Clears the same three fields that bind sets.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.password_edit = null;
        target.delet_name = null;
    }
}
