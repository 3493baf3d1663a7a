/*
 * Fills one order_detail_item row per order line and reuses the row view the list passes back. It
 * sets the title, the count after an "x", and the price followed by the yuan sign.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallarix.cn.R;
import com.zallarix.cn.bean.OrderQueryDetailBean;
import com.zallarix.cn.util.Tools;

import java.util.List;

/**
 * The lines of an order's details: title, "x" count and price.
 */
public class OrderDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<OrderQueryDetailBean> mData;

	public OrderDetailAdapter(Context context, List<OrderQueryDetailBean> list) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = list;
	}

	@Override
	public int getCount() {
		// A null list gives no rows instead of failing.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the row's position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_detail_item, parent, false);
		}
		OrderQueryDetailBean line = mData.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(line.title);
		((TextView) convertView.findViewById(R.id.num)).setText("x" + line.num);
		((TextView) convertView.findViewById(R.id.price)).setText(Tools.clearZeroToNum("" + line.price) + "元");
		return convertView;
	}
}
