/*
 * Runs on the UI thread. It shows the pending stage as seconds on the splash skip label and opens
 * the home screen when the count reaches zero and skipping is allowed.
 */
package unnamed;

import com.telnovel.toefltom.SplashActivity;

/**
 * A ticker in the countdown task.
 */
class SplashCountdownTick implements Runnable {

    final SplashCountdown task;

    SplashCountdownTick(SplashCountdown task) {
        this.task = task;
    }

    @Override
    public void run() {
        // The stage may already be -1 after the countdown's last decrement. It is written back as
        // 0, so the label never shows a negative second.
        SplashActivity.setPendingStage(task.activity, SplashActivity.getPendingStage(task.activity) < 0
                ? 0
                : SplashActivity.getPendingStage(task.activity));
        SplashActivity.getSkipText(task.activity)
                .setText("\u8df3\u8fc7\n " + SplashActivity.getPendingStage(task.activity) + "s");
        // Home is opened with the pending download URL and version that the update check may have
        // stored.
        if (SplashActivity.getPendingStage(task.activity) == 0 && SplashActivity.isCanSkip(task.activity)) {
            SplashActivity.openHomeFor(task.activity,
                    SplashActivity.getPendingDownloadUrl(task.activity),
                    SplashActivity.getPendingVersion(task.activity));
        }
    }
}
