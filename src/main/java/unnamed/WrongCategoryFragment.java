/*
 * Shows a fixed set of listening categories with their error statistics and opens the
 * wrong-question list for the chosen one. onActivityCreated builds the DAO, the empty list and the
 * adapter before starting LoadCategoriesTask, which reads dao, categoryNames, categories and
 * adapter from this fragment. Clicking a category with a nonzero count starts ListenWrongActivity
 * for it. An OK result for that request reloads the statistics.
 */
package unnamed;

import com.telnovel.tpoxiaozhan.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.telnovel.model.CategoryBean;
import com.telnovel.tpoxiaozhan.ListenWrongActivity;

import java.util.ArrayList;
import java.util.List;

public class WrongCategoryFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ListView listView;
    WrongCategoryAdapter adapter;

    QuestionDao dao;
    /**
     * This stays null until onActivityCreated; both the adapter and the loading task read this
     * list.
     */
    List<CategoryBean> categories = null;
    /**
     * Each entry becomes one row titled with the full name, and the task matches stats against the
     * pieces that AppUtils.splitCategoryPath returns for it.
     */
    String[] categoryNames = new String[]{"关于工作",
            "关于考试", "图书馆/书店", "论文/研究项目", "校园生活/活动",
            "选课/课程相关", "其他场景", "动物/植物/生物学", "天文学/地质学",
            "生态学/环境科学", "艺术/历史/语言/文学", "考古学/人类学/古生物学",
            "心理学/哲学/建筑", "经济学/其他学科"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wrongcategory, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dao = new QuestionDao(getActivity());
        // The list is created before the adapter and the task, which both dereference it.
        categories = new ArrayList<CategoryBean>();
        listView = (ListView) getView().findViewById(R.id.listView1);
        adapter = new WrongCategoryAdapter(this);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        loadCategories();
    }

    public void loadCategories() {
        // Each call starts a new task; its result replaces the list contents when it finishes.
        new LoadCategoriesTask(this).execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // A category with a count of zero shows a toast instead of opening an empty list.
        if (categories.get(position).getCount() > 0) {
            Intent intent = new Intent(getActivity(), ListenWrongActivity.class);
            intent.putExtra("category_name", categories.get(position).getTitle());
            // The opened screen receives the full category title and the string flag 1.
            intent.putExtra("wrong_flag", "1");
            // This uses WrongListenFragment's request code, which onActivityResult checks before
            // reloading.
            startActivityForResult(intent, WrongListenFragment.REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.right_in,
                    R.anim.left_out);
        } else {
            Toast.makeText(getActivity(), "没有错题", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK
                && requestCode == WrongListenFragment.REQUEST_CODE) {
            // The list is rebuilt from fresh DAO statistics after an OK result.
            loadCategories();
        }
    }


}
