/*
 * Keeps the app's data in one SQLite database: a single stored login password, account records,
 * notes and a category table, all created together the first time the database is opened. One
 * helper instance is shared through getInstance, and each data method gets the database itself,
 * runs one insert, update, delete or query, and closes any cursor it opened. Read methods turn
 * rows into AccountItem and NoteItem lists, while the section methods re-read the titles in
 * ascending order and record where each new first letter begins, so a sectioned list adapter can
 * place headers above the matching rows.
 */
package com.selnefen.android.passwordsafe.dbmanage;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.selnefen.android.passwordsafe.adapters.SectionedRecyclerViewAdapter;
import com.selnefen.android.passwordsafe.model.AccountItem;
import com.selnefen.android.passwordsafe.model.NoteItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructed only through getInstance, which hands in the application context, so the context
 * kept for preference reads is not tied to any one screen.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    public static final String DATABASE_NAME = "password_app_db";

    //Table Name
    private static final String TABLE_LOGIN = "tbl_login";
    private static final String TABLE_ACCOUNT = "tbl_account";
    private static final String TABLE_CATEGORY = "tbl_category";
    private static final String TABLE_NOTE = "tbl_notes";

    //Table Columns
    public static final String CLM_ID = "_id";
    public static final String CLM_LOGIN_PASS = "_password";

    //Account Table Columns
    public static final String CLM_ACC_TITLE = "_title";
    public static final String CLM_ACC_DATE = "_date";
    public static final String CLM_ACC_COLOR = "_color";
    public static final String CLM_ACC_CATEGORY = "_category";
    public static final String CLM_ACC_ACCOUNT = "_account";
    public static final String CLM_ACC_USER_NAME = "_username";
    /**
     * Same column name as CLM_LOGIN_PASS; the two never clash because each lives in its own table.
     */
    public static final String CLM_ACC_PASSWORD = "_password";
    public static final String CLM_ACC_WEBSITE = "_website";
    public static final String CLM_ACC_DESCRIPTION = "_description";

    //Category Table Columns
    public static final String CLM_CAT_TITLE = "_cat_title";

    //Note Table Columns
    public static final String CLM_NOTE_TITLE = "_note_title";
    public static final String CLM_NOTE_DATE = "_note_date";
    public static final String CLM_NOTE_COLOR = "_note_color";
    public static final String CLM_NOTE_DESC = "_note_desc";

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static DatabaseHelper mInstance = null;
    private Context mCxt;

    private DatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        mCxt = ctx;
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each build a helper;
     * once the instance exists, the ctx passed in later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file does not exist yet; every table gets an
        // auto-incremented _id that the update and delete methods later match on.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_LOGIN + "("
                + CLM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CLM_LOGIN_PASS + " TEXT)";
        db.execSQL(CREATE_LOGIN_TABLE);

        String CREATE_ACCOUNT_TABLE = "CREATE TABLE " + TABLE_ACCOUNT + "("
                + CLM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CLM_ACC_TITLE + " TEXT,"
                + CLM_ACC_DATE + " TEXT,"
                + CLM_ACC_COLOR + " INTEGER,"
                + CLM_ACC_CATEGORY + " TEXT,"
                + CLM_ACC_ACCOUNT + " TEXT,"
                + CLM_ACC_USER_NAME + " TEXT,"
                + CLM_ACC_PASSWORD + " TEXT,"
                + CLM_ACC_WEBSITE + " TEXT,"
                + CLM_ACC_DESCRIPTION + " TEXT)";
        db.execSQL(CREATE_ACCOUNT_TABLE);

        String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
                + CLM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CLM_CAT_TITLE + " TEXT)";
        db.execSQL(CREATE_CATEGORY_TABLE);

        String CREATE_NOTE_TABLE = "CREATE TABLE " + TABLE_NOTE + "("
                + CLM_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + CLM_NOTE_TITLE + " TEXT,"
                + CLM_NOTE_DATE + " TEXT,"
                + CLM_NOTE_COLOR + " INTEGER,"
                + CLM_NOTE_DESC + " TEXT)";
        db.execSQL(CREATE_NOTE_TABLE);

    }

    /**
     * Bumping DATABASE_VERSION calls this method, which changes nothing, so columns or tables
     * added to onCreate appear only on a fresh install.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    //save login password
    public void saveLoginPass(String password) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_LOGIN_PASS, password);

        // Each call adds another row; getLoginPass reads only the first row the query returns.
        db.insert(TABLE_LOGIN, null, values);
    }

    //update login password
    public void updateLoginPass(String password) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_LOGIN_PASS, password);

        // A null where clause rewrites the password in every row of the table, and when the table
        // is still empty no row is written, so saveLoginPass has to run first.
        db.update(TABLE_LOGIN, values, null, null);
    }

    //get password
    public String getLoginPass() {

        SQLiteDatabase db = getReadableDatabase();

        // Stays at this initial value when the table has no rows.
        String pass = "";

        Cursor cursor = db.query(TABLE_LOGIN, new String[]{CLM_ID, CLM_LOGIN_PASS}, null, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            pass = cursor.getString(cursor.getColumnIndex(CLM_LOGIN_PASS));
        }
        cursor.close();
        return pass;
    }

    //save account
    public void saveAccounts(String title, String date, int color, String category, String account, String user_name,
                             String password, String website, String description) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_ACC_TITLE, title);
        values.put(CLM_ACC_DATE, date);
        values.put(CLM_ACC_COLOR, color);
        values.put(CLM_ACC_CATEGORY, category);
        values.put(CLM_ACC_ACCOUNT, account);
        values.put(CLM_ACC_USER_NAME, user_name);
        values.put(CLM_ACC_PASSWORD, password);
        values.put(CLM_ACC_WEBSITE, website);
        values.put(CLM_ACC_DESCRIPTION, description);

        // The new row's _id is assigned by SQLite and not returned to the caller.
        db.insert(TABLE_ACCOUNT, null, values);
    }

    //save note
    public void saveNotes(String title, String date, int color, String description) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_NOTE_TITLE, title);
        values.put(CLM_NOTE_DATE, date);
        values.put(CLM_NOTE_COLOR, color);
        values.put(CLM_NOTE_DESC, description);

        db.insert(TABLE_NOTE, null, values);
    }
    
    public List<AccountItem> getAccounts() {
        List<AccountItem> accountList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        String sortBy;
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mCxt);
        // The value "0", which is also the default when the preference is unset, sorts by title;
        // any other value sorts by the date column.
        String accSortBy = sharedPreferences.getString("password_app_sort_list", "0");
        if(accSortBy.equals("0")) {
            sortBy = CLM_ACC_TITLE + " ASC";
        }else {
            // Dates are stored as TEXT, so this orders them character by character as strings.
            sortBy = CLM_ACC_DATE + " ASC";
        }

        Cursor cursor = db.query(TABLE_ACCOUNT, new String[]{CLM_ID, CLM_ACC_TITLE, CLM_ACC_DATE, CLM_ACC_COLOR,
                CLM_ACC_CATEGORY, CLM_ACC_ACCOUNT, CLM_ACC_USER_NAME, CLM_ACC_PASSWORD, CLM_ACC_WEBSITE, CLM_ACC_DESCRIPTION},
                null, null, null, null, sortBy);

        // On an empty table moveToFirst returns false and the empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                AccountItem accountItem = new AccountItem();

                // The id is read as a string so it can be passed straight back as the where
                // argument of updateAccounts or deleteASelectedAccount.
                accountItem.setId(cursor.getString(cursor.getColumnIndex(CLM_ID)));
                accountItem.setTitle(cursor.getString(cursor.getColumnIndex(CLM_ACC_TITLE)));
                accountItem.setDate(cursor.getString(cursor.getColumnIndex(CLM_ACC_DATE)));
                accountItem.setColor(cursor.getInt(cursor.getColumnIndex(CLM_ACC_COLOR)));
                accountItem.setCategory(cursor.getString(cursor.getColumnIndex(CLM_ACC_CATEGORY)));
                accountItem.setAccount(cursor.getString(cursor.getColumnIndex(CLM_ACC_ACCOUNT)));
                accountItem.setUserName(cursor.getString(cursor.getColumnIndex(CLM_ACC_USER_NAME)));
                accountItem.setPassword(cursor.getString(cursor.getColumnIndex(CLM_ACC_PASSWORD)));
                accountItem.setWebsite(cursor.getString(cursor.getColumnIndex(CLM_ACC_WEBSITE)));
                accountItem.setDescription(cursor.getString(cursor.getColumnIndex(CLM_ACC_DESCRIPTION)));

                accountList.add(accountItem);

            } while (cursor.moveToNext());
        }

        cursor.close();

        return accountList;
    }

    public List<NoteItem> getNotes(){
        List<NoteItem> noteItemList = new ArrayList<>();

        SQLiteDatabase db = getReadableDatabase();

        // Ordered by title exactly as getNoteSections orders it, so the section positions it
        // computes point at the right rows of this list.
        Cursor cursor = db.query(TABLE_NOTE, new String[]{CLM_ID, CLM_NOTE_TITLE, CLM_NOTE_DATE, CLM_NOTE_COLOR, CLM_NOTE_DESC},
                null, null, null, null, CLM_NOTE_TITLE + " ASC");

        if (cursor.moveToFirst()) {
            do {
                NoteItem notes = new NoteItem();

                notes.setId(cursor.getString(cursor.getColumnIndex(CLM_ID)));
                notes.setTitle(cursor.getString(cursor.getColumnIndex(CLM_NOTE_TITLE)));
                notes.setDate(cursor.getString(cursor.getColumnIndex(CLM_NOTE_DATE)));
                notes.setColor(cursor.getInt(cursor.getColumnIndex(CLM_NOTE_COLOR)));
                notes.setDescription(cursor.getString(cursor.getColumnIndex(CLM_NOTE_DESC)));

                noteItemList.add(notes);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return noteItemList;
    }

    //check whether any account has the user name "1"
    public boolean getDbCount() {
        boolean isData = false;

        SQLiteDatabase db = getReadableDatabase();

        // Only the number of matching rows is used; the selected columns are never read.
        Cursor cursor = db.query(TABLE_ACCOUNT, new String[]{CLM_ACC_TITLE, CLM_ACC_CATEGORY, CLM_ACC_ACCOUNT
        }, "_username=?", new String[]{"1"}, null, null, null, null);

        if (cursor.getCount() > 0)
            isData = true;
        cursor.close();

        return isData;
    }

    //delete a selected account
    public void deleteASelectedAccount(String accId) {
        SQLiteDatabase db = getWritableDatabase();

        // An id that matches no row deletes nothing and raises no error.
        db.delete(TABLE_ACCOUNT, CLM_ID + " = ?", new String[]{accId});
    }

    //delete a selected note
    public void deleteASelectedNote(String noteId) {
        SQLiteDatabase db = getWritableDatabase();

        db.delete(TABLE_NOTE, CLM_ID + " = ?", new String[]{noteId});
    }

    //update an account information
    public void updateAccounts(String accId, String accTitle, String accDate, int accColor, String accCategory,
                               String accAccount, String accUserName, String accPassword, String accWebsite, String accDescription) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_ACC_TITLE, accTitle);
        values.put(CLM_ACC_DATE, accDate);
        values.put(CLM_ACC_COLOR, accColor);
        values.put(CLM_ACC_CATEGORY, accCategory);
        values.put(CLM_ACC_ACCOUNT, accAccount);
        values.put(CLM_ACC_USER_NAME, accUserName);
        values.put(CLM_ACC_PASSWORD, accPassword);
        values.put(CLM_ACC_WEBSITE, accWebsite);
        values.put(CLM_ACC_DESCRIPTION, accDescription);

        // Only the row whose _id equals accId changes; every listed column is overwritten,
        // including those the caller left unchanged.
        db.update(TABLE_ACCOUNT, values, CLM_ID + " = ?", new String[]{accId});
    }

    //update a note
    public void updateNotes(String noteId, String noteTitle, String noteDate, int color, String noteDescription) {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(CLM_NOTE_TITLE, noteTitle);
        values.put(CLM_NOTE_DATE, noteDate);
        values.put(CLM_NOTE_COLOR, color);
        values.put(CLM_NOTE_DESC, noteDescription);

        // Only the row whose _id equals noteId changes; an unknown id updates nothing.
        db.update(TABLE_NOTE, values, CLM_ID + " = ?", new String[]{noteId});
    }

    public List<SectionedRecyclerViewAdapter.Section> getNoteSections() {
        List<SectionedRecyclerViewAdapter.Section> sectionList = new ArrayList<>();

        // Starts empty so the first row always opens a section.
        String lastHeader = "";
        int sectionPosition = 0;
        SQLiteDatabase db = getWritableDatabase();

        // SQLite's default ordering compares raw characters, so uppercase letters sort before
        // lowercase: titles "Avocado", "apple", "bank" come back in that order, give headers A, A,
        // B, and yield sections (0, "A") and (2, "B").
        Cursor cursor = db.query(TABLE_NOTE, new String[]{CLM_NOTE_TITLE}, null, null, null, null, CLM_NOTE_TITLE + " ASC");

        if (cursor.moveToFirst()) {
            do {
                // A title that is empty after trimming makes substring(0, 1) throw
                // StringIndexOutOfBoundsException, and a null title throws NullPointerException.
                String header = cursor.getString(cursor.getColumnIndex(CLM_NOTE_TITLE)).trim().substring(0, 1).toUpperCase();
                // A header is compared only with the one just before it, so with titles "Apple",
                // "Bank", "avocado" the sorted headers A, B, A produce three sections, with A
                // appearing twice.
                if (!TextUtils.equals(lastHeader, header)) {
                    lastHeader = header;
                    sectionList.add(new SectionedRecyclerViewAdapter.Section(sectionPosition, header));
                }

                // Counts every row, not only the section starts, so each section records the list
                // index of its first row.
                sectionPosition++;

            } while (cursor.moveToNext());
        }

        cursor.close();
        return sectionList;
    }

    public List<SectionedRecyclerViewAdapter.Section> getPasswordSections() {
        List<SectionedRecyclerViewAdapter.Section> sectionList = new ArrayList<>();

        String lastHeader = "";
        int sectionPosition = 0;
        SQLiteDatabase db = getWritableDatabase();

        // Always sorted by title, so these positions match getAccounts only while the sort
        // preference is "0".
        Cursor cursor = db.query(TABLE_ACCOUNT, new String[]{CLM_ACC_TITLE}, null, null, null, null, CLM_ACC_TITLE + " ASC");

        if (cursor.moveToFirst()) {
            do {
                // Same rule as for notes: an empty or all-blank title throws here, and uppercase
                // and lowercase titles with the same letter can form separate sections.
                String header = cursor.getString(cursor.getColumnIndex(CLM_ACC_TITLE)).trim().substring(0, 1).toUpperCase();
                if (!TextUtils.equals(lastHeader, header)) {
                    lastHeader = header;
                    sectionList.add(new SectionedRecyclerViewAdapter.Section(sectionPosition, header));
                }

                sectionPosition++;

            } while (cursor.moveToNext());
        }

        cursor.close();
        return sectionList;
    }
}
