/*
 * Sends analytics events to the AppLog SDK and passes the device ID to observers that ask for it.
 * initialWithAppInfo must run first. It configures and starts the SDK, then keeps a private copy
 * of the parameters, which getConfig copies out again. onUpload picks one of three SDK reporting
 * calls from each event's module_id field. addDataObserver answers at once when a device ID is
 * already known; otherwise it queues listeners in mListenerList until the SDK reports the ID.
 */
package com.prirovio.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IDataObserver;
import com.bytedance.applog.InitConfig;
import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.applog.IApplogObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 集成的第三方Applog实现类
 */
public class AppLogEngine implements IAppLogEngine {

    /**
     * Listeners waiting for a device ID. Every access is synchronized on this list, and it is
     * cleared each time the waiting listeners are notified.
     */
    private ArrayList<IApplogObserver> mListenerList = new ArrayList<IApplogObserver>();
    /**
     * Private copy of the init parameters; it stays null until initialWithAppInfo gets past
     * validation and SDK init.
     */
    private AppLogParameter mAppLogParameter;

    @Override
    public void initialWithAppInfo(AppLogParameter params) throws Exception {
        if (params == null) {
            throw new IllegalArgumentException("application log info is null.");
        }
        if (TextUtils.isEmpty(params.getAppID())) {
            throw new IllegalArgumentException("invalid app id");
        }
        InitConfig initConfig = new InitConfig(params.getAppID(), params.getAppChannel());
        // URI config 1 is chosen only when a channel is given and the region is not "china". An
        // empty channel always gets config 0.
        if (!TextUtils.isEmpty(params.getAppChannel())) {
            if (params.getRegion().equals("china")) {
                initConfig.setUriConfig(0);
            } else {
                initConfig.setUriConfig(1);
            }
        } else {
            initConfig.setUriConfig(0);
        }
        AppLog.setEnableLog(false);
        AppLog.init(params.getContext(), initConfig);

        // Copying into a new object keeps later changes to the caller's params out of the stored
        // config.
        mAppLogParameter = new AppLogParameter();
        params.copyTo(mAppLogParameter);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onUpload(String eventName, JSONObject eventParams) {
        // Any exception from JSON handling or the SDK is swallowed, so a failed upload gives no
        // sign to the caller.
        try {
            if (eventParams == null) {
                return;
            }
            // A missing module_id reads as -1. When the key is present it is removed from the
            // caller's object, so it is not sent as an event field.
            int moduleID = eventParams.optInt("module_id", -1);
            if (moduleID != -1) {
                eventParams.remove("module_id");
            }
            // For example, module_id 0 goes to onMiscEvent, 2 or 3 to the internal-event call, and
            // 1 or a missing key to onEventV3.
            switch (moduleID) {
                case 0:
                    AppLog.onMiscEvent(eventName, eventParams);
                    break;
                case 2:
                case 3:
                    // 仅为举例，具体使用下列接口前请与applog后台确保配置
                    eventParams.put("second_appid", "159973");
                    AppLog.onInternalEventV3(eventName, eventParams, "159973", "159973", eventName);
                    break;
                default:
                    AppLog.onEventV3(eventName, eventParams);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void addDataObserver(IApplogObserver listener) {
        if (listener == null) {
            return;
        }

        // Read before taking the lock, so the SDK call does not run while other threads wait on
        // the list.
        String deviceID = getDeviceID();
        synchronized (mListenerList) {
            // With a known ID, the new listener and every queued one are answered now, and the
            // queue is emptied.
            if (!TextUtils.isEmpty(deviceID)) {
                HashMap<String, String> info = new HashMap<String, String>();
                info.put("did", deviceID);
                listener.onDataLoaded(info);
                if (!mListenerList.isEmpty()) {
                    for (IApplogObserver queued : mListenerList) {
                        queued.onDataLoaded(info);
                    }
                    mListenerList.clear();
                }
                return;
            }

            mListenerList.add(listener);
            // A second or later waiting listener stops here and relies on the SDK observer
            // registered for the first.
            if (mListenerList.size() > 1) {
                return;
            }
        }

        try {
        // Only the call that starts the queue registers an SDK observer; the rest wait on it.
        AppLog.addDataObserver(new IDataObserver() {

        @Override
        public void onIdLoaded(String deviceId, String installId, String ssid) {
            // SDK callback: every listener queued so far receives the reported device ID, and the
            // queue is cleared.
            synchronized (mListenerList) {

                if (!mListenerList.isEmpty()) {
                    HashMap<String, String> info = new HashMap<String, String>();
                    info.put("did", deviceId);
                    for (IApplogObserver queued : mListenerList) {
                        queued.onDataLoaded(info);
                    }
                    mListenerList.clear();
                }
            }
        }


        @Override
        public void onRemoteIdGet(boolean isNewUser, String deviceId, String installId,
                String ssid, String openid, String clientUdid, String bdDid) {

        }

        @Override
        public void onRemoteConfigGet(boolean isChanged, JSONObject config) {

        }

        @Override
        public void onRemoteAbConfigGet(boolean isChanged, JSONObject abConfig) {

        }
    });
        } catch(Exception e) {
            // If registration throws, queued listeners are still answered, with whatever
            // getDeviceID returns, which may be an empty string.
            synchronized (mListenerList) {

                if (!mListenerList.isEmpty()) {
                    HashMap<String, String> info = new HashMap<String, String>();
                    info.put("did", getDeviceID());
                    for (IApplogObserver queued : mListenerList) {
                        queued.onDataLoaded(info);
                    }
                    mListenerList.clear();
                }
            }
        }
    }

    @Override
    public String getDeviceID() {
        // Starts as an empty string, which is returned unchanged if the SDK call throws.
        String did = "";
        try {
            did = AppLog.getDid();
        } catch (Exception e) {
        }
        return did;
    }

    @Override
    public String getUUID() {
        String uuid = "";
        try {
            uuid = AppLog.getUserUniqueID();
        } catch (Exception e) {
        }
        return uuid;
    }

    @Override
    public AppLogParameter getConfig() {
        // Returns null before initialization; otherwise a fresh copy on each call, so callers
        // cannot change the stored parameters.
        AppLogParameter config = null;
        if (mAppLogParameter != null) {
            config = new AppLogParameter();
            mAppLogParameter.copyTo(config);
        }

        return config;
    }
}
