/*
 * Form screen that saves a new note, title plus body, for the user stored under sp_user and then
 * returns to NotesFragment; cancel returns without saving. One onClick handles both buttons, and
 * the Room database opened in onCreateView is closed in onDestroyView.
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
import in.selverel.apps.mysecret.models.Note;
import in.selverel.apps.mysecret.models.User;

public class AddNoteFragment extends Fragment implements View.OnClickListener {

    ImageButton btnSave, btnCancel;
    EditText etTitle, etNote;
    AppDatabase db;
    User user;

    SharedPreferences preferences;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_addnote, container, false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);

        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret")
                .allowMainThreadQueries()
                .build();

        // Assumes a user is already stored under sp_user; its id is attached to each saved note.
        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);

        btnSave = (ImageButton)
                rootView.findViewById(R.id.btnSave);

        btnCancel = (ImageButton)
                rootView.findViewById(R.id.btnCancel);

        etTitle = (EditText)
                rootView.findViewById(R.id.etTitle);

        etNote = (EditText)
                rootView.findViewById(R.id.etNote);

        btnSave.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (view.getId()) {
            case R.id.btnSave:
                String title = etTitle.getText().toString();
                String body = etNote.getText().toString();

                // Both title and body must be non-empty. If the check fails, the form keeps what
                // was typed and only a toast appears.
                if(!title.equals("") && !body.equals("")) {

                    Note note = new Note(title, body, user.getUser_id());
                    // Synchronous insert on the UI thread. It finishes before NotesFragment is
                    // created and reloads the list, so the new note appears there.
                    db.getNoteDao().addNote(note);

                    Toast.makeText(getActivity().getApplicationContext(), "Note added !", Toast.LENGTH_SHORT).show();
                    fragmentManager.beginTransaction().replace(R.id.mainFrame, new NotesFragment()).commit();
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "Note can't be added !", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btnCancel:
                fragmentManager.beginTransaction().replace(R.id.mainFrame, new NotesFragment()).commit();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }
}
