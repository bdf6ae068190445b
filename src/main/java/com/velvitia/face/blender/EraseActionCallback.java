/*
 * Drives the erase action mode for ProcessActivity by building four action items and reacting to
 * clicks on them. Choosing Size or Transparent commits pending strokes and switches resultSurface
 * to stroke or circle erasing. It then syncs the shared eraseSeekBar to the surface's current
 * erase size, shows the erase panel and resets Undo to its disabled icon. Undo asks the surface to
 * drop a stroke, and OK ends the mode. Ending the mode turns erase mode off, redraws the surface,
 * hides every panel and clears activity.actionMode. Undo icon updates from here reach the menu
 * only while that field is set.
 */
package com.velvitia.face.blender;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.velvitia.face.blender.surface.MorphSurfaceView;

final class EraseActionCallback implements ActionMode.Callback {

	final ProcessActivity activity;

	EraseActionCallback(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Item ids 1, 2, 3 and 10 are the keys onActionItemClicked switches on. Undo starts with
		// its disabled icon.
		menu.add(Menu.NONE, 1, 0, "Size")
				.setIcon(R.drawable.icon40_size)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
				);
		menu.add(Menu.NONE, 2, 0, "Transparent")
				.setIcon(R.drawable.icon40_transparent)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 3, 0, "Undo")
				.setIcon(R.drawable.icon40_undo_disable)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(Menu.NONE, 10, 0, "OK")
				.setIcon(R.drawable.icon40_ok)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed, so the items built in
		// onCreateActionMode stay as they are.
		return false;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		// With no resultSurface, every click is ignored, but true is still returned so the click
		// counts as handled.
		if (activity.resultSurface != null) {
			switch (item.getItemId()) {
				case 1:
					// Pending strokes are committed before the tool changes, and the Undo icon is
					// then reset to disabled below.
					activity.resultSurface.commitStrokes();
					activity.resultSurface.setDrawStatus(MorphSurfaceView.MODE_ERASE_STROKE);
					// The seek bar is moved to the surface's stored size so the slider shows the
					// current erase size when the panel opens.
					activity.eraseSeekBar.setProgress(activity.resultSurface.getEraseSizeProgress());
					activity.findViewById(R.id.process_lin_erasebox).setVisibility(
							View.VISIBLE);

					// 更新Undo为不可用
					if (activity.actionMode != null) {
						activity.actionMode
								.getMenu()
								.findItem(3)
								.setIcon(R.drawable.icon40_undo_disable);

					}
					break;
				case 2:
					activity.resultSurface.commitStrokes();
					activity.resultSurface.setDrawStatus(MorphSurfaceView.MODE_ERASE_CIRCLE);
					activity.eraseSeekBar.setProgress(activity.resultSurface.getEraseSizeProgress());
					activity.findViewById(R.id.process_lin_erasebox).setVisibility(
							View.VISIBLE);

					// 更新Undo为不可用
					if (activity.actionMode != null) {
						activity.actionMode
								.getMenu()
								.findItem(3)
								.setIcon(R.drawable.icon40_undo_disable);

					}
					break;
				case 3:
					// 无法再撤销时图标变为不可用
					if (!activity.resultSurface.undoStroke()) {
						item.setIcon(R.drawable.icon40_undo_disable);
					}
					break;
				case 10:
					// 点击完成，关闭actionmode
					mode.finish();
					break;
			}
		}
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// 退出擦除模式并隐藏面板
		if (activity.resultSurface != null) {
			activity.resultSurface.setEraseMode(false);
			activity.resultSurface.redrawByStatus();
		}
		activity.hideAllPanels();
		// Clearing the reference stops later Undo icon updates from reaching the menu of a mode
		// that has ended.
		activity.actionMode = null;
	}

}
