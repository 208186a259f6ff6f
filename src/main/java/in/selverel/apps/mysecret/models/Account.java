package in.selverel.apps.mysecret.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved login: user and password are the account's own, user_id is the owner in this app.
 */
@Entity
public class Account {

    /**
     * This stays 0 until the row is inserted. With autoGenerate, an id of 0 tells Room to assign
     * the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String title;
    private String details;
    private String user;
    private String password;
    /**
     * This is the column that every AccountDao read and delete filters on.
     */
    private String user_id;

    public Account(String title, String details, String user, String password, String user_id) {
        this.title = title;
        this.details = details;
        this.user = user;
        this.password = password;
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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUser_id() {
        return user_id;
    }
}
