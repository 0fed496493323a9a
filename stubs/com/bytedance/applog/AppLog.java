// Stand-in for the AppLog SDK and its servers: init registers the device with a new random id,
// and each event is recorded as the collection server would get it.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in static fields under the class lock: init keeps the config and gives each observer
 * already added a fresh random device id and install id with an empty ssid, so observers added
 * later hear nothing; each event copies its params into a record, tagged with config fields once
 * init has run.
 */
public final class AppLog {
    private static final List<IDataObserver> sObservers = new ArrayList<IDataObserver>();
    private static final List<JSONObject> sEvents = new ArrayList<JSONObject>();
    private static boolean sEnableLog;
    private static InitConfig sConfig;
    private static String sDid = "";
    private static String sUserUniqueID;

    public static synchronized void setEnableLog(boolean enable) {
        sEnableLog = enable;
    }

    public static synchronized void init(Context context, InitConfig config) {
        sConfig = config;
        sDid = UUID.randomUUID().toString();
        String iid = UUID.randomUUID().toString();
        for (IDataObserver observer : new ArrayList<IDataObserver>(sObservers)) {
            observer.onIdLoaded(sDid, iid, "");
        }
    }

    public static synchronized void addDataObserver(IDataObserver observer) {
        sObservers.add(observer);
    }

    public static synchronized int getObserverCount() {
        return sObservers.size();
    }

    public static synchronized String getDid() {
        return sDid;
    }

    public static synchronized void setUserUniqueID(String id) {
        sUserUniqueID = id;
    }

    public static synchronized String getUserUniqueID() {
        return sUserUniqueID;
    }

    public static void onEventV3(String event, JSONObject params) {
        record("v3", event, params);
    }

    public static void onMiscEvent(String event, JSONObject params) {
        record("misc", event, params);
    }

    public static void onInternalEventV3(String event, JSONObject params, String secondAppId,
            String secondAppName, String secondEvent) {
        record("internal", event, params, secondAppId, secondAppName, secondEvent);
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<JSONObject>(sEvents);
    }

    // For tests: forgets all state.
    public static synchronized void reset() {
        sObservers.clear();
        sEvents.clear();
        sConfig = null;
        sDid = "";
        sUserUniqueID = null;
    }

    private static synchronized void record(String kind, String event, JSONObject params,
            String... extra) {
        try {
            JSONObject e = new JSONObject().put("kind", kind).put("event", event)
                    .put("params", new JSONObject(params.toString()))
                    .put("extra", new JSONArray(Arrays.asList(extra)));
            if (sConfig != null) {
                e.put("app_id", sConfig.mAppId).put("channel", sConfig.mChannel)
                        .put("uri_config", sConfig.mUriConfig);
            }
            sEvents.add(e);
            if (sEnableLog) {
                Log.i("AppLog", e.toString());
            }
        } catch (JSONException ignored) {
        }
    }
}
