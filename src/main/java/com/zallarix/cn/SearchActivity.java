/*
 * Lets the user type a search keyword into an action-bar field and hands it back to the screen
 * that opened this one. The field is built in onCreateOptionsMenu, not onCreate, so edit_view and
 * the button listener exist only after the menu has been created. onClick then returns the keyword
 * with result code 258 under the extra keyword.
 */
package com.zallarix.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zallarix.cn.base.SwipeBackSherlockActivity;

public class SearchActivity extends SwipeBackSherlockActivity implements View.OnClickListener {
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    private Context context;
    private EditText edit_view;
    private RelativeLayout search_btn;
    private String type;
    @Bind(R.id.list)
    ListView list;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        View layout_edit= this.getLayoutInflater().inflate(R.layout.action_bar_edit, null);
        search_btn = (RelativeLayout)layout_edit.findViewById(R.id.search_btn);
        edit_view = (EditText)layout_edit.findViewById(R.id.edit_view);
        search_btn.setOnClickListener(this);
        // The type extra must be present. Only 服务 and 外卖 change the hint; other values keep the
        // layout's own hint.
        type = this.getIntent().getStringExtra("type");
        if(type.equals("服务")){
            edit_view.setHint("输入店铺或服务关键词搜索");
        } else if(type.equals("外卖")){
            edit_view.setHint("输入店铺或外送关键词搜索");
        }
        menu.add("edit")
                .setActionView(layout_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        context=this;
    }


    @Override
    public void onClick(View view) {
        String keyword= edit_view.getText().toString();
        // An empty keyword shows a toast and keeps the screen open. Any non-empty text, even only
        // spaces, is returned exactly as typed.
        if(TextUtils.isEmpty(keyword)){
            Toast.makeText(context,"不能为空",Toast.LENGTH_SHORT).show();
        } else{
            Intent intent=new Intent();
            intent.putExtra("keyword",keyword);
            setResult(258,intent);
            finish();

        }

    }
}
