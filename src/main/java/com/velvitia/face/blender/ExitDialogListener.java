/*
 * Dialog button listener that finishes the ProcessActivity passed to it, whatever button was
 * pressed; the dialog and which arguments are not read.
 */
package com.velvitia.face.blender;

import android.content.DialogInterface;

/**
 * 点击对话框按钮时关闭 ProcessActivity
 * */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final ProcessActivity activity;

	ExitDialogListener(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
