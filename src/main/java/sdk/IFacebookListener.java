package sdk;

/**
 * Facebook 登录监听器
 */
public interface IFacebookListener {

    /**
     * 登录结果
     * @param message JSON格式，result 为 success（带 userId、token）、cancel 或 error（带 message）
     */
    void onLoginResult(String message);

    /**
     * 登出结果
     * @param message JSON格式，{"result":"success"}
     */
    void onLogoutResult(String message);
}
