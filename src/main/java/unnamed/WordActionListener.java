/*
 * Callback contract for adding a word, changing the query text and deleting a word.
 */
package unnamed;

import com.telnovel.model.WordEntity;

public interface WordActionListener {
   public void onWordAdded(WordEntity word);

   public void onQueryChanged(String query);

   public void onWordDeleted(WordEntity word);
}
