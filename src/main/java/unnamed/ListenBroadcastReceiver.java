package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.TestContainerActivity;

/**
 * Stops the other side's audio when a "com.intent.listening" broadcast says one side started.
 */
public class ListenBroadcastReceiver extends BroadcastReceiver {
   final TestContainerActivity activity;

   public ListenBroadcastReceiver(TestContainerActivity activity) {
      this.activity = activity;
   }
    @Override
    public void onReceive(Context context, Intent intent) {
       String action = intent.getAction();
       boolean fromListen = intent.getBooleanExtra("fromListen", false);
       if (action.equals("com.intent.listening")) {
          // If "fromListen" is set (the lecture started) and the question fragment exists, that
          // fragment stops its audio. Otherwise the listening fragment pauses, if present.
          if (fromListen && TestContainerActivity.getQuestionFragment(activity) != null) {
             TestContainerActivity.getQuestionFragment(activity).stopAllAudio();
          } else if (TestContainerActivity.getListeningFragment(activity) != null) {
             TestContainerActivity.getListeningFragment(activity).pausePlayback();
          }
       }
    }
}
