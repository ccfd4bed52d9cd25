/*
 * Long-press handler for the recordings list that asks the fragment to confirm deleting the
 * pressed recording.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.telnovel.fragment.SpeakingQuestionFragment;
import com.telnovel.tpoxiaozhan.R;

public class ItemLongClickListener implements AdapterView.OnItemLongClickListener
{
    final	SpeakingQuestionFragment fragment;
    
    public ItemLongClickListener(SpeakingQuestionFragment fragment)
    {
    	this.fragment = fragment;
    }
    
    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		ImageView playView = (ImageView) view.findViewById(R.id.speaking_list_item_play);
        // The path comes from the play icon's tag, which the list adapter sets per row; rows
        // without that tag show no confirmation.
        if(null != playView && null != playView.getTag())
        {
			String path = (String) playView.getTag();
			this.fragment.confirmDelete(path, position);
		}
		// Returning false reports the long press as not consumed.
		return false;
	}
}
