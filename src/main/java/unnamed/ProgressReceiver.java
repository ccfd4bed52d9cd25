/*
 * Forwards local "com.download.lecture" broadcasts to LectureListFragment.updateProgress, passing
 * the prefix extra and the progressstr extra parsed as a float. Float.parseFloat throws when that
 * text is null or not a number.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ProgressReceiver extends BroadcastReceiver {
	final LectureListFragment fragment;

	ProgressReceiver(LectureListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.download.lecture".equals(action)) {
			String prefix = intent.getStringExtra("prefix");
			String percent = intent.getStringExtra("progressstr");
			float progress = Float.parseFloat(percent);
			fragment.updateProgress(prefix, progress);
		}
	}
}
