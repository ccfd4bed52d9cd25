/*
 * Option click handler that refuses answers from signed-out users: it shows the login prompt and
 * unchecks the button. For signed-in users it does nothing, since OptionCheckListener handles
 * saving.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;

class OptionClickListener implements View.OnClickListener {

    final ListeningOptionsBuilder builder;
    private final RadioButton button;

    OptionClickListener(ListeningOptionsBuilder builder, RadioButton button) {

        this.builder = builder;

        this.button = button;

    }

    @Override
    public void onClick(View view) {

        if (!CustomApplication.getInstance()

                .isSignedIn()) {

            new LoginPromptDialog(builder.fragment.getActivity(), builder.fragment.getActivity()

                    .getString(R.string.login_prompt_answer_question), true).show();

            // Unchecking produces no save, because OptionCheckListener acts only when isChecked is
            // true.
            this.button.setChecked(false);

        }

    }

}
