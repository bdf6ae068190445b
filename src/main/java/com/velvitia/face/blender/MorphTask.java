package com.velvitia.face.blender;

import android.os.AsyncTask;

import com.velvitia.face.blender.core.AppState;
import com.velvitia.face.blender.core.FaceMesh;

/**
 * 后台加载形变数据
 * loads the morph data in the background
 */
class MorphTask extends AsyncTask{
	final ProcessActivity activity;

	MorphTask(ProcessActivity activity){
		this.activity=activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return runMorph((Integer) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		onMorphDone((Integer)result);
	}

	protected Integer runMorph(Integer... params) {
		long startTime = System.currentTimeMillis();
		activity.resultSurface.prepareMorph();
		// When targetIndex is 0, the base mesh is reloaded and set as the morph base before the
		// target is loaded.
		if (AppState.targetIndex == 0) {
			AppState.baseFace.reset();
			AppState.baseFace.loadImage(activity);
			activity.resultSurface.setMorphBase(AppState.baseFace);
		}
		// The target is the entry at index targetIndex.
		FaceMesh info = AppState.targetFaces
				.get(AppState.targetIndex);
		info.reset();

		info.loadImage(activity);
		try {
			//至少等待 params[0] 毫秒
			int gap=(int) (params[0]-(System
					.currentTimeMillis() - startTime));
			if(gap>0){
				Thread.sleep(gap);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		activity.resultSurface.setTargetMorphInfo(info);
		return 1;
	}

	@Override
	protected void onCancelled() {
		activity.onWorkFinished();
		super.onCancelled();
	}

	protected void onMorphDone(Integer result) {
		activity.onWorkFinished();
		super.onPostExecute(result);
	}
	;
}
