/*
 * Creates and upgrades the app's SQLite store for questions, saved words, answers, resources and
 * writing answers. onCreate builds the version 2 schema directly. onUpgrade from version 1 runs
 * four steps in order: it reloads the question table from bundled assets, rebuilds the answer
 * table with an update_status column, rewrites saved words and rebuilds the newword table, and
 * moves saved essays from SharedPreferences into audiowritinganswer. Each step runs in its own
 * transaction and logs rather than throws on failure, so later steps still run.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.QuestionEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TpoDatabaseHelper extends SQLiteOpenHelper {

	private static final String TABLE_QUESTION = "question";
	// 生词表
	private static final String TABLE_NEWWORD = "newword";
	// 答案表
	private static final String TABLE_ANSWER = "answer";
	private Context context;

	/**
	 * Raising this needs a matching case in onUpgrade. Only an old version of 1 is migrated; any
	 * other old version leaves the schema as it is.
	 */
	private static final int DATABASE_VERSION = 2;

	public TpoDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, DATABASE_VERSION);
		this.context = context;
	}

	// 创建表
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table  IF NOT EXISTS  question"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "question text,question_type text,number INTEGER,answer text,question_bank_no text,type text,course text,flag text,accuracy text,update_time text"
				+ ");");
		// Duplicate (question_bank_no, type, number) triples are rejected, so
		// SQLiteDatabase.insert returns -1 for them instead of adding a row.
		db.execSQL("create UNIQUE INDEX data_idx ON question(question_bank_no,type,number);");
		db.execSQL("CREATE TABLE newword"
				+ " (word text, content text,number text,question_bank_no text,type text,update_time text, user_id text, section text, article_word text, status text, update_status text,"
				+ "PRIMARY KEY(word, question_bank_no, type, section));");
		db.execSQL("create table  IF NOT EXISTS  answer"
				+ "(number INTEGER, question_bank_no text, type text, update_time text, tpo_answer text, status INTEGER, "
				+ "wrong_num INTEGER, right_num INTEGER, practice_flag INTEGER, flag text, course text, update_status text, PRIMARY KEY(number, question_bank_no, type)"
				+ ");");
		db.execSQL("create table  IF NOT EXISTS  resource"
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
				+ "filename text,section_title text);");
		db.execSQL("create UNIQUE INDEX IF NOT EXISTS data_idx_resource ON resource(filename,section_title);");
		db.execSQL("CREATE TABLE IF NOT EXISTS audiowritinganswer"
				+ " (id text PRIMARY KEY not null, user_id text, practice_phone text, question_id text,update_time text,update_status text,test_phone text, status text);");
	}

	// 更新表
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Only an old version of 1 triggers these steps, in this fixed order. The break keeps them
		// from running into any case added after it.
		switch (oldVersion) {
		case 1:
			updateQuestionTable(db);
			migrateAnswerTable(db);
			migrateNewWordTable(db);
			migrateAudioWritingAnswers(db);
			break;
		default:
			break;
		}

	}

	private void updateQuestionTable(SQLiteDatabase db) {
		QuestionJsonParser parser = new QuestionJsonParser();
		List<QuestionEntity> questions = new ArrayList<QuestionEntity>();
		// Indexes 0 to 33 read tpo1 to tpo34, indexes 34 and 35 read tpoex1 and tpoex2, and
		// indexes 36 to 38 read tpoog1 to tpoog3. For i = 37, 37 - 34 - 2 + 1 gives tpoog2.
		for (int i = 0; i < 39; i++) {
			String jsonStr = "";
			if (i < 34) {
				String filename = "encode/tpo" + (i + 1) + "_question.jsonx";
				jsonStr = TpoUtils.readEncryptedAsset(filename, context);
			} else if (i < 36) {
				String filename = "encode/tpoex" + (i - 34 + 1)
						+ "_question.jsonx";
				jsonStr = TpoUtils.readEncryptedAsset(filename, context);
			} else {
				String filename = "encode/tpoog" + (i - 34 - 2 + 1)
						+ "_question.jsonx";
				jsonStr = TpoUtils.readEncryptedAsset(filename, context);
			}
			List<QuestionEntity> elements = parser.parseQuestionList(jsonStr);
			questions.addAll(elements);
		}

		try {
			db.beginTransaction();
			// All existing question rows are replaced by the parsed ones, and update_time is
			// written in seconds.
			db.delete(TABLE_QUESTION, null, null);
			for (int i = 0; i < questions.size(); i++) {
				QuestionEntity question = questions.get(i);
				ContentValues values = new ContentValues();
				values.put("question", question.getQuestion());
				values.put("question_type", question.getQuestionType());
				values.put("number", question.getNumber());
				values.put("answer", question.getAnswer());
				values.put("question_bank_no", question.getQuestionBankNo());
				values.put("type", question.getType());
				values.put("flag", question.getFlag());
				values.put("accuracy", question.getAccuracy());
				values.put("course", question.getCourse());
				values.put("update_time", System.currentTimeMillis() / 1000);
				db.insert(TABLE_QUESTION, null, values);
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("SQLiteService",
					"updateQuestionTab error ====>" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	public void migrateAnswerTable(SQLiteDatabase db) {
		db.beginTransaction();

		try {
			// The rebuilt table repeats the onCreate definition, so upgraded and fresh databases
			// share one schema; copied rows get update_status '0'.
			db.execSQL("ALTER TABLE " + TABLE_ANSWER
					+ " RENAME TO __temp__answer;");
			final StringBuilder answerTableBuilder = new StringBuilder();

			answerTableBuilder.append("create table  IF NOT EXISTS  "
					+ TABLE_ANSWER);
			answerTableBuilder
					.append("(number INTEGER, question_bank_no text, type text, update_time text, tpo_answer text, status INTEGER, ");
			answerTableBuilder
					.append("wrong_num INTEGER, right_num INTEGER, practice_flag INTEGER, flag text, course text, update_status text, "
							+ "PRIMARY KEY(number, question_bank_no, type)");
			answerTableBuilder.append(");");

			db.execSQL(answerTableBuilder.toString());
			String sqlStatement = "INSERT INTO "
					+ TABLE_ANSWER
					+ " SELECT number, question_bank_no, type, update_time, tpo_answer, status, "
					+ "wrong_num, right_num, practice_flag, flag, course, '0' FROM __temp__answer;";
			db.execSQL(sqlStatement);
			db.execSQL("DROP TABLE __temp__answer;");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("SQLITEsERVICE", "udpateSql" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	private static final String TABLE_NEWWORD_IDX = "data_idx_word";

	public void migrateNewWordTable(SQLiteDatabase db) {
		db.beginTransaction();
		try {

			// update word 设定
			List<String> statements = buildWordUpdateSqls(db);
			if (statements != null && statements.size() > 0) {
				for (String sql : statements) {
					db.execSQL(sql);
				}
			}

			// index删掉
			db.execSQL("DROP INDEX IF EXISTS " + TABLE_NEWWORD_IDX);

			// 表结构修改
			db.execSQL("ALTER TABLE " + TABLE_NEWWORD
					+ " RENAME TO __temp__newword;");
			db.execSQL("CREATE TABLE newword"
					+ " (word text, content text,number text,question_bank_no text,type text,update_time text, user_id text, section text, article_word text, status text, update_status text,"
					+ "PRIMARY KEY(word, question_bank_no, type, section));");
			// Copied rows get '' for user_id, so the later update matching user_id='' reaches
			// exactly these rows and marks them 'add' with a millisecond timestamp. They also all
			// share section '', so rows that clash on word, question_bank_no and type (one word
			// saved from two questions, or two words rewritten to one) are kept once.
			db.execSQL("INSERT OR IGNORE INTO "
					+ TABLE_NEWWORD
					+ " SELECT word, content, number, question_bank_no, type, update_time, '', '', '', '', '' FROM __temp__newword;");

			// temp表删除
			db.execSQL("DROP TABLE __temp__newword;");

			// 更新已有生词记录
			db.execSQL("update " + TABLE_NEWWORD + " set user_id='"
					+ CustomApplication.getInstance().getUserInfo().getId()
					+ "', status = 'add', update_time = '"
					+ System.currentTimeMillis() + "' where user_id=''");
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("SQLITEsERVICE", "udpateSql" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

	public List<String> buildWordUpdateSqls(SQLiteDatabase db) {

		List<String> list = new ArrayList<String>();
		Cursor cursor = null;

		try {

			// Reads the content of every saved word. The dictionary lookup returns a map from word
			// to content, and each pair becomes one UPDATE that sets word on all rows with that
			// content.
			cursor = db.query(TABLE_NEWWORD, new String[] { "content" },
					null, null, null, null, null);
			if (cursor != null) {
				List<String> words = new ArrayList<String>();
				while (cursor.moveToNext()) {
					// 取出所有content
					words.add(cursor.getString(0));
				}

				// 根据content寻找原词
				DictionaryDatabase dictDb = new DictionaryDatabase(context);
				Map<String, String> actualWords = dictDb
						.lookupWordsByContent(words);
				for (Map.Entry<String, String> entry : actualWords.entrySet()) {

					// 生成需要修改的update sql
					String word = entry.getKey();
					String content = entry.getValue();

					String statement = "update " + TABLE_NEWWORD
							+ " set word = '" + escapeSql(word) + "' where content = '"
							+ escapeSql(content) + "';";
					list.add(statement);

				}
			}

		} catch (Exception e) {
			Log.e("SQLITEsERVICE", "updateWord " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	// doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// String.valueOf turns null into the text null, so a missing word or content yields that
		// literal instead of an exception; O'Neil becomes O''Neil.
		return String.valueOf(value).replace("'", "''");
	}

	public void migrateAudioWritingAnswers(SQLiteDatabase db) {
		
		// Preferences are read before the transaction opens, so only the inserts run inside it.
		SharedPreferences sp = context.getSharedPreferences("writing_info", Context.MODE_PRIVATE);
		List<ContentValues> dataToMigrate = new ArrayList<ContentValues>();
		// Checks two slots for each test index from 0 to 38, under the lowercased, trimmed keys
		// name_0 and name_1. A non-empty essay in slot j becomes row id name_writing_(j+1), so
		// slot 0 maps to _writing_1.
		for (int i = 0; i < 39; i++) {
			String tpoName =TpoUtils.getTpoNameByIndex(i);
			for(int j=0;j<2;j++){
				String essay = sp.getString((tpoName+"_"+j).toLowerCase().trim(), "");
				
				if(!TextUtils.isEmpty(essay)){
					String key = tpoName+"_writing_"+(j+1);
					ContentValues values = new ContentValues();
					values.put("id", key);
					values.put("user_id", CustomApplication.getInstance().getUserInfo().getId());
					values.put("practice_phone", essay);
					values.put("question_id",tpoName+"_writing_"+(j+1));
					values.put("update_status","0");
					values.put("update_time",System.currentTimeMillis());
					dataToMigrate.add(values);
				}
			}
		}
		
		db.beginTransaction();

		try {
			// Creating the table here with the onCreate definition lets the inserts run whether or
			// not the table already exists.
			db.execSQL("CREATE TABLE IF NOT EXISTS audiowritinganswer"
					+ " (id text PRIMARY KEY not null, user_id text, practice_phone text, question_id text,update_time text,update_status text,test_phone text, status text);");

			if (dataToMigrate != null && dataToMigrate.size() > 0) {
				for (ContentValues values : dataToMigrate) {
					// SQLiteDatabase.insert returns -1 instead of throwing when the id clashes
					// with an existing row, so that essay is skipped and the rest still go in.
					db.insert("audiowritinganswer", null,
							values);
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("SQLITEsERVICE", "udpateSql" + e.getMessage());
		} finally {
			db.endTransaction();
		}

	}

}
