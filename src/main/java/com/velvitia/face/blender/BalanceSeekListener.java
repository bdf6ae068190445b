/*
 * Feeds balance bar moves to the result surface and redraws it.
 */
package com.velvitia.face.blender;

import android.widget.SeekBar;

class BalanceSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProcessActivity activity;

	BalanceSeekListener(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// The bar gives the percent of the target face in the blend.
		if (activity.resultSurface != null) {
			// fromUser is ignored, so progress set by code also moves the blend, and moves made
			// before the surface exists are dropped.
			activity.resultSurface.setTargetPercent(progress);
			activity.resultSurface.invalidate();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
