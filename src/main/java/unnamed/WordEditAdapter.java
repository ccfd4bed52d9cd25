/*
 * Adapter for the word-edit list, reading the fragment's word list and selected-word list through
 * FragmentWordEdit's static accessors. Each row shows the word, its pronunciation and its one-line
 * translation, with a check icon marking whether the word is selected. Calling
 * notifyDataSetChanged after the selection changes redraws the icons.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.fragment.FragmentWordEdit;
import com.telnovel.model.WordEntity;

public class WordEditAdapter extends BaseAdapter{

	final FragmentWordEdit fragment;
	private WordEditAdapter(FragmentWordEdit fragmentwordedit) {
		fragment = fragmentwordedit;
	}

	public WordEditAdapter(FragmentWordEdit fragmentwordedit, WordEditAdapter adapter) {
		this(fragmentwordedit);
	}
	
	/**
	 * Count and items come straight from the fragment's list, so position indexes that list
	 * directly.
	 */
	public int getCount() {
		return FragmentWordEdit.getWords(fragment).size();
	}

	public Object getItem(int position) {
		return FragmentWordEdit.getWords(fragment).get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Inflates a row and caches its views in a holder via setTag only when convertView is null;
	 * recycled rows reuse the cached holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		WordEditViewHolder viewholderforedit = new WordEditViewHolder(fragment);
		View view;
		if(convertView == null){
			view = LayoutInflater.from(fragment.getActivity().getApplicationContext()).inflate(R.layout.word_edit_item_layout_id, parent, false);
			viewholderforedit.titleView = (TextView)view.findViewById(R.id.word_item_name_text_id);
			viewholderforedit.pronunciationView = (TextView)view.findViewById(R.id.word_item_pronunce_text_id);
			viewholderforedit.translationView = (TextView)view.findViewById(R.id.word_item_translation_text_id);
			viewholderforedit.checkIcon = (ImageView)view.findViewById(R.id.select_icon_id);
			view.setTag(viewholderforedit);
		}else{
			view = convertView;
			viewholderforedit = (WordEditViewHolder)view.getTag();
		}
		WordEntity wordEntity = (WordEntity)getItem(position);
		viewholderforedit.titleView.setText(wordEntity.getWord());
		viewholderforedit.pronunciationView.setText(wordEntity.getProunce());
		viewholderforedit.translationView.setText(wordEntity.getOneLineTranslation());
		WordEntity wordEntity2 = (WordEntity)FragmentWordEdit.getWords(fragment).get(position);
		// The check icon follows contains on the selected list, so membership is decided by
		// WordEntity.equals.
		if(!FragmentWordEdit.getSelectedWords(fragment).contains(wordEntity2))
			viewholderforedit.checkIcon.setImageResource(R.drawable.unselect);
		else{
			viewholderforedit.checkIcon.setImageResource(R.drawable.select);
		}
		return view;
	}


}
