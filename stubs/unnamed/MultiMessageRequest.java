// Stand-in for the Weibo SDK's request carrying a MultiMessage, which no registry serves.
package unnamed;

public class MultiMessageRequest {

    public String transaction;
    public MultiMessage message;
}
