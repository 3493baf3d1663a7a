/*
 * Lets the user replace the phone number stored under the "phone" preference: enter a new number,
 * request a code, then submit both. onClick checks the input and calls getCode or submit. getCode
 * keeps the server reply in codeBean, and its msg is what both the submit click and the SMS
 * observer compare the typed code against. A successful code request starts a one-second Timer
 * whose ticks reach the main thread through handler, counting the static second down from 60 and
 * re-enabling get_code at zero. A content observer on the SMS provider feeds smsHandler; onDestroy
 * unregisters it and cancels the timer.
 */
package com.zallarix.cn;

import android.annotation.SuppressLint;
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 在更换的页面输入新的手机号进行更换操作
 * 
 */
public class EditPhoneActivity extends SwipeBackSherlockActivity implements View.OnClickListener {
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

	Timer timer;
	TimerTask timerTask;
	/**
	 * Static, so the countdown is shared by every instance; getCode resets it to 60 and handler
	 * decrements it once per tick.
	 */
	static int second = 60;
	private StateBean rebindBean;
	private String newMobile;
	private Context context;
	/**
	 * submit() reads this field rather than a parameter, so it sends whichever code the last
	 * submit click stored here.
	 */
	private String validCode;
	private Dialog progressDialog;
	private ContentObserver content;
	/**
	 * Reply to the last code request; null means no code has been requested on this screen yet.
	 */
	private StateBean codeBean;

	// 收到新短信时读取验证码，若与已获取的验证码一致则自动提交
	Handler smsHandler = new Handler() {
		// Runs on the main thread after the observer posts. It asks Tools.getsmsyzm for a code
		// using the fixed sender argument, shows it, and submits the stored phone and newMobile
		// without a click when it equals codeBean's msg. Any exception is swallowed, so a failed
		// read leaves the screen as it was.
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {
				String codestr = Tools.getsmsyzm(EditPhoneActivity.this, "10690000000000000");
				use_code.setText(codestr);
				use_code.requestFocus();
				if (codeBean != null) {
					if (codeBean.getMsg().equals(codestr)) {
						submit(PreferencesUtils.getString(EditPhoneActivity.this, "phone"), newMobile);
					}
				}
			} catch (Exception e) {
			}

		};
	};

	/**
	 * Example: after a successful request second is 60. The first tick fires at once and shows
	 * "(59)". The tick that brings it to 0 leaves the label alone. The next tick sees 0, restores
	 * the button and stops the timer, about 61 ticks in all.
	 */
	@SuppressLint("NewApi")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
				}

			} else {
				if (second == 0) {
					get_code.setEnabled(true);
					get_code.setText("重新获取");
					get_code.setBackgroundResource(R.drawable.account_btn_red);
					// Stopping and dropping the timer ends the ticks, so second stays at 0 until
					// the next successful request resets it.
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
						get_code.setText("重新获取" + "(" + second + ")");
						get_code.setEnabled(false);
					}
				}

			}

		};
	};

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_phone_activity);
		// Fills the @Bind fields through the generated binder; every following line uses those
		// views, so this must come first.
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		context = this;
		submit.setOnClickListener(this);
		get_code.setOnClickListener(this);
		delet_phone.setOnClickListener(this);
		delet_code.setOnClickListener(this);

		content = new ContentObserver(smsHandler) {
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				// Each change notification posts one message, so the code read may run several
				// times for nearby changes.
				smsHandler.sendEmptyMessage(0);
			}
		};
		// true also covers descendant URIs; onDestroy undoes this registration.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);

		// 手机号输入框文本变化监听
		use_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Both watchers keep one rule: submit is enabled with the red background only
				// while both fields have text, and is grey and disabled otherwise. The edited
				// field's clear icon shows only while that field has text.
				if (!s.toString().equals("")) {
					delet_phone.setVisibility(View.VISIBLE);
				} else {
					delet_phone.setVisibility(View.GONE);
				}
				if (!s.toString().equals("") && !use_code.getText().toString().equals("")) {
					submit.setEnabled(true);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_red);
				} else {
					submit.setEnabled(false);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		// 验证码输入框文本变化监听
		use_code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!s.toString().equals("")) {
					delet_code.setVisibility(View.VISIBLE);
				} else {
					delet_code.setVisibility(View.GONE);
				}
				// Reads the phone field here so that editing either field updates the button.
				if (!s.toString().equals("") && !use_name.getText().toString().equals("")) {
					submit.setEnabled(true);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_red);
				} else {
					submit.setEnabled(false);
					submit.setTextColor(Color.WHITE);
					submit.setBackgroundResource(R.drawable.account_btn_gray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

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
			} else if (!Tools.TelNumMatch(use_name.getText().toString())) {
				use_name.requestFocus();
				Toast.makeText(this, "手机号格式不对", Toast.LENGTH_SHORT).show();
			} else {
				// Disabled before the request so repeated taps cannot start a second one.
				// getCode's failure paths turn it back on; on success the countdown owns it.
				get_code.setEnabled(false);
				// 获取验证码
				newMobile = use_name.getText().toString();

				getCode(newMobile);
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
		case R.id.submit:
			newMobile = use_name.getText().toString();
			validCode = use_code.getText().toString();
			// Every check runs so that all errors are marked at once, and each failing check
			// overwrites focusView. Focus therefore goes to the last failure: a bad number plus an
			// empty code focuses use_code.
			boolean cancel = false;
			View focusView = null;
			if (TextUtils.isEmpty(newMobile)) {
				use_name.setError(getString(R.string.error_field_required));
				focusView = use_name;
				cancel = true;
			} else if (!Tools.TelNumMatch(newMobile)) {
				use_name.setError("手机号格式不对");
				focusView = use_name;
				cancel = true;
			}
			if (TextUtils.isEmpty(validCode)) {
				use_code.setError(getString(R.string.error_field_required));
				focusView = use_code;
				cancel = true;
			}
			// The code is compared locally with the msg of the code reply, before any network
			// call.
			if (codeBean == null) {
				focusView = use_code;
				Toast.makeText(context, "您还没有获取验证码", Toast.LENGTH_SHORT).show();
				cancel = true;
			} else {
				if (!codeBean.getMsg().equals(validCode)) {
					use_code.setError("验证码错误");
					focusView = use_code;
					cancel = true;
				}
			}

			if (cancel) {
				focusView.requestFocus();
			} else {
				// The network is checked only once the input is valid; the old number is read from
				// the "phone" preference.
				if (!Tools.IsHaveInternet(EditPhoneActivity.this)) {
					Toast.makeText(EditPhoneActivity.this, "登录失败,请检查网络是否打开", Toast.LENGTH_SHORT).show();
				} else {
					submit(PreferencesUtils.getString(this, "phone"), newMobile);
				}

			}
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void getCode(String newMobile) {
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api) + "/userOpt.do?optType=getPin&mobile=" + newMobile;
		// A local final, so each callback dismisses the dialog of its own request.
		final Dialog progressDialog = Tools.createLoadingDialog(this, "获取验证码，请稍候...");
		progressDialog.show();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("response=" + response);
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						Gson gson = new Gson();
						// Each reply replaces codeBean, including replies whose state is not "1".
						codeBean = gson.fromJson(response.toString(), StateBean.class);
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
							// First run at delay 0, then every 1000 ms on the Timer's thread. The
							// task only posts a message, so all view changes stay on the main
							// thread.
							timer.schedule(timerTask, 0, 1000);

							get_code.setBackgroundResource(R.drawable.account_btn_gray);
							use_code.requestFocus();
						} else {
							Toast.makeText(EditPhoneActivity.this, codeBean.getMsg(), Toast.LENGTH_SHORT).show();
							use_code.requestFocus();
							get_code.setEnabled(true);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");

						Toast.makeText(EditPhoneActivity.this, "验证码获取失败，请稍候再试", Toast.LENGTH_SHORT).show();
						get_code.setEnabled(true);
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	// 提交换绑手机号
	private void submit(String mobile, String newMobile) {
		RequestQueue requestQueue = Tools.getRequestQueue(this);
		String JSONDataUrl = getString(R.string.api) + "/userOpt.do?optType=mdfyMobile&mobile=" + mobile + "&newMobile="
				+ newMobile + "&pin=" + validCode;
		// Kept in a field that the callbacks read, so a later submit replaces the dialog they
		// dismiss.
		progressDialog = Tools.createLoadingDialog(this, "正在换绑中，请稍候...");
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, JSONDataUrl, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						rebindBean = gson.fromJson(response.toString(), StateBean.class);
						if (rebindBean.getState().equals("0")) {
							Toast.makeText(EditPhoneActivity.this, rebindBean.getMsg(), Toast.LENGTH_SHORT).show();
						} else if (rebindBean.getState().equals("1")) {
							Toast.makeText(EditPhoneActivity.this, "换绑成功", Toast.LENGTH_SHORT).show();
							saveUserMsg();
						}
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("sorry,Error");
						if (progressDialog.isShowing() && progressDialog != null) {
							progressDialog.dismiss();
						}
						Toast.makeText(EditPhoneActivity.this, "换绑失败", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	// 保存个人信息
	public void saveUserMsg() {
		PreferencesUtils.putString(this, "phone", newMobile);
		finish();
	}

	@Override
	protected void onDestroy() {
		// 取消注册短信接收监听器
		super.onDestroy();
		// Stops SMS change notifications from reaching smsHandler once the screen is gone;
		// cancelling the timer stops further countdown ticks.
		getContentResolver().unregisterContentObserver(content);
		if (timer != null) {
			timer.cancel();
		}
	}

}
