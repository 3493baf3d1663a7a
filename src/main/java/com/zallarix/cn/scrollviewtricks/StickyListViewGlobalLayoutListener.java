package com.zallarix.cn.scrollviewtricks;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Places the sticky bar after a layout of the list (the list gives no scroll event then), and
 * stops listening once the placeholder has been laid out.
 */
public class StickyListViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View mPlaceholder;
	private final ObservableListView mList;
	private final StickyListViewCallbacks mCallbacks;

	public StickyListViewGlobalLayoutListener(View sticky, View placeholder, ObservableListView list,
			StickyListViewCallbacks callbacks) {
		mPlaceholder = placeholder;
		mList = list;
		mCallbacks = callbacks;
	}

	@Override
	public void onGlobalLayout() {
		mCallbacks.onScrollChanged();
		if (mPlaceholder.getHeight() > 0) {
			mList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	}
}
