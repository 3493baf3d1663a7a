/*
 * Shows a paged, pull-to-refresh list of service companies with three dropdown tabs for category,
 * sort and filter, all loaded by POST requests built from the same criteria fields. onCreate binds
 * views, reads the saved coordinates, then starts BindClass, which builds the tab views and wires
 * setListener, and onRefresh, which loads page 1 through BindList and replaces the adapter.
 * Scrolling to the end increments nowPage, and ScrollInformation appends rows until a short page
 * swaps in the done footer. Tab choices, search results, location changes and the error panel edit
 * the shared criteria fields and call onRefresh.
 */
package com.zallarix.cn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zallarix.cn.adapter.ServiceAdapter;
import com.zallarix.cn.base.SwipeBackSherlockActivity;
import com.zallarix.cn.bean.ClassOneTypeBean;
import com.zallarix.cn.bean.ClassOneTypeBeans;
import com.zallarix.cn.bean.ClassTwoTypeBean;
import com.zallarix.cn.bean.TopListBeans;
import com.zallarix.cn.bean.TopServiceListBean;
import com.zallarix.cn.util.PreferencesUtils;
import com.zallarix.cn.util.Tools;
import com.zallarix.cn.view.ExpandTabView;
import com.zallarix.cn.view.OnItemClickListener;
import com.zallarix.cn.view.ViewFilter;
import com.zallarix.cn.view.ViewServiceType;
import com.zallarix.cn.view.ViewSort;
import com.zallarix.cn.wxapi.ListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as both the swipe-refresh callback and the click handler for the location bar and the error
 * panel, so onRefresh and onClick are entered from the views as well as from this class's own
 * code.
 */
public class ServiceActivity extends SwipeBackSherlockActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.ptr_layout)
    SwipeRefreshLayout mSwipeLayout;

    @Bind(R.id.loading_view)
    RelativeLayout loading_view;
    @Bind(R.id.no_network)
    RelativeLayout no_network;
    @Bind(R.id.no_net_img)
    ImageView no_img;
    @Bind(R.id.no_net_text)
    TextView no_net_text;
    @Bind(R.id.refresh_btn)
    TextView refresh_btn;

    @Bind(R.id.list)
    ListView list;
    @Bind(R.id.expandtab_view)
    ExpandTabView expandTabView;

    /**
     * Search text sent with every request; empty means no search, a search result sets it, and
     * every tab change, location change or error-panel click clears it.
     */
    private String keyword = "";
    private Context context;
    private TextView address;
    private AMap aMap;

    /**
     * Initial selections handed to the sort and filter tab views each time BindClass rebuilds
     * them; -1 is passed when nothing has been chosen.
     */
    private int pointarea_position = -1;
    private int filter_position = -1;
    /**
     * Label given to the filter tab view; onRefreshFilter stores the chosen text here so the
     * rebuilt tab keeps showing it.
     */
    private String filter_str = "更多筛选 ◢";

    private LayoutInflater mInflater;
    private View top_view;
    private View loadMoreView;
    private View doneView;
    /**
     * Index of the last visible data row, set in onScroll and compared with the adapter count to
     * detect the end of the list.
     */
    private int lastItem = 0;
    /**
     * 1-based page number sent to the server; onRefresh resets it and each end-of-list stop
     * increments it before ScrollInformation runs.
     */
    private int nowPage = 1;
    private ServiceAdapter adapter;
    /**
     * All rows shown so far; BindList replaces it with a new list and ScrollInformation appends to
     * it.
     */
    private List<ListBean> orderlists;

    /**
     * Only the most recently fetched extra page, used to decide whether more pages remain.
     */
    private List<ListBean> orderscrolllists;

    /**
     * Query criteria taken from the position chosen in each tab; 0 is the default that onClick and
     * onRefreshFilter restore.
     */
    private int hangyeTypeId = 0, sortId = 0, filterId = 0;
    /**
     * Kept as strings read from preferences, defaulting to "0", and joined as "longitude,latitude"
     * in the userSite parameter.
     */
    private String longitude = "0", latitude = "0";
    /**
     * Counts failed list loads; BindList's error handler keeps retrying while it is below 5.
     */
    private int load_num = 1;

    /**
     * Tab content views in tab order; getPositon maps a view back to its tab index by searching
     * this list.
     */
    private ArrayList<View> mViewArray;
    private ViewServiceType viewLeft;
    private ViewSort viewMiddle;
    private ViewFilter viewRight;

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item id 0 is the value onOptionsItemSelected switches on to open the search screen.
        menu.add(0, 0, 0, "搜索").setIcon(R.drawable.ic_action_bar_search)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                // Opens the search screen for a result; a 258 result comes back carrying a
                // keyword, handled in onActivityResult.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("type", "服务");
                startActivityForResult(intent, 0);
                break;

            case android.R.id.home:
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.service_activity);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        context = this;

        aMap = new MapView(context).getMap();

        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footers and header are inflated once and reused; BindList and ScrollInformation swap the
        // two footers in and out of the list.
        loadMoreView = mInflater.inflate(R.layout.footer, null);
        doneView = mInflater.inflate(R.layout.done_footer, null);
        top_view = mInflater.inflate(R.layout.location_top_bar, null);
        address = (TextView) top_view.findViewById(R.id.address);
        LinearLayout location_bar = (LinearLayout) top_view.findViewById(R.id.location_bar);
        // The header shows the stored address and opens LocationActivity when its bar is tapped.
        address.setText(PreferencesUtils.getString(context, "localtion_address"));
        // The header is added before any adapter is set, so it stays at list position 0 ahead of
        // every data row.
        list.addHeaderView(top_view);

        location_bar.setOnClickListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(R.color.action_bar_bg, R.color.red, R.color.text_color_gray);

        // Coordinates fall back to "0" when no location has been saved.
        longitude = PreferencesUtils.getString(this, "longitude", "0");
        latitude = PreferencesUtils.getString(this, "latitude", "0");

        try
        {
            // BindClass and onRefresh each queue their own request, so the list may arrive before
            // the tabs exist.
            BindClass();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        onRefresh();// 加载服务列表
    }

    @Override
    public void onRefresh()
    {
        try
        {
            // Every refresh restarts at page 1 and lets BindList replace the whole list, so
            // criteria changes only need to update fields and call this.
            nowPage = 1;
            BindList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the service categories for the current filter, keyword and location, then rebuilds
     * all three tab views from scratch and wires their listeners; it runs again whenever the
     * filter changes.
     */
    private void BindClass() throws UnsupportedEncodingException
    {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        String JSONDataUrl = getString(R.string.api) + "/hangyeTypeOpt.do?optType=getResultList&isService=1" + "&filter=" + filterId + "&keyword=" + URLEncoder.encode(keyword, "utf-8") + "&userSite=" + longitude + "," + latitude + "&distance=50000";
        System.out.println("response=" + JSONDataUrl);
        // 创建一个Request对象
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // Parses the response with Gson; no tab is built unless state is "1".
                Type type = new TypeToken<ClassOneTypeBeans>()
                {
                }.getType();
                Gson gson = new Gson();
                ClassOneTypeBeans classOneTypeBeans = gson.fromJson(response.toString(), type);
                if (classOneTypeBeans.getState().equals("1"))
                {
                    mViewArray = new ArrayList<View>();

                    List<ClassOneTypeBean> oneTypeList = classOneTypeBeans.getFirstTypeList();
                    List<ClassTwoTypeBean> twoTypeList = new ArrayList<ClassTwoTypeBean>();

                    // Sums every category's company count for a prepended entry; e.g. counts "3"
                    // and "5" give allNum 8 on an entry with id "0". A non-numeric count makes
                    // parseInt throw.
                    int allNum = 0;
                    for (int i = 0; i < oneTypeList.size(); i++)
                    {
                        allNum += Integer.parseInt(oneTypeList.get(i).getCompanyNum());
                    }
                    // The prepended entry holds one child with the same id, name and total, so
                    // both the first and second level show the overall count.
                    ClassOneTypeBean topBean = new ClassOneTypeBean();
                    ClassTwoTypeBean topTwoBean = new ClassTwoTypeBean();
                    topTwoBean.setHangyeTypeId("0");
                    topTwoBean.setTypeName("全部服务");
                    topTwoBean.setCompanyNum("" + allNum);
                    topBean.setHangyeTypeId("0");
                    topBean.setTypeName("全部服务");
                    topBean.setCompanyNum("" + allNum);
                    twoTypeList.add(topTwoBean);
                    topBean.setSecondTypeList(twoTypeList);
                    // Inserting at index 0 shifts every server category down by one position in
                    // the view.
                    oneTypeList.add(0, topBean);

                    viewLeft = new ViewServiceType(ServiceActivity.this, oneTypeList);
                    viewMiddle = new ViewSort(ServiceActivity.this, pointarea_position, "服务");
                    viewRight = new ViewFilter(ServiceActivity.this, filter_position, "服务", filter_str);

                    mViewArray.add(viewLeft);
                    mViewArray.add(viewMiddle);
                    mViewArray.add(viewRight);

                    ArrayList<String> mTextArray = new ArrayList<String>();
                    mTextArray.add("全部服务 ◢");
                    mTextArray.add("综合排序 ◢");
                    mTextArray.add("更多筛选 ◢");

                    // Old tabs are removed before setValue, so a rebuild after a filter change
                    // replaces the set instead of adding a second one.
                    expandTabView.removeAllViews();
                    expandTabView.setValue(mTextArray, mViewArray);
                    // Each title is then replaced by its view's current text, which reflects the
                    // positions and label passed in above.
                    expandTabView.setTitle(viewLeft.getShowText(), 0);
                    expandTabView.setTitle(viewMiddle.getShowText(), 1);
                    expandTabView.setTitle(viewRight.getShowText(), 2);

                    // Listeners are attached only here, after the views exist; mViewArray is also
                    // first filled here, which getPositon relies on.
                    setListener();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Loads page nowPage with all current criteria and replaces the rows, adapter, footer and
     * scroll listener; a failed request retries through onRefresh.
     */
    private void BindList() throws UnsupportedEncodingException
    {
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        // pageSize 10 is what the <= 9 checks compare against; the phone number comes from getSp()
        // with "" as default.
        String JSONDataUrl = getString(R.string.api) + "/commodityOpt.do?optType=getFuWuList&mobile=" + getSp().getString("phone", "") + "&page=" + nowPage + "&pageSize=10&keyword=" + URLEncoder.encode(keyword, "utf-8") + "&hangyeTypeId=" + hangyeTypeId + "&sort=" + sortId + "&filter=" + filterId + "&userSite=" + longitude + "," + latitude + "&distance=50000";
        System.out.println("response=" + JSONDataUrl);
        // 创建一个Request对象
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Type m_type = new TypeToken<TopListBeans>()
                {
                }.getType();
                Gson gson = new Gson();
                TopListBeans topListBeans = gson.fromJson(response.toString(), m_type);
                // A state other than "1" or an empty fuwuList goes to the else branch that shows
                // the empty panel.
                if (topListBeans.getState().equals("1") && !topListBeans.getFuwuList().isEmpty())
                {
                    orderlists = new ArrayList<ListBean>();
                    List<TopServiceListBean> current_list = topListBeans.getFuwuList();
                    for (int i = 0; i < current_list.size(); i++)
                    {
                        String name = current_list.get(i).getCompanyName();
                        // Keeps the first five characters of each time, e.g. "09:00:00" and
                        // "18:00:00" become "09:00~18:00"; both strings need at least five
                        // characters.
                        String time = current_list.get(i).getStartTime().substring(0, 5) + "~" + current_list.get(i).getPauseTime().substring(0, 5);
                        int companyId = current_list.get(i).getCompanyId();
                        int certificationState = current_list.get(i).getCertificationState();
                        ListBean listBean = new ListBean(name, time, current_list.get(i).week1, current_list.get(i).week2, current_list.get(i).week3, current_list.get(i).week4, current_list.get(i).week5, current_list.get(i).week6, current_list.get(i).week7, companyId, certificationState, false, current_list.get(i).getFuwuCommodityList());
                        listBean.setChildList();
                        orderlists.add(listBean);
                    }
                    if (orderlists.isEmpty() && keyword.equals(""))
                    {
                        refresh_btn.setVisibility(View.GONE);
                        no_network.setVisibility(View.VISIBLE);
                        refresh_btn.setVisibility(View.GONE);

                        no_network.setOnClickListener(null);
                    }
                    else if (orderlists.isEmpty() && !keyword.equals(""))
                    {
                        if (!keyword.equals(""))
                        {
                            no_img.setBackgroundResource(R.drawable.load_search_empty);
                            no_net_text.setText("没有相关搜索结果,换下关键字试试");
                        }

                        refresh_btn.setVisibility(View.GONE);
                        no_network.setVisibility(View.VISIBLE);
                        refresh_btn.setVisibility(View.GONE);

                        no_network.setOnClickListener(null);
                    }
                    else
                    {
                        // Both footers are removed first since either may remain from an earlier
                        // load, so exactly one is attached afterwards.
                        list.removeFooterView(loadMoreView);
                        list.removeFooterView(doneView);
                        adapter = new ServiceAdapter(ServiceActivity.this, orderlists);
                        // Fewer rows than a full page of 10 means no further page: e.g. 7 rows get
                        // the done footer and no scroll listener, while 10 rows get the loading
                        // footer and the paging listener.
                        if (orderlists.size() <= 9)
                        {
                            list.addFooterView(doneView, null, false);
                            list.setAdapter(adapter);
                            list.setOnScrollListener(null);
                        }
                        else
                        {
                            list.addFooterView(loadMoreView, null, false);
                            list.setAdapter(adapter);
                            list.setOnScrollListener(new scrollListener());
                        }

                        // Tapping a row clears its isShow flag and copies childListBeans into
                        // childTempBeans, then redraws the list.
                        adapter.setOnItemClickListener(new OnItemClickListener()
                        {

                            @Override
                            public void onItemClick(int pos)
                            {
                                Log.v("tag", "onItemClick  --  " + pos);
                                orderlists.get(pos).isShow = false;
                                orderlists.get(pos).childTempBeans = orderlists.get(pos).childListBeans;
                                adapter.notifyDataSetChanged();
                            }
                        });

                        no_network.setVisibility(View.GONE);
                    }
                }
                else
                {
                    // Reached when state is not "1" or the server returned no rows; with a keyword
                    // set, the panel switches to the search-empty image and message.
                    if (!keyword.equals(""))
                    {
                        no_img.setBackgroundResource(R.drawable.load_search_empty);
                        no_net_text.setText("没有相关搜索结果,换下关键字试试");
                    }

                    refresh_btn.setVisibility(View.GONE);
                    no_network.setVisibility(View.VISIBLE);
                    refresh_btn.setVisibility(View.GONE);

                    // Clearing the click listener keeps the empty panel from triggering a reload;
                    // only the network error path makes it clickable.
                    no_network.setOnClickListener(null);
                }
                // Runs after every successful response, so the loading view and swipe spinner stop
                // whichever branch was taken; a later failure gets its retries again.
                load_num = 1;
                loading_view.setVisibility(View.GONE);
                stopRefresh();
                System.out.println("response=" + response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {

                // With load_num starting at 1, failures at 1 through 4 each retry through
                // onRefresh, and the fifth failed attempt shows the error panel instead.
                if (load_num < 5)
                {
                    load_num++;
                    onRefresh();
                }
                else
                {
                    no_network.setVisibility(View.VISIBLE);
                    no_img.setBackgroundResource(R.drawable.load_error);
                    no_net_text.setText("加载失败,请检查网络");
                    loading_view.setVisibility(View.GONE);
                    // Makes the error panel clickable; onClick then resets every criterion and
                    // reloads.
                    no_network.setOnClickListener(ServiceActivity.this);
                    stopRefresh();
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Drives paging: onScroll tracks the last visible data row and onScrollStateChanged fetches
     * the next page when scrolling stops at the end. It is installed only after a full first page
     * and removed once a short page arrives.
     */
    private class scrollListener implements AbsListView.OnScrollListener
    {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            // An empty adapter can never page, so the done footer replaces the loading one and
            // this listener detaches itself.
            if (adapter.getCount() == 0)
            {
                list.removeFooterView(loadMoreView);
                list.addFooterView(doneView, null, false);
                list.setOnScrollListener(null);
            }
            // Subtracting 2 discounts the header and footer rows; e.g. with 10 data rows plus
            // both, a first visible position of 4 and 8 visible rows give 10, which equals an
            // adapter count of 10 when the footer is on screen.
            lastItem = firstVisibleItem + visibleItemCount - 2;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Requesting only on SCROLL_STATE_IDLE fires one load per stop, not one per scroll
            // frame; nowPage is incremented first so the request asks for the next page.
            if (lastItem == adapter.getCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                nowPage++;
                try
                {
                    ScrollInformation();
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fetches page nowPage with the current criteria and appends its rows to orderlists; a short
     * page, an empty page or a state other than "1" ends paging by swapping in the done footer.
     */
    private void ScrollInformation() throws UnsupportedEncodingException
    {
        // 创建一个RequestQueue对象。
        RequestQueue requestQueue = Tools.getRequestQueue(this);
        String JSONDataUrl = getString(R.string.api) + "/commodityOpt.do?optType=getFuWuList&mobile=" + getSp().getString("phone", "") + "&page=" + nowPage + "&pageSize=10&keyword=" + URLEncoder.encode(keyword, "utf-8") + "&hangyeTypeId=" + hangyeTypeId + "&sort=" + sortId + "&filter=" + filterId + "&userSite=" + longitude + "," + latitude + "&distance=50000";
        System.out.println("response=" + JSONDataUrl);
        // 创建一个Request对象
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, JSONDataUrl, null, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Type m_type = new TypeToken<TopListBeans>()
                {
                }.getType();
                Gson gson = new Gson();
                TopListBeans topListBeans = gson.fromJson(response.toString(), m_type);
                if (topListBeans.getState().equals("1") && !topListBeans.getFuwuList().isEmpty())
                {
                    orderscrolllists = new ArrayList<ListBean>();
                    List<TopServiceListBean> current_list = topListBeans.getFuwuList();
                    for (int i = 0; i < current_list.size(); i++)
                    {
                        String name = current_list.get(i).getCompanyName();
                        String time = current_list.get(i).getStartTime().substring(0, 5) + "~" + current_list.get(i).getPauseTime().substring(0, 5);
                        int companyId = current_list.get(i).getCompanyId();
                        int certificationState = current_list.get(i).getCertificationState();
                        ListBean listBean = new ListBean(name, time, current_list.get(i).week1, current_list.get(i).week2, current_list.get(i).week3, current_list.get(i).week4, current_list.get(i).week5, current_list.get(i).week6, current_list.get(i).week7, companyId, certificationState, false, current_list.get(i).getFuwuCommodityList());
                        listBean.setChildList();
                        orderscrolllists.add(listBean);
                    }
                    // Rows are appended to the list built by BindList and the existing adapter is
                    // notified instead of replaced, so the scroll position is kept.
                    for (int i = 0; i < orderscrolllists.size(); i++)
                    {
                        orderlists.add(orderscrolllists.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // A page of 9 or fewer rows is treated as the last one, e.g. 4 extra rows end
                    // paging while 10 leave the loading footer for another request.
                    if (orderscrolllists.size() <= 9)
                    {
                        list.removeFooterView(loadMoreView);
                        list.addFooterView(doneView, null, false);
                        list.setOnScrollListener(null);
                    }
                }
                else
                {
                    // A rejected state or an empty page also ends paging.
                    list.removeFooterView(loadMoreView);
                    list.addFooterView(doneView, null, false);
                    list.setOnScrollListener(null);
                }
                System.out.println("response=" + response);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                System.out.println("sorry,Error");
                nowPage--; // the next scroll asks for this page again
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Routes each tab's selection to its handler; must run after BindClass has created viewLeft,
     * viewMiddle and viewRight.
     */
    private void setListener()
    {
        viewLeft.setOnSelectListener(new ViewServiceType.OnSelectListener()
        {

            @Override
            public void getValue(int position, String showText)
            {
                onRefreshClass(viewLeft, position, showText);
            }
        });
        viewMiddle.setOnSelectListener(new ViewSort.OnSelectListener()
        {

            @Override
            public void getValue(int position, String showText)
            {
                onRefreshSort(viewMiddle, position, showText);

            }
        });
        viewRight.setOnSelectListener(new ViewFilter.OnSelectListener()
        {

            @Override
            public void getValue(int position, String showText)
            {
                onRefreshFilter(viewRight, position, showText);
            }
        });

    }

    /**
     * Closes the open dropdown, updates the tab title only when the text changed, clears any
     * keyword and reloads with the chosen position as hangyeTypeId.
     */
    private void onRefreshClass(View view, int current_position, String showText)
    {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
        {
            expandTabView.setTitle(showText, position);
        }
        keyword = "";
        hangyeTypeId = current_position;
        mSwipeLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Same steps as onRefreshClass, but stores the chosen position in sortId and keeps the
     * category and filter.
     */
    private void onRefreshSort(View view, int current_position, String showText)
    {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
        {
            expandTabView.setTitle(showText, position);
        }
        keyword = "";
        sortId = current_position;
        mSwipeLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Besides the common steps, resets category and sort to 0 and reruns BindClass so the category
     * tab follows the new filter, keeping the chosen text and position for the rebuilt filter tab.
     */
    private void onRefreshFilter(View view, int current_position, String showText)
    {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
        {
            expandTabView.setTitle(showText, position);
        }
        keyword = "";
        filter_str = showText;
        sortId = 0;
        hangyeTypeId = 0;
        filterId = current_position;
        filter_position = current_position;
        try
        {
            BindClass();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // The list reload is queued right after the category request, so the two responses may
        // arrive in either order.
        mSwipeLayout.setRefreshing(true);
        onRefresh();
    }

    /**
     * Compares by reference, so only the view instances from the latest BindClass match; any other
     * view gives -1 and the caller leaves the title unchanged.
     */
    private int getPositon(View tView)
    {
        for (int i = 0; i < mViewArray.size(); i++)
        {
            if (mViewArray.get(i) == tView)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBackPressed()
    {
        // A back press first closes an open dropdown; the activity finishes only when onPressBack
        // returns false.
        if (!expandTabView.onPressBack())
        {
            finish();
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The panel is clickable only after repeated load failures; clicking resets keyword,
            // category, sort and filter to their defaults before reloading.
            case R.id.no_network:
                no_network.setVisibility(View.GONE);
                mSwipeLayout.setRefreshing(true);
                keyword = "";
                hangyeTypeId = 0;
                sortId = 0;
                filterId = 0;
                onRefresh();
                break;
            case R.id.location_bar:
                // LocationActivity answers through onActivityResult, where result 260 reloads the
                // stored address and coordinates.
                Intent intent = new Intent(context, LocationActivity.class);
                startActivityForResult(intent, 0);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // All launched screens use request code 0, so the result code alone picks the branch: 257
        // is passed up and closes this screen, 258 reloads with a keyword, 260 reloads with the
        // saved location and no keyword.
        if (resultCode == 257)
        {
            this.setResult(257);
            this.finish();
        }
        else if (resultCode == 258)
        {
            // The 258 branch reads the keyword from data directly, so data must be non-null there.
            keyword = data.getStringExtra("keyword");
            mSwipeLayout.setRefreshing(true);
            onRefresh();
        }
        else if (resultCode == 260)
        {
            address.setText(PreferencesUtils.getString(context, "localtion_address"));
            longitude = PreferencesUtils.getString(this, "longitude", "0");
            latitude = PreferencesUtils.getString(this, "latitude", "0");
            keyword = "";

            mSwipeLayout.setRefreshing(true);
            onRefresh();

        }
    }

    public void stopRefresh()
    {
        // Checking isShown means the spinner is only reset while the layout is displayed.
        if (mSwipeLayout.isShown())
        {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
