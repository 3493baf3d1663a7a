/*
 * Shows an about screen with the installed version, a store state and several tappable rows, all
 * routed through the one onClick handler. onCreate binds the views, registers the listener, fills
 * in the texts, reads the IsCompany flag through getSp() and starts a CheckVersion task. That task
 * fetches the server version on a background thread and stores upDateView, newVerName and upstate
 * in activity fields. onPostExecute then compares the fetched version with the installed one and
 * either starts an update prompt or shows a toast. The first flag keeps the automatic check on
 * entry quiet when the app is already current, while a tap on the check row reports that result.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.update.Config;
import com.zallarix.cn.update.UpDateView;

public class AboutActivity extends SwipeBackSherlockActivity implements
		View.OnClickListener{

	/**
	 * Created in doInBackground and used later in onPostExecute to start either update flow.
	 */
	private UpDateView upDateView;
    /**
     * Holds the server version as a float; 0 marks a lookup that produced no number.
     */
    private float newVerName;
    /**
     * "1" selects the mandatory update in onPostExecute; any other value selects the optional one.
     */
    private String upstate = "0";
    /**
     * Stays true until the first CheckVersion's onPostExecute finishes.
     */
    private boolean first = true;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.check_version_bar) RelativeLayout check_version_bar;
    @Bind(R.id.open_store_bar) RelativeLayout open_store_bar;
    @Bind(R.id.service_phone_bar) RelativeLayout service_phone_bar;
    @Bind(R.id.suggest_bar) RelativeLayout suggest_bar;
    @Bind(R.id.guide_bar) RelativeLayout guide_bar;


    @Bind(R.id.version_title) TextView version_title;
    @Bind(R.id.check_version_title) TextView check_version_title;
    @Bind(R.id.xieyi_title) TextView xieyi_title;

    @Bind(R.id.service_phone_title) TextView service_phone_title;
    @Bind(R.id.open_store_state) TextView open_store_state;

    /**
     * 0 shows 未开通 and sends the open-store row to a web page. 1 shows 已开通 and tries the separate
     * app first. Any other value shows 已开通, but a tap on the row then does nothing.
     */
    private int isCompany;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // Must come before the listener calls below, because bind is what fills these fields;
        // before it they are null.
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        check_version_bar.setOnClickListener(this);
        open_store_bar.setOnClickListener(this);
        service_phone_bar.setOnClickListener(this);
        xieyi_title.setOnClickListener(this);
        suggest_bar.setOnClickListener(this);
        guide_bar.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        xieyi_title.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG);
        xieyi_title.getPaint().setAntiAlias(true);
        xieyi_title.setTextColor(getResources().getColor(R.color.red));

        service_phone_title.setTextColor(getResources().getColor(R.color.text_color_gray));
        version_title.setText("V "+ Config.getVerName(AboutActivity.this));
        check_version_title.setText("V "+ Config.getVerName(AboutActivity.this));
        // Read once here, so a later change to IsCompany is not seen while this screen stays open.
        isCompany = getSp().getInt("IsCompany",0);
        open_store_state.setText(isCompany==0?"未开通":"已开通");
        // Automatic check on entry; first is still true, so an up-to-date result shows no toast.
        new CheckVersion().execute((Void) null);

    }

    /**
     * A new instance is created for each check, because an AsyncTask can be executed only once.
     */
    public class CheckVersion extends AsyncTask<Object, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Object... params) {
            upDateView = new UpDateView(AboutActivity.this, null);
            // Server reply is expected as "version;state", e.g. "2.1;1" gives newVerName 2.1 and
            // upstate "1". A non-numeric version (none was found) counts as a failed lookup.
            String[] version_str = upDateView.getServerVerName().split(";");
            try {
                newVerName = Float.parseFloat(version_str[0]);
            } catch (NumberFormatException e) {
                newVerName = 0;
            }
            upstate = version_str[1];
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // For example, server reply "2.1;0" with installed "2.0" gives 2.1 > 2.0 and upstate
            // "0", so the optional update prompt opens and the title reads 检测到新版本.
            if (newVerName>0){
                float verName = Float.parseFloat(Config.getVerName(AboutActivity.this));
                if (newVerName > verName) {
                    if (upstate.equals("1")){
                        upDateView.doMustNewVersionUpdate();
                    }else{
                        upDateView.doNewVersionUpdate();
                    }
                    check_version_title.setText("检测到新版本");
                } else {
                    check_version_title.setText("V "+ Config.getVerName(AboutActivity.this));
                    if(!first){
                        Toast.makeText(AboutActivity.this, "已经是最新版了", Toast.LENGTH_LONG).show();
                    }
                }
            }else{
                // Shown after any failed lookup, the entry check included, since first is not
                // tested on this branch.
                Toast.makeText(AboutActivity.this,"获取失败...",Toast.LENGTH_LONG).show();
            }
            // Cleared after the check on entry, whatever it found, so only that one stays silent.
            first = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.xieyi_title:{
                // The layout is set on the window after show(), because the dialog builds its own
                // content when first shown and would replace one set earlier.
                final AlertDialog dlg = new AlertDialog.Builder(AboutActivity.this, R.style.loading_dialog).create();
                dlg.show();
                final Window window = dlg.getWindow();
                window.setContentView(R.layout.xieyi_alertdialog);
                TextView title = (TextView) window.findViewById(R.id.title);
                WebView mWebView = (WebView) window.findViewById(R.id.message);
                TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setJavaScriptEnabled(false);
                // Loads the disclaimer page from the api base URL with JavaScript turned off.
                mWebView.loadUrl(getString(R.string.api) + "/mzsming.html");
                cancel.setText("知道了");
                title.setText("点到家免责声明");

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();

                    }
                });
            }
			break;

            case R.id.check_version_bar:{
                // Once the entry check has finished, first is false, so this run also toasts when
                // the version is already current.
                new CheckVersion().execute((Void) null);
            }
            break;

            case R.id.suggest_bar:{

                Intent suggest_intent = new Intent(this, SuggestActivity.class);
                startActivity(suggest_intent);
            }
            break;

            case R.id.service_phone_bar:{
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:0123456789"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            break;

            case R.id.open_store_bar:
                if(isCompany == 0){
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url",getString(R.string.api)+"/adv/03/1.html");
                    startActivity(intent);
                }else if(isCompany==1){
                    // Looks up the named package's launch intent. If that app is not installed the
                    // result is null, and the same web page used for the 0 case opens instead.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.zallarix.seller.cn");
                    if(intent==null){
                        intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra("url", getString(R.string.api) + "/adv/03/1.html");
                    }else{
                        // Brings the other app's existing task to the front and resets it, rather
                        // than stacking a new copy of its launch screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    }
                    startActivity(intent);
                }

                break;



            default:
                break;

        }

    }

}
