package com.velvitia.face.blender;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProcessHandler implements Handler.Callback {
	final ProcessActivity activity;

	ProcessHandler(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Every message, including unknown codes, is reported as handled.
		switch (msg.what) {
			case ProcessActivity.MSG_DONE:
				if (activity.allDone) {
					activity.findViewById(R.id.process_linbtn_base_next)
							.setVisibility(View.GONE);
				}
				break;
			case ProcessActivity.MSG_NEXT_STEP:
				// 开始形变
				activity.setProgressVisible(true);
				// DELAY_MS is the minimum run time in ms that MorphTask.runMorph pads up to.
				new MorphTask(activity).execute(ProcessActivity.DELAY_MS);
				break;
			case ProcessActivity.MSG_HIDE_ERASE_BOX:
				//完成了擦除，就隐藏他
				activity.findViewById(R.id.process_lin_erasebox)
						.setVisibility(View.GONE);
				break;
			case ProcessActivity.MSG_ENABLE_UNDO:
				//更新了撤销状态
				activity.updateUndoIcon(false);
				break;
			case ProcessActivity.MSG_INVALIDATE:
				// 普通刷新视图
				if (activity.resultSurface != null) {
					activity.resultSurface.invalidate();
				}
				break;
			case ProcessActivity.MSG_REDRAW:
				// 刷新视图
				if (activity.resultSurface != null) {
					activity.resultSurface.redrawByStatus();
				}
				break;
			case ProcessActivity.MSG_PROGRESS_DONE:
				// 刷新随着进度慢慢变化的值
				if (activity.resultSurface != null) {
					// 未完成时每隔8毫秒再刷新一次结果显示界面
					boolean finish = activity.resultSurface.stepAnimation();
					activity.resultSurface.invalidate();
					if (!finish) {
						// Reposts itself every 8 ms until stepAnimation reports finished. A second
						// MSG_PROGRESS_DONE sent meanwhile starts a parallel chain.
						activity.handler.sendEmptyMessageDelayed(ProcessActivity.MSG_PROGRESS_DONE, 8);
					}
				}
				break;
		}
		return true;
	}
}
