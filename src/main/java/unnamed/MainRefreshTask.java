/*
 * Redraws the TPO list every 10 seconds: each run refreshes the list's adapter when both exist,
 * then posts itself again on the activity's handler, so the cycle continues until it is removed
 * from that handler.
 */
package unnamed;

import android.widget.BaseAdapter;

import com.telnovel.tpoxiaozhan.MainActivity;

/**
 * 列表定时刷新任务
 */
public class MainRefreshTask implements Runnable {
    final MainActivity activity;

    public MainRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 更新UI
        if (MainActivity.getTpoList(activity) != null && MainActivity.getTpoList(activity).getAdapter() != null) {
            ((BaseAdapter) MainActivity.getTpoList(activity).getAdapter()).notifyDataSetChanged();
        }
        MainActivity.getHandler(activity).postDelayed(this, 10000);
    }
}
