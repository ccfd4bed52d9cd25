/*
 * Shows one word passed in the launching intent: the word, its HTML-formatted pronunciation, one
 * row per meaning and numbered examples. Each row is built in code and appended to layouts from
 * the XML. onCreate also starts asynchronous preparation of a MediaPlayer on a pronunciation URL
 * made from the URL-encoded word and passed through ApiUrls.route. The prepared flag, set by the
 * preparation listener, decides whether the voice button plays anything, and onDestroy releases
 * the player.
 */
package com.telnovel.tpoxiaozhan;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.model.WordEntity;

import java.io.IOException;
import java.net.URLEncoder;

import unnamed.ApiUrls;
import unnamed.TpoUtils;

public class WordDetailActivity extends BaseActivity implements View.OnClickListener{
	private WordEntity word;
	private LinearLayout meaningsLayout;
	private LinearLayout examplesLayout;
	private MediaPlayer mediaPlayer;
	private boolean prepared;
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_detail);
		// The extra "word_item" must hold a serialized WordEntity, because every view filled below
		// reads from this field.
		word = (WordEntity) getIntent().getExtras().getSerializable("word_item");
		((ImageButton) findViewById(R.id.title_back_img)).setOnClickListener(this);
		((Button) findViewById(R.id.next_voice_tv)).setOnClickListener(this);
		TextView w = (TextView) findViewById(R.id.current_word_tv);
		w.setText(word.getWord());
		TextView p = (TextView) findViewById(R.id.next_prounce_tv);
		// The pronunciation and each meaning go through Html.fromHtml, so markup in them is
		// rendered rather than shown as text.
		p.setText(Html.fromHtml(word.getProunce()));
		meaningsLayout= (LinearLayout)findViewById(R.id.meanings_layout);
		for (String meaning : word.getMeaningList()) {
			TextView meaningTv =new TextView(WordDetailActivity.this);
			meaningTv.setText(Html.fromHtml(meaning));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are given in dp and converted to pixels: a 12dp left indent and a 6dp top
			// gap, so meaning rows line up and sit close together.
			layoutParams.setMargins(TpoUtils.dpToPx(this, 12), TpoUtils.dpToPx(this, 6), 0, 0);
			meaningTv.setLayoutParams(layoutParams);
			meaningTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			meaningTv.setTextColor(Color.parseColor("#404040"));
			meaningsLayout.addView(meaningTv);
		}
		
		examplesLayout= (LinearLayout)findViewById(R.id.examples_layout);
		int i = 1;
		for (String example : word.getExampleList()) {
			String[] exampleArray = example.split("\\|\\|");
			TextView enTv =new TextView(WordDetailActivity.this);
			// i starts at 1 and is prefixed before HTML parsing, so examples read "1.", "2." and
			// so on.
			enTv.setText(Html.fromHtml(i + "." + exampleArray[0]));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(TpoUtils.dpToPx(this, 12), TpoUtils.dpToPx(this, 12), 0, 0);
			enTv.setLayoutParams(layoutParams);
			enTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			enTv.setTextColor(Color.parseColor("#404040"));
			examplesLayout.addView(enTv);
			if(exampleArray.length>1&&!exampleArray[1].isEmpty()){
			TextView chTv =new TextView(WordDetailActivity.this);
			chTv.setText(exampleArray[1]);
			LinearLayout.LayoutParams clayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			clayoutParams.setMargins(TpoUtils.dpToPx(this, 12), TpoUtils.dpToPx(this, 6), 0, 0);
			chTv.setLayoutParams(clayoutParams);
			chTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			chTv.setTextColor(Color.parseColor("#404040"));
			examplesLayout.addView(chTv);
			}
			i++;
		}
		
		// Preparing asynchronously keeps onCreate from waiting on the network; prepared stays
		// false until onPrepared runs.
		mediaPlayer = new MediaPlayer();
		try {
			// Encoding as UTF-8 makes the word safe as a query value, for example "ice cream"
			// becomes "ice+cream".
			final String url="http://dict.youdao.com/dictvoice?audio=" + URLEncoder.encode(word.getWord(), "UTF-8");
			mediaPlayer.setDataSource(ApiUrls.route(url));
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					prepared = true;
				}
			});
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			onBackPressed();
			break;
		case R.id.next_voice_tv:
			// MediaPlayer.start is only legal after preparation finishes, so taps before
			// onPrepared are ignored.
			if (prepared) {
				mediaPlayer.start();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.activity_out_from_left,
				R.anim.activity_in_from_right);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.word_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed here with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing frees the native player, and nulling the field keeps a second release from
		// running.
		if(mediaPlayer!=null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
