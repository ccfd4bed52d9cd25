// Stand-in for the Weibo SDK's share answer, which no registry serves. errCode: 0 shared,
// 1 cancelled, 2 failed (errMsg says why).
package unnamed;

public class WeiboResponse {

    public int errCode;
    public String errMsg;
}
