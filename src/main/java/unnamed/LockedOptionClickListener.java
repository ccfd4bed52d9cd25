/*
 * Click handler for the boxes of buildSingleChoiceView. With no user signed in, it shows a
 * LoginPromptDialog and unticks the box; for signed-in users it does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.telnovel.tpoxiaozhan.CustomApplication;

class LockedOptionClickListener implements View.OnClickListener {
    final ListeningQuestionView owner;
    private final CheckBox checkBox;
    LockedOptionClickListener(ListeningQuestionView owner, CheckBox checkBox) {
        this.owner = owner;
        this.checkBox = checkBox;
    }
    @Override
    public void onClick(View view) {
        if (!CustomApplication.getInstance().isSignedIn()) {
            //未登录用户可以随意点击，不能选中
            LoginPromptDialog loginPromptDialog = new LoginPromptDialog(
                    owner.fragment.getActivity(),
                    owner.fragment.getActivity().getString(2131230781), true);
            loginPromptDialog.show();
            // Unticking fires the box's check-change listener again with isChecked false.
            checkBox.setChecked(false);
        }
    }
}
