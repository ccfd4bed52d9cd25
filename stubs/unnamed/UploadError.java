// Stand-in for the cloud storage SDK's upload error, which no registry serves. status is the
// HTTP status the server answered, or -1 when no answer came.
package unnamed;

public class UploadError {

    final int status;
    final String message;

    UploadError(int status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return "UploadError [status=" + status + ", message=" + message + "]";
    }
}
