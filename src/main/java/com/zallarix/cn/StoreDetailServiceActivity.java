/*
 * A service shop's page: the shop (picture, name, hours, phone, address, ratings, licences), its
 * services, each opening the service's page, and its latest reviews. The sibling of
 * StoreDetailWaiMaiActivity, which shows a takeout shop. Opened with the extra companyId.
 */
package com.zallarix.cn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.OrderEvaluationAdapter;
import com.zallarix.cn.adapter.ServiceDetailProductAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.CommentBeans;
import com.zallarix.cn.bean.ServiceDetailListBean;
import com.zallarix.cn.bean.StoreDetaildBean;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.ListViewForScrollView;
import com.zallarix.cn.view.RoundProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDetailServiceActivity extends SwipeBackSherlockActivity implements View.OnClickListener {

	private View loading_view, no_network, main_view;
	private View more_evaluation, more_evaluation_line, list_top_line;
	private View business_license_btn, business_license_line, business_jyxkz_btn, business_jyxkz_line;
	private ImageView no_img, company_img;
	private TextView no_net_text, companyName, time, phone, address, judgmentNum, judgmentNum_bar;
	private ListViewForScrollView service_list, list;
	private RoundProgressBar quality_progress_bar, attitude_progress_bar, time_progress_bar;

	private int companyId;
	private StoreDetaildBean storeDetaildBean;
	/** Counts detail loads; a failing one is tried again until the fifth. */
	private int load_num = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_detail_service_activity);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		companyId = getIntent().getExtras().getInt("companyId", 0);

		loading_view = findViewById(R.id.loading_view);
		no_network = findViewById(R.id.no_network);
		no_img = (ImageView) findViewById(R.id.no_net_img);
		no_net_text = (TextView) findViewById(R.id.no_net_text);
		main_view = findViewById(R.id.main_view);
		company_img = (ImageView) findViewById(R.id.company_img);
		companyName = (TextView) findViewById(R.id.companyName);
		time = (TextView) findViewById(R.id.time);
		phone = (TextView) findViewById(R.id.phone);
		address = (TextView) findViewById(R.id.address);
		service_list = (ListViewForScrollView) findViewById(R.id.service_list);
		list = (ListViewForScrollView) findViewById(R.id.list);
		judgmentNum = (TextView) findViewById(R.id.judgmentNum);
		judgmentNum_bar = (TextView) findViewById(R.id.judgmentNum_bar);
		more_evaluation = findViewById(R.id.more_evaluation);
		more_evaluation_line = findViewById(R.id.more_evaluation_line);
		list_top_line = findViewById(R.id.list_top_line);
		business_license_btn = findViewById(R.id.business_license_btn);
		business_license_line = findViewById(R.id.business_license_line);
		business_jyxkz_btn = findViewById(R.id.business_jyxkz_btn);
		business_jyxkz_line = findViewById(R.id.business_jyxkz_line);
		quality_progress_bar = (RoundProgressBar) findViewById(R.id.quality_progress_bar);
		attitude_progress_bar = (RoundProgressBar) findViewById(R.id.attitude_progress_bar);
		time_progress_bar = (RoundProgressBar) findViewById(R.id.time_progress_bar);

		more_evaluation.setOnClickListener(this);
		findViewById(R.id.service_phone_btn).setOnClickListener(this);
		onRefresh();
	}

	private void onRefresh() {
		BindCommentList();
		BindList();
	}

	/** The shop and its services. */
	private void BindList() {
		String url = getString(R.string.api) + "/companyOpt.do?optType=getDetail&mobile=" + getSp().getString("phone", "")
				+ "&companyId=" + companyId;
		Tools.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						storeDetaildBean = gson.fromJson(response.toString(), StoreDetaildBean.class);
						if (!"1".equals(storeDetaildBean.getState())) {
							return;
						}
						showStore(storeDetaildBean);
						JSONArray services = response.optJSONArray("commodityList");
						List<ServiceDetailListBean> serviceList = services == null ? new ArrayList<ServiceDetailListBean>()
								: gson.<List<ServiceDetailListBean>>fromJson(services.toString(),
										new TypeToken<List<ServiceDetailListBean>>() {
										}.getType());
						service_list.setAdapter(new ServiceDetailProductAdapter(StoreDetailServiceActivity.this,
								serviceList, time.getText().toString()));
						main_view.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (load_num < 5) {
							load_num++;
							onRefresh();
						} else {
							main_view.setVisibility(View.GONE);
							no_network.setVisibility(View.VISIBLE);
							no_img.setBackgroundResource(R.drawable.load_error);
							no_net_text.setText("加载失败,请检查网络");
							loading_view.setVisibility(View.GONE);
							no_network.setOnClickListener(StoreDetailServiceActivity.this);
						}
					}
				}));
	}

	private void showStore(StoreDetaildBean store) {
		judgmentNum.setText("(评价:" + store.getJudgmentNum() + "条)");
		judgmentNum_bar.setText("查看全部" + store.getJudgmentNum() + "条评价");
		if (store.getJudgmentNum() <= 0) {
			list.setVisibility(View.GONE);
			list_top_line.setVisibility(View.GONE);
		}
		if (store.getJudgmentNum() <= 5) {
			more_evaluation.setVisibility(View.GONE);
			more_evaluation_line.setVisibility(View.GONE);
		}
		licence(store.getYyzzPic(), business_license_btn, business_license_line);
		licence(store.getJyskzPic(), business_jyxkz_btn, business_jyxkz_line);
		// An unrated shop shows full marks; a rating has one decimal, so ten times it is whole.
		quality_progress_bar.setProgress(50, tenTimes(store.getPinzhi()), "专业", R.color.red);
		attitude_progress_bar.setProgress(50, tenTimes(store.getFuwu()), "态度", R.color.green);
		time_progress_bar.setProgress(50, tenTimes(store.getZunshi()), "准时", R.color.huangse);
		fb.display(company_img, getString(R.string.api) + store.getCompanyPic());
		companyName.setText(store.getCompanyName());
		time.setText(store.getStartTime().substring(0, 5) + "~" + store.getPauseTime().substring(0, 5));
		phone.setText(store.getTelphone());
		address.setText(store.getAddressShi() + store.getAddressXian() + store.getCompanyAddress());
	}

	private static int tenTimes(float rating) {
		return Integer.parseInt(Tools.clearZeroToNum((rating == 0 ? 5 : rating) * 10 + ""));
	}

	/** A licence row shows only when the shop has that picture. */
	private void licence(String pic, View row, View line) {
		if (pic == null || pic.equals("")) {
			row.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		} else {
			row.setOnClickListener(this);
		}
	}

	/** The shop's five latest reviews. */
	private void BindCommentList() {
		String url = getString(R.string.api) + "/judgmentOpt.do?optType=getList&mobile=" + getSp().getString("phone", "")
				+ "&page=1&pageSize=5&companyId=" + companyId;
		Tools.getRequestQueue(this).add(new JsonObjectRequest(Request.Method.POST, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						CommentBeans comments = new Gson().fromJson(response.toString(), CommentBeans.class);
						if ("1".equals(comments.getState()) && comments.getJudgmentList() != null
								&& !comments.getJudgmentList().isEmpty()) {
							list.setAdapter(new OrderEvaluationAdapter(StoreDetailServiceActivity.this,
									comments.getJudgmentList(), false));
						}
						loading_view.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loading_view.setVisibility(View.GONE);
					}
				}));
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.no_network:
			no_network.setVisibility(View.GONE);
			loading_view.setVisibility(View.VISIBLE);
			onRefresh();
			break;
		case R.id.more_evaluation:
			intent = new Intent(this, EvaluationListActivity.class);
			intent.putExtra("url", getString(R.string.api) + "/judgmentOpt.do?optType=getList&mobile="
					+ getSp().getString("phone", "") + "&pageSize=10&companyId=");
			intent.putExtra("companyId", companyId);
			startActivity(intent);
			break;
		case R.id.service_phone_btn:
			if (storeDetaildBean != null) {
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + storeDetaildBean.getTelphone())));
			}
			break;
		case R.id.business_license_btn:
			intent = new Intent(this, BusinessLicensePicActivity.class);
			intent.putExtra("yzzPic", storeDetaildBean.getYyzzPic());
			intent.putExtra("type", "yzzPic");
			startActivity(intent);
			break;
		case R.id.business_jyxkz_btn:
			intent = new Intent(this, BusinessLicensePicActivity.class);
			intent.putExtra("yzzPic", storeDetaildBean.getJyskzPic());
			intent.putExtra("type", "jyskzPic");
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An order placed from a service opened here closes the chain back to home.
		if (resultCode == 257) {
			setResult(257);
			finish();
		}
	}
}
