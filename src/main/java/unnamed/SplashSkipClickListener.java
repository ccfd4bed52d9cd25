package unnamed;

import android.view.View;

import com.telnovel.toefltom.SplashActivity;

/**
 * Listener to handle the click event of the skip view by leaving the splash screen.
 */
public class SplashSkipClickListener implements View.OnClickListener {

    final SplashActivity activity;

    public SplashSkipClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves the splash at once with whatever the update check stored. The URL is empty when
        // no update was found.
        SplashActivity.openHomeFor(activity,
                SplashActivity.getPendingDownloadUrl(activity),
                SplashActivity.getPendingVersion(activity));
    }
}
