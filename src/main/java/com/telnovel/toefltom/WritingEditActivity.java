/*
 * A screen for editing one piece of written text. The text is stored in the "writing_info" shared
 * preferences under the key passed in the "writing" intent extra. onCreate binds the views and
 * loads the stored text before a WordCountWatcher is attached. Save writes the text back and
 * finishes with RESULT_OK, while cancel finishes without writing. countWords gives the token count
 * of a string, and a static wrapper exposes it along with the count view.
 */
package com.telnovel.toefltom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.tpoxiaozhan.BaseActivity;

import java.util.StringTokenizer;

import unnamed.WordCountWatcher;

public class WritingEditActivity extends BaseActivity implements View.OnClickListener {

    private TextView saveButton;
    private TextView cancelButton;
    private EditText editText;
    private TextView wordCountView;

    private SharedPreferences preferences;
    private String writingKey;

    public static TextView getWordCountView(WritingEditActivity activity) {
        return activity.wordCountView;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writing_edit);

        saveButton = (TextView) findViewById(R.id.save_button);
        cancelButton = (TextView) findViewById(R.id.cancel_button);
        editText = (EditText) findViewById(R.id.edit_text);
        wordCountView = (TextView) findViewById(R.id.word_count_text_view);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The text is loaded before the watcher is added, so setting the initial content does not
        // go through WordCountWatcher.
        syncAfterBackground();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired in onResume and onPause so time on this screen is
        // recorded.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void syncAfterBackground() {

        preferences = getSharedPreferences("writing_info", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        writingKey = intent.getStringExtra("writing");

        // When no text has been saved under the key yet, the editor starts empty.
        String content = preferences.getString(writingKey, "");
        editText.setText(content);

        editText.addTextChangedListener(new WordCountWatcher(this));
    }

    public static int countWords(WritingEditActivity activity, String str) {
        return activity.countWords(str);
    }

    /**
     * Words are split by the punctuation list (with space and newline), so tabs do not split
     * words. Example: "Hi, there!" gives 2, and "" gives 0.
     */
    private int countWords(String str) {
        int count = 0;
        // Runs of delimiters produce no empty tokens, so "Hi,  there" still counts 2. Characters
        // repeated in the delimiter string have no extra effect.
        StringTokenizer st = new StringTokenizer(str, ", ?.!:\"\"''\n");
        while (st.hasMoreTokens()) {
            count++;
            st.nextToken(", ?.!:\"\"''\n");
        }
        return count;
    }

    
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_button:
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(writingKey, editText.getText().toString());
                // commit writes synchronously, so the saved text is on disk before RESULT_OK
                // reaches the caller.
                editor.commit();
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.cancel_button:
                // Cancel leaves the result unset, which the framework reports to the caller as
                // RESULT_CANCELED.
                finish();
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
        }
    }

}
