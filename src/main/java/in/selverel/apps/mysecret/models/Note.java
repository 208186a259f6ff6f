package in.selverel.apps.mysecret.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A private note, owned by the user whose id is user_id.
 */
@Entity
public class Note {

    /**
     * This is 0 before insertion, and Room then assigns the next key. NoteDao's getNote and delete
     * find the row by this key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String body;
    /**
     * There is no setter, so a note's owner is fixed when it is built.
     */
    private String user_id;

    public Note(String title, String body, String user_id) {
        this.title = title;
        this.body = body;
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getUser_id() {
        return user_id;
    }
}
