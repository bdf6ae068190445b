/*
 * Drives the colour-adjust action mode with four items: Hue, Saturation, Contrast and Brightness.
 * Item ids 1 to 4 set activity.hslMode to 0 to 3. Each also shows the shared hslbox panel, moves
 * the single hslSeekBar to the surface's current value for that channel and writes the matching
 * text into process_tv_hsl. HslSeekListener reads hslMode to decide which channel the seek bar
 * edits, so the index set here and the case order there must stay in step. Ending the mode turns
 * filter mode off on resultSurface and hides all panels.
 */
package com.velvitia.face.blender;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

final class HslActionCallback implements ActionMode.Callback {

	final ProcessActivity activity;

	HslActionCallback(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		menu.add(Menu.NONE, 1, 0, "Hue")
				.setIcon(R.drawable.icon40_hsl_hue)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
				);
		menu.add(Menu.NONE, 2, 0, "Saturation")
				.setIcon(R.drawable.icon40_hsl_saturation)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 3, 0, "Contrast")
				.setIcon(R.drawable.icon40_hsl_contrast)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 4, 0, "Brightness")
				.setIcon(R.drawable.icon40_hsl_light)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false reports that the menu was not changed after creation.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// Without a resultSurface, clicks are ignored but still reported as handled by the true
		// returned below.
		if (activity.resultSurface != null) {
			switch (item.getItemId()) {
				case 1:
					// hslMode is assigned before setProgress, so a change listener that reads
					// hslMode, as HslSeekListener does, applies the new value to the newly chosen
					// channel rather than the previous one.
					activity.hslMode = 0;
					activity.findViewById(R.id.process_lin_hslbox)
							.setVisibility(View.VISIBLE);
					// The seek bar is driven by the surface's stored value, so switching channels
					// shows each channel's own setting rather than the last slider position.
					activity.hslSeekBar.setProgress(activity.resultSurface
							.getHue());
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getHueString());

					break;
				case 2:
					activity.hslMode = 1;
					activity.findViewById(R.id.process_lin_hslbox)
							.setVisibility(View.VISIBLE);
					activity.hslSeekBar.setProgress(activity.resultSurface
							.getSaturation());
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getSaturationString());
					break;
				case 3:
					activity.hslMode = 2;
					activity.findViewById(R.id.process_lin_hslbox)
							.setVisibility(View.VISIBLE);
					activity.hslSeekBar.setProgress(activity.resultSurface
							.getContrast());
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl),
							activity.resultSurface.getContrastString());
					break;
				case 4:
					activity.hslMode = 3;
					activity.findViewById(R.id.process_lin_hslbox)
							.setVisibility(View.VISIBLE);
					activity.hslSeekBar.setProgress(activity.resultSurface
							.getBrightness());
					activity.setLabelText(activity.findViewById(R.id.process_tv_hsl), activity.resultSurface
							.getBrightnessString());
					break;

			}
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// 退出色彩调整模式并隐藏面板
		if (activity.resultSurface != null) {
			activity.resultSurface.setFilterMode(false);
		}
		activity.hideAllPanels();
	}

}
