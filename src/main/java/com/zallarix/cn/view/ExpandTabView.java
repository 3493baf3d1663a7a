package com.zallarix.cn.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of tabs, each opening its panel below the row; one panel is open at a time. Tapping the
 * open tab again closes its panel. The panel lies over what follows the view in its parent.
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {

	private static final int SELECTED = Color.parseColor("#FE1413");
	private static final int NORMAL = Color.parseColor("#757575");

	private ArrayList<TextView> tabs = new ArrayList<TextView>();
	private ArrayList<View> contents = new ArrayList<View>();
	private FrameLayout panel;
	/** Index of the open panel, -1 when none is open. */
	private int open = -1;

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** One tab per title, opening the view at the same index. Replaces earlier tabs. */
	public void setValue(ArrayList<String> titles, ArrayList<View> views) {
		removeAllViews();
		tabs = new ArrayList<TextView>();
		contents = new ArrayList<View>(views);
		open = -1;
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(HORIZONTAL);
		row.setBackgroundColor(Color.WHITE);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < titles.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setTextColor(NORMAL);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setPadding(0, padding, 0, padding);
			tab.setTag(i);
			tab.setOnClickListener(this);
			row.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			tabs.add(tab);
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		panel = new FrameLayout(getContext());
		panel.setBackgroundColor(Color.WHITE);
		panel.setVisibility(GONE);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title, int index) {
		if (index >= 0 && index < tabs.size()) {
			tabs.get(index).setText(title);
		}
	}

	public String getTitle(int index) {
		if (index >= 0 && index < tabs.size()) {
			return tabs.get(index).getText().toString();
		}
		return "";
	}

	/** Closes the open panel; false when none was open. */
	public boolean onPressBack() {
		if (open < 0) {
			return false;
		}
		close();
		return true;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		boolean same = index == open;
		if (open >= 0) {
			close();
		}
		if (!same) {
			open = index;
			tabs.get(index).setTextColor(SELECTED);
			View content = contents.get(index);
			panel.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			panel.setVisibility(VISIBLE);
			if (content instanceof ExpandTabViewBaseAction) {
				((ExpandTabViewBaseAction) content).show();
			}
		}
	}

	private void close() {
		View content = contents.get(open);
		tabs.get(open).setTextColor(NORMAL);
		if (content instanceof ExpandTabViewBaseAction) {
			((ExpandTabViewBaseAction) content).hide();
		}
		panel.removeAllViews();
		panel.setVisibility(GONE);
		open = -1;
	}
}
