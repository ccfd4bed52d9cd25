/*
 * A screen that lists wrong answers in two tabs, reading and listening, each held by its own
 * fragment in its own container. onCreate builds or reattaches both fragments, shows reading first
 * and starts a timer that onDestroy reports to analytics together with resetting
 * categoryScreenOpen. The random button works on whichever tab is visible. For reading, it hands
 * random reading questions to the reading fragment. For listening, it picks a random lecture,
 * builds per-question maps in CustomApplication and starts TestContainerActivity. When that
 * activity returns, onActivityResult reloads the listening fragment's categories if that tab is
 * showing.
 */
package com.telnovel.toefltom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.LectureEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.BaseActivity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.TestContainerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import unnamed.ListenDownloadManager;
import unnamed.LectureDataLoader;
import unnamed.FragmentWrongSet;
import unnamed.QuestionDao;
import unnamed.TpoUtils;
import unnamed.WrongListenFragment;

public class WrongSetActivity extends BaseActivity implements View.OnClickListener {

    private View readingTab;
    private View listeningTab;
    private Button readingButton;
    private Button listeningButton;
    private FrameLayout readingContainer;
    private FrameLayout listeningContainer;
    private ImageView randomButton;

    private FragmentWrongSet readingFragment;
    private WrongListenFragment listeningFragment;

    
    private QuestionDao questionStore;

    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_set);

        // Start of the session, used in onDestroy to report how long the screen was open.
        startTime = System.currentTimeMillis();

        syncAfterBackground();

        questionStore = new QuestionDao(this);

        // A shared application flag set to 2 while this screen is open and set back to 0 in
        // onDestroy. The random actions set it to 2 again before opening questions.
        CustomApplication.getInstance().categoryScreenOpen = 2;

    }

    private void syncAfterBackground() {
        readingTab = findViewById(R.id.tab_reading_view);
        listeningTab = findViewById(R.id.tab_listening_view);
        readingButton = (Button) findViewById(R.id.reading_button);
        listeningButton = (Button) findViewById(R.id.listening_button);
        readingContainer = (FrameLayout) findViewById(R.id.reading_wrong_container);
        listeningContainer = (FrameLayout) findViewById(R.id.listening_wrong_container);
        ImageButton backButton = (ImageButton) findViewById(R.id.exit_button);
        randomButton = (ImageView) findViewById(R.id.random_book);
        randomButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        readingButton.setOnClickListener(this);
        listeningButton.setOnClickListener(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragments are first looked up by container id, so a recreated activity reuses the
        // restored ones instead of adding duplicates.
        readingFragment = (FragmentWrongSet) getSupportFragmentManager().findFragmentById(R.id.reading_wrong_container);
        if (readingFragment == null) {
            readingFragment = new FragmentWrongSet();
            transaction.add(R.id.reading_wrong_container, readingFragment);
        }
        listeningFragment = (WrongListenFragment) getSupportFragmentManager().findFragmentById(R.id.listening_wrong_container);
        if (listeningFragment == null) {
            listeningFragment = new WrongListenFragment();
            transaction.add(R.id.listening_wrong_container, listeningFragment);
        }
        // Each start, including recreation, shows the reading tab and hides the listening tab,
        // matching the container visibility set below.
        transaction.hide(listeningFragment);
        transaction.show(readingFragment);
        transaction.commit();

        readingContainer.setVisibility(View.VISIBLE);
        listeningContainer.setVisibility(View.GONE);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.exit_button:
                onBackPressed();
                break;
            case R.id.reading_button:
                // Switching tabs updates three things together: the tab colours, which fragment is
                // shown and which container is visible.
                readingTab.setBackgroundColor(getResources().getColor(R.color.tab_select));
                listeningTab.setBackgroundColor(getResources().getColor(R.color.tab_un_select));
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.hide(listeningFragment).show(readingFragment).commit();
                readingContainer.setVisibility(View.VISIBLE);
                listeningContainer.setVisibility(View.GONE);
                break;
            case R.id.listening_button:
                readingTab.setBackgroundColor(getResources().getColor(R.color.tab_un_select));
                listeningTab.setBackgroundColor(getResources().getColor(R.color.tab_select));
                FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
                transaction2.hide(readingFragment).show(listeningFragment).commit();
                readingContainer.setVisibility(View.GONE);
                listeningContainer.setVisibility(View.VISIBLE);
                break;
            case R.id.random_book:
                // The visible tab is judged by whether the reading fragment is hidden, so the
                // listening branch runs only while the listening tab is showing.
                if(!readingFragment.isHidden()){
                    MobclickAgent.onEvent(this,"WrongQuestionBook_Reading_Random");

                    if (questionStore != null) {
                        // Nothing happens if the store returns null or an empty list.
                        List<QuestionEntity> questionEntities = questionStore.getRandomReadingQuestions(null);
                        if(questionEntities != null && questionEntities.size() > 0){
                            CustomApplication.getInstance().categoryScreenOpen = 2;
                            // filterMode is reset to 0 before the reading fragment opens the
                            // questions.
                            CustomApplication.getInstance().filterMode = 0;
                            readingFragment.openQuestions(questionEntities);
                        }
                    }
                }else{//听力
                    MobclickAgent.onEvent(this,"WrongQuestionBook_Listening_Random");
                                         final LectureDataLoader dataLoader = new LectureDataLoader(this);

                    List<LectureEntity> lectureEntities = dataLoader.buildRepeatLectures();

                    List<LectureEntity> lectureEntityList = new ArrayList<LectureEntity>();
                    for (int i = 0; i < lectureEntities.size(); i++) {
                        LectureEntity loadLecture = lectureEntities.get(i);
                        // Only lectures for which hasNoFiles returns true are candidates for the
                        // random pick.
                        if (ListenDownloadManager.getInstance().hasNoFiles(loadLecture)) {
                            lectureEntityList.add(loadLecture);
                        }
                    }
                    if (lectureEntityList.size() > 0) {

                        // nextInt(size) gives a uniform index from 0 to size - 1. For example,
                        // with 3 candidates it returns 0, 1 or 2.
                        LectureEntity lecture = lectureEntityList.get(new Random().nextInt(lectureEntityList.size()));

                        List<Map<String, String>> questionList = new ArrayList<Map<String, String>>();
                        ArrayList<Integer> numbers = new ArrayList<Integer>();
                        final int count = lecture.getmQuestionLst().size();
                        for (int i = 0; i < count; i++) {
                            // The numbers keep the lecture's question order. Each one feeds
                            // getQuestionOffset below and is also passed to the test screen as
                            // "wrong_numbers".
                            numbers.add(((QuestionEntity) lecture.getmQuestionLst().get(i)).getNumber());
                        }
                        for (int j = 0; j < count; j++) {
                            Map<String, String> question = new HashMap<String, String>();
                            question.put("prefix", TpoUtils.toLowerTpoCode(lecture.getTpoName()));
                            question.put("questionIndex", "" + (j + 1));
                            question.put("section", "" + getSectionNumber(lecture.getLectureName()));
                            // The question index stored in the map comes from getQuestionOffset
                            // for this TPO prefix, the lecture's section and the question's own
                            // number.
                            int questionIndex = TpoUtils.getQuestionOffset(question.get("prefix"), this, "listening",
                                    getSectionNumber(lecture.getLectureName()), numbers.get(j));
                            question.put("questionIndex", "" + questionIndex);
                            question.put("questionType", "listening");
                            question.put("repeatIndex", "listening");
                            questionList.add(question);
                        }
                        CustomApplication.getInstance().setQuestionList(questionList);
                        // The question list is placed on the application object and its first
                        // entry selected before the test activity starts.
                        CustomApplication.getInstance().selectQuestion(0);
                        Intent intent = new Intent(this, TestContainerActivity.class);
                        intent.putIntegerArrayListExtra("wrong_numbers", numbers);
                        CustomApplication.getInstance().categoryScreenOpen = 2;
                        // The result uses WrongListenFragment.REQUEST_CODE. onActivityResult does
                        // not check the code and only reloads the listening categories.
                        startActivityForResult(intent, WrongListenFragment.REQUEST_CODE);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        Toast.makeText(this, "下载完成才能开始答题...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Maps a lecture name to a section from 1 to 6 in the order Conversation 1, Lecture 1, Lecture
     * 2, Conversation 2, Lecture 3, Lecture 4. The first substring that matches wins, so "TPO
     * Lecture 2" gives 3, and a name with no match gives 1.
     */
    private int getSectionNumber(String tag) {
        int section = 1;
        
        if (tag.contains("Conversation 1")) {
            section = 1;
        } else if (tag.contains("Lecture 1")) {
            section = 2;
        } else if (tag.contains("Lecture 2")) {
            section = 3;
        } else if (tag.contains("Conversation 2")) {
            section = 4;
        } else if (tag.contains("Lecture 3")) {
            section = 5;
        } else if (tag.contains("Lecture 4")) {
            section = 6;
        }
        return section;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!listeningFragment.isHidden()) {
            listeningFragment.loadCategories();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        CustomApplication.getInstance().categoryScreenOpen = 0;

        // Reports the milliseconds since onCreate, narrowed to int, as the value of the usage-time
        // event.
        MobclickAgent.onEventValue(this, "UsedTime_WrongQuestionBook", null, (int) (System.currentTimeMillis() - startTime));
    }

    @Override
    public void onBackPressed() {
        // Finishing directly lets the push-up transition replace the default exit animation. The
        // exit button also goes through this method.
        finish();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

}
