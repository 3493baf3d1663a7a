/*
 * Pages two collection tabs. Position 0 builds a CollectOfServiceFragment with state "e", and
 * position 1 builds a CollectOfWaiMaiFragment with state "o", each argument set in a fresh Bundle.
 * FragmentPagerAdapter calls getItem only when no fragment for that position exists yet in the
 * FragmentManager, so each page's arguments are set once.
 */
package com.zallarix.cn.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zallarix.cn.fragment.CollectOfServiceFragment;
import com.zallarix.cn.fragment.CollectOfWaiMaiFragment;

public class CollectViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * getCount returns this, so the pager asks only for positions 0 and 1.
	 */
	int PAGE_COUNT = 2;

	public CollectViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Stays null for any position that no case matches.
		Fragment fragment = null;
		Bundle bundle = new Bundle();
		switch (position) {
		case 0:
			CollectOfServiceFragment collectOfServiceFragment = new CollectOfServiceFragment();
			fragment = collectOfServiceFragment;
			bundle.putString("state", "e");
			collectOfServiceFragment.setArguments(bundle);
			break;

		case 1:
			CollectOfWaiMaiFragment collectOfWaiMaiFragment = new CollectOfWaiMaiFragment();
			bundle.putString("state", "o");
			collectOfWaiMaiFragment.setArguments(bundle);
			fragment = collectOfWaiMaiFragment;
			break;

		case 2:
			CollectOfWaiMaiFragment collectOfWaiMaiFragment1 = new CollectOfWaiMaiFragment();
			bundle.putString("state", "t");
			collectOfWaiMaiFragment1.setArguments(bundle);
			fragment = collectOfWaiMaiFragment1;
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
