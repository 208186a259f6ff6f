/*
 * Room generates the implementation of these Account table queries from the annotations. Every
 * read and the delete filter on user_id as well as any id, so a caller passing another user's id
 * gets no rows.
 */
package in.selverel.apps.mysecret.apis;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import in.selverel.apps.mysecret.models.Account;

import java.util.List;

@Dao
public interface AccountDao {

    @Query("SELECT * FROM Account WHERE user_id = :user_id")
    List<Account> getAccounts(String user_id);

    /** keyword is a LIKE pattern: the fragments append "%" for a prefix search. */
    @Query("SELECT * FROM Account WHERE user_id = :user_id AND title LIKE :keyword")
    List<Account> getAccounts(String user_id, String keyword);

    /**
     * Returns null unless one row has both this id and this owner.
     */
    @Query("SELECT * FROM Account WHERE user_id = :user_id AND id = :id")
    Account getAccount(String user_id, int id);

    @Insert
    void addAccount(Account account);

    /**
     * Room finds the row to update by its primary key id.
     */
    @Update
    void update(Account account);

    @Query("DELETE FROM Account WHERE id = :id AND user_id = :user_id")
    void delete(int id, String user_id);
}
