package com.LanlaRel.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.LanlaRel.core.Keys;
import com.LanlaRel.database.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Queue of chat messages written while offline, kept in DatabaseHelper.CHAT_SYNC_TABLE. Each row
 * holds the message JSON ("data") and its chat group; CleanerService sends the rows once the
 * network is back and deletes each row the server confirmed. Maps handed out carry the row id
 * under Keys.ROW_ID and the JSON under Keys.DATA.
 */
public class ProviderHelper {

    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_IS_SYNC = "isSync";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_GROUP_ID = "groupId";

    /**
     * The group is taken from the message's "ChatGroupId".
     */
    public static boolean insertIntoChatSync(Context context, JSONObject chatJson) throws JSONException {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DATA, chatJson.toString());
        values.put(COLUMN_IS_SYNC, 0);
        values.put(COLUMN_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        values.put(COLUMN_GROUP_ID, chatJson.getString("ChatGroupId"));
        return db.insert(DatabaseHelper.CHAT_SYNC_TABLE, null, values) != -1;
    }

    /**
     * Every queued message, oldest first.
     */
    public static ArrayList<HashMap<String, String>> getChatSyncData(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.CHAT_SYNC_TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                null, null, null, null, COLUMN_ID + " ASC");
        return readRows(cursor);
    }

    /**
     * The queued messages of one chat group, oldest first.
     */
    public static ArrayList<HashMap<String, String>> getChatSyncData(Context context, String groupId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(DatabaseHelper.CHAT_SYNC_TABLE, new String[]{COLUMN_ID, COLUMN_DATA},
                COLUMN_GROUP_ID + " = ?", new String[]{groupId == null ? "" : groupId}, null, null, COLUMN_ID + " ASC");
        return readRows(cursor);
    }

    public static void deleteChatSyncByID(Context context, String rowId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        db.delete(DatabaseHelper.CHAT_SYNC_TABLE, COLUMN_ID + " = ?", new String[]{rowId});
    }

    public static boolean hasChatSyncData(Context context) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        return DatabaseUtils.queryNumEntries(db, DatabaseHelper.CHAT_SYNC_TABLE) > 0;
    }

    private static ArrayList<HashMap<String, String>> readRows(Cursor cursor) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<>();
                row.put(Keys.ROW_ID, cursor.getString(cursor.getColumnIndex(COLUMN_ID)));
                row.put(Keys.DATA, cursor.getString(cursor.getColumnIndex(COLUMN_DATA)));
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
