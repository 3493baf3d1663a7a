/*
 * Shows a paged list of service orders for the phone number saved in preferences, fetched ten per
 * page with Volley POST requests, along with pull-to-refresh, scroll-to-bottom paging, an empty or
 * error panel, and a flow for cancelling an order. onCreateView binds the views and calls
 * onRefresh, which resets to page 1 and calls BindNeedList. Its response callback either rebuilds
 * the adapter and footer for page 1 or appends rows to the shared orderlists for later pages. The
 * scroll listener advances nowPage and reloads, with isLoadingPage blocking overlapping loads.
 * Messages sent to Handler open the cancel-reason dialog, whose confirm button sends the cancel
 * request and reloads the list on success.
 */
package com.zallarix.cn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.zallarix.cn.adapter.OrderForServiceAdapter;
import com.zallarix.cn.adapter.ReasonAdapter;
import com.zallarix.cn.bean.OrderQueryBean;
import com.zallarix.cn.bean.OrderQueryBeans;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OrderOfServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
	@Bind(R.id.ptr_layout)
	SwipeRefreshLayout mSwipeLayout;
	
	@Bind(R.id.loading_view)
	RelativeLayout loading_view;
	
	@Bind(R.id.list)
	ListView list;

	@Bind(R.id.no_network)
	RelativeLayout no_network;

	@Bind(R.id.no_net_img)
	ImageView no_img;

	@Bind(R.id.no_net_text)
	TextView no_net_text;

	@Bind(R.id.refresh_btn)
	TextView refresh_btn;

	/**
	 * Set from getActivity in onCreateView and used for preferences, the request queue, dialogs
	 * and toasts.
	 */
	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Only one of loadMoreView and doneView is attached as the list footer at a time, because each
	 * switch removes the other first. loadMoreView means another page may follow; doneView means
	 * the list is complete.
	 */
	private View loadMoreView;
	private View doneView;
	private ReasonAdapter reason_adapter;
	/**
	 * Last visible list position, which counts the footer. onScroll updates it and
	 * onScrollStateChanged compares it with the adapter count.
	 */
	private int lastItem = 0;

	/**
	 * One-based page number sent as the page parameter. onRefresh and a successful cancel reset it
	 * to 1, and a failed later page steps it back.
	 */
	private int nowPage = 1;
	private boolean isLoadingPage = false; // a next page is on its way
	private BaseAdapter needAdapter;
	/**
	 * The same list object is given to the adapter, so rows from later pages are appended in place
	 * and appear after notifyDataSetChanged.
	 */
	private List<OrderQueryBean> orderlists;
	private List<OrderQueryBean> orderscrolllists;

	private List<String> reasonList;
	private String reason_str;
	private ListView reason_listview;
	/**
	 * Counts attempts at page 1. The error listener retries while the count is below 5, so the
	 * fifth failure shows the error panel. Any response resets it to 1.
	 */
	private int load_num = 1;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.all_collect_fragment, container,
				false);
		ButterKnife.bind(this, view);
		mInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		loadMoreView = mInflater.inflate(R.layout.footer, null);
		doneView = mInflater.inflate(R.layout.done_footer, null);
		// These strings fill the cancel dialog, and the first one is the reason chosen by default.
		reasonList = new ArrayList<String>();
		if (reasonList.isEmpty()) {
			reasonList.add("临时有事，不想买了");
			reasonList.add("买错了，想重新下单");
			reasonList.add("地址信息填写错误，想重新下单");
			reasonList.add("等不及了，店家受理订单太慢");
			reasonList.add("其他");
		}
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg,
				R.color.red, R.color.text_color_gray);
		// Starts loading page 1 at once. loading_view stays visible until stopRefresh hides it.
		onRefresh();
		return view;
	}

	@Override
	public void onRefresh() {
		// nowPage must be 1 before the request so the response callback takes the first-page
		// branch and replaces the list.
		try {
			nowPage = 1;
			BindNeedList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/** The list request's optType: the takeout tab asks for its own orders. */
	protected String listOptType() {
		return "getFuwuOrderList";
	}

	/**
	 * Along with listOptType, a subclass can override this to reuse the loading and paging logic
	 * with its own adapter.
	 */
	protected BaseAdapter newAdapter(List<OrderQueryBean> orders) {
		return new OrderForServiceAdapter(this, orders);
	}

	/**
	 * 请求数据
	 */
	private void BindNeedList() {

		// 创建Volley队列-安卓
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		// The parameters travel in the query string and the POST body is null. For nowPage 2 the
		// URL ends with "&page=2&pageSize=10".
		String JSONDataUrl = getString(R.string.api)
				+ "/orderOpt.do?optType=" + listOptType() + "&mobile="
				+ PreferencesUtils.getString(context, "phone", "") + "&page="
				+ nowPage + "&pageSize=" + 10;// url
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, JSONDataUrl, null,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Clearing the flag first lets the scroll listener request the next page
						// once this one is handled.
						isLoadingPage = false;
						load_num = 1;
						Type type = new TypeToken<OrderQueryBeans>() {
						}.getType();
						Gson gson = new Gson();
						OrderQueryBeans taskNeedBeans = gson.fromJson(response.toString(), type);
						if (nowPage <= 1) {
							orderlists = taskNeedBeans.getOrderList();
							
							// An empty panel appears unless state is "1" and at least one order
							// came back.
							if (taskNeedBeans.getState().equals("1") && orderlists != null && orderlists.size() > 0) {
								// Both footers are removed before one is added, so a refresh never
								// leaves two footers attached.
								list.removeFooterView(loadMoreView);
								list.removeFooterView(doneView);
								no_network.setVisibility(View.GONE);
								needAdapter = newAdapter(orderlists);
								// A page holding fewer than the 10 requested rows means no further
								// page exists. For example, 7 orders get doneView and no scroll
								// listener, while 10 orders get loadMoreView and the paging
								// listener. The footer is added before setAdapter.
								if (orderlists.size() <= 9) {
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
								no_network.setVisibility(View.VISIBLE);
								no_img.setBackgroundResource(R.drawable.load_order_empty);
								no_net_text.setText("暂无订单内容");
								refresh_btn.setVisibility(View.GONE);
							}
						} else {
							// A later page with state "1" is appended. If it holds 9 rows or
							// fewer, paging ends. A state other than "1" also ends paging.
							if (taskNeedBeans.getState().equals("1")) {
								orderscrolllists = taskNeedBeans.getOrderList();
								for (int i = 0; i < orderscrolllists.size(); i++) {
									OrderQueryBean myProduct = orderscrolllists.get(i);
									orderlists.add(myProduct);
								}
								needAdapter.notifyDataSetChanged();
								// 根据orderscrolllists数量对脚布局进行控制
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
						// Every response path ends here, hiding the loading view and the swipe
						// spinner.
						stopRefresh();
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						isLoadingPage = false;
						// A failure on page 1 is retried through onRefresh. Once retries run out,
						// the error panel is shown and made clickable, and a click reloads through
						// onClick.
						if (nowPage == 1) {
							if (load_num < 5) {
								load_num++;
								onRefresh();
							} else {
								list.setAdapter(null);
								no_network.setVisibility(View.VISIBLE);
								no_img.setBackgroundResource(R.drawable.load_error);
								no_net_text.setText("加载失败,请检查网络");
								loading_view.setVisibility(View.GONE);
								no_network.setOnClickListener(OrderOfServiceFragment.this);
							}
						} else {
							// Stepping back means the next scroll to the bottom asks for the same
							// failed page again.
							nowPage--;
							Toast.makeText(context, "加载失败，请重试...",
									Toast.LENGTH_SHORT).show();
						}
						stopRefresh();
					}
				});
		requestQueue.add(jsonObjectRequest);
	}
	/**
	 * 加载更多
	 * 
	 */
	private class scrollListenerForTaskNeed implements AbsListView.OnScrollListener {

		/**
		 * lastItem becomes the position of the last visible row. With 10 rows the footer sits at
		 * position 10, so lastItem equals the adapter count of 10 only when the footer is on
		 * screen.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// If the adapter is empty, paging stops: doneView replaces loadMoreView and this
			// listener is removed.
			if (needAdapter.getCount() == 0) {
				list.removeFooterView(loadMoreView);
				list.addFooterView(doneView, null, false);
				list.setOnScrollListener(null);
			}
			// 计算最后可见条目的索引
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		/**
		 * The next page loads only when the footer is visible, scrolling has settled to idle, and
		 * no page request is pending.
		 */
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 如果所有的条目可以一屏显示完毕,不会滚动列表
			// 如果屏幕处于空闲状态,并且列表已经滚动到底部,就去加载更多数据
			if (lastItem == needAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
				// The flag is set before the request so that repeated idle events cannot start a
				// second load of the same page.
				isLoadingPage = true;
				nowPage++;
				BindNeedList();
			}
		}
	}
	/**
	 * 弹框
	 */
	private void CancelOrderDialog(final int order_id, final int payType) {
		View reason_view = mInflater.inflate(R.layout.reason_save_dialog,
				null);
		final AlertDialog dlg = new AlertDialog.Builder(context,
				R.style.loading_dialog).create();
		dlg.setCancelable(true);
		dlg.setView(reason_view);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.reason_save_dialog);
		ImageView close = (ImageView) window.findViewById(R.id.close);
		TextView positiveButton = (TextView) window
				.findViewById(R.id.positiveButton);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("请选择关闭理由");
		reason_listview = (ListView) window.findViewById(R.id.list);
		reason_adapter = new ReasonAdapter(context, reasonList, 0);
		reason_listview.setAdapter(reason_adapter);
		// If the user confirms without tapping a row, the first reason is sent.
		reason_str = reasonList.get(0);
		reason_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap rebuilds the adapter with the tapped position as its third argument and
				// stores that row's text for CancelOrdrTask.
				reason_adapter = new ReasonAdapter(context, reasonList, position);
				reason_listview.setAdapter(reason_adapter);
				reason_str = reasonList.get(position);
			}
		});
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismisses the dialog, then sends the cancel request with whichever reason was
				// selected last.
				dlg.dismiss();
				CancelOrdrTask(order_id, payType);
			}
		});
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dlg.dismiss();
			}
		});
	}
	/**
	 * 具体请求
	 * @param order_id
	 * @param payType
	 */
	private void CancelOrdrTask(final int order_id, final int payType) {
		int isByCompany = 0;
		int orderType = 3;
		String cancel_reason = "";
		// The reason is URL-encoded as UTF-8 so its Chinese text survives the query string. If
		// encoding throws, cancel_reason stays empty and neither reason nor isByCompany is sent.
		try {
			cancel_reason = "&reason="
					+ URLEncoder.encode(
							reason_str,
							"utf-8")
					+ "&isByCompany=" + isByCompany;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RequestQueue requestQueue = Tools.getRequestQueue(context);
		String JSONDataUrl = getString(R.string.api) + "/orderOpt.do?optType=setOrderType&orderType="
				+ orderType + "&mobile="
				+ PreferencesUtils.getString(context, "phone", "")
				+ "&orderId=" + order_id + cancel_reason;// url
		// Stays visible until one of the two listeners dismisses it.
		final Dialog progressDialog = Tools.createLoadingDialog(context, "订单取消中，请稍候...");
		progressDialog.show();
		System.out.println("response=" + JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				Request.Method.POST, JSONDataUrl, null,

				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						StateBean cancelBean = gson.fromJson(response.toString(), StateBean.class);
						// On success the list reloads from page 1 with the spinner showing. Any
						// other state only shows a failure toast.
						if (cancelBean.getState().equals("1")) {
							nowPage = 1;
							mSwipeLayout.setRefreshing(true);
							onRefresh();
							Toast.makeText(context, "订单取消成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "订单取消失败",
									Toast.LENGTH_SHORT).show();
						}
						System.out.println("response=" + response);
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
					}
				});
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	public void onClick(View v) {
		// Clicking the error panel hides it, shows the loading view, and reloads page 1.
		no_network.setVisibility(View.GONE);
		loading_view.setVisibility(View.VISIBLE);
		onRefresh();
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 258 triggers a reload, with the swipe spinner shown.
		if (resultCode == 258) {
			mSwipeLayout.setRefreshing(true);
			onRefresh();
		}
	}

	public void stopRefresh() {
		loading_view.setVisibility(View.GONE);
		// The refreshing state is cleared only while the swipe layout is shown on screen.
		if (mSwipeLayout.isShown()) {
			mSwipeLayout.setRefreshing(false);
		}
	}

	/**
	 * Each message carries the order id in what and the pay type in arg1, and both are passed to
	 * CancelOrderDialog.
	 */
	public Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelOrderDialog(msg.what, msg.arg1);
		}
	};
}
