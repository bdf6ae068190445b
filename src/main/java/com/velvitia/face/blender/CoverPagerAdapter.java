/*
 * Supplies four cover pages, building a fresh CoverPageFragment for each position on demand.
 */
package com.velvitia.face.blender;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

class CoverPagerAdapter extends FragmentStatePagerAdapter {

	final CoverActivity activity;

	public CoverPagerAdapter(CoverActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return new CoverPageFragment(position);
	}

	@Override
	public int getCount() {
		// Positions 0 through 3 map to fragment_cover1 through fragment_cover4 in
		// CoverPageFragment.
		return 4;
	}
}
