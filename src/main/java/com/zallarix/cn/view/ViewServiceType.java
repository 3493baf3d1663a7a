/*
 * Shows a two-level service type picker, with first-level types on the left and the selected
 * type's second-level types on the right. Tapping a first-level type with no children reports its
 * parsed id and name at once and clears the right list. Tapping one with children rebuilds the
 * right list with a new adapter, and tapping a child reports the child's id and name. init reads
 * oneTypeList.get(0), so it needs a non-empty list at construction.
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

import java.util.List;

public class ViewServiceType extends LinearLayout implements ExpandTabViewBaseAction {
	private TextServiceAdapter earaListViewAdapter;
	private TextServiceTwoAdapter plateListViewAdapter;
	private ListView regionListView;
	private ListView plateListView;
	private List<ClassOneTypeBean> oneTypeList;
	private List<ClassTwoTypeBean> twoTypeList;

	private OnSelectListener mOnSelectListener;
	private int typeId;
	/**
	 * No shown code changes either position, so each rebuilt second-level list preselects row 0.
	 */
	private int tEaraPosition = 0;
	private int tBlockPosition = 0;
	private String showText="全部服务 ◢";
	/**
	 * Set only by the list constructor; GetTwoTypeList passes this field, not init's parameter, to
	 * each new adapter.
	 */
	private Context context;


	public interface OnSelectListener {
		public void getValue(int typeId,String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public ViewServiceType(Context context, List<ClassOneTypeBean> oneTypeList) {
		super(context);
		this.oneTypeList = oneTypeList;
		this.context=context;
		init(context);
	}

	public ViewServiceType(Context context) {
		super(context);
		init(context);
	}

	public ViewServiceType(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public String getShowText() {
		return showText;
	}

	private void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.tj_view_region, this, true);

		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);

		earaListViewAdapter = new TextServiceAdapter(context,"服务",oneTypeList,
				R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);

		// The selection is set without notifying because the adapter is not yet attached to the
		// list.
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);

		// Before any tap, the right list shows the children of the first first-level type.
		twoTypeList = oneTypeList.get(0).getSecondTypeList();
		GetTwoTypeList(0);

		earaListViewAdapter.setOnItemClickListener(new TextServiceAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				twoTypeList = oneTypeList.get(position)
						.getSecondTypeList();
				// Integer.parseInt throws NumberFormatException if the id string is not a plain
				// integer.
				typeId=Integer.parseInt(oneTypeList.get(position).getHangyeTypeId());
				showText =	oneTypeList.get(position)
						.getTypeName();
				// With no children the first-level choice is final, so it is reported immediately
				// and the right list is emptied.
				if (twoTypeList.isEmpty()) {
					mOnSelectListener.getValue(typeId,showText);
					plateListView.setAdapter(null);
				} else{
					GetTwoTypeList(position);
				}
			}
		});
		// Scrolls both lists to the stored positions, both 0, after the adapters are attached.
		setDefaultSelect();
	}


	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	private void GetTwoTypeList(int position) {
		plateListViewAdapter = new TextServiceTwoAdapter(context,"服务",twoTypeList,
				R.drawable.choose_menu_item_two_press_color,R.drawable.choose_two_item_selector);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter.setOnItemClickListener(new TextServiceTwoAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {

				// typeId changes on every tap, but showText and the callback happen only while a
				// listener is set.
				typeId=Integer.parseInt(twoTypeList.get(position).getHangyeTypeId());

				if (mOnSelectListener != null) {
					showText=twoTypeList.get(position).getTypeName();
					mOnSelectListener.getValue(typeId,showText);

				}
			}
		});
	}
}
