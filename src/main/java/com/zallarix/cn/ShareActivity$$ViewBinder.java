/*
 * Fills ShareActivity's @Bind fields from the given source when ButterKnife.bind runs, and clears
 * them again in unbind.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up with findRequiredView and then cast to the field's type. The quoted
   * string names the field, so a missing view or a wrong type is reported against that field. All
   * seven fields are set before onCreate continues past ButterKnife.bind, which is why it can
   * attach the listeners right after.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.share_sms, "field 'share_sms'");
    target.share_sms = finder.castView(view, R.id.share_sms, "field 'share_sms'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'share_qq'");
    target.share_qq = finder.castView(view, R.id.share_qq, "field 'share_qq'");
    view = finder.findRequiredView(source, R.id.share_wx, "field 'share_wx'");
    target.share_wx = finder.castView(view, R.id.share_wx, "field 'share_wx'");
    view = finder.findRequiredView(source, R.id.share_friend, "field 'share_friend'");
    target.share_friend = finder.castView(view, R.id.share_friend, "field 'share_friend'");
    view = finder.findRequiredView(source, R.id.share_qzone, "field 'share_qzone'");
    target.share_qzone = finder.castView(view, R.id.share_qzone, "field 'share_qzone'");
    view = finder.findRequiredView(source, R.id.ewm_img, "field 'ewm_img'");
    target.ewm_img = finder.castView(view, R.id.ewm_img, "field 'ewm_img'");
  }

  /**
   * Nulls every bound field so the activity no longer holds the views. Any code that reads them
   * after unbinding sees null.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.share_sms = null;
    target.share_qq = null;
    target.share_wx = null;
    target.share_friend = null;
    target.share_qzone = null;
    target.ewm_img = null;
  }
}
