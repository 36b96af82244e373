package com.aldenex.appsflyer;

import java.util.Map;

import org.json.JSONException;

/**
 * 数据分析接口
 */
public interface IAnalysisInvoker {

    /**
     * 设置用户ID
     * @param userID 用户ID
     */
    void setAnalysisUserId(String userID);

    /**
     * 获取广告转换数据
     * @return 广告转换数据，JSON格式
     */
    String getConversionData();

    /**
     * 跟踪事件
     * @param eventName 事件名
     */
    void logEvent(String eventName, String jsonData) throws JSONException;

    /**
     * 跟踪事件
     * @param eventName 事件名称
     * @param eventValues 事件数值，Map<String, Object>
     */
    void logEvent(String eventName, Map<String, Object> eventValues);
}
