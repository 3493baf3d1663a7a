package com.zallarix.cn.view;

/**
 * What a panel of ExpandTabView does when its tab opens or closes it.
 */
public interface ExpandTabViewBaseAction {
	public void show();

	public void hide();
}
