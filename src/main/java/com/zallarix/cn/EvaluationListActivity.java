/*
 * Shows a paged list of evaluation comments, fetched as JSON and parsed with Gson into CommentBean
 * items. onCreate reads the url and companyId extras, builds two footers and calls onRefresh,
 * which resets to page one and calls BindList. The callbacks of the request that BindList posts
 * either replace the list (page one) or append to it (later pages). The scroll listener bumps
 * nowPage and calls BindList again when the footer is reached, and isLoadingPage stops a second
 * page request from starting before one completes. A failure on page one swaps the list for a
 * retry panel, and tapping that panel reloads from page one.
 */
package com.zallarix.cn;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.OrderEvaluationAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.CommentBean;
import com.zallarix.cn.bean.CommentBeans;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class EvaluationListActivity extends SwipeBackSherlockActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	@Bind(R.id.toolbar)
	Toolbar mToolbar;
	private Activity  context;
	@Bind(R.id. loading_view)
	RelativeLayout  loading_view;
	@Bind(R.id. no_network)
	RelativeLayout  no_network;
	@Bind(R.id. no_net_img)
	 ImageView no_img;
	@Bind(R.id. no_net_text)
	TextView  no_net_text;
	@Bind(R.id. refresh_btn)
	TextView  refresh_btn;
	private View doneView, loadMoreView;
	private LayoutInflater mInflater;
	@Bind(R.id. ptr_layout)
	SwipeRefreshLayout mSwipeLayout;
	@Bind(R.id. list)
	ListView list;
	/**
	 * lastItem holds the position of the last visible row and is set in onScroll. companyId is 0
	 * when the extra is absent, and -1 selects the plain url.
	 */
	private int lastItem = 0,companyId;
	private int nowPage = 1;
	private boolean isLoadingPage = false; // a next page is on its way
	private String url;
	private OrderEvaluationAdapter needAdapter;
	/**
	 * orderlists is the list handed to the adapter on page one and grows as later pages arrive.
	 * orderscrolllists holds only the latest page.
	 */
	private List<CommentBean> orderlists, orderscrolllists;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_list_activity);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		context=this;
		url = getIntent().getStringExtra("url");
	    companyId = getIntent().getIntExtra("companyId", 0);
		mInflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The two footers are swapped at the list's end: loadMoreView while more pages may follow,
		// doneView once a page comes back short or empty.
		loadMoreView=mInflater.inflate(R.layout.footer, null);
		doneView = mInflater.inflate(R.layout.done_footer, null);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg,
				R.color.red,
				R.color.text_color_gray);
		 this.onRefresh();
	}

	@Override
	public void onRefresh() {
		try{
			 nowPage = 1;
			    BindList();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void BindList() {
		// Each page load uses the app's one request queue.
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		 String JSONDataUrl;
		 // For example, companyId 5 and nowPage 2 give url + "5&page=2", while -1 gives url +
		 // "&page=2".
		 if(companyId==-1)
		  JSONDataUrl = url + "&page=" + nowPage;
		 else
			JSONDataUrl = url + companyId + "&page=" + nowPage; 
		System.out.println("response=" + JSONDataUrl);
		// The body is null, so only the url carries parameters.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				JSONDataUrl, null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						isLoadingPage = false;
						Type type = new TypeToken<CommentBeans>() {
						}.getType();
						Gson gson = new Gson();
						CommentBeans taskNeedBeans = gson.fromJson(response.toString(),
								type);
						if (nowPage <= 1) {
							 orderlists = taskNeedBeans
									.getJudgmentList();
							if (orderlists != null && orderlists.size() > 0) {
								// Both footers are removed first so a refresh never leaves two
								// footers behind. The new footer is added before setAdapter, which
								// older platform versions require.
								list.removeFooterView(loadMoreView);
								list.removeFooterView(doneView);
								needAdapter = new OrderEvaluationAdapter(context,
										orderlists,false);
								// fewer than a full page means there is nothing more to load
								if (orderlists.size() <= 9) {
									// A first page of 9 items ends paging with doneView and no
									// scroll listener. A page of 10 keeps loadMoreView and
									// installs the listener that fetches page two.
									list.addFooterView(doneView, null, false);
									list.setAdapter(needAdapter);
									list.setOnScrollListener(null);
								} else {
									list.addFooterView(loadMoreView, null, false);
									list.setAdapter(needAdapter);
									list.setOnScrollListener(new scrollListenerForTaskNeed());
								}
							} else {
								list.setAdapter(null);
							}
							// Makes the list visible again in case a first-page failure hid it.
							mSwipeLayout.setVisibility(View.VISIBLE);

						} else {
							orderscrolllists = taskNeedBeans
									.getJudgmentList();
							if (orderscrolllists != null
									&& orderscrolllists.size() > 0) {
								// Items are appended to the page-one list that the adapter was
								// built with, and the adapter is then notified rather than
								// replaced.
								for (int i = 0; i < orderscrolllists.size(); i++) {
									CommentBean myProduct = orderscrolllists.get(i);
									orderlists.add(myProduct);
								}
								needAdapter.notifyDataSetChanged();
								// A short follow-up page, like the empty one below, swaps
								// loadMoreView for doneView and drops the scroll listener, so no
								// further page is requested.
								if (orderscrolllists.size() <= 9) {
									list.removeFooterView(loadMoreView);
									list.addFooterView(doneView, null, false);
									list.setOnScrollListener(null);
								}
							} else {
								list.removeFooterView(loadMoreView);
								list.addFooterView(doneView, null, false);
								list.setOnScrollListener(null);
							}
						}
						stopRefresh();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						isLoadingPage = false;
						// Only the first page shows the full-screen error panel, whose click
						// handler is this activity's onClick.
						if (nowPage == 1) {
							mSwipeLayout.setVisibility(View.GONE);
							no_network.setVisibility(View.VISIBLE);
							no_img.setBackgroundResource(R.drawable.load_error);
							no_net_text.setText("加载失败,请检查网络");
							loading_view.setVisibility(View.GONE);
							no_network.setOnClickListener(EvaluationListActivity.this);
						} else {
							// Stepping nowPage back means the next scroll to the footer asks for
							// the same page again. For example, a failed page 3 drops to 2 and is
							// incremented back to 3.
							nowPage--;
							Toast.makeText(context, "加载失败，请重试...", Toast.LENGTH_SHORT)
							.show();
						}
						stopRefresh();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		// Swaps the error panel for the loading view, and stopRefresh hides the loading view again
		// when the request ends.
		no_network.setVisibility(View.GONE);
		loading_view.setVisibility(View.VISIBLE);
		this.onRefresh();
	}
	public void stopRefresh() {
		loading_view.setVisibility(View.GONE);
		// After a first-page failure the swipe layout is GONE, so only the loading view is hidden.
		if (mSwipeLayout.isShown())
		{
			mSwipeLayout.setRefreshing(false);
		}

	}
	private class scrollListenerForTaskNeed implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// An empty adapter means there is nothing to page, so the done footer replaces the
			// load-more footer.
			if (needAdapter.getCount() == 0) {
				list.removeFooterView(loadMoreView);
				list.addFooterView(doneView, null, false);
				list.setOnScrollListener(null);
			}
			// For example, rows 5 to 10 visible give 5 + 6 - 1 = 10.
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// load the next page once the footer is reached and scrolling stops
			if (lastItem == needAdapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
				// With no header views the footer sits at position getCount(). With 10 items the
				// footer is position 10, so lastItem == 10 triggers the load. The flag is set
				// before nowPage++ and BindList, so further idle events do nothing until a
				// callback clears it.
				isLoadingPage = true;
				nowPage++;
				BindList();
			}
		}
	}
	
}
