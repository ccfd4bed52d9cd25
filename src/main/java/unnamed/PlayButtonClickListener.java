package unnamed;

import android.os.Message;
import android.view.View;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.tpoxiaozhan.R;

/**
 * Turns a tap on a play button into handler messages. The view's int[] tag supplies arg1 and arg2,
 * and the view's top question layout goes in obj. A playing player gets message 2; otherwise a
 * bare 2 is queued ahead of message 1.
 */
public class PlayButtonClickListener implements View.OnClickListener{

	  final ListeningQuestionFragment fragment;
	  
	public PlayButtonClickListener(ListeningQuestionFragment fragment) {
		super();
		this.fragment = fragment;
	}


	@Override
	public void onClick(View v) {
		int[] tags = (int[]) v.getTag();
		Message msg = fragment.handler.obtainMessage();
		msg.arg1 = tags[0];
		msg.arg2 = tags[1];
		msg.obj = v.findViewById(R.id.ll_questioning_top);
		if (ListeningQuestionFragment.getQuestionPlayer(fragment).isPlaying()) {
			msg.what = 2;
		} else {
		    // Queued before the play message, so the handler's stop-and-prepare branch runs first.
		    fragment.handler.sendEmptyMessage(2);
			msg.what = 1;
		}
		fragment.handler.sendMessage(msg);
	}

}
