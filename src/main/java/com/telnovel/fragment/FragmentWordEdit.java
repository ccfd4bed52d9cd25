/*
 * Lets the user pick saved new words from TpoDatabase and delete them in bulk. onActivityCreated
 * loads the list and builds the adapter, which is given this fragment; the static accessors expose
 * the word list and the selected set. Selection lives in a HashSet of entries from the current
 * list. Row taps and the select-all toggle change it, and each delete clears it and reloads the
 * list from the store. The panel slides in from the bottom on show and slides out on close, when
 * the hosting NewWordActivity is told to sync.
 */
package com.telnovel.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.telnovel.model.WordEntity;
import com.telnovel.tpoxiaozhan.NewWordActivity;
import com.telnovel.tpoxiaozhan.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.TpoDatabase;
import unnamed.EditAnimationListener;
import unnamed.WordEditAdapter;
import unnamed.WordEditViewHolder;
import unnamed.TpoUtils;

public class FragmentWordEdit extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView wordList;
	/**
	 * Reassigned, not refilled, on each load from the store.
	 */
	private List<WordEntity> words;
	private TpoDatabase wordStore;
	private Button closeButton;
	private WordEditAdapter adapter;
	private int pixelOffset;
	/**
	 * Words currently checked in the list; created in onActivityCreated, so null before it.
	 */
	private Set<WordEntity> selectedWords;
	private Button deleteButton;
	private Button selectAllButton;

	public static List getWords(final FragmentWordEdit fragmentWordEdit) {
		return fragmentWordEdit.words;
	}

	public static Set getSelectedWords(final FragmentWordEdit fragmentWordEdit) {
		return fragmentWordEdit.selectedWords;
	}

	public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
		return inflater.inflate(R.layout.fragment_new_word_edit, viewGroup, false);
	}

	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		this.wordStore = new TpoDatabase(this.getActivity());
		this.wordList = (ListView)this.getView().findViewById(R.id.new_word_list);
		this.loadWords();
		this.wordList.setAdapter(this.adapter = new WordEditAdapter(this, null));
		this.wordList.setOnItemClickListener((AdapterView.OnItemClickListener)this);
		(this.closeButton = (Button)this.getView().findViewById(R.id.new_word_edit_close)).setOnClickListener(this);
		this.pixelOffset = TpoUtils.dpToPx(this.getActivity(), 50);
		this.selectedWords = new HashSet();
		(this.deleteButton = (Button)this.getView().findViewById(R.id.btn_delete)).setOnClickListener(this);
		(this.selectAllButton = (Button)this.getView().findViewById(R.id.btn_select_all)).setOnClickListener(this);
	}

	private void loadWords() {
		this.words = this.wordStore.getNewWords();
	}

	public void hideFragment() {
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.hide((Fragment)this);
		beginTransaction.commit();
	}

	public void showFragment() {
		// The adapter is refreshed first, so rows reflect any change before the panel slides in.
		this.adapter.notifyDataSetChanged();
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.show((Fragment)this);
		beginTransaction.commit();
		this.slideInView(this.getView());
	}

	public void slideOutView(final View view) {
		// Moves the view down from its place by the content height over 300 ms. With fillAfter
		// false it snaps back when the animation ends, and EditAnimationListener is given this
		// fragment.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float)TpoUtils.getContentHeight(this.getActivity()));
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(false);
		translateAnimation.setAnimationListener(new EditAnimationListener(this));
		view.startAnimation(translateAnimation);
	}

	public void slideInView(final View view) {
		// Starts one content height below and moves up to its place over 300 ms.
		final TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, (float)TpoUtils.getContentHeight(this.getActivity()), 0.0f);
		translateAnimation.setDuration(300L);
		translateAnimation.setFillAfter(false);
		view.startAnimation(translateAnimation);
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.new_word_edit_close:
			// The sync call runs right after the slide-out starts, not when it ends.
			this.slideOutView(this.getView());
			((NewWordActivity)this.getActivity()).syncAfterBackground();
			break;
		case R.id.btn_select_all:
			// Sizes decide the toggle: with 5 words and 3 selected, every word is selected and the
			// label switches, while 5 of 5 clears the set and switches it back.
			if (this.selectedWords.size() != this.words.size()) {
				this.selectedWords.clear();
				final Iterator iterator = this.words.iterator();
				while (iterator.hasNext()) {
					this.selectedWords.add((WordEntity) iterator.next());
				}
				// Icons are found by name and replace only the left compound drawable.
				final int identifier = this.getResources().getIdentifier("new_word_select_all_selector", "drawable", this.getActivity().getPackageName());
				final Drawable drawable = this.getResources().getDrawable(identifier);
				final Drawable[] compoundDrawables = this.selectAllButton.getCompoundDrawables();
				this.selectAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
				this.selectAllButton.setText("全不选");
			} else {
				this.selectedWords.clear();
				final int identifier2 = this.getResources().getIdentifier("new_word_deselect_all_selector", "drawable", this.getActivity().getPackageName());
				final Drawable drawable2 = this.getResources().getDrawable(identifier2);
				final Drawable[] compoundDrawables2 = this.selectAllButton.getCompoundDrawables();
				this.selectAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable2, compoundDrawables2[1], compoundDrawables2[2], compoundDrawables2[3]);
				this.selectAllButton.setText("全选");
			}
			// Rows are redrawn so their check icons match the new set.
			this.adapter.notifyDataSetChanged();
			break;
		case R.id.btn_delete:
			// Each selected word is deleted from the store; then the set is cleared and the list
			// reloaded, so removed rows disappear.
			final Iterator iterator2 = this.selectedWords.iterator();
			while (iterator2.hasNext()) {
				this.wordStore.deleteWord((WordEntity) iterator2.next());
			}
			this.selectedWords.clear();
			this.loadWords();
			this.adapter.notifyDataSetChanged();
			break;
		}
	}

	public boolean hasWords() {
		// False before the list is loaded or when the store holds no words.
		return words != null && words.size() > 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Toggles the tapped word in the set and updates only that row's icon through its view
		// holder, without a full redraw; the position indexes the list directly.
		final WordEditViewHolder viewHolder = (WordEditViewHolder)view.getTag();
		final WordEntity wordEntity = this.words.get(position);
		if (this.selectedWords.contains(wordEntity)) {
			this.selectedWords.remove(wordEntity);
			viewHolder.checkIcon.setImageResource(R.drawable.component_unselect_icon);
		} else {
			this.selectedWords.add(wordEntity);
			viewHolder.checkIcon.setImageResource(R.drawable.component_select_icon);
		}
	}
}
