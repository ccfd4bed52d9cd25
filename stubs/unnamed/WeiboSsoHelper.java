// Stand-in for the Weibo SDK's single sign-on helper, which no registry serves. The one sign-in
// type: WXEntryActivity makes it and FragmentShare signs in through it. With no Weibo app or
// server, authorize grants at once: the callback gets a Bundle with "uid", "access_token",
// "refresh_token" and "expires_in" (seconds from now), as AuthResultParser.parse reads it.
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WeiboSsoHelper {

    /** Lifetime of a granted token: one day, in seconds. */
    private static final long TOKEN_LIFETIME = 24 * 60 * 60;

    final Activity activity;
    final WeiboAuthConfig config;

    public WeiboSsoHelper(Activity activity, WeiboAuthConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void authorize(ShareAuthCallback callback) {
        Bundle values = new Bundle();
        values.putString("uid", IdUtils.generateId());
        values.putString("access_token", IdUtils.generateId());
        values.putString("refresh_token", IdUtils.generateId());
        values.putString("expires_in", String.valueOf(TOKEN_LIFETIME));
        callback.onAuthSuccess(values);
    }

    /**
     * Takes the activity results handed on by the host. authorize starts no screen, so none of
     * them is a sign-in result and all are left alone.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
