/*
 * Wraps one SQLite database in a process-wide singleton that keeps a list of at most 20 recent
 * email addresses and per-category support items stored as Gson JSON. getInstance returns the
 * shared object and builds a new one if the connection was closed. The constructor opens a
 * writable database and creates all four tables if they are missing. Callers take the instance,
 * use the save and get methods, and may call close, after which the next getInstance reopens the
 * database.
 */
package app.sytetec.recentemail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.sytetec.retrofit.model.ShowPanelResponse;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AppDatabase {

    private static final String DATABASE_NAME = "jugnoo_database";
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private static AppDatabase dbInstance;
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_EMAILS = "table_email_suggestions";
    private static final String EMAIL = "email";
    private static final String TABLE_LINKS = "table_links";
    private static final String LINK = "link";
    private static final String LINK_TIME = "link_time";
    private static final String TABLE_SUPPORT_DATA = "table_support_data";
    private static final String SUPPORT_CATEGORY = "support_category";
    private static final String SUPPORT_DATA = "support_data";
    private static final String TABLE_PREVIOUS_PATH = "table_previous_path";
    private static final String SLAT = "slat", SLNG = "slng", DLAT = "dlat", DLNG = "dlng";

    /**
     * Every statement uses IF NOT EXISTS, so this can run from onCreate, onUpgrade and every
     * constructor without error. An upgrade therefore never alters a table that already exists.
     */
    private static void createTables(SQLiteDatabase database) {
        database.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_EMAILS
                + " (" + EMAIL
                + " TEXT NOT NULL);");

        database.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_LINKS
                + " (" + LINK + " TEXT, "
                + LINK_TIME + " TEXT);");

        database.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_SUPPORT_DATA
                + " (" + SUPPORT_CATEGORY + " INTEGER, "
                + SUPPORT_DATA + " TEXT);");

        database.execSQL(" CREATE TABLE IF NOT EXISTS " + TABLE_PREVIOUS_PATH
                + " (" + SLAT + " REAL NOT NULL,"
                + SLNG + " REAL NOT NULL,"
                + DLAT + " REAL NOT NULL,"
                + DLNG + " REAL NOT NULL);");
    }

    /**
     * If close() was called earlier, isOpen() is false and a fresh instance with a new connection
     * replaces the old one.
     */
    public static AppDatabase getInstance(Context context) {
        if (dbInstance == null) {
            dbInstance = new AppDatabase(context);
        } else if (!dbInstance.database.isOpen()) {
            dbInstance = null;
            dbInstance = new AppDatabase(context);
        }
        return dbInstance;
    }

    private AppDatabase(Context context) {
        dbHelper = new DatabaseHelper(context);
        // Opening writable runs the helper's onCreate on first use, or onUpgrade when
        // DATABASE_VERSION is above the stored version.
        database = dbHelper.getWritableDatabase();
        createTables(database);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);

        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            onCreate(database);
        }
    }

    /**
     * close SqliteDatabase connection
     *
     */
    public void close() {
        // Closes both the connection and the helper. After this, getInstance sees the database as
        // closed and rebuilds it.
        database.close();
        dbHelper.close();
        System.gc();
    }

    /**
     * Returns 1 when the address is already stored, otherwise the insert's row id, or -1 if the
     * insert fails. With 20 rows stored, a new address first deletes the first row an unordered
     * query returns. For example, 20 stored plus one new address gives 20 again.
     */
    public long saveEmail(String email) {
        String[] columns = {EMAIL};
        String selection = EMAIL + "=?";
        String[] selectionArgs = {email};
        Cursor cursor = database.query(TABLE_EMAILS, columns, selection, selectionArgs, null, null, null);
        // Only an address not yet in the table is inserted, which keeps the rows unique, so
        // deleteEmail removes exactly one row.
        if (cursor.getCount() <= 0) {
            String selection1 = null;
            String[] selectionArgs1 = null;
            Cursor cursor1 = database.query(TABLE_EMAILS, columns, selection1, selectionArgs1, null, null, null);
            int size = cursor1.getCount();
            int emailIndex = cursor1.getColumnIndex(EMAIL);
            // The check is >= 20, so the table never grows past 20 rows through this method.
            if (size >= 20) {
                cursor1.moveToFirst();
                deleteEmail(cursor1.getString(emailIndex));
            }
            cursor1.close();
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put(EMAIL, email);
            long id = database.insert(TABLE_EMAILS, null, cv);
            return id;
        }
        cursor.close();
        return 1;
    }

    /**
     * Joins the rows with newlines and then splits them. Rows "a" and "b" become "a\nb\n", and the
     * split drops the trailing empty piece to give {"a","b"}. Returns null when the table is empty
     * or the query throws.
     */
    public String[] getEmails() {
        try {
            String[] columns = {EMAIL};
            String selection = null;
            String[] selectionArgs = null;
            Cursor cursor = database.query(TABLE_EMAILS, columns, selection, selectionArgs, null, null, null);
            String emails = "";
            if (cursor.getCount() > 0) {
                int emailIndex = cursor.getColumnIndex(EMAIL);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    emails = emails + cursor.getString(emailIndex) + "\n";
                    cursor.moveToNext();
                }
                cursor.close();
                String[] emailsArr = emails.split("\n");
                return emailsArr;
            } else {
                cursor.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteEmail(String email) {
        String clause = EMAIL + "=?";
        String[] whereArgs = {email};
        database.delete(TABLE_EMAILS, clause, whereArgs);
    }


    /**
     * Called only by saveSupportData, when the update matched no row for the category.
     */
    private void insertSupportData(int category, String supportData) {
        try {
            ContentValues cv = new ContentValues();
            cv.put(SUPPORT_CATEGORY, category);
            cv.put(SUPPORT_DATA, supportData);
            database.insert(TABLE_SUPPORT_DATA, null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts as an upsert keyed by category: update first, and insert only if no row changed. For
     * category 3, the first save updates 0 rows and inserts; a later save updates 1 row and
     * overwrites the JSON. A null list is ignored.
     */
    public void saveSupportData(int category, List<ShowPanelResponse.Item> items) {
        if (items == null) {
            return;
        }

        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<ShowPanelResponse.Item>>() {
            }.getType();
            final String json = gson.toJson(items, type);
            if (TextUtils.isEmpty(json)) return;
            AppLogger.logDebug("TAG", "saved data " + json);
            ContentValues encodedData = new ContentValues();
            encodedData.put(SUPPORT_DATA, json);
            // The category is an int, so it is concatenated into the clause without quoting or
            // selection arguments.
            String whereClause = SUPPORT_CATEGORY + "=" + category;
            int n = database.update(TABLE_SUPPORT_DATA, encodedData, whereClause, null);
            if (n == 0) {
                insertSupportData(category, json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first matching row. Returns an empty list when the category has no row or
     * when reading or parsing throws.
     */
    public ArrayList<ShowPanelResponse.Item> getSupportData(int category) {
        ArrayList<ShowPanelResponse.Item> supportData = new ArrayList<>();
        try {
            String[] columns = {SUPPORT_DATA};
            String whereClause = SUPPORT_CATEGORY + "=" + category;
            Cursor cursor = database.query(TABLE_SUPPORT_DATA, columns, whereClause, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                String data = cursor.getString(cursor.getColumnIndex(SUPPORT_DATA));
                // Gson creates an ArrayList for a List type token, which is what lets this result
                // be assigned to an ArrayList.
                supportData = new Gson().fromJson(data, new TypeToken<List<ShowPanelResponse.Item>>() {
                }.getType());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supportData;
    }

}
