/*
 * Shows sort entries as selectable text rows, each with its name and a visible count. Selection
 * works as in TextAdapter: a position and the selected row's sort text are stored together.
 * getView highlights every row whose sort text matches, using red text and the selected drawable,
 * and all other rows get black text and the normal drawable. A single click listener takes the
 * position from the title bar's tag, updates the selection, redraws the list and then calls the
 * registered OnItemClickListener. Each entry is logged when the adapter is built and again each
 * time a row is bound.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.PointMallSortBean;

import java.util.List;

public class TextClassAdapter extends BaseAdapter {
	private OnItemClickListener mOnItemClickListener;
	private LayoutInflater mInflater;
	private Context mContext;
	private int selectedDrawble;
	private int normalDrawbleId;
	private int selectedPos = -1;
	private String selectedText = "";
	private List<PointMallSortBean> mArrayData;
	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name,num;
	}

	public TextClassAdapter(Context context,List<PointMallSortBean> arrayData
			, int sId, int nId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mArrayData = arrayData;
		this.selectedDrawble = sId;
		this.normalDrawbleId = nId;
		// Logs every entry's sort and count under the tag "ppoo"; the list must be non-null here,
		// because size is called before any null check.
		for(int i=0;i<mArrayData.size();i++)
		Log.i("ppoo",mArrayData.get(i).getSort()+":"+mArrayData.get(i).getCount());
		init();
	}

	private View.OnClickListener onClickListener;

	/**
	 * Built once in the constructor so every row shares one listener instance.
	 */
	private void init() {
		onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
				// The tag is the row position that getView stored on title_bar.
				selectedPos = (Integer) view.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(view, selectedPos);
				}
			}
		};
	}

	/**
	 * Ignores positions at or past the end; a negative position throws IndexOutOfBoundsException
	 * from get.
	 */
	public void setSelectedPosition(int pos) {
		if (mArrayData != null && pos < mArrayData.size()) {
			selectedPos = pos;
			selectedText = mArrayData.get(pos).getSort();
			notifyDataSetChanged(); //通知更新UI
		}
	}
	
	/**
	 * Stores pos even when it is out of range and does not notify, so the visible highlight waits
	 * for the next redraw.
	 */
	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
		if (mArrayData != null && pos < mArrayData.size()) {
			selectedText = mArrayData.get(pos).getSort();
		}
	}
	
	/**
	 * A stored position at or past the end of the list is reported as -1.
	 */
	public int getSelectedPosition() {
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
		String name = mArrayData.get(position).getSort();
		String count = mArrayData.get(position).getCount();
		// Matching is by sort text rather than position, so two rows with the same sort text are
		// both highlighted.
		if (selectedText != null && selectedText.equals(name)) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(selectedDrawble));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
		holder.name.setText(name);
		// Here the count label keeps its visibility from the layout.
		holder.num.setText(count);
		Log.i("nnmm",mArrayData.get(position).getSort()+":"+mArrayData.get(position).getCount());
		// Refreshed on every bind so a recycled row reports its current position when tapped.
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
