/*
 * Exposes stored game data read-only through a content provider with three query paths: the
 * profile, friends and games JSON files from internal storage, every chat table row via ChatDAO,
 * and one row of four sound and notification flags from shared preferences. Insert, update and
 * delete change nothing, and getType gives no MIME type.
 */
package net.ixvavan.success.app.android.free.v2.gamedata;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import net.ixvavan.success.app.android.net.chat.ChatDAO;
import net.ixvavan.success.app.android.settings.SharedPrefsPersistStrategy;
import net.ixvavan.success.app.main.game.state.GamePersist;
import net.ixvavan.success.app.main.net.friends.FriendsRegister;
import net.ixvavan.success.app.main.player.profile.LocalProfileService;
import net.ixvavan.success.app.main.settings.Settings;
import net.ixvavan.success.app.main.util.Log;

public class GameDataContentProvider extends ContentProvider {

    private static final String AUTHORITY = "net.ixvavan.success.provider.GameData";
    private static final int ALL_FILES = 1;
    private static final int CHAT_TABLE = 2;
    private static final int SETTINGS = 3;

    /**
     * Any other path matches NO_MATCH, so query returns null for it.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI(AUTHORITY, "files", ALL_FILES);
        uriMatcher.addURI(AUTHORITY, "chat", CHAT_TABLE);
        uriMatcher.addURI(AUTHORITY, "settings", SETTINGS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Cursor cursor = null;
        if (uriMatcher.match(uri) == ALL_FILES) {
            // Capacity 3 matches the three files tried, but a missing or unreadable file adds no
            // row, so the cursor holds 0 to 3 rows.
            MatrixCursor files = new MatrixCursor(new String[] {"file", "json"}, 3);
            cursor = files;
            addFileRow(files, LocalProfileService.getProfileFilename());
            addFileRow(files, FriendsRegister.getFriendsFilename());
            addFileRow(files, GamePersist.getGamesFilename());
        }
        else if (uriMatcher.match(uri) == CHAT_TABLE) {
            // Returned open and unchanged, with all seven chat columns.
            cursor = ChatDAO.getInstance(getContext()).getAllData();
        }
        else if (uriMatcher.match(uri) == SETTINGS) {
            MatrixCursor settingsCursor = new MatrixCursor(new String[] {"sfxEnabled", "musicEnabled", "chatNotificationsEnabled", "gameNotificationsEnabled"}, 1);
            cursor = settingsCursor;
            // Settings are reread through readSettings on each query, so the row shows the values
            // stored at that moment; the value order in the row must match the header above.
            Settings.init(SharedPrefsPersistStrategy.getInstance(getContext()));
            Settings settings = Settings.getInstance();
            settings.readSettings();
            settingsCursor.addRow(new Boolean[] {
                    settings.isSfxEnabled(),
                    settings.isMusicEnabled(),
                    settings.isChatNotificationsEnabled(),
                    settings.isGameNotificationsEnabled()
            });
        }

        return cursor;
    }

    /**
     * A null read result, from a missing or unreadable file, skips the row silently.
     */
    private void addFileRow(MatrixCursor files, String filename) {
        String json =  readJsonFile(filename);

        if (filename != null && json != null) {
            files.addRow(new String[] {filename, json});
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Reads from the app's private files directory line by line, dropping line terminators, so
     * lines 'a' and 'b' give 'ab'; an empty file gives an empty string. Returns null if the file
     * is absent or an IOException occurs, after logging the name.
     */
    private String readJsonFile(String fileName) {
        String json = null;
        StringBuilder text = new StringBuilder();

        try {
            File file = new File(getContext().getFilesDir(), fileName);
            if (!file.exists()) return null;
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
        } catch (IOException e) {
            Log.error("Error reading file " + fileName);
            return null;
        }
        json = text.toString();
        return json;
    }
}
