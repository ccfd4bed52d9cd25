/*
 * Download manager screen listing 39 TPO entries. The adapter, broadcast receiver, dialog
 * listeners and row button listeners are separate classes built with this activity, and they reach
 * its private state through the static accessors and forwarders. A progress receiver registered
 * between onStart and onStop updates the matching row in place: a circular progress bar is shown
 * below 100, and the action button with a delete image from 100 up. The clear button opens a
 * confirm dialog, and returning from any activity this screen started refreshes the list.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.widget.CircularProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DialogBuilder;
import unnamed.DialogCancelListener;
import unnamed.DownloadButtonClickListener;
import unnamed.DownloadConfirmListener;
import unnamed.DownloadListAdapter;
import unnamed.DownloadProgressReceiver;
import unnamed.DownloadTaskManager;
import unnamed.DownloadViewHolder;
import unnamed.TpoUtils;

public class DownloadManageActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private List<String> tpoNames;
    private DownloadListAdapter listAdapter;
    /**
     * Exposed through getSelectedPositions; nothing in this class reads or changes it.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    private RelativeLayout emptyLayout;
    private DownloadProgressReceiver progressReceiver;
    private Button clearButton;
    /**
     * Cache of the last value read by readShareFlag.
     */
    private boolean hasShared = false;

    /**
     * These static accessors return the activity's own field objects, not copies, so a change made
     * through them changes this activity's state.
     */
    public static List getTpoNames(DownloadManageActivity activity) {
        return activity.tpoNames;
    }

    public static ListView getListView(DownloadManageActivity activity) {
        return activity.listView;
    }

    public static RelativeLayout getEmptyLayout(DownloadManageActivity activity) {
        return activity.emptyLayout;
    }

    public static List getSelectedPositions(DownloadManageActivity activity) {
        return activity.selectedPositions;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manage);
        listView = (ListView) findViewById(R.id.download_list);
        // tpoNames is filled before the adapter is created.
        setupEmptyList();

        // The task manager is initialised with the application only once, while it has no context
        // yet.
        if (DownloadTaskManager.getInstance().getContext() == null) {
            DownloadTaskManager.getInstance().init(
                    (CustomApplication) getApplication());
        }
        listAdapter = new DownloadListAdapter(this, null);
        listView.setAdapter(listAdapter);
        progressReceiver = new DownloadProgressReceiver(this, null);
        clearButton = (Button) findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this);
        // Starts invisible; the id suggests a progress layout, but the field is named emptyLayout.
        emptyLayout = (RelativeLayout) findViewById(R.id.layoutProgress);
        emptyLayout.setVisibility(View.INVISIBLE);
        ImageButton btnBack = (ImageButton) findViewById(R.id.back_btn);
        btnBack.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.btn_clear:
                MobclickAgent.onEvent(this, "CleanButtonPressTimes");
                showClearDialog();
                break;
        }

    }

    protected void showClearDialog() {
        final DialogBuilder dialog = new DialogBuilder(this);
        dialog.setMessage("确定要删除所有下载的TPO吗？");
        // A confirmation runs DownloadConfirmListener and a cancel runs DialogCancelListener, and
        // both are given this activity.
        dialog.setPositiveButton("清空", new DownloadConfirmListener(this));
        dialog.setNegativeButton("取消", new DialogCancelListener(this));
        dialog.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registered here and unregistered in onStop, so progress arrives only while the screen is
        // started; each register is matched by one unregister, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("download_progress_prefix");
        registerReceiver(progressReceiver, intentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(progressReceiver);
    }

    /**
     * Static entry point that forwards a progress update to the private row update.
     */
    public static void updateProgress(DownloadManageActivity context, String prefix, float progress) {
        context.updateItemProgress(prefix, progress);
    }

    private void updateItemProgress(String prefix, float progress) {
        // The prefix is turned into a list position. Only rows on screen have views, so the child
        // index is taken relative to the first visible position: with position 5 visible first and
        // position 7 to update, child 2 is changed. Rows off screen are skipped.
        int position = TpoUtils.getTpoIndex(prefix);
        if (position >= listView.getFirstVisiblePosition() && position <= listView.getLastVisiblePosition()) {
            View viewToUpdate = listView.getChildAt(position
                    - listView.getFirstVisiblePosition());
            if (viewToUpdate != null) {
                Button actionButton = (Button) viewToUpdate
                        .findViewById(R.id.download_item_button);
                CircularProgressBar circularProgressBar = (CircularProgressBar) viewToUpdate
                        .findViewById(R.id.download_item_progressbar);
                // Progress of 100 or more counts as finished; below that it is truncated to an int
                // for the bar, so 42.9 shows as 42.
                if (progress >= 100) {
                    circularProgressBar.setVisibility(View.INVISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    int delete_drawable_resource_id = getResources()
                            .getIdentifier("download_manager_delete_style",
                                    "drawable", getPackageName());
                    Drawable deleteImgDrawable = getResources().getDrawable(
                            delete_drawable_resource_id);
                    // getCompoundDrawables returns the left, top, right and bottom images in that
                    // order; only the left one is replaced, and the other three are kept.
                    Drawable drawableRight[] = actionButton
                            .getCompoundDrawables();
                    // update button drawable
                    actionButton.setCompoundDrawablesWithIntrinsicBounds(
                            deleteImgDrawable, drawableRight[1],
                            drawableRight[2], drawableRight[3]);
                } else {
                    circularProgressBar.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.INVISIBLE);
                    circularProgressBar.setProgress((int) progress);
                }
            }
        }
    }

    /**
     * Builds the 39 labels for indices 0 to 38.
     */
    public void setupEmptyList() {
        tpoNames = new ArrayList<String>();
        for (int i = 0; i < 39; i++) {
            tpoNames.add(TpoUtils.getTpoLabel(i));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public static boolean isShareFlagSet(DownloadManageActivity downloadManagerActivity) {
        return downloadManagerActivity.readShareFlag();
    }

    /**
     * Reads "isHaveShare" from the "weichat_android" preferences, with false as the default, and
     * caches it in hasShared.
     */
    private boolean readShareFlag() {
        SharedPreferences settings = getSharedPreferences(
                "weichat_android", Context.MODE_PRIVATE);
        hasShared = settings.getBoolean("isHaveShare", false);
        return hasShared;
    }

    /**
     * Static forwarder that gives a row's action button its click listener.
     */
    public static void setupItemClick(DownloadManageActivity context, DownloadViewHolder item) {
        context.setupDeleteButton(item);
    }

    private void setupDeleteButton(final DownloadViewHolder tpoItem) {
        tpoItem.actionButton.setOnClickListener(new DownloadButtonClickListener(
                this, tpoItem));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The download page flag on the application is cleared every time this screen pauses.
        CustomApplication.getInstance().downloadPageActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from a started activity redraws the rows, whatever its request or result
        // code.
        listAdapter.notifyDataSetChanged();
    }
}
