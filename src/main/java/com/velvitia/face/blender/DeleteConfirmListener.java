/*
 * Removes the history entry at the stored position when the dialog reports choice 0; any other
 * choice leaves history unchanged.
 */
package com.velvitia.face.blender;

import android.content.DialogInterface;

class  DeleteConfirmListener implements DialogInterface.OnClickListener {
	final SelectActivity activity;
	/**
	 * Captured when the dialog is built, so it indexes the list as it stood then.
	 */
	private final int position;

	DeleteConfirmListener(SelectActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		switch (which) {

			case 0: {
				activity.removeHistory(position);
				break;
			}
		}
		return;
	}
}
