/*
 * Handles taps on the replay hint. It confirms the text still carries the icon span on the last
 * character of hintText, then asks the fragment to replay, passing the hint view whose tags hold
 * the loaded flag and original text. The fragment must be a ListeningQuestionFragment.
 */
package unnamed;

import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telnovel.fragment.ListeningQuestionFragment;

class ReplayClickListener implements View.OnClickListener {

    final ListeningOptionsBuilder builder;
    TextView textView;

    public ReplayClickListener(ListeningOptionsBuilder builder, TextView textView) {

        this.builder = builder;

        this.textView = textView;

    }

    @Override
    public void onClick(View view) {

        CharSequence text = this.textView.getText();

        // TextView keeps a Spannable set with the default buffer type as a SpannedString, so the
        // hint built by the builder passes this check. If the text is replaced with a plain
        // String, taps do nothing.
        if (text instanceof SpannedString) {

            SpannedString spannedText = (SpannedString) text;

            for (ImageSpan imageSpan : (ImageSpan[]) spannedText.getSpans(0, spannedText.length(), ImageSpan.class)) {

                int start = spannedText.getSpanStart(imageSpan);

                int end = spannedText.getSpanEnd(imageSpan);

                // Only the span at exactly [length-1, length) of hintText triggers the replay; any
                // other image span is skipped.
                if (start == this.builder.hintText.length() - 1 && end == this.builder.hintText.length()) {

                    ((ListeningQuestionFragment) this.builder.fragment).repeatPlayer(this.textView);

                    Log.i("RadioGroupView", "imgOnClick call back ....");

                    return;

                }

            }

        }

    }

}
