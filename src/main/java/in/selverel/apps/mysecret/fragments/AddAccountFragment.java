/*
 * Form screen that stores a new account for the user saved under sp_user. onCreateView opens a
 * Room database and binds the four fields and two buttons, and both buttons route to one onClick.
 * A valid save inserts synchronously and returns to AccountsFragment, while cancel returns without
 * writing. The database is closed in onDestroyView.
 */
package in.selverel.apps.mysecret.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.R;
import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.Account;
import in.selverel.apps.mysecret.models.User;

public class AddAccountFragment extends Fragment implements View.OnClickListener {

    ImageButton btnSave, btnCancel;
    EditText etTitle, etDetails, etUser, etPass;
    AppDatabase db;
    User user;

    SharedPreferences preferences;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_addaccount, container, false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);

        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret")
                .allowMainThreadQueries()
                .build();

        // Every account saved here is stamped with this user's id, so a user must already be
        // stored under sp_user.
        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);

        btnSave = (ImageButton)
                rootView.findViewById(R.id.btnSave);

        btnCancel = (ImageButton)
                rootView.findViewById(R.id.btnCancel);

        etTitle = (EditText)
                rootView.findViewById(R.id.etTitle);

        etDetails = (EditText)
                rootView.findViewById(R.id.etDetails);

        etUser = (EditText)
                rootView.findViewById(R.id.etUserId);

        etPass = (EditText)
                rootView.findViewById(R.id.etPassword);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return rootView;
    }

    /**
     * Dispatches on the clicked view id. Both buttons end on AccountsFragment, except a rejected
     * save, which keeps the form open with its input.
     */
    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (view.getId()) {
            case R.id.btnSave:
                String title = etTitle.getText().toString();
                String details = etDetails.getText().toString();
                String username = etUser.getText().toString();
                String password = etPass.getText().toString();

                // Only title and password are required; details and username may be empty. A title
                // of spaces only passes, because it is not equal to the empty string.
                if(!title.equals("") && !password.equals("")) {

                    Account account = new Account(title, details, username, password, user.getUser_id());
                    // Runs on the UI thread, which allowMainThreadQueries permits. The insert
                    // finishes before the list screen is built and queries it.
                    db.getAccountDao().addAccount(account);

                    Toast.makeText(getActivity().getApplicationContext(), "Account added !", Toast.LENGTH_SHORT).show();
                    fragmentManager.beginTransaction().replace(R.id.mainFrame, new AccountsFragment()).commit();
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "Account can't be added !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCancel:
                fragmentManager.beginTransaction().replace(R.id.mainFrame, new AccountsFragment()).commit();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }
}
