package com.aldenex.appsflyer;

/**
 * 数据分析监听器
 */
public interface IAnalysisListener {

    /**
     * 收到广告转换数据
     * @param conversionData 广告转换数据，JSON格式
     */
    void onReceiveConversionData(String conversionData);
}
