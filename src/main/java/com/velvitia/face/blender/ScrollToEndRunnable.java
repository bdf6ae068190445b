/*
 * Selects the last face-list entry, which is the add tile, so the strip scrolls to its end.
 */
package com.velvitia.face.blender;

class  ScrollToEndRunnable implements Runnable {

	final SelectActivity activity;

	ScrollToEndRunnable(SelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.facesListView.setSelection(activity.faceAdapter.getCount() - 1);
	}
}
