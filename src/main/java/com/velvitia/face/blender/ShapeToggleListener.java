/*
 * Passes each checked-state change of a compound button to resultSurface.setOnlyShape, and does
 * nothing while the activity has no resultSurface.
 */
package com.velvitia.face.blender;

import android.widget.CompoundButton;

class ShapeToggleListener implements CompoundButton.OnCheckedChangeListener {
	final ProcessActivity activity;

	ShapeToggleListener(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
		if (activity.resultSurface != null) {
			activity.resultSurface.setOnlyShape(checked);
		}
	}
}
