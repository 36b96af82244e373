/*
 * Wraps Facebook login. Init stores the activity and listener, creates a CallbackManager and
 * registers a login callback that turns success, cancel and error into JSON strings for
 * IFacebookListener. Login starts the login UI from the stored activity. The host activity must
 * pass its onActivityResult through this class so that callback fires. Logout signs out and
 * reports success straight away.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Facebook 登录管理器
 */
public class FacebookManager {
    private static final String TAG = "FacebookManager";

    /**
     * Single shared instance. Init has to run before Login, because the login result reaches the
     * listener through the callback registered there.
     */
    static FacebookManager facebookManager = new FacebookManager();

    public static FacebookManager getInstance() {
        return facebookManager;
    }

    /**
     * Stored by Init and used only by Login as the activity that launches the login UI.
     */
    private Activity activity;
    private CallbackManager callbackManager;

    /**
     * Facebook 登录监听器
     */
    private IFacebookListener facebookListener;

    /**
     * 初始化：创建回调管理器并注册登录回调
     * @param activity 发起登录的 Activity
     * @param facebookListener 登录监听器
     */
    public void Init(Activity activity, IFacebookListener facebookListener) {
        this.activity = activity;
        this.facebookListener = facebookListener;
        // Each Init replaces callbackManager, and onActivityResult always forwards to the latest
        // one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Log.i(TAG, "onSuccess: " + accessToken.getUserId());
                // For example, this gives {"result":"success","userId":"<id>","token":"<token>"},
                // with keys in this order.
                facebookListener.onLoginResult(json("result", "success", "userId", accessToken.getUserId(), "token", accessToken.getToken()));
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "onCancel: ");
                facebookListener.onLoginResult(json("result", "cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                Log.e(TAG, "onError: " + error.getMessage());
                facebookListener.onLoginResult(json("result", "error", "message", error.getMessage()));
            }
        });
    }

    /**
     * 登录，申请 public_profile 读权限
     */
    public void Login() {
        // Only public_profile is requested, so the result carries the user id and token but no
        // other granted scopes.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * 登出
     */
    public void Logout() {
        LoginManager.getInstance().logOut();
        // Success is reported as soon as logOut() returns, without any callback from the SDK.
        facebookListener.onLogoutResult(json("result", "success"));
    }

    /**
     * 把 Activity 结果交给回调管理器，登录界面的结果由它转成登录回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without this forwarding from the host activity, the callback registered in Init never
        // learns how the login UI ended.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a JSON object from key, value pairs, keeping their order.
     */
    private static String json(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // Arguments are read as key, value pairs, so they must come in an even count. For example,
        // json("result", "cancel") gives {"result":"cancel"}.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(map).toString();
    }
}
