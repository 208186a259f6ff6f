/*
 * Shows one note of the current user and lets it be edited or deleted. setData stores the note id
 * in the arguments, and onCreateView reads it, opens the database, decodes the cached user from
 * sp_user and loads the note in viewNote. The update button switches between read-only and editing
 * and saves on the second tap, and the locked flag records which state is active. Cancel and the
 * Yes button of the delete prompt both return to the notes list in mainFrame.
 */
package in.selverel.apps.mysecret.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.R;
import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.Note;
import in.selverel.apps.mysecret.models.User;

public class ViewNoteFragment extends Fragment implements View.OnClickListener {

    EditText etTitle,etNote;
    ImageButton btnUpdate,btnDelete,btnCancel;
    AppDatabase db;
    SharedPreferences preferences;
    User user;
    boolean locked;
    Note note;
    View rootView;

    int noteId;

    /**
     * Returns this for chaining. It must be called before the fragment is added: the id is kept in
     * its arguments, where onCreateView reads noteId from, also when the fragment is recreated. It
     * stays 0 if it is never set.
     */
    public Fragment setData(int noteId){
        Bundle arguments = new Bundle();
        arguments.putInt("noteId", noteId);
        setArguments(arguments);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewnote,container,false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);
        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret").allowMainThreadQueries().build();

        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);
        // Without arguments, noteId keeps its default of 0, and viewNote looks up that id.
        if(getArguments() != null) {
            noteId = getArguments().getInt("noteId");
        }

        btnUpdate = (ImageButton) rootView.findViewById(R.id.btnUpdate);
        btnDelete = (ImageButton) rootView.findViewById(R.id.btnDelete);
        btnCancel = (ImageButton) rootView.findViewById(R.id.btnCancel);
        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        etNote = (EditText) rootView.findViewById(R.id.etNote);

        btnUpdate.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        viewNote();

        return rootView;
    }

    private void viewNote() {
        // The lookup is scoped to the user id as well as the note id. A null result leaves both
        // fields empty and note null, which the delete and update paths check for.
        note = db.getNoteDao().getNote(user.getUser_id(),noteId);

        if(note!=null){
            etTitle.setText(note.getTitle());
            etNote.setText(note.getBody());
        }

        // locked true means disabled fields with the create icon, so the next tap unlocks
        // them. false means editable fields with the save icon.
        locked = true;
        btnUpdate.setImageResource(R.drawable.ic_create);
        etTitle.setEnabled(false);
        etNote.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel saves nothing; the notes list simply replaces this screen in mainFrame,
                // so any unsaved edits are dropped.
                fragmentManager.beginTransaction().replace(R.id.mainFrame, new NotesFragment()).commit();
                break;
            case R.id.btnDelete:
                deleteNote();
                break;
            case R.id.btnUpdate:
                // The first tap unlocks the fields. The second tap locks them again before
                // updateNote runs, so they end up read-only even when the update is rejected, and
                // the rejected text stays shown.
                if (locked) {
                    locked = false;
                    btnUpdate.setImageResource(R.drawable.ic_save);
                    etTitle.setEnabled(true);
                    etNote.setEnabled(true);
                } else {
                    locked = true;
                    btnUpdate.setImageResource(R.drawable.ic_create);
                    etTitle.setEnabled(false);
                    etNote.setEnabled(false);
                    updateNote();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first, and only the Yes button deletes.
     */
    private void deleteNote() {
        final Dialog d = new Dialog(rootView.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setTitle("My Secret");
        d.setContentView(R.layout.prompt_are_you_sure);
        Button btnYes = (Button) d.findViewById(R.id.btnPromptYes);
        Button btnNo = (Button) d.findViewById(R.id.btnPromptNo);
        TextView txtMsg = (TextView) d.findViewById(R.id.txtPromptMsg);
        txtMsg.setText("Note will be deleted.");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes using the entity loaded in viewNote, unlike the account screen, which
                // deletes by ids. Without a loaded note there is nothing to delete.
                if(note != null) {
                    db.getNoteDao().delete(note);
                    Toast.makeText(rootView.getContext(), "Note deleted !", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(rootView.getContext(), "Note can't be deleted !", Toast.LENGTH_SHORT).show();
                }
                d.dismiss();
                FragmentManager fragmentManager = getFragmentManager();
                // The list replaces this screen even when no note was deleted.
                fragmentManager.beginTransaction().replace(R.id.mainFrame,new NotesFragment()).commit();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }

    private void updateNote() {
        String title = etTitle.getText().toString();
        String body = etNote.getText().toString();
        // Both title and body must be non-empty, and a note must have been loaded. Whitespace alone
        // counts as non-empty.
        if(!title.equals("") && !body.equals("") && note != null){

            // The loaded note is changed in place and passed to update, so the object read in
            // viewNote is the one written back.
            note.setTitle(title);
            note.setBody(body);

            db.getNoteDao().update(note);

            Toast.makeText(getActivity().getApplicationContext(),"Note updated !",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getActivity().getApplicationContext(),"Note can't be updated !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database instance built in onCreateView; a recreated view builds a new one.
        db.close();
    }
}
