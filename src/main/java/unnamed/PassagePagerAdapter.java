package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.telnovel.fragment.FragmentPassage;

import java.util.List;
import java.util.Map;

/**
 * Fragment pager adapter that creates one FragmentPassage per passage string and remembers the
 * current primary one. Each entry is split on "||". When there are three or more parts, the third
 * part is the title-map key; otherwise the title is empty. setData must run before the pager asks
 * for the count or for items.
 */
public class PassagePagerAdapter extends FragmentPagerAdapter {

  private FragmentPassage currentPassage;

  /**
   * Static, so setData on any instance replaces the data seen by every instance.
   */
  private static List<String> passages = null;
  private static Map<String, String> titleMap;
  
  public void setData(Map<String, String> data, List<String> passageSet) {
    passages = passageSet;
    titleMap = data;
  }
  
  public PassagePagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public Fragment getItem(int i) {
    FragmentPassage fragment = new FragmentPassage();
    // Example: "a||b||c" splits into three parts, and the title is titleMap.get("c"), which is
    // null when the key is absent.
    String contentArray[] = passages.get(i).split("\\|\\|");
    if (contentArray.length > 2) {
      fragment.setPassage(passages.get(i), titleMap.get(contentArray[2]));
    } else {
      fragment.setPassage(passages.get(i), "");
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return passages.size();
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    currentPassage = (FragmentPassage) object;
  }

  public FragmentPassage getCurrentPassage() {
    return currentPassage;
  }
}
