/*
 * Shows AMap PoiItem search results in the platform's two-line list row, with the title on the
 * first line and the snippet on the second. A row view passed back by the list is refilled rather
 * than inflated again.
 */
package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The places an address search found: each row its name and its address line.
 */
public class RouteSearchAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<PoiItem> mData;

	public RouteSearchAdapter(Context context, List<PoiItem> list) {
		mInflater = LayoutInflater.from(context);
		mData = list;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// simple_list_item_2 holds the text1 and text2 views that the next lines fill.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position).getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(mData.get(position).getSnippet());
		return convertView;
	}
}
