package in.selverel.apps.mysecret.utils;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import in.selverel.apps.mysecret.apis.AppDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backs the database "my_secret" up to a file in the app's internal storage, and restores it.
 */
public class BackupManager {

    private static final String[] TABLES = {"User", "Note", "Account"};

    AppDatabase db;
    File database, backup;

    public BackupManager(Context context) {
        db = Room.databaseBuilder(context,
                AppDatabase.class, "my_secret").allowMainThreadQueries().build();
        database = context.getDatabasePath("my_secret");
        backup = new File(context.getFilesDir(), "my_secret.backup");
    }

    /**
     * Room keeps recent writes in the "-wal" journal, so they are checkpointed into the database
     * file before it is copied.
     */
    public boolean createBackUp() {
        Cursor checkpoint = db.query("PRAGMA wal_checkpoint(FULL)", null);
        checkpoint.moveToFirst();
        checkpoint.close();
        try (InputStream in = new FileInputStream(database);
             OutputStream out = new FileOutputStream(backup)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            db.close();
        }
    }

    /**
     * Replaces the rows of every table with those of the backup, in one transaction, so that the
     * database connections the screens still hold see the change. Without a backup the opening
     * fails and nothing changes.
     */
    public boolean restoreBackUp() {
        SQLiteDatabase source = null;
        SupportSQLiteDatabase target = db.getOpenHelper().getWritableDatabase();
        target.beginTransaction();
        try {
            source = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            for (String table : TABLES) {
                target.delete(table, null, null);
                Cursor rows = source.query(table, null, null, null, null, null, null);
                while (rows.moveToNext()) {
                    ContentValues values = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(rows, values);
                    target.insert(table, SQLiteDatabase.CONFLICT_NONE, values);
                }
                rows.close();
            }
            target.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            target.endTransaction();
            if (source != null) {
                source.close();
            }
            db.close();
        }
    }
}
