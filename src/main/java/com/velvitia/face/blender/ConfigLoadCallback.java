/*
 * Turns the JSON reply of a config request into values on the shared AppState, and on finish moves
 * the intro activity to its next screen; the RequestCallback is handed to JsonResponseHandler.
 */
package com.velvitia.face.blender;

import com.velvitia.base.request.JsonResponseHandler;
import com.velvitia.base.request.RequestCallback;
import com.velvitia.base.util.JsonUtil;
import com.velvitia.face.blender.core.AppState;

import org.json.JSONObject;

class ConfigLoadCallback extends JsonResponseHandler {
    final IntroActivity activity;

    ConfigLoadCallback(IntroActivity activity, RequestCallback callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

        activity.goToNextScreen();
    }

    @Override
    public void onResponse(JSONObject json) {

        JsonUtil.read(json, AppState.pendingTasks);
        AppState.loadCount = JsonUtil.readCount(json, AppState.doneTasks);
        // Each of the three page sizes passes 12 as the fallback value to getInt, and pb_type
        // passes 0.
        AppState.sizeA = JsonUtil.getInt(json, "adpage_1", 12);
        AppState.sizeB = JsonUtil.getInt(json, "adpage_2", 12);
        AppState.sizeC = JsonUtil.getInt(json, "adpage_3", 12);
        AppState.loadCount = JsonUtil.getInt(json, "pb_type", 0);
        JsonUtil.write(json, AppState.pendingTasks);
        JsonUtil.writeCount(json, AppState.doneTasks);
    }
}
