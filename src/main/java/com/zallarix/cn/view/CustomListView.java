package com.zallarix.cn.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The services inside a row of the service list: a ListViewForScrollView under the name the
 * row adapter uses.
 */
public class CustomListView extends ListViewForScrollView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
