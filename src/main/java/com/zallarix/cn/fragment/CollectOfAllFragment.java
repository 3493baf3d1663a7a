/*
 * Shows a pull-to-refresh list of tasks fetched from a remote endpoint ten per page. onCreateView
 * binds the views, starts the spinner and calls onRefresh, which after a short pause resets to
 * page 1 and calls BindNeedList to queue a POST request. The response handler either replaces the
 * list and picks a loading or done footer, or appends a later page to orderlists. It switches to
 * the done footer when a page comes back short. scrollListenerForTaskNeed asks for the next page
 * when scrolling stops on the footer. nowPage and isLoadingPage are shared between that listener
 * and the request callbacks.
 */
package com.zallarix.cn.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zallarix.cn.R;
import com.zallarix.cn.adapter.CollectForAllAdapter;
import com.zallarix.cn.bean.TaskNeedBean;
import com.zallarix.cn.bean.TaskNeedBeans;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CollectOfAllFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	@Bind(R.id.ptr_layout)
	SwipeRefreshLayout mSwipeLayout;
	@Bind(R.id.list)
	ListView list;
	@Bind(R.id.no_network)
	RelativeLayout no_network;
	@Bind(R.id.no_net_img)
	ImageView no_img;
	@Bind(R.id.refresh_btn)
	TextView refresh_btn;
	private View loadMoreView;
	private View doneView;
	private CollectForAllAdapter needAdapter;
	/**
	 * Index of the last visible row, footer included; written in onScroll and compared in
	 * onScrollStateChanged.
	 */
	private int lastItem = 0;
	/**
	 * Page sent in the request: 1 means the response replaces the list, anything higher means it
	 * is appended.
	 */
	private int nowPage = 1;
	private boolean isLoadingPage = false; // a next page is on its way
	/**
	 * The list the adapter was built with; later pages are added straight into it.
	 */
	private List<TaskNeedBean> orderlists;
	/**
	 * Holds only the latest later page, read to copy its rows and check its size.
	 */
	private List<TaskNeedBean> orderscrolllists;
	private LayoutInflater mInflater;
	private Activity context;
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context=getActivity();
		View view = inflater.inflate(R.layout.all_collect_fragment, container,
				false);
		ButterKnife.bind(this, view);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both footers are inflated once and the same instances are swapped in and out below.
		loadMoreView = mInflater.inflate(R.layout.footer, null);
		doneView = mInflater.inflate(R.layout.done_footer, null);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg,R.color.red,R.color.text_color_gray);
		Tools.setProgressViewOffset(mSwipeLayout);
		// Spinner is shown before the first load; stopRefresh clears it when the request succeeds
		// or fails.
		mSwipeLayout.setRefreshing(true);
		onRefresh();
		return view;
	}
	@Override
	public void onRefresh() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(300);
					// A refresh always restarts at page 1, so the response replaces rather than
					// appends.
					nowPage = 1;
					BindNeedList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	}
	private void BindNeedList() {
		// Every page load uses the app's one request queue. Volley delivers the listener
		// callbacks on the main thread, so the views can be touched there.
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		// Page number comes from nowPage; page size is fixed at 10 and taskType at 0.
		String JSONDataUrl = "http://203.0.113.10/"
				+ "HDKJ/TaskActionSet_getAllTask?pageIndex=" + nowPage
				+ "&pageSize=10&taskType=" + 0;
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
				JSONDataUrl, null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						isLoadingPage = false;
						Type type = new TypeToken<TaskNeedBeans>() {
						}.getType();
						Gson gson = new Gson();
						TaskNeedBeans beans = gson.fromJson(
								response.toString(), type);
						// First-page path: rebuilds the adapter and footer from scratch.
						if (nowPage <= 1) {
							orderlists = beans.getTaskList();
							if (orderlists != null && orderlists.size() > 0) {
								// Both footers are removed first so repeated refreshes never leave
								// two footers on the list.
								list.removeFooterView(loadMoreView);
								list.removeFooterView(doneView);
								needAdapter = new CollectForAllAdapter(context,
										orderlists);
								// fewer than a full page (10) means there is nothing more to load
								if (orderlists.size() <= 9) {
									list.addFooterView(doneView, null, false);
									list.setAdapter(needAdapter);
									// With no scroll listener no further pages are requested; for
									// example, 7 rows get the done footer and paging stops.
									list.setOnScrollListener(null);
								} else {
									list.addFooterView(loadMoreView, null,
											false);
									list.setAdapter(needAdapter);
									// A full page of 10 rows gets the loading footer and the
									// paging listener.
									list.setOnScrollListener(new scrollListenerForTaskNeed());
								}
							} else {
								// An empty or missing first page clears the adapter.
								list.setAdapter(null);
							}
						} else {
							orderscrolllists = beans.getTaskList();
							if (orderscrolllists != null
									&& orderscrolllists.size() > 0) {
								for (int i = 0; i < orderscrolllists.size(); i++) {
									TaskNeedBean product = orderscrolllists
											.get(i);
									// Rows go into the adapter's own list, so notifyDataSetChanged
									// shows them.
									orderlists.add(product);
								}
								needAdapter.notifyDataSetChanged();
								// A short later page, such as 4 rows on page 3, ends paging.
								if (orderscrolllists.size() <= 9) {
									list.removeFooterView(loadMoreView);
									list.addFooterView(doneView, null, false);
									list.setOnScrollListener(null);
								}
							}
							else {
								// An empty later page also ends paging, and nowPage stays at that
								// empty page.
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
						// Only a failed later page rolls back: if page 3 fails, nowPage returns to
						// 2, so the next scroll asks for 3 again. A failed first page shows no
						// toast.
						if (nowPage != 1) {
							nowPage--;
							Toast.makeText(context, "加载失败，请重试...",
									Toast.LENGTH_SHORT).show();
						}
						stopRefresh();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}
	@Override
	public void onClick(View v) {
	}
	private class scrollListenerForTaskNeed implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// An empty adapter means there is nothing to page through, so the done footer replaces
			// the loading one.
			if (needAdapter.getCount() == 0) {
				list.removeFooterView(loadMoreView);
				list.addFooterView(doneView, null, false);
				list.setOnScrollListener(null);
			}
			// Example: firstVisibleItem 15 and 6 visible rows give 20, which is the footer's index
			// when the adapter holds 20 rows.
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// the footer sits at index getCount(), so reaching it triggers the next page
			if (lastItem == needAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
				// Set before the request so further idle events during the load cannot advance
				// nowPage twice; both callbacks clear it.
				isLoadingPage = true;
				nowPage++;
				BindNeedList();
			}
		}

	}
	public void stopRefresh() {
		// Acts only while the swipe layout is shown; otherwise the spinner state is left as it is.
		if (mSwipeLayout.isShown()) {
			mSwipeLayout.setRefreshing(false);
			Tools.recoverProgressViewOffset(mSwipeLayout);
		}
	}
}
