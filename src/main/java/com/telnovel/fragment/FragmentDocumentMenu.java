package com.telnovel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnovel.model.ResourceEntity;
import com.telnovel.toefltom.DocumentContentActivity;
import com.telnovel.tpoxiaozhan.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DocumentMenuAdapter;
import unnamed.DocumentMenuAnimationListener;
import unnamed.TpoDatabase;

/**
 * 资料目录：模式0列出资料的各节，模式1列出收藏的节（resource 表）。当前节和已收藏的节带图标。点击一项跳到该节。
 */
public class FragmentDocumentMenu extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private int mode = 0;
	private List<String> titles = new ArrayList<String>();
	private List<ResourceEntity> sections = new ArrayList<ResourceEntity>();
	private String currentTitle = "";
	private String filename;
	private boolean showing = false;

	private View menuView;
	private View panel;
	private TextView allTab;
	private TextView collectedTab;
	private DocumentMenuAdapter adapter;
	private TpoDatabase database;

	public static int getMode(FragmentDocumentMenu menu) {
		return menu.mode;
	}

	public static List getSections(FragmentDocumentMenu menu) {
		return menu.sections;
	}

	public static List<String> getTitles(FragmentDocumentMenu menu) {
		return menu.titles;
	}

	public static String getCurrentTitle(FragmentDocumentMenu menu) {
		return menu.currentTitle;
	}

	public static boolean isCollected(FragmentDocumentMenu menu, String sectionTitle) {
		return menu.database.hasResource(menu.filename, sectionTitle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = menuView = inflater.inflate(R.layout.fragment_document_menu, container, false);
		panel = view.findViewById(R.id.fragment_document_menu_content);
		allTab = (TextView) view.findViewById(R.id.document_menu_all);
		collectedTab = (TextView) view.findViewById(R.id.fragment_document_menu_show_fav);
		allTab.setOnClickListener(this);
		collectedTab.setOnClickListener(this);
		view.findViewById(R.id.fragment_document_menu_close).setOnClickListener(this);
		ListView listView = (ListView) view.findViewById(R.id.fragment_document_menu_list);
		adapter = new DocumentMenuAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		database = new TpoDatabase(getActivity());
		view.setVisibility(View.GONE);
		return view;
	}

	public boolean isShowing() {
		return showing;
	}

	/**
	 * Slides the menu in on the document's sections, with the current one marked.
	 */
	public void showMenu(String filename, List<String> titles, String currentTitle) {
		this.filename = filename;
		this.titles = titles;
		this.currentTitle = currentTitle;
		setMode(0);
		showing = true;
		menuView.setVisibility(View.VISIBLE);
		panel.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right));
	}

	public void hideMenu() {
		showing = false;
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_right);
		animation.setAnimationListener(new DocumentMenuAnimationListener(this));
		panel.startAnimation(animation);
	}

	/**
	 * Called when the hide animation has ended.
	 */
	public void onHideFinished() {
		if (!showing) {
			menuView.setVisibility(View.GONE);
		}
	}

	private void setMode(int mode) {
		this.mode = mode;
		if (mode == 1) {
			sections = database.getResources(filename);
		}
		allTab.setSelected(mode == 0);
		collectedTab.setSelected(mode == 1);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String title = (mode == 1) ? sections.get(position).getSectionTitle() : titles.get(position);
		currentTitle = title;
		((DocumentContentActivity) getActivity()).showSection(title);
		hideMenu();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.document_menu_all:
			setMode(0);
			break;
		case R.id.fragment_document_menu_show_fav:
			setMode(1);
			break;
		case R.id.fragment_document_menu_close:
			hideMenu();
			break;
		}
	}
}
