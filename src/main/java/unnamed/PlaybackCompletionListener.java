package unnamed;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.telnovel.fragment.ListeningQuestionFragment;
import com.telnovel.tpoxiaozhan.R;

/**
 * Completion listener for the repeat audio. If the repeat text view's tag says a clip is loaded,
 * it builds a second path by replacing "repeat" with "question" in the fragment's audio path and
 * plays it synchronously on the repeat player. Otherwise, or when either transformed path is
 * empty, showPlayIcon restores the play icon.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final ListeningQuestionFragment fragment;
	private final String text;
	private final View anchorView;
	
	public PlaybackCompletionListener(ListeningQuestionFragment fragment, String text, View anchorView) {
		super();
		this.fragment = fragment;
		this.text = text;
		this.anchorView = anchorView;
	}


	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			// A missing tag makes this cast throw; the catch below restores the icon and resets
			// the player.
			if ((Boolean) ListeningQuestionFragment.getRepeatTextView(fragment).getTag(R.id.action_repeat_loaded)) {
				String audioPath = TpoUtils.transformText(ListeningQuestionFragment.getAudioPath(fragment));
				if (!TextUtils.isEmpty(audioPath)) {
					// Every occurrence is replaced, on the raw path before transforming;
					// ".../repeat_3.mp3" becomes ".../question_3.mp3".
					String noteName = ListeningQuestionFragment.getAudioPath(fragment).replace("repeat", "question");
					noteName = TpoUtils.transformText(noteName);
					if (!TextUtils.isEmpty(noteName)) {
						ListeningQuestionFragment.getRepeatMediaPlayer(fragment).reset();
						ListeningQuestionFragment.getRepeatMediaPlayer(fragment).setDataSource(noteName);
						// prepare() blocks until the source is ready, unlike the prepareAsync used
						// elsewhere.
						ListeningQuestionFragment.getRepeatMediaPlayer(fragment).prepare();
						ListeningQuestionFragment.getRepeatMediaPlayer(fragment).start();
					} else {
						showPlayIcon(text, mp);
					}
				} else {
					showPlayIcon(text, mp);
				}

				// Runs on every branch under a loaded tag, after showPlayIcon may already have set
				// the repeat text view's tag to true.
				anchorView.setTag(R.id.action_repeat_loaded, false);
			} else {
				showPlayIcon(text, mp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				showPlayIcon(text, mp);
			} catch (Exception ignored) {
			} finally {
				// Both players are reset even when restoring the icon failed.
				ListeningQuestionFragment.getRepeatMediaPlayer(fragment).reset();
				mp.reset();
			}
		}
	}

	/**
	 * Puts the icon over the last character of content; for a 7-character text the span covers
	 * index 6 to 7. An empty string gives start -1, and setSpan throws. It also marks the tag
	 * true, stops the repeat player and resets the finished one.
	 */
	private void showPlayIcon(String content, MediaPlayer mp) {
		Drawable drawable = fragment.getResources().getDrawable(R.drawable.repeate_icon);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		SpannableString spannable = new SpannableString(content);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		spannable.setSpan(span, content.length() - 1, content.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ListeningQuestionFragment.getRepeatTextView(fragment).setText(spannable);
		ListeningQuestionFragment.getRepeatTextView(fragment).setTag(R.id.action_repeat_loaded, true);
		ListeningQuestionFragment.getRepeatMediaPlayer(fragment).stop();
		mp.reset();
	}

}
