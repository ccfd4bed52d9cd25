/*
 * Focus handler for an email field. On gaining focus with non-empty text it reruns the suggestion
 * filtering so matches show again; on losing focus it tests the text against a simple address
 * pattern.
 */
package unnamed;

import android.view.View;

import com.telnovel.widget.EmailAutoCompleteTextView;

public class EmailFocusListener implements View.OnFocusChangeListener {

  final EmailAutoCompleteTextView editText;

  public EmailFocusListener(EmailAutoCompleteTextView editText) {
    this.editText = editText;
  }

  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      String text = editText.getText().toString();
      if (!"".equals(text)) {
        editText.performFiltering(text, 0);
      }
    } else {
      String text = ((EmailAutoCompleteTextView) v).getText()
          .toString();
      if (text != null) {
        text.matches("^[a-zA-Z0-9_]+@[a-zA-Z0-9]+\\.[a-zA-Z0-9]+$");
      }
    }
  }
}
