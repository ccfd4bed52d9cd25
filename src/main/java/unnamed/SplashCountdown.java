/*
 * Runs one step of the splash countdown. It posts a display tick to the UI thread, lowers the
 * pending stage by one, and reschedules the activity's countdown task one second later while the
 * stage is still zero or more.
 */
package unnamed;

import com.telnovel.toefltom.SplashActivity;

/**
 * Countdown task on the splash screen.
 */
public class SplashCountdown implements Runnable {
    final SplashActivity activity;

    public SplashCountdown(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SplashCountdownTick(this));
        SplashActivity.setPendingStage(activity, SplashActivity.getPendingStage(activity) - 1);
        if (SplashActivity.getPendingStage(activity) >= 0) {
            activity.handler.postDelayed(SplashActivity.getCountdownTask(activity), 1000);
        }
    }
}
