// Stand-in for the Weibo SDK's access token, which no registry serves. parse reads the Bundle
// that WeiboSsoHelper.authorize hands over; expiresIn is kept as the moment (ms since the epoch)
// the token runs out, which is what AuthTokenStore stores.
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

public class AuthResultParser {

    private String uid = "";
    private String accessToken = "";
    private String refreshToken = "";
    private long expiresIn;

    public static AuthResultParser parse(Bundle values) {
        AuthResultParser result = new AuthResultParser();
        if (values == null) {
            return result;
        }
        result.setUid(values.getString("uid", ""));
        result.setAccessToken(values.getString("access_token", ""));
        result.setRefreshToken(values.getString("refresh_token", ""));
        try {
            result.setExpiresIn(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000L);
        } catch (NumberFormatException e) {
            result.setExpiresIn(0L);
        }
        return result;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresIn;
    }

    /**
     * Renewing a token needs the Weibo server, which the stand-in doesn't have: the token is kept
     * as it is.
     */
    public void refresh() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
