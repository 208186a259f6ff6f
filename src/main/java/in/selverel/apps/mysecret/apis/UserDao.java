package in.selverel.apps.mysecret.apis;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import in.selverel.apps.mysecret.models.User;

@Dao
public interface UserDao {

    /** Returns the user with this id and password, or null. */
    @Query("SELECT * FROM User WHERE user_id = :user_id AND password = :password")
    User login(String user_id, String password);

    /** Sets newPass where the id and oldPass match; nothing changes otherwise. */
    @Query("UPDATE User SET password = :newPass WHERE user_id = :user_id AND password = :oldPass")
    void changePassword(String user_id, String oldPass, String newPass);

    /** Throws SQLiteConstraintException when the user id is taken. */
    @Insert
    void addUser(User user);

    @Update
    void update(User user);
}
