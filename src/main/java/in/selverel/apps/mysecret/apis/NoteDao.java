/*
 * Room generates these queries on the Note table. Reads filter on user_id, so a list, search or
 * lookup returns only notes owned by the given user.
 */
package in.selverel.apps.mysecret.apis;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import in.selverel.apps.mysecret.models.Note;

import java.util.List;

@Dao
public interface NoteDao {

    @Query("SELECT * FROM Note WHERE user_id = :user_id")
    List<Note> getNotes(String user_id);

    /** keyword is a LIKE pattern: the fragments append "%" for a prefix search. */
    @Query("SELECT * FROM Note WHERE user_id = :user_id AND title LIKE :keyword")
    List<Note> getNotes(String user_id, String keyword);

    /**
     * Returns null when no note has this id, or when the note belongs to another user.
     */
    @Query("SELECT * FROM Note WHERE user_id = :user_id AND id = :id")
    Note getNote(String user_id, int id);

    @Insert
    void addNote(Note note);

    @Update
    void update(Note note);

    /**
     * Room deletes the row whose primary key equals the given Note's id. AccountDao instead
     * deletes by id and user_id.
     */
    @Delete
    void delete(Note note);
}
