/*
 * Applies each seek bar move to the channel chosen by activity.hslMode on resultSurface: 0 is hue,
 * 1 saturation, 2 contrast and 3 brightness. It then refreshes process_tv_hsl with that channel's
 * text and invalidates the surface so it repaints.
 */
package com.velvitia.face.blender;

import android.widget.SeekBar;
import android.widget.TextView;

class HslSeekListener implements SeekBar.OnSeekBarChangeListener {
	final ProcessActivity activity;

	HslSeekListener(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {
		// fromUser is not checked, so setProgress calls made in code land here too. Any hslMode
		// outside 0 to 3 skips the setters but still invalidates the surface.
		if (activity.resultSurface != null) {
			switch (activity.hslMode) {
				case 0:
					activity.resultSurface.setHue(progress);
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getHueString());
					break;
				case 1:
					activity.resultSurface.setSaturation(progress);
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getSaturationString());
					break;
				case 2:
					activity.resultSurface.setContrast(progress);
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getContrastString());
					break;
				case 3:
					activity.resultSurface.setBrightness(progress);
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getBrightnessString());
					break;
			}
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
