/*
 * Backs a single-choice list of plain strings. getView binds each name into a recycled row. A row
 * is painted red on the selected background when its name equals the stored selected text, and
 * black on the normal background otherwise. Tapping a row's title bar reads the position from its
 * tag, records the selection and redraws the list, then passes the tap on to an optional
 * OnItemClickListener.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;

public class TextFilterAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Labels shown one per row. getCount and getView index this array without a null check, so it
	 * must be non-null before the adapter is attached to a list.
	 */
	String[] filter_names;

	/**
	 * Drawable resource ids for the selected and unselected backgrounds, resolved again each time
	 * a row is bound.
	 */
	private int selectedDrawble;
	private int normalDrawbleId;

	/**
	 * Index of the chosen row, with -1 meaning nothing is chosen.
	 */
	private int selectedPos = -1;
	/**
	 * Highlighting compares this text with each row's label, so when a name appears twice both
	 * rows show as selected.
	 */
	private String selectedText = "";

	private View.OnClickListener onClickListener;
	private TextFilterAdapter.OnItemClickListener mOnItemClickListener;

	public TextFilterAdapter(Context context, String[] filter_names, int sId, int nId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.filter_names = filter_names;

		selectedDrawble = sId;
		normalDrawbleId = nId;
		init();
	}

	private void init() {
		// One listener instance is shared by every row. It relies on getView storing the row's
		// position as the title bar's tag.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag();
				// The selection is updated and the list redrawn before the external callback runs,
				// so the callback already sees the new getSelectedPosition.
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	public void setSelectedPosition(int position) {
		// Only the upper bound is checked, so callers must pass a non-negative position. An
		// out-of-range position leaves the previous selection and text untouched and triggers no
		// redraw.
		if (filter_names != null && position < filter_names.length) {
			selectedPos = position;
			selectedText = filter_names[position];
			notifyDataSetChanged();
		}
	}

	/**
	 * Records the choice without redrawing. The position is stored even when out of range, and in
	 * that case the text keeps its previous value.
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
		if (filter_names != null && position < filter_names.length) {
			selectedText = filter_names[position];
		}
	}

	public int getSelectedPosition() {
		// Example: with three names and a stored position of 5 from setSelectedPositionNoNotify,
		// this returns -1. With no names set it also returns -1.
		if (filter_names != null && selectedPos < filter_names.length) {
			return selectedPos;
		} else {
			return -1;
		}
	}

	@Override
	public int getCount() {
		return filter_names.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views cached in a ViewHolder kept as the row's tag; a
		// reused row takes its holder back from that tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_sort, null);

			holder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String name = filter_names[position];

		// Both branches set the color and the background, because a recycled row may still carry
		// the look of the row it showed before.
		if (selectedText != null && selectedText.equals(name)) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(selectedDrawble));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}

		holder.name.setText(name);
		// The tag is rewritten on each bind because a recycled title bar may have belonged to
		// another position.
		holder.title_bar.setTag(position);
		holder.title_bar.setOnClickListener(onClickListener);

		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name;
	}

	/**
	 * 
	 * 列表项点击监听器。
	 * 
	 */
	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	public void setOnItemClickListener(TextFilterAdapter.OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
