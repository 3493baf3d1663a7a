/*
 * Shows a single-list dropdown of filter names. The names and ids come from resource arrays chosen
 * by a type string ("服务" or "外卖"). The list is bound to a TextFilterAdapter, the given position is
 * preselected, and a tap sets showText to the tapped name and reports the position and name to the
 * listener. show and hide do nothing.
 */
package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallarix.cn.R;
import com.zallarix.cn.adapter.TextFilterAdapter;

public class ViewFilter extends RelativeLayout implements ExpandTabViewBaseAction {
	private ListView mListView;
	private TextFilterAdapter adapter;
	private OnSelectListener mOnSelectListener;
	/**
	 * Parallel arrays: the name and id at the same index belong together. Only the four-argument
	 * constructor fills them.
	 */
	String[] filter_names;
	String[] filter_ids;

	private int pointarea_position;
	private String showText="更多筛选 ◢";
	public interface OnSelectListener {
		public void getValue(int position,String showText);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public ViewFilter(Context context) {
		super(context);
		init(context);
	}

	public ViewFilter(Context context, int pointarea_position,String type,String showText) {
		super(context);
		// Any other type string leaves both arrays null, and init passes that null to the adapter.
		if(type.equals("服务")){
			filter_names=context.getResources().getStringArray(R.array.service_filter_name);
			filter_ids=context.getResources().getStringArray(R.array.service_filter_id);
		}else if(type.equals("外卖")){
			filter_names=context.getResources().getStringArray(R.array.waimai_filter_name);
			filter_ids=context.getResources().getStringArray(R.array.waimai_filter_id);
		}
		this.pointarea_position=pointarea_position;
		// The passed text replaces the default label "更多筛选 ◢" before init runs.
		this.showText=showText;
		init(context);
	}

	public ViewFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ViewFilter(Context context, AttributeSet attrs, int defStyle) {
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
		adapter = new TextFilterAdapter(context, filter_names,R.drawable.choose_menu_item_press_color,R.drawable.choose_one_item_selector);
		mListView.setAdapter(adapter);
		// -1 skips preselection; the constructors that do not set pointarea_position leave it 0.
		if (pointarea_position != -1) {
			adapter.setSelectedPosition(pointarea_position);
		}
		adapter.setOnItemClickListener(new TextFilterAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				if (mOnSelectListener != null) {
					// The reported position is the index into filter_names, which matches the id
					// at the same index in filter_ids.
					showText = filter_names[position];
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
