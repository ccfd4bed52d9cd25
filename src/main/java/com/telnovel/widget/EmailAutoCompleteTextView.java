package com.telnovel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.telnovel.tpoxiaozhan.R;

import unnamed.EmailFocusListener;
import unnamed.EmailSuggestionAdapter;

/**
 * An e-mail input that suggests mail domains: the text typed before "@" followed by each domain
 * that starts with what is typed from "@" on.
 */
public class EmailAutoCompleteTextView extends AutoCompleteTextView {

	private static final String[] DOMAINS = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@gmail.com", "@hotmail.com", "@yahoo.com" };

	public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new EmailSuggestionAdapter(this, context, R.layout.email_suggestion_list, DOMAINS));
		setThreshold(1);
		setOnFocusChangeListener(new EmailFocusListener(this));
	}

	/**
	 * Text without "@" is matched against every domain; text with "@" against the domains that
	 * start with its part from "@".
	 */
	@Override
	public void performFiltering(CharSequence text, int keyCode) {
		String typed = text.toString();
		int at = typed.indexOf("@");
		if (at == -1) {
			super.performFiltering("@", keyCode);
		} else {
			super.performFiltering(typed.substring(at), keyCode);
		}
	}

	/**
	 * A picked domain replaces everything from "@" on.
	 */
	@Override
	protected void replaceText(CharSequence text) {
		String typed = getText().toString();
		int at = typed.indexOf("@");
		if (at != -1) {
			typed = typed.substring(0, at);
		}
		super.replaceText(typed + text);
	}
}
