// Stand-in for the Weibo SDK's share API factory, which no registry serves.
package unnamed;

import android.content.Context;

public class WeiboShareFactory {

    public static WeiboShareApi createWeiboApi(Context context, String appKey) {
        return new WeiboShareApi(context, appKey);
    }
}
