package sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.safedk.android.utils.Logger;

/**
 * Launcher entry point. It forwards to SdkActivity, which hosts the game and the SDKs.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity : ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // When the app task already exists and the launcher sends MAIN again, this finishes
        // instead of stacking a second SdkActivity on top of the running game.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();    //结束当前的activity的生命周期
                    return;
                }
            }
        }
        // Starts SdkActivity and finishes, so the splash leaves the back stack and Back from the
        // game does not land on it.
        safedkStartActivity(this, new Intent(this, SdkActivity.class));
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: ");
    }

    // Logs the call through SafeDK, then starts the activity if an intent is given
    public static void safedkStartActivity(SplashActivity splashActivity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lsdk/SplashActivity;->startActivity(Landroid/content/Intent;)V");
        // A null intent starts nothing. The call is logged through the SafeDK logger in either
        // case.
        if (intent == null) {
            return;
        }
        splashActivity.startActivity(intent);
    }
}
