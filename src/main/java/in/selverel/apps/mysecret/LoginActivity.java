/*
 * Reads a user id and password and acts on the tapped button: login looks up a User row that
 * matches both, and register inserts a new User with an empty profile. On success the User is
 * serialized with Gson into the "sp_my_secret" preferences, the main screen is started and this
 * screen finishes. Empty fields, a failed lookup or a duplicate id stop with a toast before
 * anything is written to preferences.
 */
package in.selverel.apps.mysecret;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteConstraintException;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.User;

/**
 * The launcher: signs a user in, or registers a new one, then keeps the user as JSON under
 * "sp_user", where every screen reads it, and opens the main screen.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    EditText etUserId, etPassword;
    Button btnLogin, btnRegister;
    AppDatabase db;
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);
        // allowMainThreadQueries lets onClick call the DAO directly on the UI thread. The name
        // "my_secret" must match the one BackupManager opens and copies.
        db = Room.databaseBuilder(this,
                AppDatabase.class, "my_secret").allowMainThreadQueries().build();

        etUserId = (EditText) findViewById(R.id.etUserId);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String userId = etUserId.getText().toString();
        String password = etPassword.getText().toString();
        // Both checks run before the button is identified, so an empty field refuses login and
        // register alike. Whitespace-only input is not empty, so it passes.
        if (userId.equals("") || password.equals("")) {
            Toast.makeText(getApplicationContext(), "User id and password required !", Toast.LENGTH_SHORT).show();
            return;
        }
        User user = null;
        switch (view.getId()) {
            case R.id.btnLogin:
                // The query matches id and password together, so a wrong password and an unknown
                // id both give null and the same message.
                user = db.getUserDao().login(userId, password);
                if (user == null) {
                    Toast.makeText(getApplicationContext(), "Invalid user id or password !", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.btnRegister:
                // The password is stored as typed, with four empty profile strings. user_id is the
                // primary key, so a second insert with the same id throws.
                user = new User(userId, password, "", "", "", "");
                try {
                    db.getUserDao().addUser(user);
                } catch (SQLiteConstraintException e) {
                    Toast.makeText(getApplicationContext(), "User id already taken !", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
        }
        // apply writes to disk in the background, but the in-memory preferences hold the new user
        // at once, before MainActivity starts.
        preferences.edit().putString("sp_user", new Gson().toJson(user)).apply();
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here means Back from the main screen does not return to this screen.
        finish();
    }
}
