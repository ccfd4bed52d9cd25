/*
 * Click handler for a recording's bar: it looks up the play icon under the clicked view and hands
 * it to the adapter callback's repeatPlayer.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.telnovel.tpoxiaozhan.R;

class RepeatClickListener implements View.OnClickListener {
    final SpeakingListAdapter	adapter;

    RepeatClickListener(SpeakingListAdapter adapter)
    {
	this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
	ImageView playView = (ImageView) view.findViewById(R.id.speaking_list_item_play);
	adapter.callback.repeatPlayer(playView);
    }
}
