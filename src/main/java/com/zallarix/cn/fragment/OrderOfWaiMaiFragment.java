package com.zallarix.cn.fragment;

import android.widget.BaseAdapter;

import com.zallarix.cn.adapter.OrderForWaiMaiAdapter;
import com.zallarix.cn.bean.OrderQueryBean;

import java.util.List;

/**
 * The takeout tab of "my orders": OrderOfServiceFragment's sibling for takeout orders.
 */
public class OrderOfWaiMaiFragment extends OrderOfServiceFragment {

	@Override
	protected String listOptType() {
		return "getWaimaiOrderList";
	}

	@Override
	protected BaseAdapter newAdapter(List<OrderQueryBean> orders) {
		return new OrderForWaiMaiAdapter(this, orders);
	}
}
