/*
 * Opens the clear dialog for a category header, using the lowercased title that MainCourseAdapter
 * stored in the button tag.
 */
package unnamed;

import android.view.View;

// 清除按钮：按标签中的类型弹出清除对话框
class CategoryTagClickListener implements View.OnClickListener {
	final MainCourseAdapter adapter;

	CategoryTagClickListener(MainCourseAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		String type = view.getTag().toString();
		adapter.activity.showClearDialog(type);
	}
	
}
