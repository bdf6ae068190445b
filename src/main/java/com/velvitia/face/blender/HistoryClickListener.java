/*
 * Handles taps in the history grid. The placeholder at position 0 opens the picture picker; any
 * other position adds its stored path as a face and refreshes the instruction.
 */
package com.velvitia.face.blender;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class  HistoryClickListener implements AdapterView.OnItemClickListener {
	final SelectActivity activity;

	HistoryClickListener(SelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

        // Out-of-range taps, and taps while processing is set, are ignored.
        if (position >= activity.historyAdapter.getCount()) {
            return;
        }

		if (activity.processing) {
			return;
		}

		if (position == 0) {
			Intent intent = new Intent(activity, PicSelectActivity.class);
			activity.startActivityForResult(intent, SelectActivity.REQUEST_PICK_FACE);
		} else {
			String path = (String) activity.historyAdapter.getItem(position);
			activity.appendFace(path);
			activity.updateInstruction();
		}
	}
}
