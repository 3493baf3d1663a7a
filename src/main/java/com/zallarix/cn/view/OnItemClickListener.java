package com.zallarix.cn.view;

/**
 * A row's "more" tap in ServiceAdapter, with the row's position.
 */
public interface OnItemClickListener {
	public void onItemClick(int position);
}
