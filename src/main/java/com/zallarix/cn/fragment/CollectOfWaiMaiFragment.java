/*
 * Shows the user's saved delivery (waimai) items as a paged list, loaded from the server ten rows
 * at a time. onCreateView, swipe-to-refresh, onResume and the error-panel click all reset to page
 * 1 and call BindNeedList, which queues a Volley POST. The response listener either rebuilds the
 * list or appends rows. A footer view and a scroll listener decide when the next page is
 * requested. The fields nowPage, isLoadingPage and load_num are shared by the scroll listener and
 * both Volley callbacks, and they are reset there.
 */
package com.zallarix.cn.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.zallarix.cn.adapter.CollectForWaiMaiAdapter;
import com.zallarix.cn.bean.CollectWaiMaiBean;
import com.zallarix.cn.bean.CollectWaiMaiBeans;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class CollectOfWaiMaiFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{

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

    private View loadMoreView;
    private View doneView;
    /**
     * The host activity, captured in onCreateView; used for the inflater, preferences, the request
     * queue, the adapter and toasts.
     */
    private Activity context;

    /**
     * All rows shown so far; later pages are appended to this list in place.
     */
    private List<CollectWaiMaiBean> orderlists;
    private List<CollectWaiMaiBean> orderscrolllists;
    private CollectForWaiMaiAdapter needAdapter;

    private LayoutInflater mInflater;

    /**
     * Last visible list position, written by onScroll and read by onScrollStateChanged.
     */
    private int lastItem = 0;
    private int nowPage = 1;
    private boolean isLoadingPage = false; // a next page is on its way
    private boolean IsFirstOpen = true;
    /**
     * Counts page-1 attempts, starting at 1 for the first call.
     */
    private int load_num = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        context = getActivity();

        View view = inflater.inflate(R.layout.all_collect_fragment, container, false);
        ButterKnife.bind(this, view);

        // The two footers are inflated once and reused; only one of them is attached to the list
        // at a time.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = mInflater.inflate(R.layout.footer, null);
        doneView = mInflater.inflate(R.layout.done_footer, null);

        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg, R.color.red, R.color.text_color_gray);

        // The first load starts here, which is why the first onResume below skips its own reload.
        onRefresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IsFirstOpen) {
            IsFirstOpen = false;
        } else {
            // On later resumes the list is reloaded from page 1, so changes made on other screens
            // appear.
            nowPage = 1;
            BindNeedList();
        }
    }

    @Override
    public void onRefresh() {

        try{
            nowPage = 1;
            BindNeedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void BindNeedList() {

        // Every call, including each retry and page, uses the app's one RequestQueue.
        RequestQueue requestQueue = Tools.getRequestQueue(context);
        // The phone number stored under "phone" (empty if none) identifies the user, and page and
        // pageSize=10 select the slice of results.
        String JSONDataUrl = getString(R.string.api)+"/collectionOpt.do?optType=getWaimaiList&mobile="
                + PreferencesUtils.getString(context, "phone", "")+"&page="+nowPage+"&pageSize=10";

        System.out.println("response="+JSONDataUrl);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl,null,
                new Response.Listener<JSONObject>(){

                    @Override
                    public void onResponse(JSONObject response) {
                        isLoadingPage = false;
                        load_num = 1;

                        // Gson maps the whole response JSON onto CollectWaiMaiBeans, whose
                        // getColList supplies the rows.
                        Type type = new TypeToken<CollectWaiMaiBeans>(){}.getType();
                        Gson gson = new Gson();
                        CollectWaiMaiBeans taskNeedBeans = gson.fromJson(response.toString(), type);

                        if (nowPage <= 1){
                            orderlists = taskNeedBeans.getColList();
                            if (orderlists != null && orderlists.size() > 0) {
                                // Both footers are removed first, so repeated page-1 loads never
                                // stack a second footer.
                                list.removeFooterView(loadMoreView);
                                list.removeFooterView(doneView);
                                no_network.setVisibility(View.GONE);
                                needAdapter = new CollectForWaiMaiAdapter(context, orderlists);
                                // A page smaller than pageSize means nothing follows. For example,
                                // 7 rows get the done footer and no scroll listener, while 10 rows
                                // get the load-more footer and paging. Footers are added before
                                // setAdapter, which older platform versions require.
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
                                // An empty or missing first page clears the list and reuses the
                                // no_network panel with the empty-collection image and text,
                                // hiding its button.
                                list.setAdapter(null);
                                no_network.setVisibility(View.VISIBLE);
                                no_img.setBackgroundResource(R.drawable.load_collect_empty);
                                no_net_text.setText("暂无收藏内容");
                                refresh_btn.setVisibility(View.GONE);
                            }
                        } else {
                            orderscrolllists = taskNeedBeans.getColList();
                            if (orderscrolllists != null && orderscrolllists.size() > 0) {
                                // A later page is appended to orderlists, and notifyDataSetChanged
                                // makes the adapter redraw with the longer list.
                                for (int i = 0; i < orderscrolllists.size(); i++) {
                                    CollectWaiMaiBean myProduct=orderscrolllists.get(i);
                                    orderlists.add(myProduct);
                                }
                                needAdapter.notifyDataSetChanged();
                                // A short or empty later page swaps the load-more footer for the
                                // done footer and removes the scroll listener, which ends paging.
                                if (orderscrolllists.size() <= 9) {
                                    list.removeFooterView(loadMoreView);
                                    list.addFooterView(doneView, null,false);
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
                },new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        isLoadingPage = false;
                        // isLoadingPage is cleared above on both success and error, so a failed
                        // page never blocks further scrolling.
                        if (nowPage == 1){

                            // Page-1 failures retry through onRefresh until load_num reaches 5,
                            // which is four retries after the first call. A success resets
                            // load_num.
                            if(load_num < 5) {
                                load_num = load_num + 1;
                                onRefresh();
                            } else {
                                // After the last retry, the error panel is shown and made
                                // clickable, and onClick restarts the load.
                                list.setAdapter(null);
                                no_network.setVisibility(View.VISIBLE);
                                no_img.setBackgroundResource(R.drawable.load_error);
                                no_net_text.setText("加载失败,请检查网络");
                                loading_view.setVisibility(View.GONE);
                                no_network.setOnClickListener(CollectOfWaiMaiFragment.this);
                            }
                        } else {
                            // This undoes the increment made in onScrollStateChanged, so the next
                            // scroll to the bottom asks for the same page again.
                            -- nowPage;
                            Toast.makeText(context, "加载失败，请重试...", Toast.LENGTH_SHORT).show();
                        }
                        stopRefresh();
                    }
                });
        requestQueue.add(jsonObjectRequest);
    }

    //设置滑动监听
    private class scrollListenerForTaskNeed implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            // If the adapter has no rows, paging stops and the done footer is shown.
            if (needAdapter.getCount() == 0) {
                list.removeFooterView(loadMoreView);
                list.addFooterView(doneView,null,false);
                list.setOnScrollListener(null);
            }
            // The footer sits after the adapter's rows, at position getCount(). For example, with
            // 10 rows and first=3, visible=8, lastItem is 10, meaning the footer is on screen.
            lastItem = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // A new page is requested only when the footer is visible, the list has stopped
            // scrolling and no page is already pending. isLoadingPage blocks duplicate requests
            // until a callback clears it.
            if (lastItem == needAdapter.getCount()
                    && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingPage) {
                isLoadingPage = true;
                nowPage ++;
                BindNeedList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // This listener is set only in the exhausted-retry branch, so it runs from the error
        // panel. It swaps the panel for the loading view before reloading.
        no_network.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
        onRefresh();
    }

    public void stopRefresh() {
        // Called at the end of both callbacks. It hides the loading overlay and stops the swipe
        // spinner only while the layout is on screen.
        loading_view.setVisibility(View.GONE);
        if (mSwipeLayout.isShown()) {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
