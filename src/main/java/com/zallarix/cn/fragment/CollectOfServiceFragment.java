/*
 * Shows the user's collected services as a paged list loaded with Volley, with pull-to-refresh,
 * paging on scroll and a panel for the empty and error cases. onCreateView binds the views,
 * inflates the two footer views and calls onRefresh, which resets nowPage to 1 and calls
 * BindNeedList; every resume after the first does the same. BindNeedList asks for one page of ten,
 * and its response handler either replaces the list on page 1 or appends to orderlists and
 * notifies the adapter. The scroll listener raises nowPage and calls BindNeedList when the list
 * stops at its end, with isLoadingPage blocking a second request; failures retry page 1 on their
 * own and step nowPage back for later pages.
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
import com.zallarix.cn.adapter.CollectForServiceAdapter;
import com.zallarix.cn.bean.CollectServiceBean;
import com.zallarix.cn.bean.CollectServiceBeans;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 收藏服务分类 Fragment
 */
public class CollectOfServiceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    //下拉刷新布局
    @Bind(R.id.ptr_layout)
    SwipeRefreshLayout mSwipeLayout;
    // 屏幕中间的圆形进度条
    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    // 收藏服务的列表
    @Bind(R.id.list)
    ListView list;
    //无网络或无内容时的提示界面
    @Bind(R.id.no_network)
    RelativeLayout no_network;
    /**
     * Image and text inside no_network, set one way for the empty case and another for the error
     * case.
     */
    @Bind(R.id.no_net_img)
    ImageView no_img;
    @Bind(R.id.no_net_text)
    TextView no_net_text;
    //重试按钮
    @Bind(R.id.refresh_btn)
    TextView refresh_btn;
    /**
     * Host activity, taken in onCreateView and used for the queue, preferences, adapter and
     * toasts.
     */
    private Activity context;
    // 加载更多的底部View
    private View loadMoreView;
    // 全部加载完了的底部提示View
    private View doneView;
    /**
     * Position of the last visible row, set in onScroll. With no header views, it equals the
     * adapter count only when the footer row is visible; for example, 10 rows with rows 0 to 10 on
     * screen give 0 + 11 - 1 = 10.
     */
    private int lastItem = 0;
    /**
     * 1-based page sent to the server. Refresh and resume reset it to 1, the scroll listener
     * raises it, and a failed later page lowers it again.
     */
    private int nowPage = 1;
    private boolean isLoadingPage = false; // a next page is on its way
    // 当前界面是否首次打开
    private boolean IsFirstOpen = true;
    // 因网络无法获取到数据时,自动刷新的次数
    private int load_num = 1;
    private LayoutInflater mInflater;
    /**
     * Rows held by the adapter; later pages are added to this same list object.
     */
    private List<CollectServiceBean> orderlists;
    /**
     * Rows of the most recent later page, copied one by one into orderlists.
     */
    private List<CollectServiceBean> orderscrolllists;
    private CollectForServiceAdapter needAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.all_collect_fragment, container, false);
        ButterKnife.bind(this, view);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both footers are inflated once and reused; the page 1 path removes both before adding
        // one, so a refresh never stacks them.
        loadMoreView = mInflater.inflate(R.layout.footer, null);
        doneView = mInflater.inflate(R.layout.done_footer, null);
        mSwipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的按钮颜色
        mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg, R.color.red, R.color.text_color_gray);
        // The first load starts here, which is why onResume skips its reload on the first pass.
        onRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IsFirstOpen) {
            IsFirstOpen = false;
        } else {
            // Resuming reloads from page 1, so any pages loaded earlier are replaced by the first
            // page.
            nowPage = 1;
            BindNeedList();
        }
    }

    @Override
    public void onRefresh() {
        try {
            nowPage = 1;
            BindNeedList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务端获取收藏的服务列表并绑定到listview
     */
    private void BindNeedList() {
        // Every call, both for refresh and for each page, uses the app's one Volley queue.
        RequestQueue requestQueue = Tools.getRequestQueue(context);
        // The page size is fixed at 10 here, and the handlers treat a page of 9 or fewer rows as
        // the last. The phone number comes from preferences, with an empty default.
        String JSONDataUrl = getString(R.string.api) + "/collectionOpt.do?optType=getFuwuList&mobile=" + PreferencesUtils.getString(context, "phone", "")+ "&page=" + nowPage + "&pageSize=10";
        System.out.println("response=" + JSONDataUrl);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST, JSONDataUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Clearing the flag lets the scroll listener ask for the next page again;
                        // a success also resets the retry count.
                        isLoadingPage = false;
                        load_num = 1;
                        Type type = new TypeToken<CollectServiceBeans>() {
                        }.getType();
                        Gson gson = new Gson();
                        CollectServiceBeans  taskNeedBeans = gson.fromJson(response.toString(),type);
                        // Page 1 replaces the list and adapter. A later page appends to the
                        // existing orderlists and needAdapter, which therefore must have come from
                        // an earlier page 1 response.
                        if (nowPage <= 1) {
                            orderlists = taskNeedBeans.getColList();
                            if (orderlists != null && orderlists.size() > 0) {
                                // 下拉时第一次请求,移除底部的加载条
                                list.removeFooterView(loadMoreView);
                                list.removeFooterView(doneView);
                                no_network.setVisibility(View.GONE);
                                needAdapter = new CollectForServiceAdapter(context,orderlists);
                                if (orderlists.size() <= 9) {
                                    // A first page of 9 rows or fewer is the whole list, so it
                                    // gets the done footer and no scroll listener. A full page of
                                    // 10 gets the loading footer and the listener. Footers are
                                    // added before setAdapter, which older ListView versions
                                    // require.
                                    list.addFooterView(doneView, null,
                                            false);
                                    list.setAdapter(needAdapter);
                                    list.setOnScrollListener(null);
                                } else {
                                    list.addFooterView(loadMoreView, null,
                                            false);
                                    list.setAdapter(needAdapter);
                                    list.setOnScrollListener(new scrollListenerForTaskNeed());
                                }

                            } else {
                                // 收藏数量为0时显示
                                list.setAdapter(null);
                                // No collected items: the panel shows the empty image and text,
                                // and the retry button is hidden because there is nothing to
                                // retry.
                                no_network.setVisibility(View.VISIBLE);
                                no_img.setBackgroundResource(R.drawable.load_collect_empty);
                                no_net_text.setText("暂无收藏内容");
                                refresh_btn.setVisibility(View.GONE);

                            }
                        } else {
                            orderscrolllists = taskNeedBeans.getColList();
                            if (orderscrolllists != null
                                    && orderscrolllists.size() > 0) {
                                for (int i = 0; i < orderscrolllists.size(); i++) {
                                    CollectServiceBean myProduct = orderscrolllists.get(i);
                                    orderlists.add(myProduct);
                                }
                                needAdapter.notifyDataSetChanged();
                                // A short page, e.g. 3 rows on page 2, ends paging. A full page
                                // keeps the listener, and the next stop at the bottom asks for the
                                // following page.
                                if (orderscrolllists.size() <= 9) {
                                    list.removeFooterView(loadMoreView);
                                    list.addFooterView(doneView, null,
                                            false);
                                    list.setOnScrollListener(null);
                                }
                            } else {
                                // An empty later page also ends paging: the loading footer becomes
                                // the done footer.
                                list.removeFooterView(loadMoreView);
                                list.addFooterView(doneView, null,
                                        false);
                                list.setOnScrollListener(null);
                            }
                        }
                        // Runs after every handled response to hide both the central spinner and
                        // the pull-to-refresh animation.
                        stopRefresh();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Cleared on failure too, or the scroll listener would never load another page.
                isLoadingPage = false;
                // Only page 1 retries on its own: load_num starts at 1, so there are up to four
                // automatic retries before the error view with its tap-to-retry is shown. A success
                // resets load_num.
                if (nowPage == 1) {
                    if (load_num < 5) {
                        // 自动重新刷新
                        load_num++;
                        // onRefresh resets nowPage to 1 and sends the same request again. load_num
                        // is not reset here, so the chain ends after four retries.
                        onRefresh();
                    } else {
                        // 显示无网络图片
                        list.setAdapter(null);
                        no_network.setVisibility(View.VISIBLE);
                        no_img.setBackgroundResource(R.drawable.load_error);
                        no_net_text.setText("加载失败,请检查网络");
                        loading_view.setVisibility(View.GONE);
                        // Tapping the panel calls onClick, which starts a new page 1 attempt.
                        // load_num stays at 5, so one more failure shows the panel again without
                        // retrying.
                        no_network.setOnClickListener(CollectOfServiceFragment.this);
                    }
                } else {
                    // Steps back to the failed page so the next stop at the bottom asks for it
                    // again.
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
        // 隐藏无网络图片,并显示圆形加载
        no_network.setVisibility(View.GONE);
        loading_view.setVisibility(View.VISIBLE);
        onRefresh();
    }

    // 隐藏列表数据的刷新动画
    public void stopRefresh() {
        loading_view.setVisibility(View.GONE);
        // The swipe animation is stopped only while the layout is on screen.
        if (mSwipeLayout.isShown()) {
            mSwipeLayout.setRefreshing(false);
        }

    }

    /**
     * Attached only while more pages may exist; the response handlers remove it once a short or
     * empty page arrives.
     */
    private class scrollListenerForTaskNeed implements
            AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // An empty adapter means there is nothing to page, so the listener swaps in the done
            // footer and removes itself.
            if (needAdapter.getCount() == 0) {
                list.removeFooterView(loadMoreView);
                list.addFooterView(doneView, null, false);
                list.setOnScrollListener(null);
            }
            lastItem = firstVisibleItem + visibleItemCount - 1;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Loads the next page only when scrolling has stopped, the footer row is the last
            // visible row (see lastItem) and no page request is already in flight.
            if (lastItem == needAdapter.getCount()
                    && scrollState == SCROLL_STATE_IDLE && !isLoadingPage) {
                isLoadingPage = true;
                nowPage++;
                BindNeedList();
            }
        }
    }
}
