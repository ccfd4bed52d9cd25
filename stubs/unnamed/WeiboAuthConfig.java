// Stand-in for the Weibo SDK's sign-in settings (app key, redirect address, scopes), which no
// registry serves. The stand-in signs in without a Weibo server, so it only keeps them.
package unnamed;

import android.content.Context;

public class WeiboAuthConfig {

    final Context context;
    final String appKey;
    final String redirectUrl;
    final String scope;

    public WeiboAuthConfig(Context context, String appKey, String redirectUrl, String scope) {
        this.context = context;
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
