/*
 * Keeps a local SQLite store in step with the app: question and answer rows, saved new words,
 * resource records, and recorded audio rows in the audiowritinganswer table. Each public method
 * loads a writable handle from TpoDatabaseHelper into the shared database field, runs its query or
 * does its writes inside a transaction, and in most cases closes the handle before it returns.
 * Words, answers and audio rows share one sync pattern: a local edit sets update_status to '0',
 * the getUnsynced and get*WritingAudios methods collect rows whose update_status is '' or '0', the
 * markSynced methods set '1', and the save methods apply incoming rows only when a needs*Update
 * check finds them newer by update_time. Word and audio rows are scoped to the current user id
 * from CustomApplication, and rows with an empty user_id are usually visible as well. The
 * needs*Update checks and getAnswersByBankAndType read through the shared field without opening
 * it, so they work only while their caller holds it open.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.telnovel.model.AnswerEntity;
import com.telnovel.model.ProgressEntity;
import com.telnovel.model.QuestionEntity;
import com.telnovel.model.ResourceEntity;
import com.telnovel.model.UserAnswer;
import com.telnovel.model.WordEntity;
import com.telnovel.model.WritingAudioEntity;
import com.telnovel.tpoxiaozhan.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TpoDatabase {

    private static final String logTag = TpoDatabase.class.getName();
    /**
     * Created once by initHelper. Every data method calls getWritableDatabase on it without a null
     * check, so if the helper could not be built, later calls throw NullPointerException instead
     * of failing quietly.
     */
    private TpoDatabaseHelper dbHelper = null;
    /**
     * Shared handle that each public method overwrites with a fresh getWritableDatabase result and
     * usually closes before it returns. The private checks needsWordUpdate, needsAnswerUpdate,
     * needsWritingAudioUpdate and getAnswersByBankAndType use it without opening it, so they rely
     * on the calling method's open handle and transaction.
     */
    private SQLiteDatabase database = null;
    private static String databasePath = "/data/data/com.telnovel.toefltom/databases/";
    private Context context;
    private List<QuestionEntity> questions = null;

    /**
     * The context is stored before initHelper runs because the helper is built from it. The
     * boolean that initHelper returns is not checked, so the constructor finishes even when the
     * helper is missing.
     */
    public TpoDatabase(Context context) {
        this.context = context;
        initHelper();
    }

    /**
     * Builds the helper for the database named "question". If the constructor throws, the stack
     * trace is printed and false is returned, and dbHelper keeps its previous value, which is null
     * on the first call.
     */
    public boolean initHelper() {
        boolean success = true;
        try {
            dbHelper = new TpoDatabaseHelper(context, "question", null);
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Removes every row whose filename and section_title both match the entity. The delete commits
     * only if it does not throw, and the finally block ends the transaction and closes the handle
     * in both cases.
     */
    public void deleteResource(ResourceEntity resourceEntity) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                database.delete("resource", "filename = ? and section_title = ?",
                        new String[] {
                                resourceEntity.getFilename(), resourceEntity.getSectionTitle()
                        });
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Stores a filename and section_title pair. Because the insert uses CONFLICT_REPLACE, a pair
     * that collides on a unique key replaces the existing row instead of failing. The method
     * returns false only when an exception is caught; if the handle is not open, nothing is
     * written and true is still returned.
     */
    public boolean insertResource(ResourceEntity re) {
        boolean success = true;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("filename", re.getFilename());
                values.put("section_title", re.getSectionTitle());
                database.insertWithOnConflict(
                        "resource", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                success = false;
                ex.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return success;
    }

    /**
     * Only whether a first row exists decides the result, so the descending _id order has no
     * effect on the boolean. An early return closes the cursor and handle before it leaves.
     */
    public boolean hasResource(String filename, String sectionTitle) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("resource", null, "filename = ? and section_title = ?",
                    new String[] {
                            filename, sectionTitle
                    }, null, null, " _id DESC");

            if (cursor.moveToNext()) {
                cursor.close();
                database.close();
                return true;
            }
            cursor.close();
        }

        database.close();
        return false;
    }

    /**
     * Lists the section titles saved for one filename, each wrapped in a new ResourceEntity. A
     * filename with no rows gives an empty list, not null.
     */
    public List<ResourceEntity> getResources(String filename) {
        database = dbHelper.getWritableDatabase();
        List<ResourceEntity> resources = new ArrayList<ResourceEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.query("resource", null, "filename = ?",
                    new String[] {
                        filename
                    }, null, null, null);
            while (cursor.moveToNext()) {
                ResourceEntity re = new ResourceEntity();
                re.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
                re.setSectionTitle(cursor.getString(cursor.getColumnIndex("section_title")));
                resources.add(re);
            }
            cursor.close();
        }
        database.close();
        return resources;
    }

    public boolean insertWord(WordEntity wordEntity) {
        boolean success = true;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("word", wordEntity.getWord());
                values.put("content", wordEntity.getContent());
                values.put("number", wordEntity.getNumber());
                values.put("question_bank_no", wordEntity.getQuestionBankNo());
                values.put("type", wordEntity.getType());
                // The new row gets the current time in milliseconds, status "add" and
                // update_status "0". Status "add" makes getNewWords list the word, and
                // update_status "0" makes getUnsyncedWords pick it up for upload.
                values.put("update_time", System.currentTimeMillis());
                values.put("status", "add");// add, delete
                values.put("update_status", "0");
                // 单词来源
                values.put("section", wordEntity.getSection());
                // Ties the row to the current user id. hasWord, deleteWord and getNewWords all
                // filter on this same value, so a word saved under one user is not matched by
                // these methods for another.
                values.put("user_id", CustomApplication.getInstance().getUserInfo().getId());
                values.put("type", wordEntity.getType());
                values.put("article_word", wordEntity.getArticleWord());

                // With CONFLICT_REPLACE, a new row that collides on a unique key with an existing
                // one replaces it. This includes a word that deleteWord had marked "delete", which
                // comes back with status "add" and a fresh update_time.
                database.insertWithOnConflict(
                        "newword", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                success = false;
                ex.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return success;
    }

    /**
     * Both bounds are inclusive: start 3 and last 5 match numbers 3, 4 and 5. The bounds are bound
     * as decimal text. The bank number is compared exactly as given, while
     * getQuestionsInRangeByBank passes it through TpoUtils.toUpperTpoCode first. No ORDER BY is
     * given, so rows come back in the order the table returns them.
     */
    public List<QuestionEntity> getQuestionsInRange(String questionBankNo, String type, int start, int last) {
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database
                    .query(
                            "question",
                            null,
                            "question_bank_no = ? and type = ? and number >= ? and number <= ?",
                            new String[] {
                                    questionBankNo, type, start + "", last + ""
                            },
                            null,
                            null, null);
            while (cursor.moveToNext()) {
                QuestionEntity qe = new QuestionEntity();
                qe.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                qe.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                qe.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                qe.setType(cursor.getString(cursor.getColumnIndex("type")));
                qe.setAccuracy(cursor.getString(cursor.getColumnIndex("accuracy")));
                qe.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                qe.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                qe.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                list.add(qe);
            }
            cursor.close();
        }
        database.close();
        return list;
    }

    /**
     * Uses the same inclusive range filter as getQuestionsInRange, against the answer table. Each
     * row becomes an AnswerEntity carrying counts, status, practice_flag and the saved tpo_answer.
     * An empty range gives an empty list.
     */
    public List<AnswerEntity> getAnswersInRange(String questionBankNo, String type, int start, int last) {
        List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database
                    .query(
                            "answer",
                            null,
                            "question_bank_no = ? and type = ? and number >= ? and number <= ?",
                            new String[] {
                                    questionBankNo, type, start + "", last + ""
                            },
                            null,
                            null, null);
            while (cursor.moveToNext()) {
                AnswerEntity ae = new AnswerEntity();
                ae.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ae.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                ae.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                ae.setRightNum(cursor.getInt(cursor.getColumnIndex("right_num")));
                ae.setWrongNum(cursor.getInt(cursor.getColumnIndex("wrong_num")));
                ae.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ae.setPracticeFlag(cursor.getInt(cursor.getColumnIndex("practice_flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                ae.setTpoAnswer(cursor.getString(cursor.getColumnIndex("tpo_answer")));
                ae.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                answers.add(ae);
            }
            cursor.close();
        }
        database.close();
        return answers;
    }

    /**
     * Returns null when no row matches bank, type and number. If several rows match, only the
     * first one is read.
     */
    public AnswerEntity getAnswer(String questionBankNo, String type, int number) {
        AnswerEntity ae = null;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("answer", null,
                    "question_bank_no = ? and type = ? and number = ?", new String[] {
                                    questionBankNo, type, number + ""
                            },
                    null, null, null);
            if (cursor.moveToNext()) {
                ae = new AnswerEntity();
                ae.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ae.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                ae.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                ae.setRightNum(cursor.getInt(cursor.getColumnIndex("right_num")));
                ae.setWrongNum(cursor.getInt(cursor.getColumnIndex("wrong_num")));
                ae.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ae.setPracticeFlag(cursor.getInt(cursor.getColumnIndex("practice_flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                ae.setTpoAnswer(cursor.getString(cursor.getColumnIndex("tpo_answer")));
                ae.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
            }
            cursor.close();
        }
        database.close();
        return ae;
    }

    /**
     * A count(*) query always yields exactly one row, so the loop body runs once and break leaves
     * it; the default 0 is returned only when the handle is not open. String.valueOf turns a null
     * type or flag into the text "null", which is then matched literally.
     */
    public int countAnswers(String type, String flag) {
        int count = 0;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "select count(*) from answer where type = ? and flag = ?";
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(type), String.valueOf(flag)
            });
            while (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        database.close();
        return count;
    }

    /**
     * Works like countAnswers but counts only rows whose practice_flag is '1'. resetPracticeFlags
     * sets those flags back to '0' for a given flag value.
     */
    public int countPracticedAnswers(String type, String flag) {
        int count = 0;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "select count(*) from answer where practice_flag = '1' and type = ? and flag = ?";
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(type), String.valueOf(flag)
            });
            while (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        database.close();
        return count;
    }

    /**
     * Overwrites every progress column of the row keyed by bank, type and number with the entity's
     * values and stamps update_time with the current time. update_status "0" queues the row for
     * getUnsyncedAnswers. Numbers are stored as decimal text, and a null tpo_answer becomes the
     * text "null" through the + "" concatenation.
     */
    public void updateAnswer(AnswerEntity ae) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("number", ae.getNumber());
                values.put("question_bank_no", ae.getQuestionBankNo());
                values.put("type", ae.getType());
                values.put("flag", ae.getFlag());
                values.put("course", ae.getCourse());
                values.put("update_time", System.currentTimeMillis());
                values.put("right_num", ae.getRightNum() + "");
                values.put("wrong_num", ae.getWrongNum() + "");
                values.put("status", ae.getStatus() + "");
                values.put("tpo_answer", ae.getTpoAnswer() + "");
                values.put("practice_flag", ae.getPracticeFlag() + "");
                values.put("update_status", "0");
                // update only changes rows that already exist. If no row has this bank, type and
                // number, nothing is written and no error is raised.
                database.update("answer", values,
                        "question_bank_no = ? and type = ? and number = ?",
                        new String[] {
                                ae.getQuestionBankNo(), ae.getType(), ae.getNumber() + ""
                        });
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Sets practice_flag to '0' on every answer row with the given flag, whatever its type or
     * bank. Those questions can then be chosen again by getRandomReadingQuestions, which skips
     * rows whose practice_flag is 1.
     */
    public void resetPracticeFlags(String flag) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                String sql = "UPDATE answer SET practice_flag='0' WHERE flag=?";
                database.execSQL(sql, new Object[] {
                        String.valueOf(flag)
                });
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Joins each reading question to its answer row on type, bank and number, and drops pairs
     * whose answer practice_flag is 1. ORDER BY RANDOM() with limit 8 returns at most eight pairs
     * in random order, so two calls on the same data can differ. When fewer than eight pairs are
     * left, the list is shorter, and it is empty when none are left.
     */
    public List<QuestionEntity> getRandomReadingQuestions(String flag) {
        database = dbHelper.getWritableDatabase();
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();
        String sql = "SELECT * FROM question, answer WHERE question.flag = ?"
                + " and question.type = 'reading' and question.type = answer.type and question.question_bank_no = answer.question_bank_no and question.number = answer.number and answer.practice_flag != 1 order by RANDOM() limit 8";
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(flag)
            });
            while (cursor.moveToNext()) {
                QuestionEntity qe = new QuestionEntity();
                qe.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                qe.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                qe.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                qe.setType(cursor.getString(cursor.getColumnIndex("type")));
                qe.setAccuracy(cursor.getString(cursor.getColumnIndex("accuracy")));
                qe.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                qe.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                qe.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                list.add(qe);
            }
            cursor.close();
        }
        database.close();
        return list;
    }

    /**
     * Same inclusive number range as getQuestionsInRange, but tpoCode is normalised with
     * TpoUtils.toUpperTpoCode before matching question_bank_no. A caller can therefore pass the
     * code in another letter case and still match.
     */
    public List<QuestionEntity> getQuestionsInRangeByBank(String tpoCode, String type, int start, int last) {
        database = dbHelper.getWritableDatabase();
        List<QuestionEntity> list = new ArrayList<QuestionEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.query("question", null,
                    "type = ? and question_bank_no = ? and number >= ? and number <= ?",
                    new String[] {
                            type, TpoUtils.toUpperTpoCode(tpoCode), start + "", last + ""
                    }, null,
                    null, null);
            while (cursor.moveToNext()) {
                QuestionEntity qe = new QuestionEntity();
                qe.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                qe.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                qe.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                qe.setType(cursor.getString(cursor.getColumnIndex("type")));
                qe.setAccuracy(cursor.getString(cursor.getColumnIndex("accuracy")));
                qe.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                qe.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                qe.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                list.add(qe);
            }
            cursor.close();
        }
        database.close();
        return list;
    }

    /**
     * Normalises tpoCode the same way, and returns null when no question has that type, bank and
     * number. Only the first matching row is read.
     */
    public QuestionEntity getQuestion(String tpoCode, String type, int number) {
        QuestionEntity qe = null;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database.query("question", null,
                    "type = ? and question_bank_no = ? and number = ?",
                    new String[] {
                            type, TpoUtils.toUpperTpoCode(tpoCode), number + ""
                    }, null, null, null);
            if (cursor.moveToNext()) {
                qe = new QuestionEntity();
                qe.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
                qe.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                qe.setQuestionType(cursor.getString(cursor.getColumnIndex("question_type")));
                qe.setType(cursor.getString(cursor.getColumnIndex("type")));
                qe.setAccuracy(cursor.getString(cursor.getColumnIndex("accuracy")));
                qe.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
                qe.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                qe.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
            }
            cursor.close();
        }
        database.close();
        return qe;
    }

    /**
     * Builds one "course = ?" test per course. For courses {"a", "b"} the selection is "(course =
     * ? or course = ?) and type = ? " with arguments "a", "b", "listening". The first placeholder
     * is always written, so the method expects at least one course.
     */
    public List<AnswerEntity> getListeningAnswersByCourses(String[] courses) {
        StringBuffer condition = new StringBuffer("(course = ?");
        if (courses.length > 1) {
            for (int i = 1; i < courses.length; i++) {
                condition.append(" or ").append("course = ?");
            }
        }
        condition.append(") and type = ? ");
        // The argument array copies the courses in order and appends the type as the last element.
        // This matches the order of the ? marks built above, so courses and type stay aligned.
        String[] finalCourses = new String[courses.length + 1];
        System.arraycopy(courses, 0, finalCourses, 0, courses.length);
        // 设置listening列项
        finalCourses[courses.length] = "listening";
        database = dbHelper.getWritableDatabase();
        List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.query("answer", null, condition.toString(),
                    finalCourses, null, null, null);
            while (cursor.moveToNext()) {
                AnswerEntity ae = new AnswerEntity();
                ae.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ae.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                ae.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                ae.setRightNum(cursor.getInt(cursor.getColumnIndex("right_num")));
                ae.setWrongNum(cursor.getInt(cursor.getColumnIndex("wrong_num")));
                ae.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ae.setPracticeFlag(cursor.getInt(cursor.getColumnIndex("practice_flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                ae.setTpoAnswer(cursor.getString(cursor.getColumnIndex("tpo_answer")));
                ae.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                answers.add(ae);
            }
            cursor.close();
        }
        database.close();
        return answers;
    }

    /**
     * Marks the word as deleted instead of removing the row. Status "delete" hides it from
     * getNewWords, while update_status "0" keeps it visible to getUnsyncedWords so the deletion
     * can be sent on. update_time is set to now.
     */
    public void deleteWord(WordEntity wordEntity) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("word", wordEntity.getWord());
                values.put("content", wordEntity.getContent());
                values.put("number", wordEntity.getNumber());
                values.put("question_bank_no", wordEntity.getQuestionBankNo());
                values.put("type", wordEntity.getType());
                values.put("update_time", System.currentTimeMillis());
                values.put("user_id", wordEntity.getUserId());
                values.put("section", wordEntity.getSection());
                values.put("status", "delete");
                values.put("article_word", wordEntity.getArticleWord());
                values.put("update_status", "0");
                // The row is found by word, bank, type, section and the current user id. The
                // stored user_id, however, is taken from the entity itself.
                database.update(
                        "newword", values,
                        "word = ? and user_id = ? and  question_bank_no = ? and type = ? and section = ?",
                        new String[] {
                                wordEntity.getWord(), CustomApplication.getInstance().getUserInfo().getId(),
                                wordEntity.getQuestionBankNo(), wordEntity.getType(), wordEntity.getSection()
                        });
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Matches on word, current user id, bank, type and section, but not on status. A word that
     * deleteWord marked "delete" still counts as present.
     */
    public boolean hasWord(WordEntity we) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = database
                    .query("newword", null,
                            "word = ? and user_id = ? and  question_bank_no = ? and type = ? and section = ?",
                            new String[] {
                                    we.getWord(), CustomApplication.getInstance().getUserInfo().getId(), we.getQuestionBankNo(),
                                    we.getType(), we.getSection()
                            }, null, null, null);
            if (cursor.moveToNext()) {
                cursor.close();
                database.close();
                return true;
            }
            cursor.close();
        }
        database.close();
        return false;
    }

    /**
     * Returns the words whose status is "add" and that belong to the current user or have an empty
     * user_id. Every column the entity carries is filled, including content and update_time.
     */
    public List<WordEntity> getNewWords() {
        database = dbHelper.getWritableDatabase();
        List<WordEntity> words = new ArrayList<WordEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.query("newword", null,
                    "status = ? and (user_id = '' or user_id = ?) ",
                    new String[] {
                            "add", CustomApplication.getInstance().getUserInfo().getId()
                    }, null, null, "CAST(update_time AS long) DESC");

            while (cursor.moveToNext()) {
                WordEntity we = new WordEntity();
                we.setWord(cursor.getString(cursor.getColumnIndex("word")));
                we.setContent(cursor.getString(cursor.getColumnIndex("content")));
                we.setType(cursor.getString(cursor.getColumnIndex("type")));
                we.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                we.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                we.setArticleWord(cursor.getString(cursor.getColumnIndex("article_word")));
                we.setSection(cursor.getString(cursor.getColumnIndex("section")));
                we.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
                we.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                we.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                words.add(we);
            }
            cursor.close();
        }
        database.close();
        return words;
    }

    /**
     * Clears tpo_answer for every answer row of one bank and type and writes the other columns
     * back with their current values. Each touched row gets a new update_time and update_status
     * "0". The rows are read first and then updated one by one inside a single transaction.
     */
    public void resetAnswers(String tpoCode, String type) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            // 取得 answer
            String questionBankNo = TpoUtils.toUpperTpoCode(tpoCode);
            // The helper runs on the same shared handle and leaves it open, so the updates below
            // can use it inside the transaction started above.
            List<AnswerEntity> answers = getAnswersByBankAndType(questionBankNo, type);
            for (AnswerEntity ae : answers) {
                ContentValues values = new ContentValues();
                values.put("number", ae.getNumber());
                values.put("question_bank_no", ae.getQuestionBankNo());
                values.put("type", ae.getType());
                values.put("flag", ae.getFlag());
                values.put("course", ae.getCourse());
                values.put("update_time", System.currentTimeMillis());
                values.put("right_num", ae.getRightNum() + "");
                values.put("wrong_num", ae.getWrongNum() + "");
                values.put("status", ae.getStatus() + "");
                values.put("tpo_answer", "");
                values.put("practice_flag", ae.getPracticeFlag() + "");
                values.put("update_status", "0");
                database.update("answer", values,
                        "question_bank_no = ? and type = ? and number = ?",
                        new String[] {
                                questionBankNo, type, ae.getNumber() + ""
                        });
            }
            database.setTransactionSuccessful();
        }
        database.endTransaction();
        database.close();
    }

    /**
     * 根据 tpoCode 和 type 取得答案
     * 
     * @param type listening, reading
     */
    private List<AnswerEntity> getAnswersByBankAndType(String tpoCode, String type) {
        database = dbHelper.getWritableDatabase();
        List<AnswerEntity> answers = new ArrayList<AnswerEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.query("answer", null,
                    "question_bank_no = ? and type = ?",
                    new String[] {
                            tpoCode, type.toLowerCase()
                    }, null, null, null);
            while (cursor.moveToNext()) {
                AnswerEntity ae = new AnswerEntity();
                ae.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ae.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                ae.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                ae.setRightNum(cursor.getInt(cursor.getColumnIndex("right_num")));
                ae.setWrongNum(cursor.getInt(cursor.getColumnIndex("wrong_num")));
                ae.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ae.setPracticeFlag(cursor.getInt(cursor.getColumnIndex("practice_flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                ae.setTpoAnswer(cursor.getString(cursor.getColumnIndex("tpo_answer")));
                ae.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                answers.add(ae);
            }
            cursor.close();
        }
        // The handle is left open on purpose: resetAnswers calls this method in the middle of its
        // own transaction and keeps writing through the same field.
        return answers;
    }

    /**
     * Counts answers in one bank and type whose tpo_answer is non-empty and whose number lies
     * between progress.getStartNum() and progress.getEndNum(), both inclusive. A NULL tpo_answer
     * makes the != '' test NULL, so that row is not counted. tpoCode is matched as given, without
     * upper-casing.
     */
    public int countCompletedAnswers(String tpoCode, ProgressEntity progress) {
        int count = 0;
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            String sql = "select count(*) from answer where type = ?"
                    + " and tpo_answer!=''"
                    + " and number >= ?"
                    + " and number <= ?"
                    + " and question_bank_no = ?";

            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(progress.getType()), String.valueOf(progress.getStartNum()),
                    String.valueOf(progress.getEndNum()), String.valueOf(tpoCode)
            });
            while (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
                break;
            }
            cursor.close();
        }
        database.close();
        return count;
    }

    /**
     * 查询已完成的题目
     */
    public List<UserAnswer> getUserAnswers(String tpoCode, String type) {
        database = dbHelper.getWritableDatabase();
        List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
        if (database.isOpen()) {
            Cursor cursor = null;
            // Reads the columns by position: 0 is tpo_answer, 1 is number and 4 is the joined
            // question_type. Reordering the select list would break the getString and getInt
            // indexes below. Only answers with a non-empty tpo_answer that have a matching
            // question row are returned.
            cursor = database.rawQuery(
                    "select answer.tpo_answer, answer.number, answer.question_bank_no, answer.type , question.question_type" +
                            " from answer , question where question." +
                            "type = answer.type and question.question_bank_no = answer.question_bank_no" +
                            " and answer.number = question.number and answer.tpo_answer != ''" +
                            " and answer.type = ? and answer.question_bank_no = ?", new String[] {
                            type, TpoUtils.toUpperTpoCode(tpoCode)
                    });
            while (cursor.moveToNext()) {
                UserAnswer ua = new UserAnswer();
                String tpoAnswer = cursor.getString(0);
                int number = cursor.getInt(1);
                String questionType = cursor.getString(4);
                // 包含[,]， 将其改为正常格式
                if (tpoAnswer != null && tpoAnswer.contains(",")) {
                    if (!"11".equals(questionType) && !"12".equals(questionType)) {// 非 order
                        tpoAnswer = tpoAnswer.replaceAll(",", "");
                    } else {// order 类型
                            // A,B,
                        tpoAnswer = AppUtils.reorderAnswers(tpoAnswer);
                    }
                    // The rewritten answer is stored back while the cursor is still being read.
                    // Later reads then see the new form, and getUnsyncedAnswers, which skips
                    // tpo_answer values containing commas, can now pick the row up.
                    String sql = "update answer set tpo_answer = ? where type = ?"
                            + " and question_bank_no = ? and number = ?";
                    database.execSQL(sql, new Object[] {
                            String.valueOf(tpoAnswer), type, TpoUtils.toUpperTpoCode(tpoCode), number
                    });
                }
                ua.setTpoAnswer(tpoAnswer);
                ua.setNumber(number);
                // The bank number is set to tpoCode exactly as the caller passed it, not the
                // upper-cased form used in the query.
                ua.setQuestionBankNo(tpoCode);
                ua.setType(type);
                userAnswers.add(ua);
            }
            cursor.close();
        }
        database.close();
        return userAnswers;
    }

    /**
     * Handles the two rows with ids tpoCode + "_writing_1" and tpoCode + "_writing_2" for the
     * current user. The rows are kept, but practice_phone is blanked, update_status is reset to
     * '0' and update_time is stamped, so they read as changed and waiting to be sent.
     */
    public void deleteWritingAudios(String tpoCode) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                String id1 = tpoCode + "_writing_1";
                String id2 = tpoCode + "_writing_2";
                // The timestamp is concatenated into the SQL text as a quoted literal, while the
                // user id and the two ids are bound as arguments in that order.
                String sql = "update audiowritinganswer SET"
                        + " update_status='0', practice_phone=''," +
                        " update_time = '" + System.currentTimeMillis() + "'"
                        +
                        " where user_id = ?"
                        + " and " +
                        "(id = ?" +
                        " or " + "id = ?);";
                database.execSQL(sql, new Object[] {
                        String.valueOf(CustomApplication.getInstance().getUserInfo().getId()), id1, id2
                });
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, String.valueOf(ex.getMessage()));
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * 云端-- 》 本地
     * 
     * @param weList 要保存的集合
     * @param hashMap 单词到内容的映射
     */
    public void saveWords(List<WordEntity> weList, HashMap<String, String> hashMap) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                for (int i = 0; i < weList.size(); i++) {
                    WordEntity we = weList.get(i);
                    if (needsWordUpdate(we)) {
                        ContentValues values = new ContentValues();
                        values.put("word", we.getWord());
                        values.put("content", hashMap.get(we.getWord()));
                        values.put("number", we.getNumber());
                        values.put("question_bank_no", we.getQuestionBankNo());
                        values.put("type", we.getType());
                        values.put("update_time", we.getUpdateTime());
                        values.put("user_id", we.getUserId());
                        values.put("section", we.getSection());
                        values.put("status", we.getStatus());
                        values.put("article_word", we.getArticleWord());
                        values.put("update_status", "1");
                        database.insertWithOnConflict(
                                "newword", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, String.valueOf(ex.getMessage()));
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Returns false only when a local row for the same word, bank, type, section and current user
     * has a non-empty update_time that is at least the incoming one. For example, a local "2000"
     * with an incoming "1500" skips the entry, and an incoming "2500" writes it. A missing row, an
     * empty time or a parse exception leaves the result true.
     */
    private boolean needsWordUpdate(WordEntity we) {
        boolean isNeed = true;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select update_time from newword where word = ?")
                    .append(" and question_bank_no = ?")
                    .append(" and type = ?")
                    .append(" and section = ?")
                    .append(" and user_id = ?");
            Cursor cursor = database.rawQuery(sb.toString(), new String[] {
                    String.valueOf(we.getWord()), String.valueOf(we.getQuestionBankNo()),
                    String.valueOf(we.getType()), String.valueOf(we.getSection()),
                    String.valueOf(CustomApplication.getInstance().getUserInfo().getId())
            });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String updateTime = cursor.getString(0);
                    if (!TextUtils.isEmpty(updateTime)) {
                        if (!TextUtils.isEmpty(we.getUpdateTime())) {
                            // Both times are parsed as long millisecond values. Text that is not a
                            // number throws NumberFormatException, which the catch below logs, and
                            // the entry is then treated as needing an update.
                            if (Long.parseLong(updateTime) >= Long
                                    .parseLong(we.getUpdateTime())) {
                                isNeed = false;
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(logTag, String.valueOf(ex.getMessage()));
        }
        return isNeed;
    }

    /**
     * Sets update_status to '1' for the current user's rows whose word is in the list, in one
     * UPDATE statement. For three words the IN list is "?,?,?", args[0] is the user id and args[1]
     * to args[3] are the words. A null or empty list does nothing, and the handle is then left
     * open.
     */
    public void markWordsSynced(List<WordEntity> testList) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            if (testList != null && testList.size() > 0) {
                StringBuffer idsBuffer = new StringBuffer();
                // 第一个参数为 user_id，其余为单词
                Object[] args = new Object[testList.size() + 1];
                for (int i = 0; i < testList.size(); i++) {
                    idsBuffer.append("?");
                    args[i + 1] = String.valueOf(testList.get(i).getWord());
                    if (i != testList.size() - 1) {
                        idsBuffer.append(",");
                    }
                }
                database.beginTransaction();
                try {
                    // The user id fills slot 0 because "user_id = ?" comes before the IN list in
                    // the SQL text.
                    args[0] = String.valueOf(CustomApplication.getInstance().getUserInfo().getId());
                    String sql = "update newword SET update_status='1'" + " where user_id = ?"
                            + " and word in (" + idsBuffer.toString() + ");";
                    database.execSQL(sql, args);
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(logTag, String.valueOf(ex.getMessage()));
                } finally {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Returns up to 300 words whose update_status is '' or '0' and that belong to the current user
     * or have an empty user_id. Both "add" and "delete" rows are included, so local deletions are
     * sent on too. content is not read into the entity.
     */
    public List<WordEntity> getUnsyncedWords() {
        database = dbHelper.getWritableDatabase();
        List<WordEntity> weList = new ArrayList<WordEntity>();
        if (database.isOpen()) {
            String sql = "select * from newword where (user_id = ''" +
                    " or user_id = ?)" +
                    " and ( update_status='' or update_status = '0') limit 300;";
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(CustomApplication.getInstance().getUserInfo().getId())
            });
            while (cursor.moveToNext()) {
                WordEntity we = new WordEntity();
                we.setWord(cursor.getString(cursor.getColumnIndex("word")));
                we.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                we.setType(cursor.getString(cursor.getColumnIndex("type")));
                we.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                // Every entity is given the current user id, so rows stored with an empty user_id
                // are reported as the current user's.
                we.setUserId(CustomApplication.getInstance().getUserInfo().getId());
                we.setSection(cursor.getString(cursor.getColumnIndex("section")));
                we.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                we.setArticleWord(cursor.getString(cursor.getColumnIndex("article_word")));
                weList.add(we);
            }
            cursor.close();
        }
        database.close();
        return weList;
    }

    /**
     * 从服务端拉下来的较新数据保存到本地数据库
     */
    public void saveAnswers(List<AnswerEntity> answerList) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                for (int i = 0; i < answerList.size(); i++) {
                    AnswerEntity answerEntity = answerList.get(i);
                    if (needsAnswerUpdate(answerEntity)) {
                        ContentValues values = new ContentValues();
                        values.put("number", answerEntity.getNumber());
                        values.put("question_bank_no", answerEntity.getQuestionBankNo());
                        values.put("type", answerEntity.getType());
                        values.put("update_time", answerEntity.getUpdateTime());
                        values.put("tpo_answer", answerEntity.getTpoAnswer());
                        values.put("status", answerEntity.getStatus());
                        values.put("right_num", answerEntity.getRightNum());
                        values.put("wrong_num", answerEntity.getWrongNum());
                        values.put("practice_flag", answerEntity.getPracticeFlag());
                        values.put("flag", answerEntity.getFlag());
                        values.put("course", answerEntity.getCourse());
                        values.put("update_status", "1");
                        database.update(
                                "answer",
                                values,
                                "number = ? and question_bank_no = ? and type = ?",
                                new String[] {
                                        answerEntity.getNumber() + "",
                                        answerEntity.getQuestionBankNo(),
                                        answerEntity.getType()
                                });
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Only local rows with right_num or wrong_num above zero take part in the time comparison. An
     * answer that has never been counted locally always accepts the incoming row. Otherwise the
     * rule is the same as needsWordUpdate: a local time of 2000 against an incoming 1500 gives
     * false.
     */
    private boolean needsAnswerUpdate(AnswerEntity answerEntity) {
        boolean isNeed = true;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select update_time from answer where number = ?")
                    .append(" and question_bank_no = ?")
                    .append(" and type = ?")
                    .append(" and (right_num > 0 or wrong_num > 0)");
            Cursor cursor = database.rawQuery(sb.toString(), new String[] {
                    String.valueOf(answerEntity.getNumber()),
                    answerEntity.getQuestionBankNo().trim(),
                    String.valueOf(answerEntity.getType())
            });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String updateTime = cursor.getString(0);
                    if (!TextUtils.isEmpty(updateTime)) {
                        if (!TextUtils.isEmpty(answerEntity.getUpdateTime())) {
                            if (Long.parseLong(updateTime) >= Long.parseLong(answerEntity
                                    .getUpdateTime())) {
                                isNeed = false;
                            }
                        }
                    }
                }
                cursor.close();
            }
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
        }
        return isNeed;
    }

    /**
     * Returns up to 300 answer rows with update_status '' or '0', a non-zero right or wrong count,
     * and a tpo_answer without commas. Comma-separated answers stay out of this list until
     * getUserAnswers rewrites them.
     */
    public List<AnswerEntity> getUnsyncedAnswers() {
        database = dbHelper.getWritableDatabase();
        List<AnswerEntity> answerList = new ArrayList<AnswerEntity>();
        if (database.isOpen()) {
            Cursor cursor = database.rawQuery(
                    "select * from answer where (update_status='' or update_status = '0') " +
                            "and (right_num > 0 or wrong_num > 0)" +
                            " and tpo_answer not like '%,%'" +
                            " limit 300;", null);
            while (cursor.moveToNext()) {
                AnswerEntity ae = new AnswerEntity();
                ae.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ae.setQuestionBankNo(cursor.getString(cursor.getColumnIndex("question_bank_no")));
                ae.setType(cursor.getString(cursor.getColumnIndex("type")));
                ae.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                ae.setTpoAnswer(cursor.getString(cursor.getColumnIndex("tpo_answer")));
                ae.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                ae.setWrongNum(cursor.getInt(cursor.getColumnIndex("wrong_num")));
                ae.setRightNum(cursor.getInt(cursor.getColumnIndex("right_num")));
                ae.setPracticeFlag(cursor.getInt(cursor.getColumnIndex("practice_flag")));
                ae.setFlag(cursor.getString(cursor.getColumnIndex("flag")));
                ae.setCourse(cursor.getString(cursor.getColumnIndex("course")));
                answerList.add(ae);
            }
            cursor.close();
        }
        return answerList;
    }

    /**
     * Collects the bank, type and number arguments for every entity before opening the handle,
     * then runs one UPDATE per entity inside a single transaction. If any statement throws, none
     * of the rows are marked. A null or empty list does nothing.
     */
    public void markAnswersSynced(List<AnswerEntity> testList) {
        if ((testList != null) && (testList.size() > 0)) {

            List<Object[]> argsList = new ArrayList<Object[]>();
            for (int i = 0; i < testList.size(); i++) {
                AnswerEntity ae = testList.get(i);
                argsList.add(new Object[] {
                        String.valueOf(ae.getQuestionBankNo()), String.valueOf(ae.getType()), ae.getNumber()
                });
            }
            database = dbHelper.getWritableDatabase();
            if (database.isOpen()) {
                database.beginTransaction();
                try {
                    for (Object[] args : argsList) {
                        database.execSQL("update answer set update_status = '1' where question_bank_no = ?"
                                + " and type = ? and number = ?;", args);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(logTag, ex.getMessage());
                } finally {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * Resets progress on every row of the answer table, with no filter. Although update_status
     * becomes '0', the counts are now zero, so getUnsyncedAnswers, which needs right_num or
     * wrong_num above zero, will not return these rows until they are answered again.
     */
    public void resetAnswerProgress() {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                database.execSQL("update answer set update_time = ''" +
                        ", tpo_answer = ''" +
                        ", status = ''" +
                        ", wrong_num = 0" +
                        ", right_num = 0" +
                        ", practice_flag = 0" +
                        ", update_status = '0'");
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Returns practice_phone of the first row for questionId that belongs to the current user or
     * has an empty user_id. It returns "" when no row matches, and null if that column is NULL.
     * The transaction wraps a read only.
     */
    public String getPracticePhone(String questionId) {
        String phone = "";
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                Cursor cursor = database.query(
                        "audiowritinganswer",
                        null,
                        "question_id = ? AND (user_id='' or user_id = ?)",
                        new String[] {
                                questionId, CustomApplication.getInstance().getUserInfo().getId()
                        }, null, null, null);
                if (cursor.moveToFirst()) {
                    phone = cursor.getString(cursor.getColumnIndex("practice_phone"));
                }
                cursor.close();
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return phone;
    }

    /**
     * Narrower than getPracticePhone: the row must belong to the current user, with no empty
     * user_id fallback, and must have status "add".
     */
    public String getAddedPracticePhone(String questionId) {
        String phone = "";
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                Cursor cursor = database.query(
                        "audiowritinganswer",
                        null,
                        "question_id = ? AND user_id = ? AND status = ?",
                        new String[] {
                                questionId, CustomApplication.getInstance().getUserInfo().getId(), "add"
                        }, null, null, null);
                if (cursor.moveToFirst()) {
                    phone = cursor.getString(cursor.getColumnIndex("practice_phone"));
                }
                cursor.close();
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return phone;
    }

    /**
     * Uses questionId as both id and question_id, so with CONFLICT_REPLACE each question keeps at
     * most one such row, and saving again replaces it. The phones argument is returned unchanged
     * whether or not the write succeeded.
     */
    public String saveAudioAnswer(String questionId, String phones) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("id", questionId);
                values.put("question_id", questionId);
                values.put("user_id", CustomApplication.getInstance().getUserInfo().getId());
                values.put("practice_phone", phones);
                values.put("update_time", System.currentTimeMillis());
                values.put("status", "add");
                values.put("update_status", "0");
                database.insertWithOnConflict(
                        "audiowritinganswer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return phones;
    }

    /**
     * Writes the incoming audio rows that needsWritingAudioUpdate approves, with update_status "1"
     * and status forced to "add". Because the get*WritingAudios queries only take update_status ''
     * or '0', these rows do not show up there as waiting to be sent.
     */
    public void saveWritingAudios(List<WritingAudioEntity> writingAudioEntities) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                for (int i = 0; i < writingAudioEntities.size(); i++) {
                    WritingAudioEntity writingAudioEntity = writingAudioEntities.get(i);
                    if (needsWritingAudioUpdate(writingAudioEntity)) {
                        ContentValues values = new ContentValues();
                        values.put("id", writingAudioEntity.getAudioId());
                        values.put("user_id", writingAudioEntity.getUserId());
                        values.put("practice_phone", writingAudioEntity.getPracticePhone());
                        values.put("question_id", writingAudioEntity.getQuestionId());
                        values.put("update_time", writingAudioEntity.getUpdateTime());
                        values.put("update_status", "1");
                        values.put("status", "add");
                        database.insertWithOnConflict(
                                "audiowritinganswer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Matches the row by id when its user_id is empty or already the current user. It sets user_id
     * to the current user, so an unowned row becomes this user's row. The int status is written
     * into the SQL text as a quoted literal, and update_time is stamped with now.
     */
    public void updateWritingAudioStatus(WritingAudioEntity writingAudioEntity, int status) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            if (writingAudioEntity != null) {
                database.beginTransaction();
                try {
                    String sql = "update audiowritinganswer SET"
                            + " user_id = ?,"
                            + " update_status='" + status + "' , update_time = '"
                            + System.currentTimeMillis()
                            + "'" +
                            " where (user_id = '' or user_id = ?)" +
                            " and id = ?;";
                    database.execSQL(sql, new Object[] {
                            String.valueOf(CustomApplication.getInstance().getUserInfo().getId()),
                            String.valueOf(CustomApplication.getInstance().getUserInfo().getId()),
                            String.valueOf(writingAudioEntity.getAudioId())
                    });
                    database.setTransactionSuccessful();
                } catch (Exception ex) {
                    Log.e(logTag, ex.getMessage());
                } finally {
                    database.endTransaction();
                    database.close();
                }
            }
        }
    }

    /**
     * The id test is a substring match: questionId "X_writing_1" matches any id that contains it.
     * Since % and _ in questionId act as LIKE wildcards, _ matches any single character. Rows of
     * any status are returned as long as update_status is '' or '0', and each row is given the
     * current user id.
     */
    public List<WritingAudioEntity> getWritingAudios(String questionId) {
        database = dbHelper.getWritableDatabase();
        List<WritingAudioEntity> writingAudioEntities = new ArrayList<WritingAudioEntity>();
        if (database.isOpen()) {
            String sql = "select * from audiowritinganswer where" +
                    " (user_id = ''" +
                    " or user_id = ?)" +
                    " and ( update_status='' or update_status = '0')" +
                    " and id LIKE ?" +
                    ";";
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(CustomApplication.getInstance().getUserInfo().getId()),
                    "%" + questionId + "%"
            });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WritingAudioEntity writingAudioEntity = new WritingAudioEntity();
                    writingAudioEntity.setAudioId(cursor.getString(cursor.getColumnIndex("id")));
                    writingAudioEntity.setPracticePhone(cursor.getString(cursor.getColumnIndex("practice_phone")));
                    writingAudioEntity.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    writingAudioEntity.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    writingAudioEntity.setUserId(CustomApplication.getInstance().getUserInfo().getId());
                    writingAudioEntity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    writingAudioEntities.add(writingAudioEntity);
                }
                cursor.close();
            }
        }
        return writingAudioEntities;
    }

    /**
     * Same query as getWritingAudios with one more condition: only rows whose status is "add" are
     * returned.
     */
    public List<WritingAudioEntity> getAddedWritingAudios(String questionId) {
        database = dbHelper.getWritableDatabase();
        List<WritingAudioEntity> writingAudioEntities = new ArrayList<WritingAudioEntity>();
        if (database.isOpen()) {
            String sql = "select * from audiowritinganswer where (user_id = '' or user_id = ?)" +
                    " and ( update_status = '' or update_status = '0')" +
                    " and id LIKE ?" +
                    " and status = 'add'" +
                    ";";
            Cursor cursor = database.rawQuery(sql, new String[] {
                    String.valueOf(CustomApplication.getInstance().getUserInfo().getId()),
                    "%" + questionId + "%"
            });
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    WritingAudioEntity writingAudioEntity = new WritingAudioEntity();
                    writingAudioEntity.setAudioId(cursor.getString(cursor.getColumnIndex("id")));
                    writingAudioEntity.setPracticePhone(cursor.getString(cursor.getColumnIndex("practice_phone")));
                    writingAudioEntity.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                    writingAudioEntity.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                    writingAudioEntity.setUserId(CustomApplication.getInstance().getUserInfo().getId());
                    writingAudioEntity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                    writingAudioEntities.add(writingAudioEntity);
                }
                cursor.close();
            }
        }
        return writingAudioEntities;
    }

    /**
     * Returns rows with status 'delete' for the current user, or with an empty user_id, whose id
     * contains questionId. update_status is not checked here, unlike the other two audio lists.
     */
    public List<WritingAudioEntity> getDeletedWritingAudios(String questionId) {
        database = dbHelper.getWritableDatabase();
        List<WritingAudioEntity> writingAudioEntities = new ArrayList<WritingAudioEntity>();
        Cursor cursor = null;
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                String sql = "select * from audiowritinganswer where (user_id = '' or user_id = ?)" +
                        " and ( status = 'delete')" +
                        " and id LIKE ? ;";
                cursor = database.rawQuery(sql, new String[] {
                        String.valueOf(CustomApplication.getInstance().getUserInfo().getId()),
                        "%" + questionId + "%"
                });
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        WritingAudioEntity writingAudioEntity = new WritingAudioEntity();
                        writingAudioEntity.setAudioId(cursor.getString(cursor.getColumnIndex("id")));
                        writingAudioEntity.setPracticePhone(cursor.getString(cursor.getColumnIndex("practice_phone")));
                        writingAudioEntity.setQuestionId(cursor.getString(cursor.getColumnIndex("question_id")));
                        writingAudioEntity.setUpdateTime(cursor.getString(cursor.getColumnIndex("update_time")));
                        writingAudioEntity.setUserId(CustomApplication.getInstance().getUserInfo().getId());
                        writingAudioEntity.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                        writingAudioEntities.add(writingAudioEntity);
                    }
                    database.setTransactionSuccessful();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                cursor.close();
                database.endTransaction();
                database.close();
            }
        }
        return writingAudioEntities;
    }

    /**
     * Applies incoming audio rows that needsWritingAudioUpdate finds newer. Rows with status "add"
     * (in any letter case) are inserted or replaced with update_status "2". Any other status,
     * including null, removes the local row by id and deletes the matching recording under the
     * current user's speaking folder.
     */
    public void syncWritingAudios(List<WritingAudioEntity> writingAudioEntities) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                for (int i = 0; i < writingAudioEntities.size(); i++) {
                    WritingAudioEntity writingAudioEntity = writingAudioEntities.get(i);
                    if (needsWritingAudioUpdate(writingAudioEntity)) {
                        if (writingAudioEntity.getStatus() != null
                                && writingAudioEntity.getStatus().equalsIgnoreCase("add")) {
                            ContentValues values = new ContentValues();
                            values.put("id", writingAudioEntity.getAudioId());
                            values.put("user_id", writingAudioEntity.getUserId());
                            values.put("practice_phone", writingAudioEntity.getPracticePhone());
                            Log.d(logTag,
                                    "writingAudioEntity.getPracticePhone()="
                                            + writingAudioEntity.getPracticePhone());
                            values.put("question_id", writingAudioEntity.getQuestionId());
                            values.put("update_time", writingAudioEntity.getUpdateTime());
                            // "2" is neither '' nor '0', so the get*WritingAudios queries that
                            // filter on update_status leave these rows out.
                            values.put("update_status", "2");
                            values.put("status", "add");
                            // 插入或更新数据库
                            database.insertWithOnConflict(
                                    "audiowritinganswer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        } else {// 本地把相应数据删除，把相应的录音文件也删除
                            Log.d(logTag, "pull delete=======>" + writingAudioEntity.getAudioId());
                            database.delete("audiowritinganswer", " id = ? ",
                                    new String[] {
                                        writingAudioEntity.getAudioId()
                                    });
                            String recorderPath = writingAudioEntity.getPracticePhone();
                            // childPath keeps the last "/" and everything after it: "/a/b/rec.m4a"
                            // gives "/rec.m4a". A practice_phone without "/" makes lastIndexOf
                            // return -1, and substring(-1) throws. A null practice_phone throws as
                            // well. Either way the outer catch logs it and the whole batch is
                            // rolled back.
                            String childPath = recorderPath.substring(recorderPath.lastIndexOf("/"));
                            // 取得专属录音文件夹
                            StringBuffer sb = new StringBuffer();
                            sb.append(AppUtils.getExternalStoragePath()).append("/")
                                    .append("StudyTpoFiles")
                                    .append("/").append(CustomApplication.getInstance().getUserInfo().getId())
                                    .append("/").append("speaking/");
                            // The target is the speaking path plus childPath, so the separator
                            // appears twice, as in ".../speaking//rec.m4a". Files are deleted as
                            // soon as they are reached, and a later rollback of the transaction
                            // does not bring them back.
                            String deleteFilePath = sb.toString() + childPath;
                            File file = new File(deleteFilePath);
                            FileUtils.deleteRecursively(file);
                        }
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.toString());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Builds the id as questionId + "_" + the current milliseconds + "_" + tpoCodes, so separate
     * calls normally create separate rows instead of replacing one. currentTimeMillis is called
     * again for update_time, so that value can be later than the one in the id.
     */
    public void addAudioAnswer(String questionId, String path, String tpoCodes) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("question_id", questionId);
                values.put("user_id", CustomApplication.getInstance().getUserInfo().getId());
                values.put("practice_phone", path);
                values.put("id", questionId + "_" + System.currentTimeMillis() + "_" + tpoCodes);
                long currentTime = System.currentTimeMillis();
                Log.e(logTag, "add time ====>" + currentTime);
                values.put("update_time", currentTime);
                values.put("update_status", "0");
                values.put("status", "add");// add
                database.insertWithOnConflict(
                        "audiowritinganswer", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Changes status and update_time for every row with this question_id and practice_phone, for
     * any user. update_status is left as it is.
     */
    public void updateAudioAnswerStatus(String questionId, String path, String status) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("status", status);
                long currentTime = System.currentTimeMillis();
                Log.e(logTag, "add time ====>" + currentTime);
                values.put("update_time", currentTime);// 更新时间
                database.update("audiowritinganswer", values,
                        "question_id = ? AND practice_phone = ?",
                        new String[] {
                                questionId, path
                        });
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Returns the part of practice_phone after the last "/" for the current user's "add" rows:
     * "/x/y/rec.m4a" gives "rec.m4a", and a value with no "/" is returned whole. A NULL
     * practice_phone throws, the catch logs it, and the names collected so far are returned.
     */
    public ArrayList<String> getAudioFileNames(String questionId) {
        ArrayList<String> result = new ArrayList<String>();
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            Cursor cursor = null;
            try {
                database.beginTransaction();
                cursor = database.query(
                        "audiowritinganswer",
                        null,
                        "question_id = ? AND user_id = ? AND status = ?",
                        new String[] {
                                questionId, CustomApplication.getInstance().getUserInfo().getId(), "add"
                        }, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String content = cursor.getString(cursor.getColumnIndex("practice_phone"));
                        Log.d(logTag, "content====" + content);
                        Log.d(logTag,
                                "content.substringlastIndexOf(/)+1)====" + content.substring(content.lastIndexOf("/") + 1));
                        result.add(content.substring(content.lastIndexOf("/") + 1));
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.endTransaction();
                database.close();
            }
        }
        return result;
    }

    /**
     * Removes the row for good, unlike updateAudioAnswerStatus and markSpeakingDeleted, which only
     * change its status. The recording file is not touched.
     */
    public void deleteAudioAnswer(String audioId) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                database.delete("audiowritinganswer", " id = ? ", new String[] {
                        audioId
                });
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Looks up the local row by id alone, with no user filter. It returns false only when both
     * update_time values are non-empty and the local one is at least the incoming one. Parse
     * errors and missing rows leave it true, and the cursor is closed in finally.
     */
    private boolean needsWritingAudioUpdate(WritingAudioEntity audioEntity) {
        boolean isNeed = true;
        Cursor cursor = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select update_time from audiowritinganswer where id = ?");
            cursor = database.rawQuery(sb.toString(), new String[] {
                    String.valueOf(audioEntity.getAudioId())
            });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String updateTime = cursor.getString(0);
                    if (!TextUtils.isEmpty(updateTime)) {
                        if (!TextUtils.isEmpty(audioEntity.getUpdateTime())) {
                            if (Long.parseLong(updateTime) >= Long
                                    .parseLong(audioEntity.getUpdateTime())) {
                                isNeed = false;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(logTag, ex.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isNeed;
    }

    /**
     * 从assets目录中复制题库数据库到应用数据库目录
     */
    public void copyDatabaseFromAssets()
    {
        // Copies the asset "databases/question" over the file at the database path for "question",
        // replacing any file already there. An IOException is only logged, and no partial file is
        // removed.
        try {
            InputStream localmyInput = context.getAssets().open("databases/" + "question");
            String outFileName = context.getDatabasePath("question").getPath();
            File f = context.getDatabasePath("question").getParentFile();
            // mkdir creates only the final directory, so it succeeds only if the parent of the
            // databases folder already exists.
            if (!f.exists()) {
                f.mkdir();
            }
            OutputStream localmyOutput = new FileOutputStream(outFileName);
            byte[] arrayOfByte = new byte[1024];
            int j;
            // Copies in chunks of up to 1024 bytes until read returns 0 or -1. A 2500-byte asset
            // is written as 1024, 1024 and 452 bytes.
            while ((j = localmyInput.read(arrayOfByte)) > 0) {
                localmyOutput.write(arrayOfByte, 0, j);
            }
            localmyOutput.flush();
            localmyOutput.close();
            localmyInput.close();
        } catch (IOException e) {
            Log.e(logTag, e.getMessage());
        }
    }

    /**
     * Returns the part of question_id after the first "_" for the current user's rows, or rows
     * with an empty user_id, whose status is empty, "add" or NULL, and whose practice_phone is
     * non-empty. Each questionIds entry is appended to tpoCode without a separator, so "T1_" with
     * "5" searches for "T1_5" and reports "5".
     */
    public List<String> getDoneQuestionIds(List<String> questionIds, String tpoCode) {
        List<String> list = new ArrayList<String>();
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            try {
                database.beginTransaction();
                List<String> args = new ArrayList<String>();
                StringBuffer sb = new StringBuffer();
                sb.append("select * from ").append("audiowritinganswer").append(" where (user_id = ''")
                        .append(" or user_id = ?")
                        .append(")")
                        .append(" and (status = ''").append(" or status ='add'").append(" or status is null)");
                args.add(String.valueOf(CustomApplication.getInstance().getUserInfo().getId()));
                // For three ids the loop adds " and (question_id = ? or question_id = ? or
                // question_id = ?)", and a single id gives " and (question_id = ?)". An empty list
                // adds no question_id clause at all, so every row that passes the user and status
                // tests is considered.
                for (int i = 0; i < questionIds.size(); i++) {
                    if (i == 0) {
                        sb.append(" and (question_id = ?");
                        if (questionIds.size() == 1) {
                            sb.append(")");
                        }
                    } else if (i == questionIds.size() - 1) {
                        sb.append(" or question_id = ?)");
                    } else {
                        sb.append(" or question_id = ?");
                    }
                    args.add(tpoCode + questionIds.get(i));
                }
                Cursor cursor = database.rawQuery(sb.toString(), args.toArray(new String[args.size()]));
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        if (!TextUtils.isEmpty(cursor.getString(cursor
                                .getColumnIndex("practice_phone")))) {
                            // split("_")[1] needs at least one underscore in question_id. Without
                            // one, an exception is thrown, the catch logs it, and the list
                            // gathered up to that point is returned.
                            list.add(cursor.getString(cursor.getColumnIndex("question_id"))
                                    .split("_")[1]);
                        }
                    }
                    cursor.close();
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return list;
    }

    /**
     * Closes whatever handle the last method stored in the shared field. It is null only if no
     * data method has run yet.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * Moves old per-bank speaking recordings into the speaking folder of userId and records
     * one row per moved file. All file work happens first. The rows are then inserted together in
     * a single transaction.
     */
    public void migrateSpeakingFiles(String userId) {
        // Collects one ContentValues per migrated file. No database handle is opened until every
        // file has been handled.
        List<ContentValues> cvList = new ArrayList<ContentValues>();
        StringBuffer sb = new StringBuffer();
        sb.append(AppUtils.getExternalStoragePath()).append("/")
                .append("StudyTpoFiles")
                .append("/").append(userId)
                .append("/").append("speaking");
        String newPath = sb.toString();
        Log.d(logTag, "newPath =" + newPath);
        // Indices 0 to 38 are passed to TpoUtils.getTpoNameByIndex, and each resulting code names
        // one old folder under StudyTpoFiles.
        for (int i = 0; i < 39; i++) {
            String tpoCode = TpoUtils.getTpoNameByIndex(i);
            sb = new StringBuffer();
            sb.append(AppUtils.getExternalStoragePath()).append("/")
                    .append("StudyTpoFiles")
                    .append("/").append(tpoCode);

            String oldPath = sb.toString();

            Log.d(logTag, "oldPath =" + oldPath);
            if (!TextUtils.isEmpty(oldPath)) {
                File oldPathFile = new File(oldPath);
                Log.d(logTag, "oldDir.exists() =" + oldPathFile.exists());
                if (oldPathFile.exists()) {
                    sb = new StringBuffer();
                    sb.append(tpoCode).append("_speaking_");
                    String speakName = sb.toString();
                    // speakName is tpoCode + "_speaking_". The names returned for ".mp3" and this
                    // prefix are what the loop below splits and renames.
                    List<String> listAudioFileName = AppUtils.listFilesContaining(oldPathFile,
                            ".mp3", speakName);
                    Log.d(logTag, "listAudioFileName =" + listAudioFileName.size());
                    for (int j = 0; j < listAudioFileName.size(); j++) {
                        String fileName = listAudioFileName.get(j);
                        String[] fileNames = fileName.split("_");
                        // A name needs at least five underscore-separated parts. With tpoCode
                        // "T1", "T1_speaking_2_x_5.mp3" splits into T1, speaking, 2, x and 5.mp3,
                        // which gives newid 3 and order 5. If tpoCode itself contains "_", the
                        // positions shift. Text that is not a number throws, and the catch below
                        // logs it and skips the file.
                        if (fileNames.length > 4) {
                            try {
                                int newid = Integer.parseInt(fileNames[2]) + 1;
                                int order = Integer.valueOf(fileNames[4].split("\\.")[0]);
                                sb = new StringBuffer();
                                sb.append(tpoCode).append("_speaking_").append(newid)
                                        .append("_")
                                        .append(System.currentTimeMillis())
                                        .append("_")
                                        .append(order);
                                String newName = sb.toString();
                                // Continuing the example, newName is "T1_speaking_3_<millis>_5"
                                // and the file becomes "T1_speaking_3_<millis>_5_5.m4a", so the
                                // order appears twice: once in newName and once as the suffix.
                                String newFileName = newName + "_" + order + ".m4a";
                                // 指定文件重命名：newFileName
                                boolean isSuccess = AppUtils.renameFile(oldPath, fileName,
                                        newFileName);
                                Log.d(logTag, "renameOk =" + isSuccess);
                                if (isSuccess) {
                                    File newPathFile = new File(newPath);
                                    if (!newPathFile.exists()) {
                                        newPathFile.mkdirs();
                                    }
                                    // 新文件
                                    boolean copyOk = FileUtils.copyFile(oldPath + "/" + newFileName,
                                            newPath + "/" + newFileName);
                                    Log.d(logTag, "copyOk=" + copyOk);
                                    Log.d(logTag, "newPath/newFileName=" + newPath + "/"
                                            + newFileName);
                                    if (copyOk) {
                                        // 删除老文件
                                        File deleteFile = new File(oldPath + "/" + newFileName);
                                        deleteFile.delete();
                                    }
                                    // 保存数据库
                                    Log.e(logTag, "copyok =" + copyOk);
                                    // The row is recorded whenever the rename succeeded, even if
                                    // the copy failed. In that case the renamed file stays in the
                                    // old folder while the row refers to the new name. question_id
                                    // becomes speakName plus newid, for example "T1_speaking_3".
                                    ContentValues values = new ContentValues();
                                    values.put("id", newName);
                                    // The row and newPath use the userId argument.
                                    // practice_phone holds a remote address made from userId and
                                    // the new file name.
                                    values.put("user_id", userId);
                                    values.put("practice_phone", "http://cdn.tiku.example/audio/" + userId + "/"
                                            + newFileName);
                                    Log.d(logTag, "practice_phone=http://cdn.tiku.example/audio/"
                                            + userId + "/" + newFileName);
                                    values.put("question_id", speakName + newid);
                                    values.put("update_status", "0");
                                    values.put("update_time", System.currentTimeMillis());
                                    values.put("status", "add");
                                    cvList.add(values);
                                }
                            } catch (Exception e) {
                                Log.e(logTag, "msg=========>" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                if (cvList != null && cvList.size() > 0) {
                    for (ContentValues cv : cvList) {
                        // insert, unlike insertWithOnConflict used elsewhere, returns -1 on a
                        // constraint error instead of throwing. A colliding row is therefore
                        // skipped quietly, and the rest of the batch still commits.
                        database.insert("audiowritinganswer", null, cv);
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e("SQLITEsERVICE", "udpateSql" + ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }

    /**
     * Marks every audio row whose question_id contains tpoCode followed by any single character
     * and "speaking" as "delete", for all users, and stamps update_time. In LIKE, "_" matches any
     * one character, so "T1_speaking" and "T1xspeaking" both match for tpoCode "T1". update_status
     * is left as it is.
     */
    public void markSpeakingDeleted(String tpoCode) {
        database = dbHelper.getWritableDatabase();
        if (database.isOpen()) {
            database.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("status", "delete");
                values.put("update_time", System.currentTimeMillis());
                database.update("audiowritinganswer", values, "question_id like ?", new String[] {
                        "%" + tpoCode + "_speaking%"
                });
                database.setTransactionSuccessful();
            } catch (Exception ex) {
                Log.e(logTag, ex.getMessage());
            } finally {
                database.endTransaction();
                database.close();
            }
        }
    }
}
