/*
 * Drives SdkActivity's Facebook login and logout as Unity would, and checks the JSON each one
 * sends to CrossPlatformHelper through UnityPlayer.messages. A login is played out by catching the
 * screen SdkActivity starts for a result and handing a result code and extras back to it. This
 * covers success, cancel, and a reply that lacks its user id or token.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private SdkActivity sdk;

    @Before
    public void launch() {
        sdk = UnityHost.launch();
        // The message list is static, so it is cleared here; otherwise messages from launch or
        // from earlier tests would enter each comparison.
        UnityPlayer.messages.clear();
    }

    /** Logs in and gives the login screen's result back through SdkActivity. */
    private Intent loginWith(int resultCode, Intent data) {
        sdk.login();
        // The started screen is returned so that a caller can check what it was asked for, such as
        // its permissions.
        ShadowActivity.IntentForResult screen = shadowOf(sdk).getNextStartedActivityForResult();
        shadowOf(sdk).receiveResult(screen.intent, resultCode, data);
        return screen.intent;
    }

    @Test
    public void loginResultReachesUnity() {
        Intent screen = loginWith(Activity.RESULT_OK, new Intent().putExtra("user_id", "u1").putExtra("token", "t1"));
        assertEquals(List.of("public_profile"), screen.getStringArrayListExtra("permissions"));
        assertEquals(List.of("CrossPlatformHelper.OnLoginResult({\"result\":\"success\",\"userId\":\"u1\",\"token\":\"t1\"})"),
                UnityPlayer.messages);
    }

    @Test
    public void logoutReachesUnity() {
        sdk.logout();
        assertEquals(List.of("CrossPlatformHelper.OnLogoutResult({\"result\":\"success\"})"), UnityPlayer.messages);
    }

    @Test
    public void cancelAndErrorReachUnity() {
        loginWith(Activity.RESULT_CANCELED, null);
        // An OK result without user_id and token extras counts as an error, not as a success.
        loginWith(Activity.RESULT_OK, new Intent());
        assertEquals(List.of("CrossPlatformHelper.OnLoginResult({\"result\":\"cancel\"})",
                "CrossPlatformHelper.OnLoginResult({\"result\":\"error\",\"message\":\"login result has no user id or token\"})"),
                UnityPlayer.messages);
    }
}
