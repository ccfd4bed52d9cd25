/*
 * On a long press in the speaking list, asks the activity to confirm deleting a recording. The
 * file name comes from the play icon's tag and is passed with the row position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;

public class SpeakingItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final SpeakingListActivity activity;

	public SpeakingItemLongClickListener(SpeakingListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView voiceIcon = (ImageView) view.findViewById(R.id.speaking_list_item_play);
		if (voiceIcon != null && voiceIcon.getTag() != null) {
			String filename = (String) voiceIcon.getTag();
			activity.confirmDeleteRecording(filename, position);
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

}
