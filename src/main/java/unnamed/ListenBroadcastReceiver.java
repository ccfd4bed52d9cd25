package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnovel.tpoxiaozhan.TestContainerActivity;

/**
 * Plays the next audio when a "com.intent.listening" broadcast arrives.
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
          // If "fromListen" is set and the question fragment exists, that fragment plays.
          // Otherwise the listening fragment plays, if present.
          if (fromListen && TestContainerActivity.getQuestionFragment(activity) != null) {
             TestContainerActivity.getQuestionFragment(activity).playNextAudio();
          } else if (TestContainerActivity.getListeningFragment(activity) != null) {
             TestContainerActivity.getListeningFragment(activity).playNextAudio();
          }
       }
    }
}
