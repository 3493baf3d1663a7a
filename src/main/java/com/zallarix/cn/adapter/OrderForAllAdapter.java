/*
 * Supplies list rows for a fragment-owned list of OrderQueryBean entries, and reports two view
 * types so the list recycles rows only within the same type. getView inflates the order-item
 * layout when no recycled row is given, caches its child views in a holder stored as the row's
 * tag, and otherwise reads that holder back from the tag. The constructor decodes a placeholder
 * bitmap and creates a FinalBitmap loader from the fragment's activity, so the fragment must be
 * attached to an activity when the adapter is built.
 */
package com.zallarix.cn.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.OrderQueryBean;
import com.zallarix.cn.fragment.OrderoOfAllFragment;
import com.zallarix.cn.view.RoundImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderForAllAdapter extends BaseAdapter {
	/**
	 * Must equal the number of distinct values getItemViewType can return (two here), because the
	 * list sizes its recycle pools from getViewTypeCount.
	 */
	final int VIEW_TYPE = 2;
	/**
	 * Both type values must stay within 0 to VIEW_TYPE - 1, since list view types are used as pool
	 * indexes.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	/**
	 * The fragment's list is read directly on every call, so getCount and getItem always reflect
	 * its current contents.
	 */
	List<OrderQueryBean> ls;
	OrderoOfAllFragment mContext;
	LinearLayout linearLayout = null;
	TextView tex;
	LayoutInflater inflater;
	int type;
	FinalBitmap fb;
	Bitmap normal_bp;


	public OrderForAllAdapter(OrderoOfAllFragment context,
			List<OrderQueryBean> list) {
		ls = list;
		mContext = context;
		// Decoded once here, so every row can share one bitmap instead of decoding it per row.
		normal_bp = BitmapFactory.decodeResource(
				mContext.getResources(), R.drawable.normal_use_icon);
		fb = FinalBitmap.create(context.getActivity());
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
		// Every row reports id 0, so the list cannot tell rows apart by id.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions 0, 1 and 2 (the first three rows) get TYPE_1, and position 3 onward gets
		// TYPE_2.
		if (position <= 2) {
			return TYPE_1;
		} else {
			return TYPE_2;
		}
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 holder1;
		ViewHolder2 holder2;
		// The list only hands back a recycled row built for the same view type, which keeps the
		// tag cast in the else branch matched to the holder class.
		if (convertView == null) {
			inflater = LayoutInflater.from(mContext.getActivity());
			switch (type) {
			case TYPE_1:
				// Both types inflate the same layout; they differ only in which holder class is
				// stored in the tag.
				convertView = inflater.inflate(
						R.layout.task_list_type_order_item, parent, false);
				holder1 = new ViewHolder1();

				holder1.main_view = (LinearLayout) convertView
						.findViewById(R.id.main_view);
				holder1.img = (RoundImageView) convertView
						.findViewById(R.id.img);
				holder1.name = (TextView) convertView.findViewById(R.id.name);
				holder1.title = (TextView) convertView
						.findViewById(R.id.title);

				holder1.state_bar = (LinearLayout) convertView
						.findViewById(R.id.state_bar);
				holder1.order_cance_bar = (LinearLayout) convertView
						.findViewById(R.id.order_cance_bar);
				holder1.state_text = (TextView) convertView
						.findViewById(R.id.state_text);

				holder1.pay_money = (TextView) convertView
						.findViewById(R.id.pay_money);
				holder1.pay_time = (TextView) convertView
						.findViewById(R.id.pay_time);
				// The tag keeps the looked-up views, so a recycled row skips the findViewById
				// calls.
				convertView.setTag(holder1);
				break;
			case TYPE_2:
				convertView = inflater.inflate(
						R.layout.task_list_type_order_item, parent, false);
				holder2 = new ViewHolder2();
				holder2.main_view = (LinearLayout) convertView
						.findViewById(R.id.main_view);
				holder2.img = (RoundImageView) convertView
						.findViewById(R.id.img);
				holder2.name = (TextView) convertView.findViewById(R.id.name);
				holder2.title = (TextView) convertView
						.findViewById(R.id.title);

				holder2.state_bar = (LinearLayout) convertView
						.findViewById(R.id.state_bar);
				holder2.order_cance_bar = (LinearLayout) convertView
						.findViewById(R.id.order_cance_bar);
				holder2.state_text = (TextView) convertView
						.findViewById(R.id.state_text);

				holder2.pay_money = (TextView) convertView
						.findViewById(R.id.pay_money);
				holder2.pay_time = (TextView) convertView
						.findViewById(R.id.pay_time);

				convertView.setTag(holder2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row; the field set matches the views looked up in getView.
	 */
	public class ViewHolder1 {

		LinearLayout main_view;
		RoundImageView img;
		TextView name;
		TextView title;

		LinearLayout state_bar;
		LinearLayout order_cance_bar;
		TextView state_text;

		TextView pay_money;
		TextView pay_time;

	}

	public class ViewHolder2 {

		LinearLayout main_view;
		RoundImageView img;
		TextView name;
		TextView title;

		LinearLayout state_bar;
		LinearLayout order_cance_bar;
		TextView state_text;

		TextView pay_money;
		TextView pay_time;
	}
}
