/*
 * Declares read-only access to three A/B test string values.
 */
package com.bytedance.applog;

public interface IAbContext {
    /**
     * abtest对应的版本
     */
    String getAbVersion();

    String getAbClient();

    /**
     * abtest分组
     */
    String getAbGroup();
}
