// Stand-in for the AppLog SDK: the settings that AppLog.init takes.
package com.bytedance.applog;

public class InitConfig {
    final String mAppId;
    final String mChannel;
    int mUriConfig;

    public InitConfig(String appId, String channel) {
        mAppId = appId;
        mChannel = channel;
    }

    public void setUriConfig(int uriConfig) {
        mUriConfig = uriConfig;
    }
}
