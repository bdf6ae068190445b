/*
 * Handles taps on the face strip. The add tile opens the picture picker unless the face limit is
 * reached, a thumbnail tap removes that face, and the instruction text is refreshed afterwards.
 */
package com.velvitia.face.blender;

import android.content.Intent;
import android.view.View;

import it.sephiroth.android.library.widget.AdapterView;

import com.velvitia.base.util.DialogUtil;

class FaceClickListener implements AdapterView.OnItemClickListener {
	final SelectActivity activity;

	FaceClickListener(SelectActivity activity_) {
		activity = activity_;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // Out-of-range taps, and taps while processing is set, return before the instruction is
        // refreshed.
        if (position >= activity.faceAdapter.getCount()) {
            return;
        }

		if (activity.processing) {
			return;
		}

		FaceItem item = activity.faceAdapter.getEntry(position);
		// kind > 0 marks the add tile; thumbnails have kind 0.
		if (item.kind > 0) {

			if (activity.isOverLimit()) { // exceeded max faces
				DialogUtil.showAlert(activity, 0, R.string.main_max_face_title, R.string.main_max_face_text);
			}
			else {
				Intent intent = new Intent(activity, PicSelectActivity.class);
				// REQUEST_PICK_FACE is also used by HistoryClickListener's first-tile tap.
				activity.startActivityForResult(intent, SelectActivity.REQUEST_PICK_FACE);
			}
		}
		else {
			// Removes the first item whose path is equal, then notifyDataSetChanged redraws the
			// strip.
			activity.faceAdapter.removeByPath(item.path);
			activity.faceAdapter.notifyDataSetChanged();
		}
		activity.updateInstruction();
	}

}
