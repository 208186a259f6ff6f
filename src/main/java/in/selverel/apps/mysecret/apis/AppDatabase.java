/*
 * Room database over the User, Note and Account tables, handing out one DAO per table. Room
 * generates the concrete subclass that Room.databaseBuilder builds wherever "my_secret" is opened.
 */
package in.selverel.apps.mysecret.apis;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import in.selverel.apps.mysecret.models.Account;
import in.selverel.apps.mysecret.models.Note;
import in.selverel.apps.mysecret.models.User;

@Database(entities = {User.class, Note.class, Account.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract NoteDao getNoteDao();

    public abstract AccountDao getAccountDao();

    public abstract UserDao getUserDao();
}
