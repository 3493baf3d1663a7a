/*
 * Shows one ordered product, collects three whole-number ratings and posts them to the server as
 * an order evaluation. onCreate fills the header from intent extras and wires each RatingBar to
 * copy its value into the matching int field. onClick checks those fields, and if none is zero,
 * EvaluatOrdrTask sends them as query parameters in a Volley POST. A success state finishes the
 * activity with result code 258 so the caller can react. Any other outcome leaves the screen open
 * for another try.
 */
package com.zallarix.cn;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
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
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.RoundImageView;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class OrderEvaluationActivity extends SwipeBackSherlockActivity implements View.OnClickListener{
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.img)
    RoundImageView img;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.content)
    TextView content;
    @Bind(R.id.quality_title)
    TextView quality_title;
    @Bind(R.id.quality_ratingBar)
    RatingBar quality_ratingBar;
    @Bind(R.id.attitude_ratingBar)
    RatingBar attitude_ratingBar;
    @Bind(R.id.time_ratingBar)
    RatingBar time_ratingBar;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Order id from the launching intent, sent as the orderId parameter.
     */
    private String order_id;
    /**
     * Each rating starts at 5, so submitting without touching a bar sends top marks. The listeners
     * overwrite these with the truncated bar value.
     */
    private int quality = 5;
    private int attitude = 5;
    private int time = 5;
    private String content_str;
    private String product_name_str;
    private String product_img_str;
    private String type;
    private void EvaluatOrdrTask() throws UnsupportedEncodingException {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // Ratings travel as query parameters on the URL with no request body: pinzhi carries
        // quality, fuwu carries attitude and zunshi carries time.
        String JSONDataUrl = getString(R.string.api)+"/judgmentOpt.do?optType=add" +
                "&mobile="+pre.getString("phone","")+
                "&orderId="+order_id+
                "&pinzhi="+ quality +
                "&fuwu="+attitude+"&zunshi="+time;
        // Both the success and the error callback dismiss this dialog, so every path that shows it
        // also closes it.
        final Dialog progressDialog= Tools.createLoadingDialog(this,"订单评价中，请稍候...");
        progressDialog.show();
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest  jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson=new Gson();
                StateBean stateBean=gson.fromJson(response.toString(),StateBean.class);
                // Only the state string 1 counts as success, and result code 258 is what the
                // launching screen receives.
                if(stateBean.getState().equals("1")) {
                    setResult(258);
                    finish();
                    Toast.makeText(OrderEvaluationActivity.this,"评价成功",Toast.LENGTH_SHORT).show();
                } else{
                    Toast.makeText(OrderEvaluationActivity.this,"评价失败",Toast.LENGTH_SHORT).show();
                }

                System.out.println("response=" + response);

                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors only log and close the dialog, leaving the activity
                // open with no message shown.
                System.out.println("sorry,Error");
                progressDialog.dismiss();
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_evaluation_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        order_id=getIntent().getStringExtra("order_id");
        content_str=getIntent().getStringExtra("content");
        product_name_str=getIntent().getStringExtra("product_name");
        product_img_str=getIntent().getStringExtra("product_img");
        // The type extra must be present. The literal 服务 keeps that label, every other value
        // becomes 品质, and the chosen label titles the first rating bar.
        type=getIntent().getStringExtra("type").equals("服务")? "服务":"品质";
        quality_title.setText(type+"评分");
        fb.display(img, product_img_str);
        name.setText(product_name_str);
        content.setText(content_str);
        quality_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated, so a bar at 3.5 stores 3 and a bar at 0.5 stores
                // 0, which onClick treats as not rated.
                quality= (int)rating;
                quality_ratingBar.setRating(rating);
            }
        });
        attitude_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                attitude= (int)rating;
                attitude_ratingBar.setRating(rating);

            }
        });
        time_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                time= (int)rating;
                time_ratingBar.setRating(rating);
            }
        });
        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.submit:
                // Checks run in a fixed order, so only the first unrated bar is reported. For
                // example, quality 4, attitude 0 and time 0 shows only the attitude message.
                if(quality==0){
                    Toast.makeText(this,(type +"还没评价呦"),Toast.LENGTH_SHORT).show();
                } else if(attitude==0){
                    Toast.makeText(this,("态度"+"还没评价呦"),Toast.LENGTH_SHORT).show();
                } else if(time==0){
                    Toast.makeText(this,("时间"+"还没评价呦"),Toast.LENGTH_SHORT).show();
                } else{
                    try {
                        EvaluatOrdrTask();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }
}
