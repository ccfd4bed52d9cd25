/*
 * Application singleton holding process-wide state: the login flag and user info cached from
 * UserPrefs, the current practice session, the sync flags that BaseActivity swaps, and assorted
 * screen flags and JSON caches. getInstance returns the object stored in onCreate. setQuestionList
 * must run before the counting and index methods, because it creates the user and standard answer
 * lists in parallel with the question list, one blank slot per question. With filterMode 1,
 * counting and index lookup cover only questions that were answered and marked wrong.
 */
package com.telnovel.tpoxiaozhan;

import android.app.Application;

import com.telnovel.json.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.UserPrefs;

public class CustomApplication extends Application {

	/**
	 * Cached login flag: once it is true it is returned without reading UserPrefs again, until
	 * setSignedIn(false) clears it.
	 */
	private boolean isSignedIn;
	private static CustomApplication instance;
    private boolean appReady;
    public List<Map<String, String>> questionList;
    public String currentPrefix;
    public int currentQuestionIndex;
    public int currentSection;
    public String currentQuestionType;
    public int filterMode;
    /**
     * Starts as true so the first trip to the background can start the sync service; BaseActivity
     * switches it off and on together with syncPending.
     */
    private boolean allowBackgroundSync=true;
    private boolean syncPending = false;
    private UserInfoBean userInfo;
    /**
     * Parallel to questionList and standardAnswers by index; an empty string marks a question with
     * no answer.
     */
    public List<String> userAnswers = null;
    public List<String> standardAnswers = null;
    public boolean answersChanged = false;
    private int currentIndex;
	/**
	 * 1 while CategoryActivity exists and 0 after it is destroyed.
	 */
	public int categoryScreenOpen;
	public JSONObject jsonCacheB;
    public JSONObject jsonCacheA;
    public boolean downloadPageActive = false;


    /**
	 * Is the user signed in?
	 * 
	 * @return true if the user is signed in, false otherwise
	 */
	public boolean isSignedIn() {

		// Only a false cache reads the stored login state again, so a login is picked up lazily,
		// while a logout must go through setSignedIn.
		if (!isSignedIn) {
			isSignedIn = UserPrefs.isLoggedIn(getApplicationContext());
		}
		return isSignedIn;
	}

	public void setSignedIn(boolean isSignedIn) {
		this.isSignedIn = isSignedIn;
		UserPrefs.saveLoginState(getApplicationContext(), isSignedIn);
	}

	public UserInfoBean getUserInfo() {
		// Loaded lazily; setting null through setUserInfo makes the next call load from UserPrefs
		// again.
		if(userInfo==null){
			userInfo = UserPrefs.loadUserInfo(getApplicationContext());

		}
		return userInfo;
	}

	public void setUserInfo(UserInfoBean userInfo){
		this.userInfo=userInfo;
	}

	/**
	 * With filterMode 1 this counts answered questions whose answer differs from the standard,
	 * ignoring case. For standard [A,B,C] and user ["a","","D"], index 0 matches, index 1 is blank
	 * and skipped, and index 2 is wrong, giving 1. Any other mode returns the question list size.
	 */
	public int countItems() {
        int count = 0;
        if (filterMode == 1) {
            for (int index = 0; index < standardAnswers.size(); index++) {
                if (!userAnswers.get(index).isEmpty()) {
                	if (!standardAnswers.get(index).equalsIgnoreCase((userAnswers.get(index)))) {
                        count++;
                    }
				}
            }
        } else {
            count = questionList.size();
        }
        return count;
    }
    
    public int countCorrect() {
        int count = 0;
        // A blank answer never counts, also where the standard was never loaded (a page the
        // answer card skipped in category practice).
        for (int index = 0; index < standardAnswers.size(); index++) {
            // For the same example (standard [A,B,C], user ["a","","D"]) only index 0 counts,
            // giving 1.
            if (!userAnswers.get(index).isEmpty() && standardAnswers.get(index).equalsIgnoreCase((userAnswers.get(index)))) {
                count++;
            }
		}
        return count;
	}
	
	public static CustomApplication getInstance() {
		return instance;
	}
	
	
	
		

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code reached during start-up can already call getInstance.
        instance = this;
		
        isSignedIn = UserPrefs.isLoggedIn(getApplicationContext());
		userInfo = UserPrefs.loadUserInfo(getApplicationContext());

        appReady = true;

	}
    
    /**
     * With filterMode 1 this maps a position among the wrong answers to its position in the full
     * list. For standard [A,B,C,D] and user [A,C,"",B], the wrong answers sit at 1 and 3, so index
     * 1 returns 3, while index 5 is not found and returns 0. Any other mode returns the index
     * unchanged.
     */
    public int getQuestionIndexAt(int index) {
        if (filterMode == 1) {
            // Filter by incorrect answers
            int incorrectIndex = 0;
            boolean found = false;
            for (int i = 0; i < standardAnswers.size(); i++) {
                if (!userAnswers.get(i).isEmpty()) {
                    if (!standardAnswers.get(i).equalsIgnoreCase(userAnswers.get(i))) {
                        if (incorrectIndex == index) {
                            index = i;
                            found = true;
                            break;
                        }
                        incorrectIndex++;
                    }
                }
            }
            if (!found) {
                index = 0;
            }
        }
        return index;
    }
    
    /**
     * Replaces both answer lists with a blank slot per question, which drops any earlier answers.
     */
    public void setQuestionList(List<Map<String, String>> mQuestionList) {
        questionList = mQuestionList;
        userAnswers = new ArrayList<String>();
        standardAnswers = new ArrayList<String>();
        for (int i = 0; i < questionList.size(); i++) {
            userAnswers.add("");
            standardAnswers.add("");
        }
    }
    
    public void selectQuestion(int index) {
    	currentIndex = index;
        // currentIndex is stored even when it is out of range, but the current question fields
        // change only for a valid index and otherwise keep their previous values.
        if (questionList != null && questionList.size() > currentIndex) {
            Map<String, String> mQuestion = questionList.get(currentIndex);
            currentPrefix = mQuestion.get("prefix");
            // The map must hold numeric strings under "questionIndex" and "section", or parseInt
            // throws NumberFormatException.
            currentQuestionIndex = Integer.parseInt(mQuestion.get("questionIndex"));
            currentSection = Integer.parseInt(mQuestion.get("section"));
            currentQuestionType = mQuestion.get("questionType");
        }
    }
    
    public int getCurrentIndex() {
        return currentIndex;
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}


    public boolean isAppReady() {
        return appReady;
    }

    public void setAppReady(boolean appReady) {
        this.appReady = appReady;
    }


    public boolean isSyncPending() {
        return syncPending;
    }

    public void setSyncPending(boolean syncPending) {
        this.syncPending = syncPending;
    }

    public boolean isAllowBackgroundSync() {
        return allowBackgroundSync;
    }

    public void setAllowBackgroundSync(boolean allowBackgroundSync) {
        this.allowBackgroundSync = allowBackgroundSync;
    }
}
