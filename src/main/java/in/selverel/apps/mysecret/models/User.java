/*
 * Room entity for a sign-in identity, keyed by user_id. A second insert with the same id therefore
 * fails with SQLiteConstraintException, which LoginActivity reports as a taken id. UserDao's login
 * and changePassword compare the password column directly. Room builds rows through the
 * six-argument constructor, and because user_id has no setter it cannot change after creation.
 */
package in.selverel.apps.mysecret.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/**
 * A person who signs in. user_id is the id typed at sign-in; name, email, mobile and country are
 * the profile shown and edited in the app.
 */
@Entity
public class User {

    @PrimaryKey
    @NonNull
    private String user_id;
    private String password;
    private String name;
    private String email;
    private String mobile;
    private String country;

    public User(@NonNull String user_id, String password, String name, String email, String mobile, String country) {
        this.user_id = user_id;
        this.password = password;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.country = country;
    }

    @NonNull
    public String getUser_id() {
        return user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
