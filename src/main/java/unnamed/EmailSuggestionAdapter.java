/*
 * Array adapter for email suggestions. Each row shows the part the user typed before "@" followed
 * by one item, so with input "tom@x" a row displays "tom" and then that item.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telnovel.tpoxiaozhan.R;
import com.telnovel.widget.EmailAutoCompleteTextView;

public class EmailSuggestionAdapter extends ArrayAdapter<String> {

  final EmailAutoCompleteTextView emailInput;

  public EmailSuggestionAdapter(EmailAutoCompleteTextView emailInput, Context context, int textViewResourceId,
                                String[] objects) {
    super(context, textViewResourceId, objects);
    this.emailInput = emailInput;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Log.i("EmailAutoCompleteTextView", "in GetView");
    View view = null;
    // A recycled row is reused, so the suggestion layout is inflated only when the list has none
    // to give back.
    if (convertView == null) {
      view = LayoutInflater.from(getContext())
          .inflate(R.layout.email_suggestion_list, null);
    } else {
      view = convertView;
    }
    TextView textView = (TextView) view.findViewById(R.id.local);
    String text = emailInput.getText()
        .toString();
    // Everything from the first "@" is dropped, so a partly typed domain is replaced by the item.
    // Input without "@" is used whole.
    if (text.indexOf("@") != -1) {
      text = text.substring(0, text.indexOf("@"));
    }
    // The empty string only forces string concatenation of the item.
    textView.setText(text + "" + getItem(position));
    Log.i("EmailAutoCompleteTextView", textView.getText()
        .toString());
    return view;
  }
}
