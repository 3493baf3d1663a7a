/*
 * Lists the sub-categories in list_item_type rows and keeps one selected position. That row gets a
 * red name and the selected background, and the others are black on the normal background. One
 * click listener is shared by every row, and each row's tag carries its position. A tap reads the
 * position back, stores it as the selection, redraws the list and then tells the registered
 * OnItemClickListener. setSelectedPositionNoNotify sets the selection without a redraw.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.ClassTwoTypeBean;

import java.util.List;

/**
 * The second level of the category picker, beside TextServiceAdapter: the sub-categories of the
 * chosen first-level category with their company counts; the chosen row is highlighted.
 */
public class TextServiceTwoAdapter extends BaseAdapter {
	private Context mContext;
	private List<ClassTwoTypeBean> mListData;
	private String type;
	private int selectedDrawbleId;
	private int normalDrawbleId;
	/**
	 * -1 matches no position, so at first no row is highlighted.
	 */
	private int selectedPos = -1;

	private View.OnClickListener onClickListener;
	private TextServiceTwoAdapter.OnItemClickListener mOnItemClickListener;

	public TextServiceTwoAdapter(Context context, String type, List<ClassTwoTypeBean> listData, int sId, int nId) {
		this.mContext = context;
		this.type = type;
		this.mListData = listData;
		selectedDrawbleId = sId;
		normalDrawbleId = nId;
		// Built once here and attached to every row, so it learns which row was tapped only from
		// the view's tag.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag();
				// The redraw comes before the callback, so the highlight moves whether or not a
				// listener is set.
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	/**
	 * Rows show the new selection only at their next getView, such as after the owner calls
	 * notifyDataSetChanged.
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_type, null);
			holder.title_bar = (RelativeLayout) convertView.findViewById(R.id.title_bar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.num = (TextView) convertView.findViewById(R.id.num);
			holder.num_img = (ImageView) convertView.findViewById(R.id.num_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassTwoTypeBean bean = mListData.get(position);
		String name = bean.getTypeName();
		// Like the first level: an "all" entry reads "全部服务" or "全部外卖".
		if (name != null && name.contains("全部")) {
			// The adapter's type decides which "all" label replaces the bean's name.
			name = type.equals("外卖") ? "全部外卖" : "全部服务";
		}
		holder.name.setText(name);
		holder.num.setText(bean.getCompanyNum());
		// The count image is hidden in every row; INVISIBLE keeps its space in the layout.
		holder.num_img.setVisibility(View.INVISIBLE);
		if (position == selectedPos) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.title_bar.setBackgroundResource(selectedDrawbleId);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.title_bar.setBackgroundResource(normalDrawbleId);
		}
		// The tag is reset on each bind because a recycled row may still carry the position it
		// showed before.
		holder.title_bar.setTag(position);
		holder.title_bar.setOnClickListener(onClickListener);
		return convertView;
	}

	public final class ViewHolder {
		public RelativeLayout title_bar;
		public TextView name;
		public TextView num;
		public ImageView num_img;
	}

	public interface OnItemClickListener {
		public void onItemClick(View v, int position);
	}

	public void setOnItemClickListener(TextServiceTwoAdapter.OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
