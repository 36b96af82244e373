// Stand-in for the Facebook SDK (sign-in services are not rebuilt): starts the login screen as an
// activity for result (action LOGIN_ACTION, extra "permissions") and, through the callback manager,
// turns its result into the callback: RESULT_OK with extras "user_id" and "token" is success,
// RESULT_CANCELED is cancel, RESULT_OK without them is an error. Keeps the signed-in token in memory.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int REQUEST_CODE = 0xFB;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    private static final LoginManager instance = new LoginManager();
    /**
     * The SDK keeps the signed-in token as AccessToken's current token across launches, whereas
     * here it lives only in this field.
     */
    private AccessToken currentToken;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode == Activity.RESULT_OK && data != null
                    && data.getStringExtra("user_id") != null && data.getStringExtra("token") != null) {
                currentToken = new AccessToken(data.getStringExtra("token"), data.getStringExtra("user_id"));
                callback.onSuccess(new LoginResult(currentToken));
            } else {
                callback.onError(new FacebookException("login result has no user id or token"));
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        currentToken = null;
    }
}
