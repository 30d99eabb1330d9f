// Stand-in for the share SDK's sign-in record of a platform (cn.sharesdk.framework.PlatformDb). No
// sign-in ever completes here, so it stays empty.
package cn.sharesdk.framework;

public class PlatformDb {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    void clear() {
        token = null;
        userId = null;
    }
}
