/*
 * Posts a header request off the main thread and delivers the result on it. doInBackground sends
 * the request URL through HttpPostClient and stores the response text on the NetRequest.
 * onPostExecute then passes that same request, with the context, to NetResultHandler.
 */
package com.velvitia.face.blender.network;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.velvitia.base.network.NetRequest;
import com.velvitia.base.network.NetResultHandler;
import com.velvitia.face.blender.util.AppConfig;

import java.util.Locale;

public class HeaderFetchTask extends AsyncTask<Void, Void, NetRequest> {
    static final String TAG = AppConfig.tagFor(HeaderFetchTask.class);

    private Context context;
    private NetRequest request;
    private String appTag;

    public HeaderFetchTask(Context context, NetRequest request, String tag) {
        this.context = context;
        this.request = request;

        this.appTag = tag;
    }

    @Override
    protected NetRequest doInBackground(Void... voids) {

        // With a null tag the body stays null, which HttpPostClient sends as an empty form body.
        // Otherwise the body carries the tag, a fixed app version and the device locale string,
        // such as en_US.
        ContentValues params = null;
        if(appTag != null){
            Locale locale = context.getResources().getConfiguration().locale;

            params = new ContentValues();
            params.put("app_tag", appTag);
            params.put("app_version", "1.4.8");
            params.put("device_locale", locale.toString());
        }

        HttpPostClient client = new HttpPostClient();
        // A failed or non-200 post yields null, and that null is stored as the response for
        // NetResultHandler to see.
        String response = client.post(request.getUrl(), params);
        request.setResponse(response);

        return request;
    }

    @Override
    protected void onPostExecute(NetRequest request) {
        super.onPostExecute(request);
        NetResultHandler.handle(context, request);
    }
}
