/*
 * Shows a single-list dropdown of sort orders. The names and ids come from resource arrays chosen
 * by a type string ("服务" or "外卖"). The list is bound to a TextSortAdapter, the given position is
 * preselected, and a tap stores the tapped name as showText and reports the position and name to
 * the listener. show and hide do nothing.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallarix.cn.R;
import com.zallarix.cn.adapter.TextSortAdapter;

public class ViewSort extends RelativeLayout implements ExpandTabViewBaseAction {
	private ListView mListView;
	private TextSortAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Parallel arrays indexed alike; only the three-argument constructor fills them.
	 */
	String[] sort_names;
	String[] sort_ids;

	private int pointarea_position;
	private String showText="综合排序 ◢";
	public interface OnSelectListener {
		public void getValue(int position,String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public ViewSort(Context context) {
		super(context);
		init(context);
	}

	public ViewSort(Context context, int pointarea_position,String type) {
		super(context);
		// Any other type string leaves both arrays null before init builds the adapter from
		// sort_names.
		if(type.equals("服务")){
			sort_names=context.getResources().getStringArray(R.array.service_sort_name);
			sort_ids=context.getResources().getStringArray(R.array.service_sort_id);
		}else if(type.equals("外卖")){
			sort_names=context.getResources().getStringArray(R.array.waimai_sort_name);
			sort_ids=context.getResources().getStringArray(R.array.waimai_sort_id);
		}
		this.pointarea_position=pointarea_position;
		init(context);
	}

	public ViewSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewSort(Context context, AttributeSet attrs, int defStyle) {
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
		adapter = new TextSortAdapter(context, sort_names,R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);
		mListView.setAdapter(adapter);
		// -1 skips preselection; the other constructors leave the position 0.
		if (pointarea_position != -1) {
			adapter.setSelectedPosition(pointarea_position);
		}
		adapter.setOnItemClickListener(new TextSortAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					// The reported position is the index into sort_names and matches the entry at
					// the same index in sort_ids.
					showText = sort_names[position];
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
