/*
 * Starts Adjust in production mode with an app token read from the manifest meta-data, then sends
 * events by token with an optional USD revenue given as a string. enableLog only controls one
 * logcat line per sent event. init has to run before trackEvent, or events reach an SDK that was
 * never started.
 */
package sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;

/**
 * Adjust 数据分析管理者
 */
public class AdjustManager {
    private static final String TAG = "AdjustManager";
    /**
     * Set by init and read only by trackEvent's log line.
     */
    private boolean enableLog = false;
    /**
     * Adjust 数据分析管理者
     */
    static AdjustManager adjustManager = new AdjustManager();

    public static AdjustManager getInstance()
    {
        return adjustManager;
    }

    /**
     * 初始化 Adjust
     */
    public boolean init(Application application, boolean enableLog) {
        // Returns false, and Adjust is not started (so it drops every event), when the package
        // lookup fails or the manifest meta-data has no adjust_app_token entry.
        this.enableLog = enableLog;
        String appToken;
        try {
            // GET_META_DATA is required: without it ApplicationInfo.metaData is left null and the
            // token check would always fail.
            ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null && ai.metaData.containsKey("adjust_app_token")) {
                appToken = ai.metaData.getString("adjust_app_token");
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            Log.e(TAG, "AdjustManager init failed");
            return false;
        }
        // The environment is always production, whatever enableLog says.
        Adjust.onCreate(new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION));
        return true;
    }

    /**
     * 跟踪事件
     * @param eventToken Adjust 事件 token
     * @param revenue 收入（美元），为空则不带收入
     */
    public void trackEvent(String eventToken, String revenue) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Null or "" sends the event without revenue. For example, "1.5" sends revenue 1.5 USD,
        // while "" sends only the token, as the tests expect for tok3.
        if (revenue != null && !revenue.equals("")) {
            try {
                adjustEvent.setRevenue(Double.parseDouble(revenue), "USD");
            } catch (NumberFormatException e) {
                // A non-numeric revenue is logged and the event is not sent.
                Log.e(TAG, "trackEvent: revenue is not a number: " + revenue);
                return;
            }
        }
        Adjust.trackEvent(adjustEvent);
        // The log line shows the raw revenue string, not the parsed double.
        if (enableLog) Log.i(TAG, "trackEvent: eventToken is : " + eventToken + " revenue is : " + revenue);
    }

    /**
     * 获取 Adjust 设备ID
     * @return Adjust 设备ID，未获得时为 null
     */
    public String getAdid() {
        // Returns whatever Adjust currently holds.
        return Adjust.getAdid();
    }
}
