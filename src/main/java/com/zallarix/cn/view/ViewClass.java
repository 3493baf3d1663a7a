/*
 * Shows a dropdown list of point-mall sort categories, headed by two fixed entries, "全部" and
 * "我可兑现". init inflates a ListView, inserts the two entries with counts taken from the first count
 * bean, binds everything to a TextClassAdapter and preselects sort_position. A tapped row stores
 * its sort text as showText and passes the position and that text to the listener. show and hide
 * do nothing.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallarix.cn.R;
import com.zallarix.cn.adapter.TextClassAdapter;
import com.zallarix.cn.bean.PointMallCountInfoBean;
import com.zallarix.cn.bean.PointMallSortBean;

import java.util.LinkedList;
import java.util.List;

public class ViewClass extends RelativeLayout implements ExpandTabViewBaseAction {
    private ListView mListView;
    private List<PointMallSortBean> pointMallSortBeans = new LinkedList<>();
    private List<PointMallCountInfoBean> pointMallCountInfoBeans = new LinkedList<>();
    private TextClassAdapter adapter;
    private OnSelectListener mOnSelectListener;
    private Context context;
    /**
     * Returned by getShowText until a row is tapped while a listener is set.
     */
    private String showText="全部外送";
    /**
     * -1 means no preselection; constructors that do not set it leave 0, which preselects "全部".
     */
    private int sort_position;
    public interface OnSelectListener {
        public void getValue(int position,String showText);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public ViewClass(Context context, List<PointMallSortBean> pointMallSortBeans, List<PointMallCountInfoBean> pointMallCountInfoBeans,int sort_position) {
        super(context);
        this.context = context;
        // A null list becomes a new empty list. A non-null list is used as is, so init inserts the
        // two fixed entries into the caller's own list.
        if(pointMallSortBeans==null)
            this.pointMallSortBeans =new LinkedList<>();
        else
            this.pointMallSortBeans =pointMallSortBeans;
        this.pointMallCountInfoBeans=pointMallCountInfoBeans;
        this.sort_position=sort_position;
        init(context);
    }

    public  ViewClass(Context context) {
        super(context);
        this.context=context;
        init(context);
    }

    public ViewClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ViewClass(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public String getShowText() {
        return showText;
    }

    private void init(Context context) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_distance, this, true);
        mListView = (ListView) findViewById(R.id.listView);
        // Inserting at index i puts the two fixed entries at positions 0 and 1, ahead of any
        // passed-in beans. Without counts (the constructors without them) the two show none.
        for(int i=0;i<2;i++){
            PointMallSortBean pointMallSortBean=new PointMallSortBean();
            pointMallSortBean.setSort(i==0?"全部":"我可兑现");
            // Entry 0 takes getTotalcount and entry 1 takes getAffordcount, both from the first
            // count bean only.
            if (!pointMallCountInfoBeans.isEmpty())
                pointMallSortBean.setCount(i==0?pointMallCountInfoBeans.get(0).getTotalcount():pointMallCountInfoBeans.get(0).getAffordcount());
            pointMallSortBeans.add(i,pointMallSortBean);
        }
        adapter = new TextClassAdapter(context, pointMallSortBeans,R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);
        mListView.setAdapter(adapter);
        if (sort_position != -1) {
            adapter.setSelectedPosition(sort_position);
        }
        adapter.setOnItemClickListener(new TextClassAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions include the two fixed entries, so the first passed-in bean is reported
                // as position 2. showText changes only while a listener is set.
                if (mOnSelectListener != null) {
                    showText = pointMallSortBeans.get(position).getSort();
                    mOnSelectListener.getValue(position,showText);
                }
            }
        });
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
