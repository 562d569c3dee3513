/*
 * Reads and writes the chat table through DBManager, with one lazily created instance shared by
 * the chat service and the content provider. Rows hold game id, sender id, text and the server's
 * chat id and timestamp; a game's messages are read back in server-time order, and the whole table
 * can be dumped to a cursor or filled from one.
 */
package net.ixvavan.success.app.android.net.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.ixvavan.success.app.android.db.DBManager;

public class ChatDAO {

    static final String COL_GAME_ID = "GAME_ID";
    static final String COL_USER_ID = "USER_ID";
    static final String COL_MSG = "MESSAGE";
    static final String COL_SRV_ID = "SRV_ID";
    static final String COL_SRV_TIME = "SRV_TIMESTAMP";

    private static ChatDAO instance;
    private final Context context;

    private ChatDAO(Context context) {
        // Keeping the application context means the singleton does not hold on to an Activity
        // passed in; the context given on later getInstance calls is ignored.
        this.context = context.getApplicationContext();
    }

    public synchronized static ChatDAO getInstance(Context context) {
        if (instance == null) instance = new ChatDAO(context);
        return instance;
    }

    public void addChatMessage(long gameId, long userId, String msg, long chatId, long timestamp) {
        ContentValues cv = new ContentValues();
        cv.put(COL_GAME_ID, gameId);
        cv.put(COL_USER_ID, userId);
        cv.put(COL_MSG, msg);
        cv.put(COL_SRV_ID, chatId);
        cv.put(COL_SRV_TIME, timestamp);
        DBManager.getInstance(context).insert("chat", null, cv);
    }

    void deleteGameMessages(long gameId) {
        String where = COL_GAME_ID + "=?";
        DBManager.getInstance(context).delete("chat", where, new String[] {Long.toString(gameId)});
    }

    List<ChatEntry> getMessages(long gameId) {

        String[] fromColumns = {COL_MSG, COL_USER_ID};
        String where = COL_GAME_ID + "=?";
        String[] whereArgs = new String[] {Long.toString(gameId)};
        String orderBy = COL_SRV_TIME + " ASC";

        Cursor cursor = DBManager.getInstance(context).query("chat", fromColumns, where, whereArgs, null, null, orderBy, null);
        List<ChatEntry> messages = new ArrayList<ChatEntry>();

        // Indexes 0 and 1 follow the order of fromColumns, message then user id; the cursor is
        // closed here once read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String message = cursor.getString(0);
                Long userId = cursor.getLong(1);
                messages.add(new ChatEntry(userId, message));
            }
            cursor.close();
        }
        return messages;
    }

    /**
     * Returns every row with all seven columns, unsorted; the cursor is left open for the caller
     * to close.
     */
    public Cursor getAllData() {

        DBManager dbManager = DBManager.getInstance(context);
        String[] columns = new String[] {"ID", COL_GAME_ID, COL_USER_ID, "TIMESTAMP", COL_MSG, COL_SRV_ID, COL_SRV_TIME};

        String selection = null;
        String[] selectionArgs = new String[] {};
        String sortOrder = null;
        String groupBy = null;
        String having = null;

        Cursor cursor = dbManager.query("chat", columns, selection, selectionArgs, groupBy, having, sortOrder, null);
        return cursor;
    }

    /**
     * Copies each remaining row of c from its current position, so pass a cursor positioned before
     * its first row to copy all of it; c is not closed and its ID column is not copied.
     */
    public void insertRows(Cursor c) {
        while (c.moveToNext()) {
            ContentValues cv = new ContentValues();
            cv.put(ChatDAO.COL_GAME_ID, c.getLong(c.getColumnIndex(ChatDAO.COL_GAME_ID)));
            cv.put(ChatDAO.COL_USER_ID, c.getLong(c.getColumnIndex(ChatDAO.COL_USER_ID)));
            cv.put("TIMESTAMP", c.getString(c.getColumnIndex("TIMESTAMP")));
            cv.put(ChatDAO.COL_MSG, c.getString(c.getColumnIndex(ChatDAO.COL_MSG)));
            copyLong(c, cv, ChatDAO.COL_SRV_ID);
            copyLong(c, cv, ChatDAO.COL_SRV_TIME);
            DBManager.getInstance(context).insert("chat", null, cv);
        }
    }

    /**
     * A column that is absent (index -1) or null is left out of cv instead of being written as 0.
     */
    private static void copyLong(Cursor c, ContentValues cv, String col) {
        int idx = c.getColumnIndex(col);
        if (idx >= 0 && !c.isNull(idx)) cv.put(col, c.getLong(idx));
    }
}
