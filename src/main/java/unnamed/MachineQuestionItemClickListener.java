/*
 * Opens the list for a tapped machine-question entry: the screen title picks the writing or
 * speaking list, and extras pass the question id, tapped position, title and history flag. The new
 * screen starts for result with request code 1 and a slide transition.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telnovel.tpoxiaozhan.MachineQuestionActivity;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.SpeakingListActivity;
import com.telnovel.tpoxiaozhan.WritingListActivity;

public class MachineQuestionItemClickListener implements AdapterView.OnItemClickListener {

    final MachineQuestionActivity activity;
    public MachineQuestionItemClickListener(MachineQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Intent intent = null;
        // A title containing "写作" wins over "口语" when both appear, because it is tested first.
        if (MachineQuestionActivity.getTitle(activity).contains(
                "写作")) {
            intent = new Intent(activity, WritingListActivity.class);
        } else if (MachineQuestionActivity.getTitle(activity).contains(
                "口语")) {
            intent = new Intent(activity, SpeakingListActivity.class);
            // For speaking, flag 1 is set for the first two positions of a history list, or for
            // any position when the title also contains "独立".
            if (MachineQuestionActivity.isHistory(activity) && position < 2) {
                intent.putExtra("flag", 1);
            } else if (MachineQuestionActivity.getTitle(activity).contains(
                    "独立")) {
                intent.putExtra("flag", 1);
            }
        }
        intent.putExtra("id", MachineQuestionActivity.getQuestionId(activity));
        intent.putExtra("index", position);
        intent.putExtra("name", MachineQuestionActivity.getTitle(activity));
        intent.putExtra("isHistory", MachineQuestionActivity.isHistory(activity));
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
