/*
 * Supplies the two order pages: position 0 is the service fragment with argument state "o", and
 * position 1 is the takeout fragment with state "t". getItem builds a fresh fragment with its
 * arguments set before it is returned, and FragmentPagerAdapter calls it only when the manager has
 * no fragment for that position yet.
 */
package com.zallarix.cn.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallarix.cn.fragment.OrderOfServiceFragment;
import com.zallarix.cn.fragment.OrderOfWaiMaiFragment;

public class OrderViewPagerAdapter extends FragmentPagerAdapter {

	/**
	 * Keeps the pager within positions 0 and 1, the only cases getItem handles; any other position
	 * returns null.
	 */
	int PAGE_COUNT = 2;

	public OrderViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		Fragment fragment = null;
		Bundle bd = new Bundle();
		switch (position) {
		case 0:
			OrderOfServiceFragment serviceFragment = new OrderOfServiceFragment();
			fragment = serviceFragment;
			bd.putString("state", "o");
			serviceFragment.setArguments(bd);
			break;
		case 1:
			OrderOfWaiMaiFragment waiMaiFragment = new OrderOfWaiMaiFragment();
			bd.putString("state", "t");
			waiMaiFragment.setArguments(bd);
			fragment = waiMaiFragment;
			break;
		}
		return fragment;

	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

}
