package com.zallarix.cn.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.cn.bean.PointMallSortBean;

import java.util.List;

/**
 * Right list of the point-mall sort picker (view/ViewTjType): one row per category name, without
 * TextTJAdapter's "全部" row and counts.
 */
public class TextTJTwoAdapter extends TextTJAdapter {

	public TextTJTwoAdapter(Context context, List<PointMallSortBean> arrayData, int sId, int nId) {
		super(context, arrayData, sId, nId);
	}

	@Override
	protected int allRows() {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		((ViewHolder) row.getTag()).num.setVisibility(View.GONE);
		return row;
	}
}
