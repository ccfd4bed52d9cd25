/*
 * Loads the lectures of the fragment's current category off the UI thread and installs them into
 * its list. onPreExecute hides the list and calls the host activity. doInBackground picks a loader
 * method by mode and rebuilds the fragment's lectureIndexes. onPostExecute shows the list and
 * fills or refills the list the adapter holds. The host is called at start and end only when it is
 * a CategoryActivity or a ListenWrongActivity.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.telnovel.model.LectureEntity;
import com.telnovel.tpoxiaozhan.CategoryActivity;
import com.telnovel.tpoxiaozhan.ListenWrongActivity;

import java.util.ArrayList;
import java.util.List;

class LectureLoadTask extends AsyncTask<String, Void, String> {
	final LectureListFragment fragment;
	private List<LectureEntity> loadedLectures = new ArrayList<LectureEntity>();
	
	LectureLoadTask(LectureListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		if (fragment.listView != null) {
			fragment.listView.setVisibility(View.INVISIBLE);
		}
		if(fragment.getActivity() instanceof CategoryActivity){
			((CategoryActivity) fragment.getActivity()).showOverlay();
		}else if(fragment.getActivity() instanceof ListenWrongActivity){
			((ListenWrongActivity) fragment.getActivity()).syncAfterBackground();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		// The loader is created on the first load and kept on the fragment for later loads and for
		// the adapter.
		if (fragment.lectureDao == null) {
			fragment.lectureDao = new LectureDataLoader(fragment.getActivity());
		}
		// Mode "1" loads lectures with their questions, "0" plain lectures, and any other mode
		// listening lectures.
		if ("1".equals(fragment.mode)) {
			loadedLectures = fragment.lectureDao.buildLecturesWithQuestions(fragment.categoryTitle);
		} else {
			if ("0".equals(fragment.mode)) {
				loadedLectures = fragment.lectureDao.buildLectures(fragment.categoryTitle);
			} else {
				loadedLectures = fragment.lectureDao.buildListeningLectures(fragment.categoryTitle);
			}
		}
		
		// Rebuilt on the worker thread from lecture names; a repeated name keeps its later
		// position.
		fragment.lectureIndexes.clear();
		for (int i = 0; i < loadedLectures.size(); i++) {
			fragment.lectureIndexes.put(loadedLectures.get(i).getLectureName(), i);
		}
		return "";
	}

	protected void onPostExecute(String result) {
		
		fragment.listView.setVisibility(View.VISIBLE);
		// The first load creates the fragment's lectures list and wraps it in a new adapter. Later
		// loads clear and refill that same list, so the adapter keeps its reference.
		if (fragment.adapter == null) {
			fragment.lectures = new ArrayList<LectureEntity>();
			fragment.lectures.addAll(loadedLectures);
			fragment.adapter = new LectureAdapter(fragment.getActivity(), fragment.lectures, fragment.lectureDao, fragment.mode);
			fragment.listView.setAdapter(fragment.adapter);
		} else {
			fragment.lectures.clear();
			fragment.adapter.notifyDataSetChanged();
			fragment.lectures.addAll(loadedLectures);
			fragment.adapter.notifyDataSetChanged();
		}
		if(fragment.getActivity() instanceof CategoryActivity){
			((CategoryActivity) fragment.getActivity()).hideOverlay();
		}else if(fragment.getActivity() instanceof ListenWrongActivity){
			((ListenWrongActivity) fragment.getActivity()).isAppInForeground();
		}
		
	}
};
