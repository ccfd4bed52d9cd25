package com.telnovel.toefltom;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnovel.fragment.FragmentDocumentMenu;
import com.telnovel.model.ResourceEntity;
import com.telnovel.tpoxiaozhan.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.DocumentFadeInListener;
import unnamed.DocumentLayoutListener;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;

/**
 * 资料内容：一次显示一节。目录（FragmentDocumentMenu）列出各节，标出当前节和已收藏的节；收藏按钮把当前节存入
 * resource 表。资料文本在 raw 资源中，以 "# " 开头的行是一节的标题。
 */
public class DocumentContentActivity extends BaseActivity implements View.OnClickListener {

	private String filename;
	private List<String> sectionTitles = new ArrayList<String>();
	private List<String> sectionTexts = new ArrayList<String>();
	private int currentSection = 0;

	private View topView;
	private View bottomView;
	private View contentView;
	private float topHeight;
	private TextView sectionTitleText;
	private TextView sectionText;
	private TextView collectButton;
	private FragmentDocumentMenu menu;
	private TpoDatabase database;

	public static View getContentView(DocumentContentActivity activity) {
		return activity.contentView;
	}

	public static View getTopView(DocumentContentActivity activity) {
		return activity.topView;
	}

	public static View getBottomView(DocumentContentActivity activity) {
		return activity.bottomView;
	}

	public static float getTopHeight(DocumentContentActivity activity) {
		return activity.topHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_content);
		filename = getIntent().getStringExtra("filename");
		database = new TpoDatabase(this);

		topView = findViewById(R.id.document_content_top);
		bottomView = findViewById(R.id.document_content_bottom);
		contentView = findViewById(R.id.document_content_scroll);
		sectionTitleText = (TextView) findViewById(R.id.document_section_title);
		sectionText = (TextView) findViewById(R.id.document_section_text);
		collectButton = (TextView) findViewById(R.id.activity_document_content_add_fav);
		((TextView) findViewById(R.id.document_content_title)).setText(getIntent().getStringExtra("title"));
		((ImageView) findViewById(R.id.document_content_icon)).setImageDrawable(
				TpoUtils.getDrawableByName(this, getIntent().getStringExtra("icon")));
		((ImageButton) findViewById(R.id.document_content_back)).setOnClickListener(this);
		findViewById(R.id.document_menu_button).setOnClickListener(this);
		collectButton.setOnClickListener(this);

		loadSections();
		showSection(0);

		menu = (FragmentDocumentMenu) getSupportFragmentManager().findFragmentById(R.id.document_menu_container);
		if (menu == null) {
			menu = new FragmentDocumentMenu();
			getSupportFragmentManager().beginTransaction().add(R.id.document_menu_container, menu).commit();
		}

		openHeader();
	}

	/**
	 * The header opens at the full height and shrinks to topHeight; the text shows when it ends.
	 */
	private void openHeader() {
		topHeight = TpoUtils.dpToPx(this, 120);
		contentView.setVisibility(View.INVISIBLE);
		ValueAnimator animator = ValueAnimator.ofFloat(TpoUtils.getContentHeight(this), topHeight);
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams params = topView.getLayoutParams();
				params.height = (int) ((Float) animation.getAnimatedValue()).floatValue();
				topView.setLayoutParams(params);
			}
		});
		animator.addListener(new DocumentLayoutListener(this));
		animator.addListener(new DocumentFadeInListener(this));
		animator.start();
	}

	private void loadSections() {
		int id = getResources().getIdentifier(filename, "raw", getPackageName());
		StringBuilder text = null;
		try {
			InputStream in = getResources().openRawResource(id);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("# ")) {
					if (text != null) {
						sectionTexts.add(text.toString().trim());
					}
					sectionTitles.add(line.substring(2).trim());
					text = new StringBuilder();
				} else if (text != null) {
					text.append(line).append('\n');
				}
			}
			if (text != null) {
				sectionTexts.add(text.toString().trim());
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showSection(int index) {
		if (index < 0 || index >= sectionTitles.size()) {
			return;
		}
		currentSection = index;
		sectionTitleText.setText(sectionTitles.get(index));
		sectionText.setText(sectionTexts.get(index));
		((ScrollView) contentView).scrollTo(0, 0);
		updateCollectButton();
	}

	/**
	 * Moves to the section with this title (from the menu).
	 */
	public void showSection(String title) {
		showSection(sectionTitles.indexOf(title));
	}

	private void updateCollectButton() {
		boolean collected = database.hasResource(filename, sectionTitles.get(currentSection));
		collectButton.setText(collected ? "已收藏" : "收藏");
	}

	/**
	 * Collects the current section, or removes it from the collection when it is already there.
	 */
	private void toggleCollect() {
		ResourceEntity entity = new ResourceEntity();
		entity.setFilename(filename);
		entity.setSectionTitle(sectionTitles.get(currentSection));
		if (database.hasResource(filename, entity.getSectionTitle())) {
			database.deleteResource(entity);
			Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
		} else {
			database.insertResource(entity);
			Toast.makeText(this, "已收藏", Toast.LENGTH_SHORT).show();
		}
		updateCollectButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.document_content_back:
			onBackPressed();
			break;
		case R.id.document_menu_button:
			menu.showMenu(filename, sectionTitles, sectionTitles.get(currentSection));
			break;
		case R.id.activity_document_content_add_fav:
			toggleCollect();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (menu.isShowing()) {
			menu.hideMenu();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
