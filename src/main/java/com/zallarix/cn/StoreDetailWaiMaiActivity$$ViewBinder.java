/*
 * Connects StoreDetailWaiMaiActivity's @Bind fields to views when onCreate calls
 * ButterKnife.bind(this). bind looks up each id in the source through the Finder and stores the
 * result in the matching field; unbind sets them all back to null. findRequiredView fails, quoting
 * the field description, if an id is missing, so every listed view must be in the layout that
 * onCreate sets with setContentView before binding. Fields declared as plain View are assigned
 * directly, while typed fields go through castView with the same id and description.
 */
package com.zallarix.cn;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zallarix.cn.view.ListViewForScrollView;
import com.zallarix.cn.view.RoundImageView;
import com.zallarix.cn.view.RoundProgressBar;

/**
 * The type parameter is bounded by the activity, so bind and unbind can write its package-private
 * fields directly.
 */
public class StoreDetailWaiMaiActivity$$ViewBinder<T extends com.zallarix.cn.StoreDetailWaiMaiActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Assigns fields in the order the activity declares them, reusing one View local for each
     * lookup; source is what the Finder searches for the ids.
     */
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the field, so a missing view or a wrong cast reports which
        // field failed.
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
        // castView makes the found view the field's declared type, here the custom
        // ListViewForScrollView; a mismatched layout element fails at this point, not later when
        // it is used.
        view = finder.findRequiredView(source, R.id.list, "field 'list'");
        target.list = finder.castView(view, R.id.list, "field 'list'");
        view = finder.findRequiredView(source, R.id.main_view, "field 'main_view'");
        target.main_view = finder.castView(view, R.id.main_view, "field 'main_view'");
        // The three rating rings are RoundProgressBar views, which the detail response later fills
        // through setProgress.
        view = finder.findRequiredView(source, R.id.quality_progress_bar, "field 'quality_progress_bar'");
        target.quality_progress_bar = finder.castView(view, R.id.quality_progress_bar, "field 'quality_progress_bar'");
        view = finder.findRequiredView(source, R.id.attitude_progress_bar, "field 'attitude_progress_bar'");
        target.attitude_progress_bar = finder.castView(view, R.id.attitude_progress_bar, "field 'attitude_progress_bar'");
        view = finder.findRequiredView(source, R.id.time_progress_bar, "field 'time_progress_bar'");
        target.time_progress_bar = finder.castView(view, R.id.time_progress_bar, "field 'time_progress_bar'");
        view = finder.findRequiredView(source, R.id.more_evaluation, "field 'more_evaluation'");
        target.more_evaluation = finder.castView(view, R.id.more_evaluation, "field 'more_evaluation'");
        view = finder.findRequiredView(source, R.id.more_evaluation_line, "field 'more_evaluation_line'");
        // Divider fields are declared as plain View, so the found view is stored without a cast.
        target.more_evaluation_line = view;
        view = finder.findRequiredView(source, R.id.list_top_line, "field 'list_top_line'");
        target.list_top_line = view;
        // The licence rows are bound even when they end up hidden; the detail response decides
        // their visibility and listeners.
        view = finder.findRequiredView(source, R.id.business_license_btn, "field 'business_license_btn'");
        target.business_license_btn = finder.castView(view, R.id.business_license_btn, "field 'business_license_btn'");
        view = finder.findRequiredView(source, R.id.business_jyxkz_btn, "field 'business_jyxkz_btn'");
        target.business_jyxkz_btn = finder.castView(view, R.id.business_jyxkz_btn, "field 'business_jyxkz_btn'");
        view = finder.findRequiredView(source, R.id.business_license_line, "field 'business_license_line'");
        target.business_license_line = view;
        view = finder.findRequiredView(source, R.id.business_jyxkz_line, "field 'business_jyxkz_line'");
        target.business_jyxkz_line = view;
        view = finder.findRequiredView(source, R.id.business_license_text, "field 'business_license_text'");
        target.business_license_text = finder.castView(view, R.id.business_license_text, "field 'business_license_text'");
        view = finder.findRequiredView(source, R.id.service_phone_btn, "field 'service_phone_btn'");
        target.service_phone_btn = finder.castView(view, R.id.service_phone_btn, "field 'service_phone_btn'");
        // company_img must be a RoundImageView in the layout, because FinalBitmap displays the
        // store picture into this field.
        view = finder.findRequiredView(source, R.id.company_img, "field 'company_img'");
        target.company_img = finder.castView(view, R.id.company_img, "field 'company_img'");
        view = finder.findRequiredView(source, R.id.companyName, "field 'companyName'");
        target.companyName = finder.castView(view, R.id.companyName, "field 'companyName'");
        view = finder.findRequiredView(source, R.id.time, "field 'time'");
        target.time = finder.castView(view, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.qisongfei, "field 'qisongfei'");
        target.qisongfei = finder.castView(view, R.id.qisongfei, "field 'qisongfei'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        view = finder.findRequiredView(source, R.id.address, "field 'address'");
        target.address = finder.castView(view, R.id.address, "field 'address'");
        view = finder.findRequiredView(source, R.id.judgmentNum, "field 'judgmentNum'");
        target.judgmentNum = finder.castView(view, R.id.judgmentNum, "field 'judgmentNum'");
        view = finder.findRequiredView(source, R.id.judgmentNum_bar, "field 'judgmentNum_bar'");
        target.judgmentNum_bar = finder.castView(view, R.id.judgmentNum_bar, "field 'judgmentNum_bar'");
    }

    /**
     * Clears all 28 view fields; after this, code that reads them has no views to work with until
     * bind runs again.
     */
    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.loading_view = null;
        target.no_network = null;
        target.no_img = null;
        target.no_net_text = null;
        target.refresh_btn = null;
        target.list = null;
        target.main_view = null;
        target.quality_progress_bar = null;
        target.attitude_progress_bar = null;
        target.time_progress_bar = null;
        target.more_evaluation = null;
        target.more_evaluation_line = null;
        target.list_top_line = null;
        target.business_license_btn = null;
        target.business_jyxkz_btn = null;
        target.business_license_line = null;
        target.business_jyxkz_line = null;
        target.business_license_text = null;
        target.service_phone_btn = null;
        target.company_img = null;
        target.companyName = null;
        target.time = null;
        target.qisongfei = null;
        target.phone = null;
        target.address = null;
        target.judgmentNum = null;
        target.judgmentNum_bar = null;
    }
}
