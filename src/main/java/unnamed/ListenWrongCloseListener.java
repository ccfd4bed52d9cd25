/*
 * Close button listener that finishes the activity with a custom exit animation.
 */
package unnamed;

import android.view.View;

import com.telnovel.tpoxiaozhan.ListenWrongActivity;

public class ListenWrongCloseListener implements View.OnClickListener{



	final ListenWrongActivity activity;

	public ListenWrongCloseListener(ListenWrongActivity listenWrongActivity) {
		this.activity = listenWrongActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		// Called right after finish() so the given transition resources apply to this exit.
		activity.overridePendingTransition(2130968584, 2130968589);
	}

}
