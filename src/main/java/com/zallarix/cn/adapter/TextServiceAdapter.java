/*
 * Lists first-level categories, one ClassOneTypeBean per row, each showing its name, a count and
 * an indicator image. The indicator is visible only when the category has second-level entries.
 * The row whose raw type name equals the stored selected text is drawn red on the selected
 * background, and the rest black on the normal background. Tapping a row's title bar takes the
 * position from its tag, records the selection and redraws, then passes the tap to an optional
 * OnItemClickListener. The type string given at construction decides how a catch-all entry is
 * labelled.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.ClassOneTypeBean;
import com.zallarix.cn.bean.ClassTwoTypeBean;

import java.util.List;

public class TextServiceAdapter extends ArrayAdapter<ClassOneTypeBean> {
	/**
	 * Rows come from this list. It is the same list handed to ArrayAdapter, which derives the row
	 * count from it.
	 */
	private List<ClassOneTypeBean> mListData;
	private List<ClassTwoTypeBean> mListTwoData;
	/**
	 * Alternative string source. The list above is consulted first in the setters and getView, but
	 * getSelectedPosition checks this array first.
	 */
	private String[] mArrayData;
	private Context mContext;
	/**
	 * The selected background is loaded once in the constructor, and that same Drawable object is
	 * set on whichever row is selected. The normal background is loaded anew for each row.
	 */
	private Drawable selectedDrawble;
	private int normalDrawbleId;

	private float textSize;
	/**
	 * Compared against the literals "服务" and "外卖" in getView, so it must be non-null.
	 */
	private String type;
	private int selectedPos = -1;
	private String selectedText = "";

	private View.OnClickListener onClickListener;
	private TextServiceAdapter.OnItemClickListener mOnItemClickListener;

	public TextServiceAdapter(Context context, String type, List<ClassOneTypeBean> listData, int sId, int nId) {
		super(context, R.string.app_name, listData);

		this.type = type;
		this.mContext = context;
		this.mListData = listData;
		selectedDrawble = mContext.getResources().getDrawable(sId);
		normalDrawbleId = nId;
		init();
	}

	private void init() {
		// Shared by every row. It depends on getView tagging each title bar with its position, and
		// it updates the selection before notifying the external listener.
		onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = (Integer) v.getTag();
				setSelectedPosition(selectedPos);
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, selectedPos);
				}
			}
		};
	}

	public void setSelectedPosition(int position) {
		// Only the upper bound is checked, and List.get rejects negative indexes, so callers must
		// pass a position of 0 or more. If neither source covers the position, nothing changes and
		// no redraw happens.
		if (mListData != null && position < mListData.size()) {
			selectedPos = position;
			selectedText = mListData.get(position).getTypeName();
			notifyDataSetChanged();
		} else if (mArrayData != null && position < mArrayData.length) {
			selectedPos = position;
			selectedText = mArrayData[position];
			notifyDataSetChanged();
		}
	}

	/**
	 * Stores the position even when no source covers it. In that case the text stays as before and
	 * nothing is redrawn until something else refreshes the list.
	 */
	public void setSelectedPositionNoNotify(int position) {
		selectedPos = position;
		if (mListData != null && position < mListData.size()) {
			selectedText = mListData.get(position).getTypeName();
			Log.i("qqqqqqqqq", selectedText);
		} else if (mArrayData != null && position < mArrayData.length) {
			selectedText = mArrayData[position];
		}
	}

	public int getSelectedPosition() {
		// Example: with five list entries, no array and a stored position of 2, the first test is
		// skipped and the second returns 2. A stored 7 falls through to -1.
		if (mArrayData != null && selectedPos < mArrayData.length) {
			return selectedPos;
		} else if (mListData != null && selectedPos < mListData.size()) {
			return selectedPos;
		} else {
			return -1;
		}
	}

	public void setTextSize(float fontSize) {
		textSize = fontSize;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row has its four views looked up once and cached in a ViewHolder kept as the row's
		// tag; a recycled row takes them back from the tag.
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

		holder.title_bar.setTag(position);
		// Reads mListData without a null check, so the list must be set here. The field is
		// overwritten for every row and serves only the visibility test below.
		mListTwoData = mListData.get(position).getSecondTypeList();
		// INVISIBLE rather than GONE keeps the image's space, so rows line up whether or not the
		// indicator shows.
		if (mListTwoData != null && !mListTwoData.isEmpty()) {
			holder.num_img.setVisibility(View.VISIBLE);
		} else {
			holder.num_img.setVisibility(View.INVISIBLE);
		}
		String mString = "";
		if (mListData != null) {
			if (position < mListData.size()) {
				mString = mListData.get(position).getTypeName();
			}
		} else if (mArrayData != null) {
			if (position < mArrayData.length) {
				mString = mArrayData[position];
			}
		}
		// A name containing "全部" is shown as "全部服务" or "全部外卖" depending on type. Any other type
		// sets no text here, so a recycled row would keep the label it last had.
		if (type.equals("服务")) {
			if (mString.contains("全部")) {
				holder.name.setText("全部服务");
			} else {
				holder.name.setText(mString);
			}
		} else if (type.equals("外卖")) {
			if (mString.contains("全部")) {
				holder.name.setText("全部外卖");
			} else {
				holder.name.setText(mString);
			}
		}

		holder.num.setText(mListData.get(position).getCompanyNum());
		// The match uses the raw type name, not the displayed label. For example, an entry named
		// "全部" is matched by that stored name even though the row shows "全部服务".
		if (selectedText != null && selectedText.equals(mString)) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.red));
			// Here the background goes on the title bar rather than on the whole row view.
			holder.title_bar.setBackgroundDrawable(selectedDrawble);
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.title_bar.setBackgroundDrawable(mContext.getResources().getDrawable(normalDrawbleId));
		}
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

	public void setOnItemClickListener(TextServiceAdapter.OnItemClickListener l) {
		mOnItemClickListener = l;
	}
}
