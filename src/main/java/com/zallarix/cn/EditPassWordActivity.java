/*
 * Collects a new password and submits it to one of two server actions, chosen by the "type" extra.
 * onCreate reads type and phone from the launching intent and wires up the clear icon. The
 * action-bar button checks that the password is present and at least six characters long before
 * calling EditPassWordTask. That method URL-encodes the password into a form body and chooses the
 * modifyPwd URL with the stored "result" value or the upPwd URL with the phone extra. It POSTs the
 * request with a loading dialog shown until a reply or error, and a state of "true" closes the
 * screen.
 */
package com.zallarix.cn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.AvailableBean;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/***************************************************
 * 修改密码
 **************************************************/
public class EditPassWordActivity extends SwipeBackSherlockActivity {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.password_edit)
    EditText password_edit;
    @Bind(R.id.delet_name)
    ImageView delet_name;
    /**
     * Read from the intent; "edit" or "setting" chooses the request URL in EditPassWordTask.
     */
    private String type;
    private String phone;
    /**
     * Raw password text captured on submit; it is encoded only when the request body is built.
     */
    private String password_str;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        View view = getLayoutInflater().inflate(R.layout.action_bar_ok, null);

        TextView button = (TextView) view.findViewById(R.id.button);
        button.setText("   提 交   ");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password_str = password_edit.getText().toString();
                // The checks run in order, so an empty field gets the fill-in prompt, while for
                // example 5 characters gets the six-character minimum.
                if (password_str.equals("")) {
                    Toast.makeText(EditPassWordActivity.this, "您还没填写密码哦", Toast.LENGTH_SHORT)
                            .show();
                } else if (password_str.length() < 6) {
                    Toast.makeText(EditPassWordActivity.this, "密码至少6位哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    EditPassWordTask();
                }
            }
        });

        menu.add("ok").setActionView(view)
                .setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM | android.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_password_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);

        // The launching intent must carry extras: type is needed by EditPassWordTask, and phone is
        // used only by the "setting" branch.
        type = getIntent().getExtras().getString("type");
        phone = getIntent().getExtras().getString("phone");
        password_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the clear icon only while the field has text.
                if (!s.toString().equals("")) {
                    delet_name.setVisibility(View.VISIBLE);
                } else {
                    delet_name.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        delet_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                password_edit.setText("");
                password_edit.requestFocus();
            }
        });

    }

    private void EditPassWordTask() {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // Starts as the raw text, so the body still holds a value if encoding throws.
        String encodedPassword = password_str;
        try {
            encodedPassword = URLEncoder.encode(password_str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The password goes in the POST body, out of the URL.
        final String passwordParam = "password=" + encodedPassword;
        String JSONDataUrl = "";
        // type must be "edit" or "setting". The two branches differ in the action name and in how
        // the user is identified: by the stored "result" value or by the phone extra.
        if (type.equals("edit")) {
            JSONDataUrl = getString(R.string.soqz) + "?act=modifyPwd&no=" + getSp().getString("result", "");
        } else if (type.equals("setting")) {
            JSONDataUrl = getString(R.string.soqz) + "?act=upPwd&phone=" + phone;
        }

        final Dialog progressDialog = Tools.createLoadingDialog(EditPassWordActivity.this, "正在修改中，请稍候...");
        progressDialog.show();

        // The null JSON argument is overridden by getBody below, which supplies the form data
        // instead.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        AvailableBean resultBean = gson.fromJson(response.toString(), AvailableBean.class);
                        // Success is tested by comparing the parsed state with the string "true".
                        if (resultBean.getState().equals("true")) {
                            Toast.makeText(EditPassWordActivity.this, "修改成功", Toast.LENGTH_SHORT)
                                    .show();
                            EditPassWordActivity.this.finish();
                        } else {
                            Toast.makeText(EditPassWordActivity.this, "修改失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        progressDialog.dismiss();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");
                progressDialog.dismiss();
                Toast.makeText(EditPassWordActivity.this, "修改失败，请重试...",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // After URLEncoder the text is plain ASCII, so this byte conversion gives the same
                // bytes whatever the default charset.
                return passwordParam.getBytes();
            }
        };

        requestQueue.add(jsonObjectRequest);

    }

}
