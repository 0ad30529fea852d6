/*
 * Keeps six SQLite tables of TEXT columns in NorsaVex.db, each row holding one JSON answer filed
 * under the ids that select it. Every table except EventList has methods that test for a row, read
 * matching rows as a Cursor and add a row. Most tables also delete matching rows, while
 * Presantation rows are changed in place with update. The tables have no keys, so insert adds a
 * row even beside an identical one; a row is replaced by deleting the matching rows first, or, for
 * Presantation, by updating when isPresantationList is true.
 */
package com.NorsaVex.Util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The offline cache: the last server answers (adverts, listings, notes, presentations, details)
 * kept as JSON text per event and user, so the screens can show them without a network.
 */
public class SQLiteDatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "NorsaVex.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: a new file runs
     * onCreate, and a lower stored version runs onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, on the first getReadableDatabase or getWritableDatabase call after the file is
     * created; an existing file skips it, so a table added here reaches only fresh installs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE AdvertiesMent (event_id TEXT, menu_id TEXT, adverties_Data TEXT)");
        db.execSQL("CREATE TABLE Listing (event_id TEXT, user_id TEXT, tag TEXT, ListingData TEXT)");
        db.execSQL("CREATE TABLE Notes (event_id TEXT, user_id TEXT, NotesData TEXT)");
        db.execSQL("CREATE TABLE Presantation (event_id TEXT, type TEXT, user_id TEXT, presan_Data TEXT)");
        db.execSQL("CREATE TABLE AttdeeSpeakerDetail (event_id TEXT, user_id TEXT, event_type TEXT, detail_id TEXT, module TEXT, detail_Data TEXT)");
        db.execSQL("CREATE TABLE EventList (event_id TEXT, event_Data TEXT)");
    }

    /**
     * The body is empty, so raising DATABASE_VERSION alters no table and keeps every stored row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * True when the query returns at least one row; args fill the ? placeholders in order, and the
     * cursor is closed before returning.
     */
    private boolean exists(String sql, String... args) {
        Cursor cursor = getReadableDatabase().rawQuery(sql, args);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    // Adverts of a menu: the whole getAdvertising answer.

    public boolean isAdvertiesMentExist(String eventId, String menuId) {
        return exists("SELECT * FROM AdvertiesMent WHERE event_id = ? AND menu_id = ?", eventId, menuId);
    }

    /**
     * Removes every row for this event and menu, duplicates included; nothing happens when none
     * match.
     */
    public void deleteAdvertiesMentData(String eventId, String menuId) {
        getWritableDatabase().delete("AdvertiesMent", "event_id = ? AND menu_id = ?", new String[]{eventId, menuId});
    }

    /**
     * Adds a row even when one already exists for the same ids, so a later read can return several
     * rows.
     */
    public void insertAdvertiesmentData(String eventId, String menuId, String data) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("menu_id", menuId);
        values.put("adverties_Data", data);
        getWritableDatabase().insert("AdvertiesMent", null, values);
    }

    /**
     * The caller owns the cursor and must close it; with SELECT * the columns come in CREATE
     * order, so adverties_Data is at index 2.
     */
    public Cursor getAdvertiesMentData(String eventId, String menuId) {
        return getReadableDatabase().rawQuery("SELECT * FROM AdvertiesMent WHERE event_id = ? AND menu_id = ?", new String[]{eventId, menuId});
    }

    // Listings by tag (e.g. DocumentList, NotificationListing).

    public boolean isListingExist(String eventId, String userId, String tag) {
        return exists("SELECT * FROM Listing WHERE event_id = ? AND user_id = ? AND tag = ?", eventId, userId, tag);
    }

    /**
     * Takes tag before userId, unlike isListingExist and getListingData, and insertListing takes
     * data before tag; each still maps to the right column by name.
     */
    public void deleteListingData(String eventId, String tag, String userId) {
        getWritableDatabase().delete("Listing", "event_id = ? AND user_id = ? AND tag = ?", new String[]{eventId, userId, tag});
    }

    public void insertListing(String eventId, String userId, String data, String tag) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("user_id", userId);
        values.put("tag", tag);
        values.put("ListingData", data);
        getWritableDatabase().insert("Listing", null, values);
    }

    /**
     * Listing columns are event_id, user_id, tag and ListingData, so the JSON sits at index 3;
     * close the cursor after use.
     */
    public Cursor getListingData(String eventId, String userId, String tag) {
        return getReadableDatabase().rawQuery("SELECT * FROM Listing WHERE event_id = ? AND user_id = ? AND tag = ?", new String[]{eventId, userId, tag});
    }

    // The user's notes.

    public boolean isNotesListExist(String eventId, String userId) {
        return exists("SELECT * FROM Notes WHERE event_id = ? AND user_id = ?", eventId, userId);
    }

    public void deleteNotesListingData(String eventId, String userId) {
        getWritableDatabase().delete("Notes", "event_id = ? AND user_id = ?", new String[]{eventId, userId});
    }

    public void insertNotesListing(String eventId, String userId, String data) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("user_id", userId);
        values.put("NotesData", data);
        getWritableDatabase().insert("Notes", null, values);
    }

    /**
     * NotesData is at index 2, after event_id and user_id.
     */
    public Cursor getNotesListingData(String eventId, String userId) {
        return getReadableDatabase().rawQuery("SELECT * FROM Notes WHERE event_id = ? AND user_id = ?", new String[]{eventId, userId});
    }

    // Presentations by type (e.g. PresantationTime).

    public boolean isPresantationList(String eventId, String type, String userId) {
        return exists("SELECT * FROM Presantation WHERE event_id = ? AND type = ? AND user_id = ?", eventId, type, userId);
    }

    /**
     * Overwrites presan_Data in every row matching all three ids and leaves the other columns
     * alone; with no match it changes nothing, so a first save needs insertPresantationList.
     */
    public void UpdatePresantationList(String eventId, String type, String data, String userId) {
        ContentValues values = new ContentValues();
        values.put("presan_Data", data);
        getWritableDatabase().update("Presantation", values, "event_id = ? AND type = ? AND user_id = ?", new String[]{eventId, type, userId});
    }

    public void insertPresantationList(String eventId, String type, String data, String userId) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("type", type);
        values.put("user_id", userId);
        values.put("presan_Data", data);
        getWritableDatabase().insert("Presantation", null, values);
    }

    /**
     * presan_Data is at index 3, after event_id, type and user_id; the caller closes the cursor.
     */
    public Cursor getPresantationList(String eventId, String type, String userId) {
        return getReadableDatabase().rawQuery("SELECT * FROM Presantation WHERE event_id = ? AND type = ? AND user_id = ?", new String[]{eventId, type, userId});
    }

    // Detail answers by id and module (e.g. PollsDetailModule).

    public boolean isAttdeeSpeaker_DetailExist(String eventId, String userId, String eventType, String id, String module) {
        // All five values must match; id is compared with the detail_id column.
        return exists("SELECT * FROM AttdeeSpeakerDetail WHERE event_id = ? AND user_id = ? AND event_type = ? AND detail_id = ? AND module = ?",
                eventId, userId, eventType, id, module);
    }

    public void deleteAttdeeSpeaker_DetailData(String eventId, String userId, String eventType, String id, String module) {
        getWritableDatabase().delete("AttdeeSpeakerDetail", "event_id = ? AND user_id = ? AND event_type = ? AND detail_id = ? AND module = ?",
                new String[]{eventId, userId, eventType, id, module});
    }

    /**
     * data is the fourth argument, before id and module, yet it is stored in the last column,
     * detail_Data at index 5.
     */
    public void insertAttdeeSpeaker_Detail(String eventId, String userId, String eventType, String data, String id, String module) {
        ContentValues values = new ContentValues();
        values.put("event_id", eventId);
        values.put("user_id", userId);
        values.put("event_type", eventType);
        values.put("detail_id", id);
        values.put("module", module);
        values.put("detail_Data", data);
        getWritableDatabase().insert("AttdeeSpeakerDetail", null, values);
    }

    // The events list.

    public Cursor getEventListData() {
        // Returns every EventList row with no filter; null args is accepted because the query has
        // no placeholders, and the caller closes the cursor.
        return getReadableDatabase().rawQuery("SELECT * FROM EventList", null);
    }
}
