/*
 * Lists the user's saved new words from TpoDatabase, with an empty-state layout when there are
 * none. isAppInForeground reloads the words and switches the empty view. syncAfterBackground
 * repeats that and redraws the adapter. Tapping a row opens the word detail screen with the entity
 * as an extra, and the sort button opens the edit fragment only when that fragment reports words.
 */
package com.telnovel.tpoxiaozhan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnovel.fragment.FragmentWordEdit;
import com.telnovel.model.WordEntity;

import java.util.List;

import unnamed.NewWordAdapter;
import unnamed.TpoDatabase;
import unnamed.TpoUtils;

public class NewWordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView            wordListView;
    private RelativeLayout      emptyLayout;
    private NewWordAdapter      wordAdapter;
    private List<WordEntity>    words;
    private TpoDatabase          wordStore;
    private Button              editButton;
    private int                 marginPx;
    private FragmentWordEdit    editFragment;

    public static List getWords(NewWordActivity activity) {
        return activity.words;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        // Bind click events
        ((ImageButton) findViewById(R.id.set_btn)).setOnClickListener(this);
        wordStore = new TpoDatabase(this);
        // EmptyView的处理--

        emptyLayout = (RelativeLayout) findViewById(R.id.rl_empty);
        emptyLayout.setVisibility(View.GONE);
        // Set up ListView
        wordListView = (ListView) findViewById(R.id.lv_word_list);
        // Words are loaded before the adapter is attached, so getWords already returns the loaded
        // list when the list is first filled.
        isAppInForeground();
        wordAdapter = new NewWordAdapter(this, null);
        wordListView.setAdapter(wordAdapter);
        wordListView.setOnItemClickListener(this);
        
        editButton = (Button) findViewById(R.id.btn_sort);
        editButton.setOnClickListener(this);
        // 50 dp converted to pixels for the current screen density.
        marginPx = TpoUtils.dpToPx(this, 50);
        editFragment = (FragmentWordEdit) getSupportFragmentManager().findFragmentById(R.id.frag_edit_word);
        // The edit fragment is declared in the layout and starts hidden; the sort button shows it.
        editFragment.hideFragment();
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

    /**
     * 没有生词时，显示暂无收藏的生词
     */
    private void isAppInForeground() {
        // Each call replaces the list object, so code that needs the new data has to read it again
        // through getWords.
        words = wordStore.getNewWords();
        if (words.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 重新加载生词列表并刷新显示
     */
    public void syncAfterBackground() {
        isAppInForeground();
        // The redraw follows the reload so the rows match the list that was just fetched.
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * 点击事件处理：退出，编辑
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.set_btn:
            onBackPressed();
            break;
        case R.id.btn_sort:
            // Without words there is nothing to edit, so a toast is shown instead of the fragment.
            if(editFragment.hasWords()){
                editFragment.showFragment();                
            }else {
                Toast.makeText(this, "添加生词才可以编辑哦!", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    // back key
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.activity_pop_enter, R.anim.activity_pop_exit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.word, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 点击跳转到WordDetail界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, WordDetailActivity.class);
        // The extra is the WordEntity at the clicked position in the most recently loaded list.
        intent.putExtra("word_item", words.get(position));
        startActivity(intent);
        overridePendingTransition(R.anim.activity_push_enter, R.anim.activity_push_exit);
    }
}
