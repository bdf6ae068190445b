/*
 * Opens the remove-history dialog for a long-pressed grid entry.
 */
package com.velvitia.face.blender;

import android.view.View;
import android.widget.AdapterView;

class  HistoryLongClickListener implements AdapterView.OnItemLongClickListener{
	
	final SelectActivity activity;

	HistoryLongClickListener(SelectActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        // Returning false here leaves the event unconsumed; true marks it handled.
        if (position >= activity.historyAdapter.getCount()) {
            return false;
        }

		if (activity.processing) {
			return false;
		}
		
		activity.showRemoveHistoryDialog(position);
		return true;
	}
}
