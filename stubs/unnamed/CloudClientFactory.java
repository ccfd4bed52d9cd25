// Stand-in for the cloud storage SDK's client factory, which no registry serves. There is one
// client: the one WXEntryActivity configures is the one FileUploader uploads with.
package unnamed;

public class CloudClientFactory {

    private static final CloudClient client = new CloudClient();

    public static CloudClient getInstance() {
        return client;
    }
}
