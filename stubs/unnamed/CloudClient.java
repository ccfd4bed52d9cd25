// Stand-in for the cloud storage SDK's client, which no registry serves. A small working
// replacement: its upload tasks send a file to the app's backend replacement, which serves it
// again at the address UploadTask.getUrl gives. The bucket and sign-in settings are kept but
// not needed by that backend; the configuration's timeouts apply.
package unnamed;

import android.content.Context;

public class CloudClient {

    Context context;
    String bucketName;
    BucketType bucketType;
    AuthType authType;
    UploadCredentialProvider credentialProvider;
    long serverTime;
    UploadConfiguration configuration = new UploadConfiguration();

    CloudClient() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setBucketType(BucketType bucketType) {
        this.bucketType = bucketType;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setCredentialProvider(UploadCredentialProvider credentialProvider) {
        this.credentialProvider = credentialProvider;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setConfiguration(UploadConfiguration configuration) {
        this.configuration = configuration;
    }

    public Bucket getBucket(String name) {
        return new Bucket(name);
    }

    public UploadTask createUploadTask(Bucket bucket, String key) {
        return new UploadTask(configuration, key);
    }
}
