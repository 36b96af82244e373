/*
 * Device and app helpers exposed through one shared instance: clearing user data, a one-shot
 * vibration, the first configured locale, the version name, the top safe inset, a persistent
 * random id, ANDROID_ID and boot-relative time. No instance state is kept. The only value
 * persisted is the generated id, stored in a private SharedPreferences file.
 */
package com.aldenex.platformutility;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.DisplayCutout;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.UUID;

/**
 * 平台工具管理器。没有上下文参数的方法使用正在运行的游戏 Activity，即 UnityPlayer.currentActivity。
 */
public class PlatformUtilityManager {
    /**
     * TAG also names the SharedPreferences file that holds unique_id, so changing it makes
     * getUniqueId generate a new id.
     */
    private static final String TAG = "PlatformUtilityManager";

    /**
     * 平台工具管理器
     */
    static PlatformUtilityManager platformUtilityManager = new PlatformUtilityManager();

    public static PlatformUtilityManager getInstance() {
        return platformUtilityManager;
    }

    /**
     * 清除应用的全部用户数据
     */
    public void clearAllUserData() {
        ActivityManager activityManager = (ActivityManager) UnityPlayer.currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.clearApplicationUserData();
    }

    /**
     * 震动一次，需要 VIBRATE 权限
     * @param context 上下文
     * @param duration 震动时长，单位秒
     * @param interval 震动前的等待时间，单位毫秒
     */
    public void vibrator(Context context, float duration, int interval) {
        // For example, duration 0.5 and interval 200 give the pattern {200, 500}: a 200 ms wait,
        // then 500 ms of vibration. The cast truncates, so 0.0005 s becomes 0 ms.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates pause and vibration; -1 plays it once without repeating.
        vibrator.vibrate(new long[]{interval, (long) (duration * 1000)}, -1);
    }

    /**
     * 获取语言代码
     * @param context 上下文
     * @return 配置中第一个语言区域的语言，例如 en
     */
    public String getLanguageCode(Context context) {
        return firstLocale(context).getLanguage();
    }

    /**
     * 获取地区代码
     * @param context 上下文
     * @return 配置中第一个语言区域的国家，例如 US
     */
    public String getRegionCode(Context context) {
        return firstLocale(context).getCountry();
    }

    private Locale firstLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // From Android N the configuration holds a locale list, and entry 0 is the user's first
        // preference. Older versions expose the single deprecated locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? configuration.getLocales().get(0) : configuration.locale;
    }

    /**
     * 获取应用版本
     * @param context 上下文
     * @return 包的 versionName
     */
    public String getAppVersion(Context context) {
        try {
            // Flags 0 request no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives an empty string rather than null.
            return "";
        }
    }

    /**
     * 获取刘海高度
     * @return 窗口顶部安全区域高度，单位像素；没有刘海时为0
     */
    public int getNotchHeight() {
        // Display cutouts are reported from Android 9 on; earlier versions have none to report.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        // getSafeInsetTop is in pixels. For example, a cutout reaching 80 px into the top of the
        // window returns 80.
        DisplayCutout cutout = UnityPlayer.currentActivity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    /**
     * 游戏初始化完成
     */
    public void gameInitReady() {
        // Only writes a log line here and has no other effect.
        Log.i(TAG, "gameInitReady: ");
    }

    /**
     * 打开本应用在应用商店的页面
     * @param activity 当前 Activity
     */
    public void showReview(Activity activity) {
        // ACTION_VIEW with a market URI asks the system to open a store app on this package's
        // listing.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /**
     * 获取唯一ID
     * @param context 上下文
     * @return 首次调用时生成的随机 UUID，之后从 SharedPreferences 读取
     */
    public String getUniqueId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // A null default marks the first call, when no id has been stored yet.
        String uniqueId = sp.getString("unique_id", null);
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            // apply() updates the in-memory preferences at once and writes the file in the
            // background, so later calls in this process read the same id.
            sp.edit().putString("unique_id", uniqueId).apply();
        }
        return uniqueId;
    }

    /**
     * 获取设备ID
     * @param context 上下文
     * @return Settings.Secure.ANDROID_ID
     */
    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取开机以来的时间
     * @return SystemClock.elapsedRealtime()，单位毫秒
     */
    public long getElapsedRealtime() {
        // This clock counts from boot, includes deep sleep and is unaffected by wall-clock
        // changes, so it suits measuring intervals.
        return SystemClock.elapsedRealtime();
    }
}
