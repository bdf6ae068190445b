/*
 * Describes a ping request to the /ping path. It has no POST body and sends a query map holding
 * only the device identifier. It also gives a fixed latency metric type, a log tag, and the
 * registration info passed in at construction. The response body is ignored. A debug property can
 * replace the identifier before it is sent.
 */
package com.amazon.device.ads;

import java.util.HashMap;

import org.json.JSONObject;

class SISPingRequest implements ISISRequest {

    private static final String LOG_TAG = "SISPingRequest";

    private static final String PATH = "/ping";
    private static final Metrics.MetricType CALL_METRIC_TYPE = Metrics.MetricType.SIS_LATENCY_PING;

    /**
     * The Amazon Device ID used by this object.
     */
    private final String adId;

    /**
     * The RegistrationInfo data used by this request.
     */
    private final RegistrationInfo registrationInfo;

    /**
     * Create a new SISPingRequest.
     *
     * @param adId An Amazon device identifier.
     */
    public SISPingRequest(RegistrationInfo registrationInfo, String adId) {
        this.adId = adId;
        this.registrationInfo = registrationInfo;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPath() {
        return PATH;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap getPostParameters() {
        // Null means this request sends no POST body.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HashMap getQueryParameters() {
        HashMap hashMap = null;

        // The debug.adid property is read with the stored adId passed as its default, so a set
        // property replaces the real identifier.
        String actualAdId = DebugProperties
                .getDebugPropertyAsString("debug.adid", adId);
        // With no identifier, the method logs an error and returns null rather than an empty map.
        if (actualAdId == null) {
            Log.e(LOG_TAG, "AmazonDeviceId is null");
        } else {

           hashMap = new HashMap();
           hashMap.put("adId", actualAdId);
        }

        return hashMap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResponseReceived(JSONObject response) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Metrics.MetricType getCallMetricType() {
        return CALL_METRIC_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RegistrationInfo getRegistrationInfo() {
        return registrationInfo;
    }
}
