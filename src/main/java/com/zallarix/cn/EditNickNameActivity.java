/*
 * Lets the user change their nickname and sends it to the server. onCreate fills the field from
 * the stored "nick" preference, puts the cursor at the end and starts the clear-icon and counter
 * listeners. The action-bar button built in onCreateOptionsMenu URL-encodes the text into nick_str
 * and, if that is not empty, calls EditNickTask. EditNickTask sends a GET with the phone number
 * and nickname as query parameters and shows a loading dialog until a reply or an error arrives.
 * On state "1" it saves the new nickname locally and closes the screen.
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
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/***************************************************
 * 修改昵称
 **************************************************/
public class EditNickNameActivity extends SwipeBackSherlockActivity {

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.nick)
    EditText nick;
    @Bind(R.id.delet_name)
    ImageView delet_name;
    @Bind(R.id.nick_text_count)
    TextView nick_text_count;
    /**
     * Holds the URL-encoded nickname last read by the confirm button; EditNickTask puts it
     * straight into the query string, so it must be set before that call.
     */
    private String nick_str = "";

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu item shows this custom view instead of a title, and its clicks are handled by
        // the button's own listener.
        View view = getLayoutInflater().inflate(R.layout.action_bar_ok, null);

        TextView button = (TextView) view.findViewById(R.id.button);
        button.setText("   确 定   ");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Encoding happens before the empty check; an empty field encodes to an empty
                    // string, so it shows the prompt and sends nothing.
                    nick_str = URLEncoder.encode(nick.getText().toString(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (nick_str.equals("")) {
                    Toast.makeText(EditNickNameActivity.this, "您还没填写昵称哦", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    EditNickTask();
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
        setContentView(R.layout.edit_nick_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // With no stored nickname the field starts as "0", so the clear icon shows and the counter
        // reads 1.
        nick.setText(getSp().getString("nick", "0"));
        nick_str = nick.getText().toString();
        // Moves the cursor past the last character so that typing appends.
        nick.setSelection(nick_str.length());
        if (!nick_str.equals("")) {
            delet_name.setVisibility(View.VISIBLE);
        }
        // Sets the counter here because the watcher added by setListener afterwards reacts only to
        // later edits.
        nick_text_count.setText(String.valueOf(nick.getText().toString().length()));
        setListener();
    }

    private void setListener() {
        nick.addTextChangedListener(new TextWatcher() {
            // temp keeps the text seen in onTextChanged so that afterTextChanged can test its
            // length.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

                // The clear icon is visible only while the field holds text.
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
                // Counts UTF-16 chars in the current text, so each ordinary typed character adds
                // one to the label.
                int number = s.length();
                nick_text_count.setText(String.valueOf(number));
                selectionStart = nick.getSelectionStart();
                selectionEnd = nick.getSelectionEnd();

                // over the limit: drop the character just typed
                if (temp.length() > 240) {
                    // Example: typing a 241st char with the cursor at 241 deletes the range 240 to
                    // 241 and puts the cursor back at 240. The edits fire the watcher again with
                    // 240 chars, which passes the check.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart - 1;
                    nick.setText(s);
                    nick.setSelection(tempSelection);
                }

            }
        });
        delet_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text makes onTextChanged hide this icon and afterTextChanged reset
                // the counter to 0.
                nick.setText("");
                nick.requestFocus();
            }
        });

    }

    private void EditNickTask() {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // The phone number comes from stored preferences and is inserted as stored, while the
        // nickname part is the already encoded nick_str.
        String JSONDataUrl = getString(R.string.api) + "/userOpt.do?optType=mdfyNicheng&mobile=" + getSp().getString("phone", "") + "&nicheng=" + nick_str;

        // The dialog is dismissed in both the success and the error listeners, so it closes when
        // the request completes either way.
        final Dialog progressDialog = Tools.createLoadingDialog(EditNickNameActivity.this, "正在修改中，请稍候...");
        progressDialog.show();

        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        Gson gson = new Gson();
                        StateBean resultBean = gson.fromJson(response.toString(), StateBean.class);
                        // Only state "1" counts as success. The raw field text is saved, not the
                        // encoded form, so the local value matches what onCreate later shows.
                        if (resultBean.getState().equals("1")) {
                            PreferencesUtils.putString(EditNickNameActivity.this,"nick",nick.getText().toString());
                            EditNickNameActivity.this.finish();
                            Toast.makeText(EditNickNameActivity.this, "修改成功", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(EditNickNameActivity.this, "修改失败", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        progressDialog.dismiss();


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("sorry,Error");
                progressDialog.dismiss();
                Toast.makeText(EditNickNameActivity.this, "修改失败，请重试...",
                        Toast.LENGTH_SHORT).show();
            }
        });

        requestQueue.add(jsonObjectRequest);
    }
}
