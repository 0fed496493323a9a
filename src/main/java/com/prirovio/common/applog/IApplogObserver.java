package com.prirovio.common.applog;

import java.util.HashMap;

/**
 * Told the SDK's ids once they are known, e.g. {"did": device id}.
 */
public interface IApplogObserver {
    void onDataLoaded(HashMap<String, String> info);
}
