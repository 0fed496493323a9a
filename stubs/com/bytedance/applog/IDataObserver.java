// Stand-in for the AppLog SDK: told of the ids that device registration hands out.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    void onIdLoaded(String deviceId, String installId, String ssid);

    void onRemoteIdGet(boolean isNewUser, String deviceId, String installId,
            String ssid, String openid, String clientUdid, String bdDid);

    void onRemoteConfigGet(boolean isChanged, JSONObject config);

    void onRemoteAbConfigGet(boolean isChanged, JSONObject abConfig);
}
