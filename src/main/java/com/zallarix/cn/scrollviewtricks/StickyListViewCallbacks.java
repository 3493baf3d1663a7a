package com.zallarix.cn.scrollviewtricks;

import android.view.View;

/**
 * Keeps a bar floating over a list where its placeholder row is, and pins it to the top once the
 * placeholder has scrolled past.
 */
public class StickyListViewCallbacks implements ObservableListView.Callbacks {

	private final View mSticky;
	private final View mPlaceholder;
	private final ObservableListView mList;

	public StickyListViewCallbacks(View sticky, View placeholder, ObservableListView list) {
		mSticky = sticky;
		mPlaceholder = placeholder;
		mList = list;
	}

	@Override
	public void onScrollChanged() {
		boolean shown = mPlaceholder.getParent() == mList;
		mSticky.setTranslationY(shown ? Math.max(0, mPlaceholder.getTop()) : 0);
	}
}
