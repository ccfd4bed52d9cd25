// Stand-in for the cloud storage SDK's connection settings, which no registry serves. The
// timeouts (ms) apply to each upload's connection; an upload uses one connection, so the
// connection count has nothing to limit.
package unnamed;

public class UploadConfiguration {

    int connectionTimeout = 15 * 1000;
    int socketTimeout = 15 * 1000;
    int maxConnections = 1;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }
}
