package com.telnovel.toefltom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A document opens from the list; its menu moves to a section; a collected section is kept and
 * marked in the menu's collected list.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentActivityTest {

	@Test
	public void documentOpensMovesToASectionAndCollectsIt() {
		DocumentActivity list = Robolectric.buildActivity(DocumentActivity.class).setup().get();
		ListView documents = (ListView) list.findViewById(R.id.document_activity_list);
		shadowOf(documents).populateItems();
		shadowOf(documents).performItemClick(0);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(DocumentContentActivity.class.getName(), open.getComponent().getClassName());

		DocumentContentActivity content = Robolectric.buildActivity(DocumentContentActivity.class, open).setup().get();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, content.findViewById(R.id.document_content_scroll).getVisibility());

		content.findViewById(R.id.document_menu_button).performClick();
		ListView menuList = (ListView) content.findViewById(R.id.fragment_document_menu_list);
		assertTrue(menuList.isShown());
		content.findViewById(R.id.fragment_document_menu_show_fav).performClick();
		assertEquals(0, menuList.getAdapter().getCount()); // nothing collected on a fresh install
		content.findViewById(R.id.document_menu_all).performClick();
		shadowOf(menuList).populateItems();
		String second = ((TextView) menuList.getChildAt(1).findViewById(R.id.artical_list_item_text)).getText().toString();
		shadowOf(menuList).performItemClick(1);
		TextView title = (TextView) content.findViewById(R.id.document_section_title);
		assertEquals(second, title.getText().toString());

		content.findViewById(R.id.activity_document_content_add_fav).performClick();
		// The menu marks the collected section and, apart from it, the current one.
		content.findViewById(R.id.document_menu_button).performClick();
		shadowOf(menuList).performItemClick(2);
		content.findViewById(R.id.document_menu_button).performClick();
		shadowOf(menuList).populateItems();
		assertEquals(View.INVISIBLE, icon(menuList, 0).getVisibility());
		assertEquals(R.drawable.artical_collect_icon, shadowOf(icon(menuList, 1).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.artical_locate_icon, shadowOf(icon(menuList, 2).getDrawable()).getCreatedFromResId());
		content.findViewById(R.id.fragment_document_menu_show_fav).performClick();
		shadowOf(menuList).populateItems();
		assertEquals(1, menuList.getAdapter().getCount());
		assertEquals(second, menuList.getAdapter().getItem(0));
	}

	private static ImageView icon(ListView list, int row) {
		return (ImageView) list.getChildAt(row).findViewById(R.id.artical_list_item_icon);
	}
}
