/*
 * Runs SampleImages.prepareSamples off the main thread, using the Context passed as the first
 * execute argument. It then dismisses the MainActivity init dialog whether the task completes or
 * is cancelled.
 */
package com.velvitia.face.blender;

import android.content.Context;
import android.os.AsyncTask;

import com.velvitia.face.blender.core.SampleImages;

class PrepareSamplesTask extends AsyncTask{
	final MainActivity activity;
	PrepareSamplesTask(MainActivity activity){
		this.activity=activity;
	}


	@Override
	protected Object doInBackground(Object... params) {
		return prepareSamples((Context)params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		onTaskDone((Integer)result);
	}

	protected Integer prepareSamples(Context... params) {
		SampleImages.prepareSamples(params[0]);
		// The result is always null, so onTaskDone receives null. Casting null to Integer in
		// onPostExecute succeeds.
		return null;
	}
	@Override
	protected void onCancelled() {
		activity.dismissInitDialog();
		super.onCancelled();
	}
	protected void onTaskDone(Integer result) {
		activity.dismissInitDialog();
		super.onPostExecute(result);
	}
};
