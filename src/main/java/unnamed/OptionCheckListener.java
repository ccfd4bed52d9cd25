/*
 * Saves an answer when an option becomes checked: the button's index tag is mapped to a letter,
 * the question view is tagged with that letter, and the fragment is asked to save it. Unchecks are
 * ignored, and so is any check while builder.notifyOnCheck is false, as it is during
 * restoreSelection.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.telnovel.fragment.ListeningQuestionFragment;

class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    final ListeningOptionsBuilder builder;
    private final RadioButton button;
    private final View view;

    OptionCheckListener(ListeningOptionsBuilder builder, RadioButton button, View view) {

        this.builder = builder;

        this.button = button;

        this.view = view;

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (isChecked && builder.notifyOnCheck) {

            // The index is used to read AppUtils.optionLetters, so a question cannot have more
            // options than there are letters.
            int i = (Integer) this.button.getTag();

            this.view.setTag(AppUtils.optionLetters[i]);

            ((ListeningQuestionFragment) builder.fragment).saveAnswer(1, builder.questionIndex, AppUtils.optionLetters[i]);

        }

    }

}
