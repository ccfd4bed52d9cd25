/*
 * Confirms the clear dialog for one category of the current TPO: "listening" and "reading" reset
 * stored answers in TpoDatabase, "speaking" calls clearTextFor, and any other type calls
 * removeTextFor; the section list is then redrawn and the dialog closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.telnovel.tpoxiaozhan.MainActivity;

public class MainConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    
    public MainConfirmListener(MainActivity activity, String type) {
        this.activity = activity;
		this.type = type;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		// Comparison is case-sensitive, so a type such as "Reading" takes the final branch.
		if ("listening".equals(type) || "reading".equals(type)) {
			TpoDatabase db = new TpoDatabase(activity);
			db.resetAnswers(TpoUtils.getTpoNameByIndex(MainActivity.getTpoIndex(activity)), type);
			MainActivity.getSectionAdapter(activity).notifyDataSetChanged();
		} else if ("speaking".equals(type)) {
			String titleFilterKey = TpoUtils.getTpoNameByIndex(MainActivity.getTpoIndex(activity));
			MainActivity.clearTextFor(activity, titleFilterKey);
			MainActivity.getSectionAdapter(activity).notifyDataSetChanged();
		} else {
			String titleFilterKey = TpoUtils.getTpoNameByIndex(MainActivity.getTpoIndex(activity));
			MainActivity.removeTextFor(activity, titleFilterKey);
			MainActivity.getSectionAdapter(activity).notifyDataSetChanged();
		}
		dialog.dismiss();
	}
	
	private final String type;
    
}
