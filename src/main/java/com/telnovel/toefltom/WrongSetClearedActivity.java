/*
 * A screen that holds a single fragment, chosen by the "type" intent extra. A missing or empty
 * type shows a QuestionTypeFragment. Any other value shows a WrongCategoryFragment and sets the
 * result to RESULT_OK.
 */
package com.telnovel.toefltom;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.tpoxiaozhan.BaseActivity;

import unnamed.CloseActivityClickListener;
import unnamed.WrongCategoryFragment;
import unnamed.QuestionTypeFragment;

public class WrongSetClearedActivity extends BaseActivity {

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_set_cleared);
        ImageButton backButton = (ImageButton) findViewById(R.id.exit_button);
        backButton.setOnClickListener(new CloseActivityClickListener(this));
        String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the earlier one, so adding again would stack two in the container.
            if (savedInstanceState == null) {
                QuestionTypeFragment fragment = new QuestionTypeFragment();
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(R.id.wrong_set_container, fragment);
                transaction.show(fragment);
                transaction.commit();
            }
        } else {
            if (savedInstanceState == null) {
                WrongCategoryFragment fragment = new WrongCategoryFragment();
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(R.id.wrong_set_container, fragment);
                transaction.show(fragment);
                transaction.commit();
            }
            // This runs on every creation with a type, including recreation, so the caller
            // receives RESULT_OK whenever a type was given.
            setResult(RESULT_OK);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics session calls are paired in onResume and onPause so time on this screen is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
