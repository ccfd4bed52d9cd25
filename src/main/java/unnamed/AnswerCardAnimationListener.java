/*
 * Passes the end of an animation to FragmentAnswerCard.onHideFinished; start and repeat events do
 * nothing.
 */
package unnamed;

import android.view.animation.Animation;

import com.telnovel.fragment.FragmentAnswerCard;

public class AnswerCardAnimationListener implements Animation.AnimationListener {

	final FragmentAnswerCard card;

	public AnswerCardAnimationListener(FragmentAnswerCard card) {
		this.card = card;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		card.onHideFinished();
	}

}
