/*
 * Checks the device utilities that SdkActivity offers Unity against Robolectric's shadows:
 * vibration, locale, app version, notch height, logging, the review page, ids, the clock, clearing
 * user data, local notifications and saved values. A notification is traced from the alarm set for
 * its date, through firing that alarm and idling the main looper, to the notification that gets
 * posted. A repeating notification is then removed along with its alarm.
 */
package sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilityTest {

    @Test
    @Config(qualifiers = "fr-rCA")
    public void platformUtilitiesAnswerFromTheDevice() {
        SdkActivity sdk = UnityHost.launch();
        sdk.vibrator(0.5f, 100);
        Vibrator vibrator = (Vibrator) sdk.getSystemService(Context.VIBRATOR_SERVICE);
        // The expected pattern waits 100 ms and then vibrates for 500 ms; a repeat of -1 is
        // Android's value for playing the pattern once.
        assertArrayEquals(new long[]{100, 500}, shadowOf(vibrator).getPattern());
        assertEquals(-1, shadowOf(vibrator).getRepeat());
        // The fr-rCA qualifier sets the device locale, which gives the language fr and the region
        // CA.
        assertEquals("fr", sdk.getLanguageCode());
        assertEquals("CA", sdk.getRegionCode());
        assertEquals("1.0", sdk.getAppVersion());
        assertEquals(0, sdk.getNotchHeight());
        sdk.gameInitReady();
        // gameInitReady is checked through the first line logged under the PlatformUtilityManager
        // tag.
        assertEquals("gameInitReady: ", ShadowLog.getLogsForTag("PlatformUtilityManager").get(0).msg);
        sdk.showReview();
        Intent review = shadowOf(sdk).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // The review opens the store's details page for the app's own package through a view
        // intent.
        assertEquals("market://details?id=sdk.plugin", review.getDataString());
        String uniqueId = sdk.getUniqueId();
        // Parsing and printing back must give the same text, so the id is a UUID in its standard
        // form; the second call shows that it stays the same.
        assertEquals(uniqueId, UUID.fromString(uniqueId).toString());
        assertEquals(uniqueId, sdk.getUniqueId());
        Settings.Secure.putString(sdk.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
        // getDeviceId_2 is expected to return the ANDROID_ID secure setting, which the test has
        // just written.
        assertEquals("android-id-1", sdk.getDeviceId_2());
        // Robolectric's clock stands still unless the looper is idled, so the two readings agree
        // exactly.
        assertEquals(SystemClock.elapsedRealtime(), sdk.getElapsedRealtime());
        sdk.clearAllUserData();
        // The shadow records the clearApplicationUserData call instead of wiping data.
        assertTrue(shadowOf((ActivityManager) sdk.getSystemService(Context.ACTIVITY_SERVICE)).isApplicationUserDataCleared());
    }

    @Test
    public void notificationIsPostedAtItsDate() {
        SdkActivity sdk = UnityHost.launch();
        // Launching requests the notification permission, as the last permission request shows.
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS},
                shadowOf(sdk).getLastRequestedPermission().requestedPermissions);
        // The arguments are id, title, text, year, month counted from 1, day, hour, minute and a
        // repeat interval in ms, where 0 means once. The id is returned.
        assertEquals(7, sdk.addNotification(7, "Daily gift", "Come back", 2030, 5, 20, 9, 30, 0));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) sdk.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger is 2030-05-20 09:30 in the device's zone, turned into epoch milliseconds.
        assertEquals(LocalDateTime.of(2030, 5, 20, 9, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtTime);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(0, alarm.interval);
        // Firing sends the alarm's broadcast, and idling lets NotificationReceiver post
        // notification 7 on its own channel.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = notifications(sdk).getNotification(7);
        assertEquals("Daily gift", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(NotificationReceiver.CHANNEL_ID, notifications(sdk).getNotificationChannels().get(0).getId());
        assertEquals(NotificationReceiver.CHANNEL_ID, posted.getChannelId());
    }

    @Test
    public void repeatingNotificationAndItsRemoval() {
        SdkActivity sdk = UnityHost.launch();
        sdk.addNotification(8, "Energy", "Full", 2030, 1, 1, 0, 0, 3_600_000L);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) sdk.getSystemService(Context.ALARM_SERVICE));
        // 3,600,000 ms is one hour between repeats.
        assertEquals(3_600_000L, alarms.peekNextScheduledAlarm().interval);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications(sdk).size());
        sdk.removeNotification(8);
        // Removal cancels both the scheduled alarm and the notification already shown.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(notifications(sdk).getNotification(8));
    }

    @Test
    public void savedValueIsReadBackAndUnsavedKeyReadsZero() {
        SdkActivity sdk = UnityHost.launch();
        sdk.nativeSaveOperate("coins", 12.5f);
        assertEquals(12.5f, sdk.nativeReadOperate("coins"), 0f);
        // A key that was never saved reads as 0 rather than failing.
        assertEquals(0f, sdk.nativeReadOperate("never_saved"), 0f);
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
