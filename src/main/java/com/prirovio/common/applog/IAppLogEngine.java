/*
 * Declares an event-logging engine that is set up from an AppLogParameter holding a context, app
 * id, channel and region. After setup it takes named events with JSON parameters, pause and resume
 * calls, and observers for ids, and it reports a device id, a UUID and its config. AppLogParameter
 * is a mutable holder whose three string fields start as empty strings, not null.
 */
package com.prirovio.common.applog;

import android.content.Context;

import org.json.JSONObject;

public interface IAppLogEngine {

    void initialWithAppInfo(AppLogParameter params) throws Exception;

    void onPause();

    void onResume();

    void onUpload(String eventName, JSONObject eventParams);

    void addDataObserver(IApplogObserver listener);

    String getDeviceID();

    String getUUID();

    AppLogParameter getConfig();

    class AppLogParameter {
        private Context mContext;
        private String mAppID = "";
        private String mAppChannel = "";
        private String mRegion = "";

        public Context getContext() {
            return mContext;
        }

        public void setContext(Context context) {
            mContext = context;
        }

        public String getAppID() {
            return mAppID;
        }

        public void setAppID(String appID) {
            mAppID = appID;
        }

        public String getAppChannel() {
            return mAppChannel;
        }

        public void setAppChannel(String appChannel) {
            mAppChannel = appChannel;
        }

        public String getRegion() {
            return mRegion;
        }

        public void setRegion(String region) {
            mRegion = region;
        }

        /**
         * Assigns each of the four fields to other. Later setter calls on either object leave the
         * other unchanged, but both still refer to the same Context.
         */
        public void copyTo(AppLogParameter other) {
            other.mContext = mContext;
            other.mAppID = mAppID;
            other.mAppChannel = mAppChannel;
            other.mRegion = mRegion;
        }
    }
}
