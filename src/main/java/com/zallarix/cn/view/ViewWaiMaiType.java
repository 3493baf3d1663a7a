/*
 * Builds a two-column picker for takeaway categories from a list of first-level types, each
 * carrying its own second-level list. At start the right list shows the first type's children. A
 * left click stores that type's parsed id and name, then either reports them at once and detaches
 * the right adapter when it has no children, or builds a fresh right adapter over them. A right
 * click reports the child's parsed id and name, and twoTypeList, typeId and showText are shared
 * between both click handlers and getShowText.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zallarix.cn.R;
import com.zallarix.cn.adapter.TextServiceAdapter;
import com.zallarix.cn.adapter.TextServiceTwoAdapter;
import com.zallarix.cn.bean.ClassOneTypeBean;
import com.zallarix.cn.bean.ClassTwoTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 外卖二级分类选择列表
 */
public class ViewWaiMaiType extends LinearLayout implements ExpandTabViewBaseAction {
	
	private ListView plateListView,regionListView;
	private OnSelectListener mOnSelectListener;
	private TextServiceAdapter earaListViewAdapter;
	private TextServiceTwoAdapter plateListViewAdapter;
	private List<ClassOneTypeBean> oneTypeList = new ArrayList<ClassOneTypeBean>();
	private List<ClassTwoTypeBean> twoTypeList;
	private int tEaraPosition = 0;//一级菜单位置处理
	private int tBlockPosition = 0;//二级菜单位置处理
	private String showText = "全部外卖 ◢";
	private int typeId;
	/**
	 * Set only by the list constructor; GetTwoTypeList reads this field, not a parameter, to build
	 * each right adapter.
	 */
	private Context context;

	public ViewWaiMaiType(Context context) {
		super(context);
		init(context);
	}

	public ViewWaiMaiType(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewWaiMaiType(Context context,List<ClassOneTypeBean> oneTypeList) {
		super(context);
		// The given list replaces the empty default and is used as is by the left adapter and the
		// click handler.
		this.oneTypeList = oneTypeList;
		this.context = context;
		init(context);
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
		earaListViewAdapter = new TextServiceAdapter(context,"外卖",oneTypeList,R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		//给第一个控件设置上集合
		regionListView.setAdapter(earaListViewAdapter);
		// Fills the right list at start with the children of the first first-level type, if any.
		if (!oneTypeList.isEmpty()) {
			twoTypeList = oneTypeList.get(0).getSecondTypeList();
			// twoTypeList must be assigned first because GetTwoTypeList builds its adapter from
			// the field.
			GetTwoTypeList(0);
		}
		earaListViewAdapter.setOnItemClickListener(new TextServiceAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position) {
				twoTypeList = oneTypeList.get(position).getSecondTypeList();
				// Integer.parseInt throws NumberFormatException if the type id is not a decimal
				// integer.
				typeId = Integer.parseInt(oneTypeList.get(position).getHangyeTypeId());
				showText = oneTypeList.get(position).getTypeName();
				if (twoTypeList.isEmpty()){
					//没有二级分类时直接回调并清空右边列表
					mOnSelectListener.getValue(typeId, showText);
					// Detaching the adapter empties the right list so children of the previously
					// chosen type are not left on screen.
					plateListView.setAdapter(null);
				}else {
					GetTwoTypeList(position);
				}
			}
		});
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
		/**
		 * type carries the parsed numeric id of the chosen first- or second-level type.
		 */
		void getValue(int type, String showText);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void show() {
		
	}

	private void GetTwoTypeList(int position) {
		plateListViewAdapter = new TextServiceTwoAdapter(context,"外卖",twoTypeList,R.drawable.choose_menu_item_two_press_color, R.drawable.choose_two_item_selector);
		// tBlockPosition is never reassigned in this class, so each new right adapter starts with
		// row 0 marked.
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setOnItemClickListener(new TextServiceTwoAdapter.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position) {
				// twoTypeList matches this adapter's data because each left click either rebuilds
				// the adapter from the new list or detaches it.
				typeId = Integer.parseInt(twoTypeList.get(position).getHangyeTypeId());
				if (mOnSelectListener != null) {
					showText = twoTypeList.get(position).getTypeName();
					mOnSelectListener.getValue(typeId, showText);
				}
			}
		});
	}
}
