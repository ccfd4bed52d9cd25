/*
 * Saves an authorization result's user id, access token, refresh token and expiry into one
 * shared-preferences file, and rebuilds a result object from the same four keys, so saveToken and
 * loadToken must keep their key names in step.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthTokenStore
{
    public static void saveToken(Context context, AuthResultParser result)
    {
        // A null context or result writes nothing and gives the caller no signal.
        if ((context == null) || (result == null))
            return;

        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", result.getUid());
        editor.putString("access_token", result.getAccessToken());
        editor.putString("refresh_token", result.getRefreshToken());
        editor.putLong("expires_in", result.getExpiresIn());
        editor.commit();
    }

    public static AuthResultParser loadToken(Context context)
    {
        if (context == null)
            return null;

        // Given a context this always returns an object: keys never saved come back as empty
        // strings and an expiry of 0, so callers cannot use null to detect a missing token.
        AuthResultParser result = new AuthResultParser();
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        result.setUid(prefs.getString("uid", ""));
        result.setAccessToken(prefs.getString("access_token", ""));
        result.setRefreshToken(prefs.getString("refresh_token", ""));
        result.setExpiresIn(prefs.getLong("expires_in", 0L));
        return result;
    }
}
