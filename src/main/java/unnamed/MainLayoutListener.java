/*
 * Shows the TPO popup after a layout pass: while the selected section is 0 it sets it to 1, logs
 * an analytics event and slides the popup in; setting 1 first stops later layout passes from doing
 * it again.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.tpoxiaozhan.MainActivity;

public class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    public MainLayoutListener(MainActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onGlobalLayout() {
		int activeButtonIndex = MainActivity.getSelectedSection(activity);
		if (activeButtonIndex == 0) {
			MainActivity.setSelectedSection(activity, 1);
			MobclickAgent.onEvent(activity, "TPOChooseView_ShowTimes");
			activity.slideToShow(MainActivity.getPopupView(activity));
		}
	}
	
}
