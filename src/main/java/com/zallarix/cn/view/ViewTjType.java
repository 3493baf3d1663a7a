/*
 * Builds a two-column category picker: it inflates a layout holding a left and a right ListView,
 * fills both adapters from the same list of sort beans, and reports choices through
 * OnSelectListener. A left click on row 0 reports an empty id with "全部"; any other left row
 * rebuilds the string list stored for that row in children and copies it into childrenItem before
 * refreshing the right list. A right click reports the fixed id "1" with the sort string of the
 * bean at that row and keeps it in showText. updateShowText and setDefaultSelect restore the two
 * selected rows held in tEaraPosition and tBlockPosition.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallarix.cn.R;
import com.zallarix.cn.adapter.TextTJAdapter;
import com.zallarix.cn.adapter.TextTJTwoAdapter;
import com.zallarix.cn.bean.PointMallCountInfoBean;
import com.zallarix.cn.bean.PointMallSortBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 二级分类选择列表
 */
public class ViewTjType extends LinearLayout implements ExpandTabViewBaseAction {
	
	private ListView plateListView,regionListView;
	private OnSelectListener mOnSelectListener;
	private TextTJAdapter earaListViewAdapter;
	private TextTJTwoAdapter plateListViewAdapter;
	private ArrayList<String> groups = new ArrayList<String>();
	private LinkedList<String> childrenItem  = new LinkedList<String>();
	/**
	 * Maps a left-list position to the string list GetCityList built for it; it starts empty and
	 * gains an entry only when a left row other than 0 is clicked.
	 */
	private SparseArray<LinkedList<String>> children = new SparseArray<LinkedList<String>>();
	private int tEaraPosition = 0;//一级菜单位置处理
	private int tBlockPosition = 0;//二级菜单位置处理
	/**
	 * Points at the same list object as pointMallSortBeans once GetCityList has run; it is not a
	 * copy.
	 */
	private List<PointMallSortBean> pointMallSortBeans_second_list;
	private List<PointMallSortBean> pointMallSortBeans;
	private List<PointMallCountInfoBean> pointMallCountInfoBeans;
	/**
	 * showText starts as the default label and is replaced by the last right-list choice, or by
	 * the first child string found during init.
	 */
	private String One_RmdTypeId,Two_RmdTypeId,showText = "全部外送  ∨";

	public ViewTjType(Context context) {
		super(context);
		init(context);
	}

	public ViewTjType(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewTjType(Context context,List<PointMallSortBean> pointMallSortBeans,
								  List<PointMallCountInfoBean> pointMallCountInfoBeans
	) {
		super(context);
		// A null list is replaced by an empty one so the adapters and GetCityList can call size
		// and get on it.
		if (pointMallSortBeans == null)
		{
			this.pointMallSortBeans = new LinkedList<PointMallSortBean>();
		}else {
			this.pointMallSortBeans = pointMallSortBeans;
		}
		this.pointMallCountInfoBeans = pointMallCountInfoBeans;
		init(context);
	}

	/** 更新选择条件 */
	public void updateShowText(String showArea,String showBlock) {
		// Returns without changing any selection when either label is missing.
		if (showArea == null || showBlock == null) {
			return;
		}
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(showArea)) {
				//位置设置
				earaListViewAdapter.setSelectedPosition(i);
				// childrenItem is cleared before refilling so strings from the previously selected
				// left row do not remain.
				childrenItem.clear();
				if (i < children.size()) {
					//先获取一级对应的集合,然后给右边集合操作
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				break;
			}
		}
		for (int i = 0; i < childrenItem.size(); i++) {
			// The "不限" marker is removed before comparing with the trimmed label, so an item "不限"
			// matches a showBlock of "" or "  ".
			if (childrenItem.get(i).replace("不限","").equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		// Scrolls both lists so the rows just recorded are visible.
		setDefaultSelect();
	}

	/** 初始化 */
	private void init(final Context context) {
		//加载布局
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.tj_view_region, this, true);
		//绑定左边的集合
		regionListView = (ListView) findViewById(R.id.listView);
		//绑定右边的集合
		plateListView = (ListView) findViewById(R.id.listView2);
		//左边的listview
		earaListViewAdapter = new TextTJAdapter(context,pointMallSortBeans,R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);
		// Marks row tEaraPosition, 0 at construction, as selected before the adapter is attached.
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		earaListViewAdapter.setOnItemClickListener(new TextTJAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position) {
				//全部的点击处理
				if (position == 0)
				{
					mOnSelectListener.getValue("","全部");
					plateListViewAdapter.notifyDataSetChanged();
					return;
				}
				//位置0是全部,其余位置对应 pointMallSortBeans 的下标加一
				One_RmdTypeId = pointMallSortBeans.get(position - 1).getSort();
				GetCityList(One_RmdTypeId,position);
			}
		});
		//给第一个控件设置上集合
		regionListView.setAdapter(earaListViewAdapter);
		// children is still empty during construction, so this branch and the one below are
		// skipped and showText keeps its default label.
		if (tEaraPosition < children.size()) {
			//默认 tEaraPosition = 0
			childrenItem.addAll(children.get(tEaraPosition));
		}
		//右边的listview
		plateListViewAdapter = new TextTJTwoAdapter(context,pointMallSortBeans,R.drawable.choose_menu_item_two_press_color, R.drawable.choose_two_item_selector);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListViewAdapter.setOnItemClickListener(new TextTJTwoAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position) {
				// The reported id is always the literal "1", whatever row is clicked.
				Two_RmdTypeId = "1";
				if (mOnSelectListener != null) {
					// The clicked position indexes the sort beans the right list shows.
					showText = pointMallSortBeans.get(position).getSort();
					mOnSelectListener.getValue(Two_RmdTypeId, showText);
				}
			}
		});
		//右边控件设置到ui上
		plateListView.setAdapter(plateListViewAdapter);
		if (tBlockPosition < childrenItem.size()) {
			//默认 tBlockPosition =  0
			showText = childrenItem.get(tBlockPosition);
		}
		// Strips the "不限" marker so the label shows only the category text.
		if (showText.contains("不限")) {
			showText = showText.replace("不限", "");
		}
		setDefaultSelect();
	}

	/** 恢复两个列表的选中位置 */
	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	/** 获取筛选结果 */
	public String getShowText() {
		return showText;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	public interface OnSelectListener {
		void getValue(String Two_RmdTypeId, String showText);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}

	/** 根据点击的一级位置刷新右边的二级集合 */
	private void GetCityList(String One_RmdTypeId, final int position) {
		// Shares the list object rather than copying it.
		pointMallSortBeans_second_list = pointMallSortBeans;
		LinkedList<String> tItem = new LinkedList<String>();
		if (pointMallSortBeans_second_list.size() == 0)
		{
			tItem.add(pointMallSortBeans_second_list.get(position - 1).getSort());
		} else {
			// Collects the sort string of each bean in list order; for example beans with sorts A,
			// B, C give [A, B, C] for any clicked row.
			for (int j = 0; j < pointMallSortBeans_second_list.size(); j++) {
				tItem.add(pointMallSortBeans_second_list.get(j).getSort());
			}
		}
		// put replaces any list stored earlier for the same left row, so repeated clicks do not
		// stack entries.
		children.put(position, tItem);
		childrenItem.clear();
		childrenItem.addAll(children.get(position));
		// Only the right adapter is refreshed; the left list's selection is left as it is.
		plateListViewAdapter.notifyDataSetChanged();
	}


}
