// Stand-in for the Weibo SDK's request carrying a SingleMessage, which no registry serves.
package unnamed;

public class MessageRequest {

    public String transaction;
    public SingleMessage message;
}
