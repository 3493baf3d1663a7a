/*
 * Runs a phone-number login: the user asks for a verification code, enters or receives it, and the
 * activity checks it and signs in against the server. Clicks go through onClick, which validates
 * input and calls getCode or Login; getCode keeps the server reply in codeBean and starts a
 * one-second Timer whose ticks reach the UI through handler. A login that passes chains into
 * GetUserInfo, which stores the account through saveUserMsg and closes the screen. A
 * ContentObserver on the SMS provider posts to smsHandler, which fills in the code and starts
 * Login itself once codeBean exists.
 */
package com.zallarix.cn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.LoginBean;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoginActivity extends SwipeBackSherlockActivity implements
		View.OnClickListener {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	@Bind(R.id.use_name)
	EditText use_name;
	@Bind(R.id.use_code)
	EditText use_code;
	@Bind(R.id.get_code)
	TextView get_code;
	@Bind(R.id.submit)
	Button submit;
	@Bind(R.id.delet_phone)
	ImageView delet_phone;
	@Bind(R.id.delet_code)
	ImageView delet_code;
	@Bind(R.id.protocol_bar)
	LinearLayout protocol_bar;
	/**
	 * Created only after a getPin reply with state "1" and released by the countdown when second
	 * reaches 0; onDestroy cancels timer so no tick outlives the activity.
	 */
	Timer timer;
	TimerTask timerTask;

	/**
	 * Static, so the countdown value is shared by every instance of this class; getCode resets it
	 * to 60 before each countdown.
	 */
	static int second = 60;

	/**
	 * Set only by Login; smsHandler treats a showing dialog as a login in progress. getCode uses
	 * its own local dialog, so fetching a code never blocks the SMS path.
	 */
	private Dialog progressDialog;

	private Context context;

	private String phone; // 用户电话号码

	private String validCode; // 验证码

	private LoginBean loginBean;

	/**
	 * Reply to the last getPin request, null until one arrives; its msg field is what submit
	 * compares the typed code with and what smsHandler copies into the code field.
	 */
	private StateBean codeBean;

	private ContentObserver content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		context = this;
		submit.setOnClickListener(this);
		get_code.setOnClickListener(this);
		delet_phone.setOnClickListener(this);
		delet_code.setOnClickListener(this);
		protocol_bar.setOnClickListener(this);
		// Pre-fills the number saved by saveUserMsg on an earlier login and puts the cursor at its
		// end; with nothing saved the field stays empty at position 0.
		use_name.setText(PreferencesUtils.getString(this, "phone", ""));
		use_name.setSelection(PreferencesUtils.getString(this, "phone", "")
				.length());
		// Built with smsHandler, so onChange runs on that handler's thread and only posts message
		// 0, leaving every check to smsHandler; registering with true also reports changes under
		// sub-URIs of the provider.
		content = new ContentObserver(smsHandler) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				smsHandler.sendEmptyMessage(0);
			}
		};
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, content);
		// The two watchers mirror each other: submit is enabled and red only when both fields are
		// non-empty, e.g. a number with an empty code keeps it gray and disabled, and each delete
		// icon shows only while its field has text.
		use_name.addTextChangedListener(new TextWatcher() {             
		    @Override  
		    public void onTextChanged(CharSequence s, int start, int before, int count) {  
		    	if (!s.toString().equals(""))
		    		delet_phone.setVisibility(View.VISIBLE);
				else
					delet_phone.setVisibility(View.GONE);
		    	
		    	if(!s.toString().equals("") && !use_code.getText().toString().equals("")){
		    		submit.setEnabled(true);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_red);
				}else{
					submit.setEnabled(false);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_gray);
				}
		    }  
		    @Override  
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		            int after) {  
		             
		    }  
		    @Override  
		    public void afterTextChanged(Editable s) {  
		             
		    }  
		 }); 
		use_code.addTextChangedListener(new TextWatcher() {             
			@Override  
			public void onTextChanged(CharSequence s, int start, int before, int count) {  
				if (!s.toString().equals(""))
					delet_code.setVisibility(View.VISIBLE);
				else
					delet_code.setVisibility(View.GONE);
				
				if(!s.toString().equals("") && !use_name.getText().toString().equals("")){
		    		submit.setEnabled(true);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_red);
				}else{
					submit.setEnabled(false);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_gray);
				}
			}  
			@Override  
			public void beforeTextChanged(CharSequence s, int start, int count,  
					int after) {  
				
			}  
			@Override  
			public void afterTextChanged(Editable s) {  
				
			}  
		}); 
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_code:
			if (use_name.getText().toString().equals("")) {
				use_name.requestFocus();
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!Tools.TelNumMatch((use_name.getText().toString()))) {
				use_name.requestFocus();
				Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled before the request so repeated taps cannot send a second getPin;
				// getCode's callbacks or the countdown enable it again.
				get_code.setEnabled(false);
				phone = use_name.getText().toString();
				getCode(phone);
			}
			break;
		case R.id.delet_phone:
			use_name.setText("");
			use_name.requestFocus();
			break;
		case R.id.delet_code:
			use_code.setText("");
			use_code.requestFocus();
			break;
		case R.id.submit: // 登录
			phone = use_name.getText().toString();
			validCode = use_code.getText().toString();

			// Every check runs even after one fails and each failure overwrites focusView, so the
			// last failing field gets focus: a bad number plus an empty code focuses the code
			// field. Each branch that sets cancel also sets focusView, so it is never null at
			// requestFocus.
			boolean cancel = false;
			View focusView = null;

			// 检查有效性
			if (TextUtils.isEmpty(phone)) {
				use_name.setError(getString(R.string.error_field_required));
				focusView = use_name;
				cancel = true;
			} else if (!Tools.TelNumMatch(phone)) {
				use_name.setError("手机号格式不对");
				focusView = use_name;
				cancel = true;
			}
			if (TextUtils.isEmpty(validCode)) {
				use_code.setError(getString(R.string.error_field_required));
				focusView = use_code;
				cancel = true;
			}
			if (codeBean == null) {
				focusView = use_code;
				Toast.makeText(context, "您还没有获取验证码", Toast.LENGTH_SHORT)
						.show();
				cancel = true;
			} else if (!codeBean.getMsg().equals(validCode)) {
				use_code.setError("验证码错误");
				focusView = use_code;
				cancel = true;
			}
			if (cancel) {
				focusView.requestFocus();
			} else {
				if (!Tools.IsHaveInternet(this)) {
					Toast.makeText(this, "登录失败,请检查网络是否打开",
							Toast.LENGTH_SHORT).show();
					break;
				}
				Login(phone, validCode);
			}

			break;
		case R.id.protocol_bar:
			// The window content is set after show(), because AlertDialog installs its own layout
			// when first shown and would replace one set earlier; the page is loaded from the api
			// base with JavaScript off.
			final AlertDialog dlg = new AlertDialog.Builder(context,
					R.style.loading_dialog).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.xieyi_alertdialog);
			TextView title = (TextView) window.findViewById(R.id.title);
			WebView mWebView = (WebView) window.findViewById(R.id.message);
			TextView cancel_btn = (TextView) window
					.findViewById(R.id.positiveButton);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(false);
			mWebView.loadUrl(getString(R.string.api)+"/mzsming.html");
			cancel_btn.setText("知道了");
			title.setText("点到家免责声明");

			cancel_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});
			break;
		}
	}

	// 验证码倒计时
	Handler handler = new Handler() {
		// Timer ticks arrive here as message 0 on the main thread, since the TimerTask's thread
		// cannot touch views. From 60 the first, immediate tick shows 59, the tick at about 59 s
		// reaches 0 without changing text, and the next, about 60 s after start, restores the
		// button and stops the timer.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				if (second == 0) {
					get_code.setEnabled(true);
					get_code.setText("重新获取");
					get_code.setBackgroundResource(R.drawable.account_btn_red);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					if (timerTask != null) {
						timerTask = null;
					}
				} else {
					second--;
					if (second > 0) {
						get_code.setText("重新获取(" + second + ")");
						get_code.setEnabled(false);
					}
				}
				break;
			case 1:
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				}
				break;
			}
		};
	};

	private void getCode(String phone) {
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api)
				+ "/userOpt.do?optType=getPin&mobile=" + phone;
		// Local dialog, dismissed in both callbacks; the progressDialog field is left untouched.
		final Dialog progressDialog = Tools.createLoadingDialog(this,
				"获取验证码，请稍候...");
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("response=" + response);
						progressDialog.dismiss();

						Gson gson = new Gson();
						// Stored even when state is not "1", so a later submit compares against
						// this reply's msg.
						codeBean = gson.fromJson(response.toString(),
								StateBean.class);
						// State "1" restarts the countdown from 60 with ticks every 1000 ms
						// starting now; any other state shows the server's msg and lets the user
						// ask again.
						if (codeBean.getState().equals("1")) {
							second = 60;
							timerTask = new TimerTask() {
								@Override
								public void run() {
									Message msg = new Message();
									msg.what = 0;
									handler.sendMessage(msg);
								}
							};
							timer = new Timer();
							timer.schedule(timerTask, 0, 1000);
							get_code.setBackgroundResource(R.drawable.account_btn_gray);
							use_code.requestFocus();
						} else {
							Toast.makeText(LoginActivity.this,
									codeBean.getMsg(), Toast.LENGTH_SHORT)
									.show();
							use_code.requestFocus();
							get_code.setEnabled(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
						Toast.makeText(LoginActivity.this, "验证码获取失败，请稍候再试",
								Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
						get_code.setEnabled(true);
					}
				});
		// 20000 ms timeout per attempt with Volley's default retry count and backoff; the other
		// two requests keep the default policy.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(jsonObjectRequest);
	}

	private void Login(String phone, String pin) {
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api)
				+ "/userOpt.do?optType=login&mobile=" + phone + "&pin=" + pin;
		progressDialog = Tools.createLoadingDialog(this,
				"正在登录中，请稍候...");
		// Not cancelable, so the dialog stays up through Login and GetUserInfo; GetUserInfo makes
		// it cancelable again before closing it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						loginBean = gson.fromJson(response.toString(),
								LoginBean.class);
						// State "0" is a rejected number and "1" a wrong code, both closing the
						// dialog here; "2" keeps it showing and moves on to fetch the account.
						if (loginBean.getState().equals("0")) {
							Toast.makeText(LoginActivity.this, "手机号不对",
									Toast.LENGTH_SHORT).show();
							if ((progressDialog != null) && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} else if (loginBean.getState().equals("1")) {
							Toast.makeText(LoginActivity.this, "验证码错误",
									Toast.LENGTH_SHORT).show();
							if ((progressDialog != null) && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						} else if (loginBean.getState().equals("2")) {
							GetUserInfo(phone);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
						if ((progressDialog != null) && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						Toast.makeText(LoginActivity.this, "登录失败，请重试...",
								Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	private void GetUserInfo(String mobile) {
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		String JSONDataUrl = getString(R.string.api)
				+ "/userOpt.do?optType=getDetail&mobile=" + mobile;
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						loginBean = gson.fromJson(response.toString(),
								LoginBean.class);
						// setCancelable(true) first undoes Login's lock so cancel closes the
						// dialog; this runs before the state check, so the dialog closes whatever
						// the reply.
						if ((progressDialog != null) && progressDialog.isShowing()) {
							progressDialog.setCancelable(true);
							progressDialog.cancel();
						}
						// Here state "1" means the account details came back in loginBean, which
						// saveUserMsg then writes out.
						if (loginBean.getState().equals("0")) {
							Toast.makeText(LoginActivity.this, "手机号不对",
									Toast.LENGTH_SHORT).show();
						} else if (loginBean.getState().equals("1")) {
							Toast.makeText(LoginActivity.this, "登录成功",
									Toast.LENGTH_SHORT).show();
							saveUserMsg();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
						if ((progressDialog != null) && progressDialog.isShowing()) {
							progressDialog.setCancelable(true);
							progressDialog.cancel();
						}
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	public void saveUserMsg() {
		// Each value goes under a fixed key, with "state" true marking a signed-in user and
		// "phone" read back by onCreate; the image value joins the api base with the returned
		// picture path, and finish runs only after every key is written.
		PreferencesUtils.putString(this, "result", loginBean.getId());
		PreferencesUtils.putBoolean(this, "state", true);
		PreferencesUtils.putString(this, "phone", loginBean.getMobile());
		PreferencesUtils.putString(this, "nick", loginBean.getNicheng());
		PreferencesUtils.putString(this, "image",
				getString(R.string.api) + loginBean.getUserPic());
		PreferencesUtils.putInt(this, "IsCompany", loginBean.getIsCompany());
		finish();
	}

	/**
	 * Field initialisers run when the activity is constructed, so this handler exists before
	 * onCreate hands it to the ContentObserver.
	 */
	Handler smsHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 尚未获取验证码时忽略短信变化; a login already under way is not started again
			if (codeBean == null || (progressDialog != null && progressDialog.isShowing())) {
				return;
			}
			// Logs in with the phone captured at the last get_code or submit click, skipping the
			// submit checks.
			String codestr = codeBean.getMsg();
			use_code.setText(codestr);

			Login(phone, codestr);
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops SMS changes from reaching smsHandler once the activity is destroyed; cancelling
		// timer ends the countdown ticks.
		getContentResolver().unregisterContentObserver(content);
		if (timer != null) {
			timer.cancel();
		}
	}
}
