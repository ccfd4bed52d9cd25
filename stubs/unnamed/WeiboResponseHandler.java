// Stand-in for the Weibo SDK's answer handler, which no registry serves.
// WeiboShareApi.handleWeiboResponse calls it.
package unnamed;

public interface WeiboResponseHandler {

    void onResponse(WeiboResponse response);
}
