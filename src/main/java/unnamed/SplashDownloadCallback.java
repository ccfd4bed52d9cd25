/*
 * Waits for a splash ad image download to finish, then asks the activity to show the image. Errors
 * and progress reports are ignored.
 */
package unnamed;

import com.telnovel.toefltom.SplashActivity;

import java.io.File;

/**
 * A listener for the image downloading to be done.
 */
public class SplashDownloadCallback extends DownloadCallback {

    private final String downloadUrl;
    private final String savePath;
    final SplashActivity activity;

    public SplashDownloadCallback(SplashActivity activity, String downloadUrl, String savePath) {
        super();
        this.activity = activity;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onComplete(File file) {
        // Uses the URL and save path given at construction, not the File passed in.
        SplashActivity.showAdImageFor(activity, downloadUrl, savePath);
    }
}
