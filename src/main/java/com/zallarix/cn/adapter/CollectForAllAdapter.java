/*
 * Shows a list of TaskNeedBean entries with two row layouts: the first three positions use a
 * service-style row with name and title, and all later positions use a takeaway-style row with
 * name only. getItemViewType picks the layout and getViewTypeCount tells the list there are two.
 * getView then inflates or reuses the matching ViewHolder, binds the text and loads a fixed image
 * URL through FinalBitmap. It also attaches a click that opens ServiceDetailActivity or
 * WaiMaiDetailActivity.
 */
package com.zallarix.cn.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.ServiceDetailActivity;
import com.zallarix.cn.WaiMaiDetailActivity;
import com.zallarix.cn.bean.TaskNeedBean;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class CollectForAllAdapter extends BaseAdapter {
	Context mContext;

	List<TaskNeedBean> ls;

	int type;

	LinearLayout linearLayout = null;

	LayoutInflater inflater;

	TextView tex;

	Bitmap normal_bp;

	// Number of row layouts; it must match the count of distinct values that getItemViewType
	// returns.
	final int VIEW_TYPE = 2;

	final int TYPE_1 = 0;

	final int TYPE_2 = 1;

	FinalBitmap fb;

	public CollectForAllAdapter(Context context, List<TaskNeedBean> list) {
		ls = list;
		mContext = context;
		normal_bp = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.normal_use_icon);
		fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {
		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1 and 2 map to TYPE_1, and position 3 onward maps to TYPE_2, whatever the
		// bean holds.
		if (position <= 2) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		// The list recycles views only among rows of the same type, so a convertView handed back
		// always has the layout, and the tag holder class, of the current row's type.
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder2 = null;
		ViewHolder1 holder1 = null;
		int type = getItemViewType(position);
		// Only one of holder1 and holder2 is set per call, chosen by type; the binding switch
		// below uses the same type, so it reads only the holder that was filled.
		if (null == convertView) {
			inflater = LayoutInflater.from(mContext);
			switch (type) {
			case TYPE_1:
				convertView = inflater
						.inflate(
								R.layout.task_list_type_service_simple_collect_item,
								parent, false);
				holder1 = new ViewHolder1();
				holder1.main_view = (LinearLayout) convertView
						.findViewById(R.id.main_view);
				holder1.img = (RoundImageView) convertView
						.findViewById(R.id.img);
				holder1.name = (TextView) convertView.findViewById(R.id.name);
				holder1.title = (TextView) convertView.findViewById(R.id.title);
				holder1.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater
						.inflate(
								R.layout.task_list_type_waimai_simple_collect_item,
								parent, false);
				holder2 = new ViewHolder2();
				holder2.main_view = (LinearLayout) convertView
						.findViewById(R.id.main_view);
				holder2.img = (RoundImageView) convertView
						.findViewById(R.id.img);
				holder2.name = (TextView) convertView.findViewById(R.id.name);
				holder2.time = (TextView) convertView.findViewById(R.id.time);
				convertView.setTag(holder2);
				break;
			default:

				break;
			}
		} else {
			// A reused row carries the holder that setTag stored when it was first inflated.
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			default:
				break;
			}
		}

		switch (type) {
		case TYPE_1:
			// Every row of this type loads the same image URL, independent of its bean.
			fb.display(holder1.img, "http://images.example");
			holder1.name.setText(ls.get(position).userName);
			holder1.title.setText(ls.get(position).taskTitle);
			holder1.main_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ServiceDetailActivity.class);
					// The detail screen always receives product id "84370" and afford false,
					// whichever row was tapped.
					intent.putExtra("productId", "84370");
					intent.putExtra("afford", false);
					mContext.startActivity(intent);
				}
			});
			break;

		case TYPE_2:
			fb.display(holder2.img, "http://images.example");
			holder2.name.setText(ls.get(position).userName);
			holder2.main_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							WaiMaiDetailActivity.class);
					// Opens the takeaway detail screen without any extras.
					mContext.startActivity(intent);
				}
			});
			break;
		default:
			break;
		}
		return convertView;
	}

	public class ViewHolder1 {
		RoundImageView img; // 头像

		LinearLayout main_view; // 主布局

		TextView name; // 姓名

		TextView title; // 标题

		TextView time; // 时间
	}

	public class ViewHolder2 {
		RoundImageView img; // 头像

		LinearLayout main_view; // 主布局

		TextView name; // 姓名

		TextView time; // 时间
	}
}
