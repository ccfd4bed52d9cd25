// Stand-in for the cloud storage SDK's upload callback, which no registry serves. UploadTask calls
// it on the upload's own thread: onProgress as bytes go out, then onSuccess or onFailure once.
package unnamed;

public abstract class UploadCallback {

    public abstract void onSuccess(String key);

    public abstract void onProgress(String key, int progress, int total);

    public abstract void onFailure(String key, UploadError error);
}
