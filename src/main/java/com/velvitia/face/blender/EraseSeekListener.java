package com.velvitia.face.blender;

import android.widget.SeekBar;

class EraseSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProcessActivity activity;

	EraseSeekListener(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// The surface reads the value as brush size or as transparency, by its draw status.
		if (activity.resultSurface != null) {
			activity.resultSurface.setEraseSizeProgress(progress);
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
