// Stand-in for the cloud storage SDK's upload task, which no registry serves. A small working
// replacement: startUpload sends the file's bytes, on a thread of its own, as an HTTP POST to
// ApiUrls.route(getUrl()), where the app's backend replacement stores them and serves them again
// by GET. getUrl() is "http://cdn.example/" + key.
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadTask {

    private static final String BASE_URL = "http://cdn.example/";

    private final UploadConfiguration configuration;
    private final String key;
    private File file;
    private String contentType;

    UploadTask(UploadConfiguration configuration, String key) {
        this.configuration = configuration;
        this.key = key;
    }

    public void setUploadFile(String path, String contentType) throws FileNotFoundException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        this.file = file;
        this.contentType = contentType;
    }

    public String getUrl() {
        return BASE_URL + key;
    }

    public void startUpload(final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, "upload " + key).start();
    }

    private void upload(UploadCallback callback) {
        HttpURLConnection connection = null;
        try {
            int total = (int) file.length();
            connection = (HttpURLConnection) new URL(ApiUrls.route(getUrl())).openConnection();
            connection.setConnectTimeout(configuration.connectionTimeout);
            connection.setReadTimeout(configuration.socketTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", contentType);
            InputStream in = new FileInputStream(file);
            try {
                OutputStream out = connection.getOutputStream();
                byte[] buffer = new byte[8192];
                int sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.onProgress(key, sent, total);
                }
                out.close();
            } finally {
                in.close();
            }
            int status = connection.getResponseCode();
            if (status / 100 == 2) {
                callback.onSuccess(key);
            } else {
                callback.onFailure(key, new UploadError(status, connection.getResponseMessage()));
            }
        } catch (IOException e) {
            callback.onFailure(key, new UploadError(-1, e.toString()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
