/*
 * Looks up entries in a dictionary table of word and content columns, either one word at a time or
 * as a batch keyed by word. Single lookups return a two-element list of the stored word and its
 * content. lookupWordStemmed layers fallbacks over that, retrying with lower case, stripped
 * contractions and stripped English suffixes until a row is found. Each method opens a readable
 * database itself and closes it before returning, so calls share no open handle.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.telnovel.model.WordEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DictionaryDatabase extends DatabaseHelper
{

    public DictionaryDatabase(Context context)
	{
		super(context, "dictionary.db", null, 1);
	}

	/**
	 * Returns null for a null or empty word, or when the table has fewer than two columns, and
	 * returns [word, content] for a match. With no matching row the cursor is empty, so reading a
	 * column throws, the error is logged and an empty list comes back; that is why callers test
	 * both null and isEmpty.
	 */
	public List<String> lookupWord(String word)
    {
        List<String> list = null;
        if(word == null || word.isEmpty())return null;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from dictionary where word = ?;", new String[] { word });
        if (cursor != null)
        {
            cursor.moveToFirst();
            if (cursor.getColumnCount() < 2)
            {
                cursor.close();
                db.close();
                return null;
            }
            try
            {
                list = new ArrayList<String>();
                // Only the first matching row is read; any further rows with the same word are
                // ignored.
                String w = cursor.getString(cursor.getColumnIndex("word"));
                String cont = cursor.getString(cursor.getColumnIndex("content"));
                list.add(w);
                list.add(cont);
            }
            catch (Exception e)
            {
                Log.e("DictionaryDatabase", String.valueOf(e.getMessage()));
            }

            cursor.close();
            db.close();
            return list;
        }
        else
        {
            db.close();
            return null;
        }
    }
	
	/**
	 * Fetches content for many words in one query and returns it keyed by the stored word. Words
	 * with no row are simply absent, and a null or empty list returns an empty map without
	 * touching the database.
	 */
	public HashMap<String, String> lookupWords(List<WordEntity> words)
	{
	    HashMap<String, String> resultMap = new HashMap<String, String>();
	    if(words == null || words.size() <= 0) return resultMap;
	    SQLiteDatabase db = this.getReadableDatabase();
	    StringBuffer strBuffer = new StringBuffer();
	    for(int i = 0; i < words.size(); i++)
	    {
	        // Each word is quoted and escaped for the IN list, so [cat, dog] becomes 'cat','dog';
	        // a null word becomes the text null.
	        strBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(words.get(i).getWord())));
	        if(i != words.size()-1)
	            strBuffer.append(",");
	    }
	    Cursor cursor = db.rawQuery("select word, content from dictionary where word in ("+strBuffer.toString()+");", null);
	    while(cursor.moveToNext()){
	        // If two rows share a word, the later row overwrites the earlier one in the map.
	        resultMap.put(cursor.getString(0), cursor.getString(1));
        }
	    cursor.close();
	    db.close();
	    return resultMap;
	}
    
    /**
     * Reverse lookup that matches on the content column instead of word, but the result is still
     * keyed by word, so two words with the same content both appear as separate keys.
     */
    public HashMap<String, String> lookupWordsByContent(List<String> contents)
    {
        HashMap<String, String> resultMap = new HashMap<String, String>();
        if(contents == null || contents.size() <= 0) return resultMap;
        SQLiteDatabase db = this.getReadableDatabase();
        StringBuffer strBuffer = new StringBuffer();
        for(int i = 0; i < contents.size(); i++)
        {
            strBuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(contents.get(i))));
            if(i != contents.size()-1)
                strBuffer.append(",");
        }
        Cursor cursor = db.rawQuery("select word, content from dictionary where content in ("+strBuffer.toString()+");", null);
        while(cursor.moveToNext()){
            resultMap.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        db.close();
        return resultMap;
    }
	
	// Tries the word as given, then lower case, without contractions and with common English suffixes removed
	public List<String> lookupWordStemmed(String word)
	{
	    // Requires a non-null word; surrounding whitespace is removed before every attempt.
	    word = word.trim();
		List<String> res = lookupWord(word);
		if (res == null || res.isEmpty())
		{
			String tmp = word.toLowerCase(Locale.ENGLISH);
			res = lookupWord(tmp);
			if (res == null || res.isEmpty())
			{
				String freeLowerCase = tmp;
				// Contraction stripping: it's becomes it and they're becomes they.
				if (tmp.endsWith("'s") || tmp.endsWith("'d") || tmp.endsWith("'t"))
					freeLowerCase = tmp.substring(0, tmp.length() - 2);
				
				if (tmp.endsWith("'re"))
                    freeLowerCase = tmp.substring(0, tmp.length() - 3);

				res = lookupWord(freeLowerCase.toLowerCase(Locale.ENGLISH));
				if (res == null || res.isEmpty())
				{
					// Suffix rules work on tmp, not on the contraction-stripped form, and the
					// else-if chain means only the first matching suffix is tried, so cries goes
					// to the ies rule only.
					if (tmp.endsWith("ves"))
					{
						// Drops only the final es, so leaves tries leav, then leave.
						String root = tmp.substring(0, tmp.length() - 2);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res == null || res.isEmpty())
						{
							res = lookupWord((root + "e").toLowerCase(Locale.ENGLISH));
							if (res != null && !res.isEmpty())
								return res;
						}
						else
						{
							return res;
						}
					}
					else if (tmp.endsWith("ies"))
					{
						// Replaces ies with y, so flies is looked up as fly.
						String root = tmp.substring(0, tmp.length() - 3);
						res = lookupWord((root + "y").toLowerCase(Locale.ENGLISH));
						if (res != null && !res.isEmpty())
							return res;
					}
					else if (tmp.endsWith("es"))
					{
						// boxes tries box, then boxe.
						String root = tmp.substring(0, tmp.length() - 2);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res == null || res.isEmpty())
						{
							res = lookupWord((root + "e").toLowerCase(Locale.ENGLISH));
							if (res != null && !res.isEmpty())
								return res;
						}
						else
						{
							return res;
						}
					}
					else if (tmp.endsWith("s"))
					{
						String root = tmp.substring(0, tmp.length() - 1);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res != null && !res.isEmpty())
							return res;
					}
					else if (tmp.endsWith("ied"))
					{
						String root = tmp.substring(0, tmp.length() - 3);
						res = lookupWord((root + "y").toLowerCase(Locale.ENGLISH));
						if (res != null && !res.isEmpty())
							return res;
					}
					else if (tmp.endsWith("ed"))
					{
						String root = tmp.substring(0, tmp.length() - 2);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res == null || res.isEmpty())
						{
							res = lookupWord((root + "e").toLowerCase(Locale.ENGLISH));
							if (res == null || res.isEmpty())
							{
								// Third try undoes a doubled consonant: stopped gives stopp, then
								// stoppe, then stoppe minus two letters, which is stop.
								String aa = root + "e";
								if (aa.length() > 2)
								{
									root = aa.substring(0, aa.length() - 2);
									res = lookupWord(root.toLowerCase(Locale.ENGLISH));
									if (res != null && !res.isEmpty())
										return res;
								}
							}
							else
							{
								return res;
							}
						}
						else
						{
							return res;
						}
					}
					else if (tmp.endsWith("ing"))
					{
						String root = tmp.substring(0, tmp.length() - 3);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res == null || res.isEmpty())
						{
							res = lookupWord((root + "e").toLowerCase(Locale.ENGLISH));
							if (res == null || res.isEmpty())
							{
								// Same doubled-consonant fallback as for ed: running tries runn,
								// then runne, then run.
								String aa = root + "e";
								if (aa.length() > 2)
								{
									root = aa.substring(0, aa.length() - 2);
									res = lookupWord(root.toLowerCase(Locale.ENGLISH));
									if (res != null && !res.isEmpty())
										return res;
								}
							}
							else
							{
								return res;
							}
						}
						else
						{
							return res;
						}
					}
					else if (tmp.endsWith("est"))
					{
						String root = tmp.substring(0, tmp.length() - 3);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res != null && !res.isEmpty())
							return res;
					}
					else if (tmp.endsWith("er"))
					{
						String root = tmp.substring(0, tmp.length() - 2);
						res = lookupWord(root.toLowerCase(Locale.ENGLISH));
						if (res != null && !res.isEmpty())
							return res;
					}
					// Every attempt failed, so null is returned even if lookupWord gave an empty
					// list.
					return null;
				}
				else
				{
					return res;
				}
			}
			else
			{
				return res;
			}
		}
		else
		{
			return res;
		}
	}
}
