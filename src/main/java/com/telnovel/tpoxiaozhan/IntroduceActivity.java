/*
 * Builds a static question-and-answer screen. onCreate pairs four question titles with four
 * answers that it assembles from text fragments split at "&" markers. For each pair it inflates
 * one item row. The answer text goes through applyBulletImages, which draws a bullet image over
 * every "●" character. The back button and the system back key both close the screen with the same
 * reverse slide animation.
 */
package com.telnovel.tpoxiaozhan;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	private LinearLayout answerContainer;
	/**
	 * Question titles; entry i is shown with answers entry i, so both lists must stay in the same
	 * order.
	 */
	private List<String> questions = new ArrayList<>();
	/**
	 * Filled only by the split loop in onCreate, one buffer per question, in order.
	 */
	private List<StringBuffer> answers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		answerContainer = (LinearLayout) findViewById(R.id.ll_answer);
		questions.add("托福机经是什么？看了对考试有帮助吗？");
		questions.add("是不是看了机经，就不用做其他准备了？");
		questions.add("哪一家的机经比较准？青禾？明德？豆腐？竹子？小马…");
		questions.add("应该先看小范围还是大范围？考前多久开始看？");
		// "&" separates the answers of consecutive questions
		List<String> text = new ArrayList<>();
		// The leading marker creates the first buffer, so the append at the bottom of the loop
		// never runs on a null temp.
		text.add("&");
		text.add("● 机经这个词最早出现是在GRE考试的机考中，原意为机考的经验（也有机考的经书的解释）。\n\n");
		text.add("● 托福机经和GRE机经原理大致是一样的，托福机考的试题会随机选择重复出现。\n\n");
		text.add("● 托福的历年题库已经足够大，因此，现在已经有多家机构基于这个强大的历年题库，摸索出托福大致的出题趋势和规律，便有了现在市面上的多家机经。托福机经重点预测的是口语和写作题目，这两部分重复历年旧题的概率在95%以上，除了偶尔几场加试会考新题以外，几乎都是重复历年题库中的题目。\n\n");
		text.add("● 因此，熟看熟练机经，一定会对考试有较大的帮助，机经中的题目非常有可能出现在真实的考场上。尤其对于那些口语写作能力较差的同学来说，完全可以将机经作为考前实战的最佳材料。时间充裕的，更可以动笔写一写，将答案仔细雕琢，以备考试的时候拿来应战。\n");
		text.add("&");
		text.add("● 切记，一定不能过度依赖机经。\n\n");
		text.add("● 首先，托福机经中的预测并不能保证100%的准确，各家机经的平均命中率一般都在30%-50%之间；\n\n");
		text.add("● 其次，市面上很少有机构针对阅读和听力进行预测，即便有预测，对阅读和听力考试的帮助也相当有限的。这两部分对于学生的英语综合能力较高，仍然需要学生们提升英语水平，并且反复地刷题，总结题型规律，才有可能在这两部分拿到比较理想的成绩。\n");
		text.add("&");
		text.add("● 按照平均命中率来看，青禾的机经是第一的。从内容编排来看，这几家各有特色。\n\n");
		text.add("● 如,青禾的机经分为super 23和super 66，前者是小范围，后者是大范围。其中有相当一部分是提供原创的答案，完全免费，对于同学们来说是不错的选择。\n\n");
		text.add("● 而明德家的机经特点是，在大范围中会给出部分的相关背景普及，想看听力预测的可以关注下，他们家机经会有少量的听力音频。\n");
		text.add("&");
		text.add("● 豆腐家的版面比较干净简单，但是答案需要花钱买。\n\n");
		text.add("● 竹子和小马的命中率不高，有多余的时间再看。\n\n");
		text.add("● 小编建议同学们，时间充裕的可以在考前1-2月就开始看大范围的机经。小范围虽然题目少，但是命中率也相对较差。可以的话在考前多刷几遍大范围。在考前1-2周的时候看小范围。小范围机经时候再考前进行突击。\n");
		// The trailing marker flushes the last answer; without it only three answers would be
		// added and answers.get(3) would throw.
		text.add("&");
		StringBuffer temp = null;
		// Each "&" stores the current buffer (if any) and starts a new one; every other fragment
		// is appended to the current buffer, so fragments between two markers form one answer.
		for (String str : text) {
			if ("&".equals(str)) {
				if (temp != null) {
					answers.add(temp);
				}
				temp = new StringBuffer("");
				continue;
			}
			temp.append(str);
		}
		// The count comes from questions, so answers must hold at least as many entries as there
		// are questions.
		int count = questions.size();
		for (int i = 0; i < count; i++) {
			// Each row is inflated without a parent and then added to the container, so the rows
			// appear in question order.
			View view = LayoutInflater.from(this).inflate(R.layout.item_answer_one, null);
			TextView textTitle = (TextView) view.findViewById(R.id.tv_title);
			TextView textContent = (TextView) view.findViewById(R.id.tv_content);
			textTitle.setText(questions.get(i));
			textContent.setText(applyBulletImages("●", answers.get(i).toString()));
			answerContainer.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
				break;
			default:
				break;
		}
	}

	/**
	 * Wraps the text in a builder and covers every match of mark with an ImageSpan, leaving the
	 * characters in place but drawing the image instead; for "● a\n\n● b" the spans cover offsets
	 * [0,1) and [5,6).
	 */
	public SpannableStringBuilder applyBulletImages(String mark, String txtResourceString) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(txtResourceString);
		// use ImageSpan to replace mark text with image
		Drawable img = getResources().getDrawable(R.drawable.my_bullet);
		// ImageSpan sizes itself from the drawable's bounds, so without this the bullet would be
		// drawn with empty size.
		img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
		// mark is compiled as a regular expression; "●" has no metacharacters, so it matches
		// literally.
		Pattern markPattern = Pattern.compile(mark);
		Matcher markMatcher = markPattern.matcher(txtResourceString);
		while (markMatcher.find()) {
			// One Drawable instance is shared by every span in the text.
			ssb.setSpan(new ImageSpan(img, ImageSpan.ALIGN_BASELINE), markMatcher.start(), markMatcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		return ssb;
	}

	@Override
	public void onBackPressed() {
		// Finishes directly so the reverse slide animation can be set right after.
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right);
	}
}
