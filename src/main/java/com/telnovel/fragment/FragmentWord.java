/*
 * Shows one word's dictionary entry and lets the user play its sound, toggle it as a saved word,
 * open its detail page or move on. bindWordEntity copies the incoming word, looks it up, starts
 * playback and fills the views. onActivityCreated binds the views and also fills them, and
 * refreshViews skips until both the views and the word exist, so either call may come first.
 * Favorite state is read from TpoDatabase, while adding, deleting and moving on are left to the
 * hosting activity, which must implement WordActionListener and IndexChangeListener. One
 * MediaPlayer is reused across plays and released in onStop.
 */
package com.telnovel.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.model.WordEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;
import com.telnovel.tpoxiaozhan.R;
import com.telnovel.tpoxiaozhan.WordDetailActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import unnamed.ApiUrls;
import unnamed.DictionaryDatabase;
import unnamed.TpoDatabase;
import unnamed.PlayerPreparedListener;
import unnamed.IndexChangeListener;
import unnamed.WordActionListener;
import unnamed.TpoUtils;
import unnamed.LoginPromptDialog;

public class FragmentWord extends Fragment implements View.OnClickListener {

	private static final String TAG = FragmentWord.class.getCanonicalName();
	/**
	 * Private copy built by bindWordEntity; null until the first bind.
	 */
	private WordEntity wordEntity;
	private TextView wordView;
	private TextView pronunciationView;
	private TextView translationView;
	private TextView secondTranslationView;
	/**
	 * Created lazily by playPronunciation, then released and nulled in onStop.
	 */
	private MediaPlayer mediaPlayer;
	private Button favButton;
	private Button detailButton;
	private Button practiceButton;
	/**
	 * Headword and content from the last dictionary lookup, also written into wordEntity.
	 */
	private String word;
	private String content;


	/**
	 * Static read of the private player, taking the fragment as an argument.
	 */
	public static MediaPlayer getMediaPlayer(final FragmentWord fragmentWord) {
		return fragmentWord.mediaPlayer;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
		return inflater.inflate(R.layout.fragment_word, viewGroup, false);
	}

	/**
	 * Only the question bank number, section, type and article word are copied into a fresh
	 * entity, so the word and content set by the lookup change this copy and never the caller's
	 * object. The lookup must run first, because playback and the views read the looked-up word.
	 */
	public void bindWordEntity(final WordEntity wordEntity) {
		(this.wordEntity = new WordEntity()).setQuestionBankNo(wordEntity.getQuestionBankNo());
		this.wordEntity.setSection(wordEntity.getSection());
		this.wordEntity.setType(wordEntity.getType());
		this.wordEntity.setArticleWord(wordEntity.getArticleWord());
		loadWordFromArticle();
		playPronunciation();
		refreshViews();
	}


	private void playPronunciation() {
		// A new player starts idle; an existing one is reset back to idle, which setDataSource
		// needs before it can take a new source.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		} else {
			mediaPlayer.reset();
		}

		try {
			final StringBuilder sb = new StringBuilder("http://dict.youdao.com/dictvoice?audio=");
			final WordEntity wordEntity = this.wordEntity;
			// The word is URL-encoded as UTF-8, so a space in a phrase becomes + in the query.
			final String url = sb.append(URLEncoder.encode(wordEntity.getWord(), "UTF-8")).toString();
			mediaPlayer.setDataSource(ApiUrls.route(url));
			// Preparing asynchronously keeps the stream setup off the UI thread;
			// PlayerPreparedListener is set right after and is given this fragment.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(this));
		} catch (IllegalArgumentException ex) {
			Log.e(FragmentWord.TAG, ex.getMessage());
		} catch (SecurityException ex) {
			Log.e(FragmentWord.TAG, ex.getMessage());
		} catch (IllegalStateException ex) {
			Log.e(FragmentWord.TAG, ex.getMessage());
		} catch (IOException ex) {
			Log.e(FragmentWord.TAG, ex.getMessage());
		}
	}

	private void setDeleteFavIcon() {
		// The icon is found by resource name at runtime and replaces only the left compound
		// drawable, keeping the top, right and bottom ones at indexes 1 to 3.
		final int identifier = this.getResources().getIdentifier("word_delete_fav", "drawable", this.getActivity().getPackageName());
		final Drawable drawable = this.getResources().getDrawable(identifier);
		final Drawable[] compoundDrawables = this.favButton.getCompoundDrawables();
		this.favButton.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
	}

	private void setAddFavIcon() {
		final int identifier = this.getResources().getIdentifier("word_add_fav_image", "drawable", this.getActivity().getPackageName());
		final Drawable drawable = this.getResources().getDrawable(identifier);
		final Drawable[] compoundDrawables = this.favButton.getCompoundDrawables();
		this.favButton.setCompoundDrawablesWithIntrinsicBounds(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
	}

	private void refreshViews() {
		// Returns early until both the views and the word exist.
		if (this.wordView == null || this.wordEntity == null) {
			return;
		}
		this.wordView.setText(this.wordEntity.getWord());
		this.pronunciationView.setText(this.wordEntity.getProunce());
		// An empty one-line translation shows a placeholder, clears the second line and disables
		// the favorite and detail buttons.
		if (this.wordEntity.getOneLineTranslation().equalsIgnoreCase("")) {
			this.translationView.setText("未查到相应词义");
			this.secondTranslationView.setText("");
			this.favButton.setEnabled(false);
			this.detailButton.setEnabled(false);
		} else {
			this.favButton.setEnabled(true);
			this.detailButton.setEnabled(true);
			this.translationView.setText(this.wordEntity.getOneLineTranslation());
			this.secondTranslationView.setText(this.wordEntity.getSecondLineTranslation());
		}
		// The favorite button's icon and label follow isFavorite, so they flip after each add or
		// delete.
		if (this.isFavorite()) {
			this.setDeleteFavIcon();
			this.favButton.setText("删除生词");
		} else {
			this.setAddFavIcon();
			this.favButton.setText("加入生词");
		}
	}


	/**
	 * The stemmed lookup returns the word at index 0 and its content at index 1, so a non-empty
	 * result must hold at least two entries. On an empty or null result, the article word is shown
	 * with no content.
	 */
	private void loadWordFromArticle() {
		final DictionaryDatabase dictionaryDatabase = new DictionaryDatabase(getActivity());
		final String word = wordEntity.getArticleWord();
		final List<String> results = dictionaryDatabase.lookupWordStemmed(word);
		if (results != null && results.size() > 0) {
			this.word = results.get(0);
			this.content = results.get(1);
		} else {
			this.word = word;
			this.content = null;
		}
		// Both fields are written back in either branch, so playback and the views use the
		// looked-up headword, or the article word on a miss.
		wordEntity.setContent(this.content);
		wordEntity.setWord(this.word);

	}

	public void onActivityCreated(final Bundle bundle) {
		super.onActivityCreated(bundle);
		this.wordView = (TextView)this.getView().findViewById(R.id.word_word);
		this.pronunciationView = (TextView)this.getView().findViewById(R.id.word_pronunciation);
		this.translationView = (TextView)this.getView().findViewById(R.id.word_translation);
		this.secondTranslationView = (TextView)this.getView().findViewById(R.id.word_second_translation);
		this.detailButton = (Button)this.getView().findViewById(R.id.word_btn_detail);
		this.favButton = (Button)this.getView().findViewById(R.id.word_btn_fav);
		this.practiceButton = (Button)this.getView().findViewById(R.id.word_btn_continue);
		((Button)this.getView().findViewById(R.id.word_btn_play)).setOnClickListener(this);
		this.detailButton.setOnClickListener(this);
		this.favButton.setOnClickListener(this);
		this.practiceButton.setOnClickListener(this);
		this.refreshViews();
	}

	public void onStop() {
		// Releasing frees the player's resources. Nulling the field makes the next
		// playPronunciation create a new player instead of resetting a released one, which would
		// throw.
		super.onStop();
		if (this.mediaPlayer != null) {
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}
	}

	public void hideFragment() {
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.hide((Fragment)this);
		beginTransaction.commit();
	}

	public void showFragment() {
		final FragmentTransaction beginTransaction = this.getActivity().getSupportFragmentManager().beginTransaction();
		beginTransaction.show((Fragment)this);
		beginTransaction.commit();
	}

	/**
	 * Opens a new TpoDatabase on every call. Signed out, no word is a favorite.
	 */
	private boolean isFavorite() {
		return CustomApplication.getInstance().isSignedIn() && new TpoDatabase(getActivity()).hasWord(wordEntity);
	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.word_btn_play:
			// Playback needs a network connection; without one, only a toast is shown.
			if (TpoUtils.isNetworkAvailable(this.getActivity())) {
				this.playPronunciation();
			} else {
				Toast.makeText(this.getActivity(), "无网络连接，无法发音", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.word_btn_fav:
			// Signed out, a login prompt opens instead. Signed in, the state read before the call
			// decides whether the host deletes or adds the word, and refreshViews then reads it
			// again.
			if (CustomApplication.getInstance().isSignedIn()) {
				final WordActionListener wordActionListener = (WordActionListener)this.getActivity();
				if (this.isFavorite()) {
					wordActionListener.onWordDeleted(this.wordEntity);
					Toast.makeText(this.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
				} else {
					wordActionListener.onWordAdded(this.wordEntity);
					Toast.makeText(this.getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
				}
				this.refreshViews();
				break;
			} else {
				new LoginPromptDialog(this.getActivity(), this.getString(R.string.share_login_title), true).show();
				break;
			}
		case R.id.word_btn_continue:
			// prepareIndexChange is called before changeIndex on the host.
			final IndexChangeListener parentActivity = (IndexChangeListener)this.getActivity();
			parentActivity.prepareIndexChange();
			parentActivity.changeIndex();
			break;
		case R.id.word_btn_detail:
			final Intent intent = new Intent(this.getActivity(), WordDetailActivity.class);
			// The entity travels as an intent extra, so WordEntity must be Serializable or
			// Parcelable.
			intent.putExtra("word_item", wordEntity);
			this.startActivity(intent);
			this.getActivity().overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			break;
		}
	}

	public void onActivityResult(final int n, final int n2, final Intent intent) {
		super.onActivityResult(n, n2, intent);
		this.getActivity();
		// Any result code other than 0 (RESULT_CANCELED) toggles the favorite just as the button
		// does; RESULT_OK is -1, so it toggles too. The request code is not checked.
		if (n2 != 0) {
			final WordActionListener wordActionListener = (WordActionListener)this.getActivity();
			if (this.isFavorite()) {
				wordActionListener.onWordDeleted(this.wordEntity);
				Toast.makeText(this.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				wordActionListener.onWordAdded(this.wordEntity);
				Toast.makeText(this.getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
			}
			this.refreshViews();
		}
	}
}
