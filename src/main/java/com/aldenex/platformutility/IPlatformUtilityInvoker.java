package com.aldenex.platformutility;

/**
 * 平台工具接口
 */
public interface IPlatformUtilityInvoker {

    /**
     * 清除应用的全部用户数据
     */
    void clearAllUserData();

    /**
     * 震动
     * @param duration 震动时长，单位秒
     * @param interval 震动前的等待时间，单位毫秒
     */
    void vibrator(float duration, int interval);

    /**
     * 获取语言代码
     * @return 语言代码，例如 en
     */
    String getLanguageCode();

    /**
     * 获取地区代码
     * @return 地区代码，例如 US
     */
    String getRegionCode();

    /**
     * 获取应用版本
     * @return 版本名
     */
    String getAppVersion();

    /**
     * 获取刘海高度
     * @return 顶部安全区域高度，单位像素；没有刘海时为0
     */
    int getNotchHeight();

    /**
     * 游戏初始化完成
     */
    void gameInitReady();

    /**
     * 打开应用商店评价页
     */
    void showReview();

    /**
     * 获取唯一ID，首次生成后保存在本地
     * @return 唯一ID
     */
    String getUniqueId();

    /**
     * 获取设备ID
     * @return ANDROID_ID
     */
    String getDeviceId_2();

    /**
     * 获取开机以来的时间
     * @return 毫秒数
     */
    long getElapsedRealtime();
}
