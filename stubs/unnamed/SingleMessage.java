// Stand-in for the Weibo SDK's one-object share message, which no registry serves.
package unnamed;

import com.sina.weibo.sdk.api.WebpageObject;

public class SingleMessage {

    public WebpageObject mediaObject;
}
