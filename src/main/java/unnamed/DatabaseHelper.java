package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a database that ships ready-made in the assets as databases/&lt;name&gt;: the first open
 * copies it to the app's database folder. Its tables come with the file, so onCreate and
 * onUpgrade add nothing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final Context context;
	private final String name;

	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
		this.name = name;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			try {
				file.getParentFile().mkdirs();
				InputStream in = context.getAssets().open("databases/" + name);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int l;
				while ((l = in.read(buffer)) != -1) {
					out.write(buffer, 0, l);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				Log.e("DatabaseHelper", "copy of databases/" + name + " failed: " + e);
				file.delete();
				throw new SQLiteException("copy of databases/" + name + " failed: " + e);
			}
		}
		return super.getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
