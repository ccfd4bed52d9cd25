/*
 * Draws the answer options of the fragment's current question and turns taps on them into changes
 * to the fragment's answer state. A click updates one of three things: currentAnswer for
 * multi-letter answers, the selected blank's entry in userAnswers for multi-blank questions, or a
 * single letter otherwise. It then refreshes the answer view and redraws the list. getView reloads
 * currentAnswer from the app's stored answer for questionIndex and marks each row from that shared
 * state.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.tpoxiaozhan.CustomApplication;

class OptionAdapter extends BaseAdapter implements View.OnClickListener {
	final QuestionFragment fragment;

    OptionAdapter(QuestionFragment fromActivity) {
        this.fragment = fromActivity;
    }

	public void onClick(View v) {
		// Users who are not signed in get a login prompt, and their answer does not change.
		if (!CustomApplication.getInstance().isSignedIn()) {
			new LoginPromptDialog(fragment.getActivity(),
					fragment.getString(R.string.login_prompt_option), true)
					.show();
			return;
		}
		// getView stores the row position as the tag, and letterForIndex maps it to a choice
		// letter.
		int position = (Integer) v.getTag();
		ImageView imageView = (ImageView) v.findViewById(R.id.state);
		if (fragment.isSingleAnswer()) {
			String current = fragment.letterForIndex(position);
			// Tapping a chosen letter removes it. A new letter is added only while fewer letters
			// are chosen than the trimmed correct answer has, so an answer of ACD allows three
			// picks.
			if (fragment.currentAnswer.contains(current)) {
				fragment.currentAnswer = fragment.currentAnswer.replace(current, "");
			} else {
				if (fragment.question.getAnswer().trim().length() <= fragment.currentAnswer.length()) {

					Toast.makeText(fragment.getActivity(), "不能再选了", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				fragment.currentAnswer = fragment.currentAnswer + current;
			}
			fragment.currentAnswer = TpoUtils.sortCharacters(fragment.currentAnswer);
		} else if (fragment.isMultiBlank()) {
			String current = fragment.letterForIndex(position);
			// A letter already used in another blank's answer cannot be picked for the selected
			// blank, so each letter belongs to at most one blank.
			for (int i = 0; i < fragment.userAnswers.size(); i++) {
				String userAnswer = fragment.userAnswers.get(i);

				if (userAnswer.contains(current)
						&& fragment.selectedOption != i) {
					Toast.makeText(fragment.getActivity(),
							"不可重复选择，因为您已在其他选项卡中选择了该答案!", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			String userAnswer = fragment.userAnswers.get(fragment.selectedOption);

			if (userAnswer.contains(current)) {
				userAnswer = userAnswer.replace(current, "");
			} else {
				// This is the same limit as above, measured against the correct answer for the
				// selected blank only.
				if (fragment.correctAnswers.get(fragment.selectedOption).trim().length() <= userAnswer
						.length()) {

					Toast.makeText(fragment.getActivity(), "不能再选了", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				userAnswer = TpoUtils.sortCharacters(userAnswer + current);
			}

			fragment.userAnswers.set(fragment.selectedOption, userAnswer);
		} else {
			String current = fragment.letterForIndex(position);
			// In single-choice mode, tapping the current letter clears it and any other letter
			// replaces it.
			if (fragment.currentAnswer.equalsIgnoreCase(current)) {
				fragment.currentAnswer = "";
			} else {
				fragment.currentAnswer = current;
			}
		}

		fragment.refreshAnswerView();
		// The redraw makes getView mark every row again from the updated state.
		fragment.optionAdapter.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fragment.optionTexts.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.optionTexts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return super.isEnabled(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(fragment.getActivity()
					.getApplicationContext());
			convertView = inflater.inflate(R.layout.list_item_option, parent,
					false);

			// The click listener is set only on newly inflated rows; recycled rows keep it and get
			// only a new position tag.
			convertView.setOnClickListener(this);

		}

		convertView.setTag(position);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.state);

		// Each row draw reloads currentAnswer from app.userAnswers at questionIndex and overwrites
		// whatever the field held.
		fragment.currentAnswer = fragment.app.userAnswers.get(fragment.questionIndex);
		if (fragment.isSingleAnswer()) {

			String current = fragment.letterForIndex(position);
			if (fragment.currentAnswer.contains(current)) {
				imageView.setImageResource(R.drawable.state_selected);
			} else {
				imageView.setImageResource(R.drawable.state_unselected);
			}
		} else if (fragment.isMultiBlank()) {
			imageView.setAlpha(1f);
			imageView.setImageResource(R.drawable.state_unselected);
			// With no blank answers loaded, every row stays unselected.
			if (fragment.userAnswers.size() == 0)
				return convertView;
			String current = fragment.letterForIndex(position);

			String userAnswer = fragment.userAnswers.get(fragment.selectedOption);

			if (userAnswer.contains(current)) {
				imageView.setImageResource(R.drawable.state_selected);
			}
			// The loop also rewrites each blank's label, showing either its partial answer or the
			// click label when it is empty.
			for (int i = 0; i < fragment.optionViews.size(); i++) {
				userAnswer = fragment.userAnswers.get(i);

				TextView choice = (TextView) (fragment.optionViews
						.get(i).findViewById(R.id.tpoanswer));

				if (!userAnswer.isEmpty()) {
					String correctAnswer = fragment.correctAnswers.get(i);
					// pad the answer with dashes up to the length of the correct answer
					while (userAnswer.length() < correctAnswer.length()) {
						userAnswer += "-";
					}
					choice.setText(userAnswer);
				} else {
					choice.setText(fragment.clickLabelFor(i));
				}

				// A letter taken by another blank is shown selected but dimmed to 0.3 alpha, so
				// the user can see it is not available here.
				if (i != fragment.selectedOption
						&& fragment.userAnswers.get(i).contains(current)) {
					imageView.setAlpha(0.3f);
					imageView.setImageResource(R.drawable.state_selected);
				}
			}

		} else {

			String current = fragment.letterForIndex(position);
			// Single-choice rows use the on and off images instead of selected and unselected.
			if (current.equalsIgnoreCase(fragment.currentAnswer)) {
				imageView.setImageResource(R.drawable.state_on);
			} else {
				imageView.setImageResource(R.drawable.state_off);
			}
		}

		TextView content = (TextView) convertView
				.findViewById(R.id.tpooption_content);
		content.setText((CharSequence) getItem(position));
		return convertView;
	}
}
