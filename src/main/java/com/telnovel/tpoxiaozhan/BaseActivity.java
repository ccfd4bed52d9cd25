/*
 * Base for the app's activities: it locks them to portrait and uses static flags shared by every
 * subclass to notice when the whole app leaves the screen and when it returns. When an activity
 * stops while its window is not counted as focused, the app is logged in, the process is judged to
 * be in the background and background sync is allowed, it swaps the sync flags on the
 * CustomApplication singleton and starts the sync service. The next onStart after that checks the
 * same conditions the other way round and issues pull requests on the word, answer, writing and
 * audio synchro singletons. Back presses and focus changes together keep in-app navigation from
 * being mistaken for leaving the app.
 */
package com.telnovel.tpoxiaozhan;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telnovel.sync.AnswerSynchro;
import com.telnovel.sync.AudioSynchro;
import com.telnovel.sync.WordSynchro;
import com.telnovel.sync.WritingSynchro;

import java.util.List;

import unnamed.UserPrefs;

public abstract class BaseActivity extends FragmentActivity{
	protected static final String TAG=BaseActivity.class.getName();

    /**
     * Set by enterBackground and cleared by syncAfterBackground on the next onStart of any
     * subclass; it is static so that one activity's stop can be matched with another activity's
     * start.
     */
    public static boolean appWentToBackground =false;
    /**
     * Holds the last focus change; enterBackground does nothing while this is true, so a stop that
     * happens while the window still counts as focused is treated as navigation inside the app.
     */
    public static boolean windowFocused =false;
    public static boolean launchedFromBackground =false;
    /**
     * Set by a back press outside HomeActivity and consumed by the next focus loss in
     * onWindowFocusChanged.
     */
    public static boolean leavingApp =false;
    private Intent serviceIntent;
    private int pendingCount=0;
    private int retryCount=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
	
	

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart isAppWentToBg " + appWentToBackground);

        syncAfterBackground();

        super.onStart();
    }

    private void syncAfterBackground(){

        if(appWentToBackground){

            // Cleared first so that later onStart calls do nothing until another stop marks the
            // app as backgrounded again.
            appWentToBackground=false;


            Log.i(TAG, "isBackgroundRunning applicationWillEnterForeground = >" + isBackgroundRunning());

            // This inverts the background check: a matching process with importance FOREGROUND and
            // an unlocked screen gives false there, so appInForeground is true here.
            boolean appInForeground = !isBackgroundRunning();

			if (UserPrefs.isLoggedIn(CustomApplication.getInstance()) && appInForeground && CustomApplication.getInstance().isSyncPending()) {

				// Undoes the flags set in enterBackground, so the next trip to the background can
				// start the service again and this block stays idle until then.
				CustomApplication.getInstance().setAllowBackgroundSync(true);
				CustomApplication.getInstance().setSyncPending(false);

				// Each new Handler() is bound to the looper of the thread running onStart, which
				// is the main thread.
				WordSynchro.getInstance().pullWordRequest(new Handler(), "", false);
				AnswerSynchro.getInstance().pullAnswerRequest(new Handler(),"", false);
                WritingSynchro.getInstance().pullWritingRequest(new Handler(),"", false);
                // Audio takes its handler through a setter, so the setter has to run before
                // pullAudioRequest.
                AudioSynchro.getInstance().setDialogHandler(new Handler());
                AudioSynchro.getInstance().pullAudioRequest("", false);

            }

        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop ");
        enterBackground();
    }

    public void enterBackground(){
        if(!windowFocused){
            appWentToBackground=true;




            Log.i(TAG, "isBackgroundRunning applicationdidenterbackground = >" + isBackgroundRunning());

            boolean appInBackground = isBackgroundRunning();

            // allowBackgroundSync starts as true in CustomApplication, so the first trip to the
            // background after launch can start the service.
            if(UserPrefs.isLoggedIn(CustomApplication.getInstance())&& appInBackground &&CustomApplication.getInstance().isAllowBackgroundSync()){
                CustomApplication.getInstance().setAllowBackgroundSync(false);
                CustomApplication.getInstance().setSyncPending(true);
                startIntentService();

            }

        }

    }


    @Override
	public void onBackPressed() {

       if(!(this instanceof HomeActivity)) leavingApp=true;

       Log.d(TAG, "onBackPressed " + leavingApp + getLocalClassName());

       super.onBackPressed();
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        windowFocused=hasFocus;
        // A focus loss that follows a back press outside HomeActivity counts as still focused, so
        // the onStop that comes next does not mark the app as backgrounded; the flag is reset here
        // so that it applies only once.
        if(leavingApp && !hasFocus){
            leavingApp=false;
            windowFocused=true;
        }

        super.onWindowFocusChanged(hasFocus);

    }





    // True when the app process is neither foreground nor visible, or the screen is locked.
    private boolean isBackgroundRunning(){
        // Stays false when there is no ActivityManager or no process name starts with
        // "com.telnovel.toefltom". The screen lock is checked only once a matching process is found.
        boolean result = false;
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);

        if(am!=null){
            List<RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
        for (RunningAppProcessInfo task : tasks) {
            if (task.processName.startsWith("com.telnovel.toefltom")){
                result = (task.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND && task.importance !=RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                // A locked screen forces the result to true even when the process is in the
                // foreground.
                boolean isScreenLocked = km.inKeyguardRestrictedInputMode();
                if(result || isScreenLocked){
                    result=true;
                }

                break;
            }
        }
        }
        return result;
    }



    /**
     * Builds the intent once and reuses it; tying it to this package means only a service inside
     * this app can match the action.
     */
    public void startIntentService(){
        if(serviceIntent==null){

            serviceIntent =new Intent("com.telnovel.intentservice");
            serviceIntent.setPackage(getPackageName());

        }

        startService(serviceIntent);
    }






}
