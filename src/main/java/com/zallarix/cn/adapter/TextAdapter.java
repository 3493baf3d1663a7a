/*
 * Shows point-range entries as selectable text rows. The selected row gets red text and the
 * selected background drawable; the others get black text and the normal drawable. The selection
 * is kept as a position plus that row's text, and getView compares text, so every row whose
 * point-range text matches is highlighted. One shared click listener reads the row position from
 * the title bar's tag, updates the selection and then calls the registered OnItemClickListener.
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
import com.zallarix.cn.bean.PointMallPointsBean;

import java.util.List;

public class TextAdapter extends BaseAdapter {
	private OnItemClickListener mOnItemClickListener;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Drawable resource IDs given as sId and nId, used as the row background.
	 */
	private int selectedDrawble;
	private int normalDrawbleId;
	/**
	 * Stays -1 until a row is selected.
	 */
	private int selectedPos = -1;
	private String selectedText = "";
	private List<PointMallPointsBean> mArrayData;
	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name,num;
	}

	public TextAdapter(Context context,List<PointMallPointsBean> arrayData
			, int sId, int nId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mArrayData = arrayData;
		this.selectedDrawble = sId;
		this.normalDrawbleId = nId;
		init();
	}

	private View.OnClickListener onClickListener;

	private void init() {
		onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// The tag is the Integer stored on title_bar in getView, so this is the tapped
				// row's position.
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	public void setSelectedPosition(int pos) {
		// Positions at or past the end are ignored silently; a negative position reaches get and
		// throws IndexOutOfBoundsException.
		if (mArrayData != null && pos < mArrayData.size()) {
			selectedPos = pos;
			selectedText = mArrayData.get(pos).getPointarea();
			notifyDataSetChanged(); //通知更新UI
		}
	}
	
	/**
	 * Unlike setSelectedPosition, this stores pos even when it is out of range and does not
	 * refresh the list, so the highlight changes only at the next redraw.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (mArrayData != null && pos < mArrayData.size()) {
			selectedText = mArrayData.get(pos).getPointarea();
		}
	}
	
	public int getSelectedPosition() {
		// Returns -1 for a stored position at or past the end of the list; a stored -1 is returned
		// unchanged.
		if (mArrayData != null && selectedPos < mArrayData.size()) {
			return selectedPos;
		} else {
			return -1;
		}
	}

	@Override
	public int getCount() {
		return mArrayData.size();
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
		String name = mArrayData.get(position).getPointarea();
		String count = mArrayData.get(position).getCount();
		if (selectedText != null && selectedText.equals(name)) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(selectedDrawble));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		// The count label is always hidden in this adapter, though its text is still set below.
		holder.num.setVisibility(View.GONE);
		holder.name.setText(name);
		holder.num.setText(count);
		// Lets the shared listener know which row was tapped; a recycled view gets its current
		// position here.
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
