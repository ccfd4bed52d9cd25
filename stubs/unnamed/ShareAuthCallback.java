// Stand-in for the Weibo SDK's sign-in callback, which no registry serves. WeiboSsoHelper.authorize
// calls it.
package unnamed;

import android.os.Bundle;

public interface ShareAuthCallback {

    void onAuthSuccess(Bundle values);

    void onAuthCancel();

    void onAuthException(AuthException e);
}
