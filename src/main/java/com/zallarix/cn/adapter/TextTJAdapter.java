/*
 * Lists allRows() leading "全部" rows followed by the categories, so list position p maps to
 * category p - allRows(). A subclass that returns 0 drops those leading rows. One shared click
 * listener reads a row's position from its tag, selects that row with a redraw, and passes the
 * position to the OnItemClickListener.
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
import com.zallarix.cn.bean.PointMallSortBean;

import java.util.List;

/**
 * Left list of the point-mall sort picker (view/ViewTjType): row 0 is "全部", row p is the
 * category at p-1 (the right list, TextTJTwoAdapter, has no "全部" row). The selected row is drawn in
 * red on the selected background.
 */
public class TextTJAdapter extends BaseAdapter {
	private OnItemClickListener mOnItemClickListener;
	private LayoutInflater mInflater;
	private Context mContext;
	private int selectedDrawble;
	private int normalDrawbleId;
	/**
	 * -1 matches no position, so no row starts highlighted.
	 */
	private int selectedPos = -1;
	private List<PointMallSortBean> mArrayData;
	private View.OnClickListener onClickListener;

	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name, num;
	}

	public TextTJAdapter(Context context, List<PointMallSortBean> arrayData, int sId, int nId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mArrayData = arrayData;
		this.selectedDrawble = sId;
		this.normalDrawbleId = nId;
		onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// The redraw runs before the listener hears of the tap, so the highlight moves
				// even without a listener.
				setSelectedPosition((Integer) view.getTag());
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	public void setSelectedPosition(int pos) {
		selectedPos = pos;
		notifyDataSetChanged();
	}

	/**
	 * Stores the selection without redrawing, so rows show it only at their next getView.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	/** How many "全部" rows stand before the categories. */
	protected int allRows() {
		return 1;
	}

	@Override
	public int getCount() {
		// With 5 categories and one "全部" row the list has 6 rows.
		return mArrayData.size() + allRows();
	}

	@Override
	public Object getItem(int position) {
		// A "全部" row has no bean behind it, so callers get null for it.
		return position < allRows() ? null : mArrayData.get(position - allRows());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_type, null);
			holder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == selectedPos) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			// Unlike TextServiceTwoAdapter, the background goes on the whole row view, not on
			// title_bar.
			convertView.setBackgroundResource(selectedDrawble);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundResource(normalDrawbleId);
		}
		int index = position - allRows();
		// index is negative only for the leading rows: with allRows() at 1, position 0 gives -1
		// ("全部") and position 3 gives category 2.
		holder.name.setText(index < 0 ? "全部" : mArrayData.get(index).getSort());
		holder.num.setText(index < 0 ? "" : mArrayData.get(index).getCount());
		// The tag is reset on each bind because a recycled row may still carry an earlier
		// position.
		holder.title_bar.setTag(position);
		holder.title_bar.setOnClickListener(onClickListener);
		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
