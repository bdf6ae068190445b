package com.velvitia.face.blender;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The balance action mode has no items of its own: the balance box shown with it holds the percent
 * bar and the shape-only box, and the mode's done button closes both.
 */
final class BalanceActionCallback implements ActionMode.Callback {

	final ProcessActivity activity;

	BalanceActionCallback(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		activity.hideAllPanels();
	}

}
