/*
 * Lays out the answer card as rows of four buttons and reads the question state through
 * FragmentAnswerCard's static accessors each time a row is bound. In filter mode 1 each button
 * shows a label on a red background. Otherwise it shows the 1-based question number: grey when
 * unanswered, green when the user's answer equals the correct one ignoring case, red when it
 * differs. A tap sends the button's stored index to the host activity, which is cast to
 * AnswerCardListener, and then hides the card.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telnovel.fragment.FragmentAnswerCard;

public class AnswerCardAdapter extends BaseAdapter implements View.OnClickListener {
	final FragmentAnswerCard card;

	private AnswerCardAdapter(FragmentAnswerCard card) {
        this.card = card;
	}

	/**
	 * The adapter argument is not used; only the card is kept.
	 */
	public AnswerCardAdapter(FragmentAnswerCard card, AnswerCardAdapter adapter) {
		this(card);
	}

	// each row holds four buttons
	@Override
	public int getCount() {
		
		if (FragmentAnswerCard.getSession(card).filterMode == 1) {
			// Ceiling division by four, e.g. 9 labels give (9-1)/4+1 = 3 rows and 8 give 7/4+1 =
			// 2. An empty list still gives 1 row, because -1/4 truncates to 0.
			return (FragmentAnswerCard.getLabels(card).size() - 1) / 4 + 1;
		} else {
			return (FragmentAnswerCard.getCorrectAnswers(card).size() - 1) / 4 + 1;
		}
	}
	
	public int getLastIndex() {
		// Returns the last valid 0-based index from the same list getCount uses, so getView can
		// hide the slots past it.
		if (FragmentAnswerCard.getSession(card).filterMode == 1) {
			return FragmentAnswerCard.getLabels(card).size() -1;
		} else {
			return FragmentAnswerCard.getCorrectAnswers(card).size() -1;
		}
	}

	@Override
	public Object getItem(int p) {
		return FragmentAnswerCard.getCorrectAnswers(card).get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public boolean isEnabled(int p) {
		return super.isEnabled(p);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as is, and every button below is fully re-bound, so no state
		// from its earlier position remains.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(card.getActivity().getApplicationContext());
			convertView = inflater.inflate(R.layout.answer_card_item, parent, false);
		}
				
		// First Button
		
		int index = position * 4;
		
		// The first slot of row n has index n*4, e.g. 8 for row 2. It is never hidden, because
		// getCount creates a row only when that index exists.
		Button button1 = (Button) convertView.findViewById(R.id.answer_card_button1);
		// mutate() gives this button its own drawable state, so setColor does not recolor other
		// buttons that share the same background resource.
		GradientDrawable drawable1 = (GradientDrawable) button1.getBackground().mutate();
		if (FragmentAnswerCard.getSession(card).filterMode == 1) {
			drawable1.setColor(0xFFFF5D5E);
			button1.setText(FragmentAnswerCard.getLabels(card).get(index));
		} else {
			// The user answer and correct answer lists are read at the same index and must be in
			// step.
			String userAnswer = FragmentAnswerCard.getUserAnswers(card).get(index);
			String correctAnswer = FragmentAnswerCard.getCorrectAnswers(card).get(index);
			// An empty user answer means the question is unanswered.
			if (userAnswer.isEmpty()) {
				drawable1.setColor(0xFFC1C1C1);
			} else if (userAnswer.equalsIgnoreCase(correctAnswer)) {
				drawable1.setColor(0xFF58CD65);
			} else {
				drawable1.setColor(0xFFFF5D5E);
			}
			button1.setText("" + (index + 1));
		}
		// The tag holds the 0-based index that onClick reads back.
		button1.setTag(Integer.valueOf(index));
		button1.setOnClickListener(this);
		
		// Second Button
		
		index++;
		
		Button button2 = (Button) convertView.findViewById(R.id.answer_card_button2);
		// For example, with 10 items row 2 covers indexes 8 to 11, so the slots for 10 and 11 are
		// hidden. INVISIBLE keeps their space, so the row layout stays the same.
		if (index > getLastIndex()) {
			// hide the button
			button2.setVisibility(View.INVISIBLE);
		} else {
			// Visibility is reset because a recycled row may have hidden this button earlier.
			button2.setVisibility(View.VISIBLE);
			GradientDrawable drawable2 = (GradientDrawable) button2.getBackground().mutate();
			if (FragmentAnswerCard.getSession(card).filterMode == 1) {
				button2.setText(FragmentAnswerCard.getLabels(card).get(index));
				drawable2.setColor(0xFFFF5D5E);
			} else {
				String userAnswer = FragmentAnswerCard.getUserAnswers(card).get(index);
				String correctAnswer = FragmentAnswerCard.getCorrectAnswers(card).get(index);
				if (userAnswer.isEmpty()) {
					drawable2.setColor(0xFFC1C1C1);
				} else if (userAnswer.equalsIgnoreCase(correctAnswer)) {
					drawable2.setColor(0xFF58CD65);
				} else {
					drawable2.setColor(0xFFFF5D5E);
				}
				button2.setText("" + (index + 1));
			}
			button2.setTag(Integer.valueOf(index));
			button2.setOnClickListener(this);
		}
		
		// Third Button
		
		index++;
		
		Button button3 = (Button) convertView.findViewById(R.id.answer_card_button3);
		if (index > getLastIndex()) {
			// hide the button
			button3.setVisibility(View.INVISIBLE);
		} else {
			button3.setVisibility(View.VISIBLE);
			GradientDrawable drawable3 = (GradientDrawable) button3.getBackground().mutate();
			if (FragmentAnswerCard.getSession(card).filterMode == 1) {
				button3.setText(FragmentAnswerCard.getLabels(card).get(index));
				drawable3.setColor(0xFFFF5D5E);
			} else {
				String userAnswer = FragmentAnswerCard.getUserAnswers(card).get(index);
				String correctAnswer = FragmentAnswerCard.getCorrectAnswers(card).get(index);
				if (userAnswer.isEmpty()) {
					drawable3.setColor(0xFFC1C1C1);
				} else if (userAnswer.equalsIgnoreCase(correctAnswer)) {
					drawable3.setColor(0xFF58CD65);
				} else {
					drawable3.setColor(0xFFFF5D5E);
				}
				button3.setText("" + (index + 1));
			}
			button3.setTag(Integer.valueOf(index));
			button3.setOnClickListener(this);
		}
		
		// Fourth Button
		
		index++;
		
		Button button4 = (Button) convertView.findViewById(R.id.answer_card_button4);
		if (index > getLastIndex()) {
			// hide the button
			button4.setVisibility(View.INVISIBLE);
		} else {
			button4.setVisibility(View.VISIBLE);
			GradientDrawable drawable4 = (GradientDrawable) button4.getBackground().mutate();
			if (FragmentAnswerCard.getSession(card).filterMode == 1) {
				button4.setText(FragmentAnswerCard.getLabels(card).get(index));
				drawable4.setColor(0xFFFF5D5E);
			} else {
				String userAnswer = FragmentAnswerCard.getUserAnswers(card).get(index);
				String correctAnswer = FragmentAnswerCard.getCorrectAnswers(card).get(index);
				if (userAnswer.isEmpty()) {
					drawable4.setColor(0xFFC1C1C1);
				} else if (userAnswer.equalsIgnoreCase(correctAnswer)) {
					drawable4.setColor(0xFF58CD65);
				} else {
					drawable4.setColor(0xFFFF5D5E);
				}
				button4.setText("" + (index + 1));
			}
			button4.setTag(Integer.valueOf(index));
			button4.setOnClickListener(this);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Unboxes the Integer index that getView stored in the tag.
		int index = (Integer) view.getTag();
		((AnswerCardListener)card.getActivity()).onItemSelected(index);
		// The listener is notified before the card starts hiding.
		card.hide(card.getView());
	}

}
