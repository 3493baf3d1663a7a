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
 * Right list of the point-mall sort picker (view/ViewTjType): one row per category name. The
 * selected row is drawn in red on the selected background.
 */
public class TextTJTwoAdapter extends BaseAdapter {
	private OnItemClickListener mOnItemClickListener;
	private LayoutInflater mInflater;
	private Context mContext;
	private int selectedDrawble;
	private int normalDrawbleId;
	private int selectedPos = -1;
	private List<PointMallSortBean> mArrayData;
	private View.OnClickListener onClickListener;

	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name, num;
	}

	public TextTJTwoAdapter(Context context, List<PointMallSortBean> arrayData, int sId, int nId) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mArrayData = arrayData;
		this.selectedDrawble = sId;
		this.normalDrawbleId = nId;
		onClickListener = new View.OnClickListener() {
			public void onClick(View view) {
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

	public void setSelectedPositionNoNotify(int pos) {
		selectedPos = pos;
	}

	@Override
	public int getCount() {
		return mArrayData.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayData.get(position);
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
			convertView.setBackgroundResource(selectedDrawble);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setBackgroundResource(normalDrawbleId);
		}
		holder.name.setText(mArrayData.get(position).getSort());
		holder.num.setVisibility(View.GONE);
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
