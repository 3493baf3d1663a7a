/*
 * Shows a pull-to-refresh list of orders and lets a listed order be cancelled through a
 * confirmation dialog. onCreateView binds the views, prepares two list footers and starts a first
 * refresh at once. onRefresh resets the page counter to 1 on a background task, and a scroll
 * listener advances the counter when the list is scrolled to its end. A cancel request arrives as
 * a Handler message, opens the dialog, and on confirmation posts to the server; a success state
 * restarts the refresh from page 1. nowPage and lastItem are shared by the refresh task, the
 * scroll listener and the network callback.
 */
package com.zallarix.cn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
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
import com.zallarix.cn.adapter.OrderForAllAdapter;
import com.zallarix.cn.bean.OrderQueryBean;
import com.zallarix.cn.bean.StateBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class OrderoOfAllFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
	/**
	 * Set from getActivity() in onCreateView; the dialogs, toasts and request queue all use it, so
	 * they need onCreateView to have run first.
	 */
	private Activity context;
	@Bind(R.id.ptr_layout) SwipeRefreshLayout mSwipeLayout;
	@Bind(R.id.list) ListView list;		
	/**
	 * Position of the last visible row, written by onScroll and compared with the adapter count
	 * when scrolling stops.
	 */
	private int lastItem = 0;
	/**
	 * Page to request next: 1 after each refresh or successful cancel, and one higher for each
	 * load-more.
	 */
	private int nowPage = 1;
	private List<OrderQueryBean> orderscrolllists;
	private List<OrderQueryBean> orderlists;
	private OrderForAllAdapter needAdapter;
	private LayoutInflater mInflater;
	/**
	 * loadMoreView is the footer used while more pages may follow; doneView replaces it once the
	 * adapter is empty.
	 */
	private View loadMoreView;
	private View doneView;
	
	@Bind(R.id.no_network) RelativeLayout no_network;
	@Bind(R.id.no_net_img) ImageView no_img;
	@Bind(R.id.refresh_btn) TextView refresh_btn;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.all_collect_fragment, container, false);
		// Binding has to come before mSwipeLayout is used below, because the view binder is what
		// fills these fields.
		ButterKnife.bind(this, view);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loadMoreView = mInflater.inflate(R.layout.footer, null);
		doneView = mInflater.inflate(R.layout.done_footer, null);
		mSwipeLayout.setOnRefreshListener(this);
		mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg,R.color.red, R.color.text_color_gray);
		Tools.setProgressViewOffset(mSwipeLayout);
		// Shows the spinner before calling onRefresh directly, so the first load begins as soon as
		// the view is created.
		mSwipeLayout.setRefreshing(true);
		onRefresh();
		return view;
	}

	@Override
	public void onRefresh() {

		new AsyncTask<Void, Void, Void>() {

			protected Void doInBackground(Void... params) {
				try {
					// The short pause runs on the background thread, and the page reset and list
					// load follow it; any exception is only printed.
					Thread.sleep(300);
				
					nowPage = 1;
			
					BindNeedList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();
	
	}
	
	private void BindNeedList()
	{
		
	}
	
	private class scrollListenerForTaskNeed implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// An empty adapter swaps the loading footer for the non-selectable done footer and
			// detaches this listener, so no further load-more is attempted.
			if(needAdapter.getCount() == 0)
			{
				list.removeFooterView(loadMoreView);
				list.addFooterView(doneView, null, false);
				list.setOnScrollListener(null);
			}
			// For example, firstVisibleItem 10 and visibleItemCount 5 give lastItem 14.
			lastItem = firstVisibleItem + visibleItemCount - 1;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Loads the next page only when scrolling has stopped and lastItem equals the adapter
			// count. That happens when the row just past the adapter's items, such as a footer, is
			// the last one visible.
			if (lastItem == needAdapter.getCount()
					&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					nowPage += 1;
				
					BindNeedList();
			}
		}
	}
	
	// msg.what 携带要取消的订单 id
	public Handler Handler = new Handler()
	{
		// Runs on the looper of the thread that created this fragment, so the dialog is built on
		// that thread.
		public void handleMessage(Message msg) 
		{
			CancelOrderDialog(msg.what);
		}
	};
	/**
	 * The layout's positiveButton is used as the dismiss button, and only its negativeButton
	 * passes order_id on to CancelOrdrTask.
	 */
	private void CancelOrderDialog(final int order_id)
	{
		final AlertDialog dlg = new AlertDialog.Builder(context).create();

		// The custom layout is set after show(), because the dialog installs its own content when
		// first shown and would replace it.
		dlg.show();

		Window window = dlg.getWindow();
		// 设置窗口的内容页面,two_alertdialog.xml文件中定义view内容
		window.setContentView(R.layout.two_alertdialog);
		TextView message = (TextView) window.findViewById(R.id.message);
		message.setText("确定取消该订单?");
		TextView cancel = (TextView) window.findViewById(R.id.positiveButton);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		TextView ok = (TextView) window.findViewById(R.id.negativeButton);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				CancelOrdrTask(order_id); 
			}
		});
	}
    private void CancelOrdrTask(int order_id)
    {
    	RequestQueue requestQueue = Tools.getRequestQueue(context);
		// The order id and the saved phone value (empty when none is saved) travel in the query
		// string of a POST with no body.
		String JSONDataUrl = getString(R.string.api)+"/orderOpt.do?optType=cancle&mobile="+PreferencesUtils.getString(context, "phone", "")+"&order_id="+order_id;
		final Dialog progressDialog = Tools.createLoadingDialog(context, "订单取消中，请稍候...");
		progressDialog.show();
		System.out.println("response="+JSONDataUrl);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,JSONDataUrl, null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						Gson gson = new Gson();
						StateBean cancelBean = gson.fromJson(response.toString(), StateBean.class);
						// State "1" means success: the list resets to page 1 and refreshes with
						// the spinner. Any other state only shows a failure toast.
						if(cancelBean.getState().equals("1"))
						{
							nowPage = 1;
							mSwipeLayout.setRefreshing(true);
							onRefresh();
							Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(context, "订单取消失败", Toast.LENGTH_SHORT).show();
						}
						System.out.println("response=" + response);
						// The loading dialog is closed on both the success path and the error
						// path.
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
			
	}
	 /**
	  * Ends the refresh spinner and restores the offset set in onCreateView, but only while the
	  * swipe layout is shown.
	  */
	 public void stopRefresh() {
		if(mSwipeLayout.isShown())
		{
			mSwipeLayout.setRefreshing(false);
			Tools.recoverProgressViewOffset(mSwipeLayout);
		}
	 }
}
