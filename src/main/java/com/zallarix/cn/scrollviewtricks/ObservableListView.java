/*
 * Forwards each scroll notification of the list to a single Callbacks, which
 * StickyListViewCallbacks implements to move its sticky bar.
 */
package com.zallarix.cn.scrollviewtricks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells its callbacks each time it scrolls.
 */
public class ObservableListView extends ListView {

	public interface Callbacks {
		void onScrollChanged();
	}

	private Callbacks mCallbacks;

	public ObservableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view sets its own scroll listener here, so a later setOnScrollListener call would
		// replace it and the callbacks would stop.
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mCallbacks != null) {
					mCallbacks.onScrollChanged();
				}
			}
		});
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}
}
