/*
 * Lists the notes of the user stored as JSON under sp_user, filters them with a search box, and
 * opens the add and view screens. onCreateView opens a Room database, parses the user, wires the
 * add button and search listener, then fills mainLayout through loadNotes. Each change of search
 * text goes through searchNotes, and both paths end in renderNotes, which builds one clickable row
 * per note showing its title and a shortened body. Queries run on the UI thread, and the database
 * is open only between onCreateView and onDestroyView.
 */
package in.selverel.apps.mysecret.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.R;
import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.Note;
import in.selverel.apps.mysecret.models.User;

import java.util.List;

public class NotesFragment extends Fragment implements SearchView.OnQueryTextListener {

    AppDatabase db;
    User user;

    LinearLayout mainLayout;
    FloatingActionButton fabAdd;
    SearchView svSearch;
    SharedPreferences preferences;

    View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_notes, container, false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);

        // allowMainThreadQueries is needed because loadNotes and searchNotes call the DAO directly
        // from onCreateView and the search listener on the UI thread.
        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret")
                .allowMainThreadQueries()
                .build();

        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);

        mainLayout = (LinearLayout)
                rootView.findViewById(R.id.mainLayout);

        fabAdd = (FloatingActionButton)
                rootView.findViewById(R.id.fabAdd);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRotate();
                // Waits 500 ms so the rotate animation is seen before the add screen replaces this
                // one; an interrupt cancels the navigation.
                Thread t = new Thread(){
                    @Override
                    public void run() {
                        try{
                            sleep(500);
                        }catch (InterruptedException e) {
                            return;
                        }
                        fabAdd.post(new Runnable() {
                            @Override
                            public void run() {
                                // The fragment may be detached during the pause, hence the check.
                                // commitAllowingStateLoss keeps the transaction from throwing if
                                // the activity state was saved in the meantime.
                                if(isAdded()) {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.mainFrame, new AddNoteFragment()).commitAllowingStateLoss();
                                }
                            }
                        });
                    }
                };
                t.start();
            }
        });

        svSearch = (SearchView)
                rootView.findViewById(R.id.svSearch);

        svSearch.setOnQueryTextListener(this);

        loadNotes();

        return rootView;
    }

    public void setRotate() {
        Animation anim = AnimationUtils.loadAnimation(rootView.getContext(), R.anim.fab_rotate);
        fabAdd.startAnimation(anim);
    }

    /**
     * Shows all of the user's notes. mainLayout is cleared only when there is at least one note,
     * so with none the layout's existing children remain.
     */
    private void loadNotes() {
        List<Note> notes = db.getNoteDao().getNotes(user.getUser_id());

        if(notes.size() > 0) {
            mainLayout.removeAllViews();
        }

        renderNotes(notes);
    }

    /**
     * Clears the list, then queries with the keyword plus a trailing %, the SQL LIKE wildcard, so
     * "sh" becomes "sh%" and an empty box becomes "%". With no match, a centred notice is the only
     * child, since renderNotes adds nothing for an empty list.
     */
    private void searchNotes(String keyword) {
        mainLayout.removeAllViews();

        List<Note> notes = db.getNoteDao().getNotes(user.getUser_id(), keyword+"%");

        if(notes.size() <=0) {
            TextView tvNoResult = new TextView(rootView.getContext());
            tvNoResult.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            tvNoResult.setText("No Matching result found !");
            tvNoResult.setPadding(5, 20, 5, 5);
            tvNoResult.setTextSize(18);
            tvNoResult.setGravity(Gravity.CENTER);
            mainLayout.addView(tvNoResult);
        }

        renderNotes(notes);
    }

    /**
     * Appends rows without clearing. Each row's view id carries the note id, so the click listener
     * can open ViewNoteFragment for that note.
     */
    private void renderNotes(List<Note> notes) {

        for (final Note note : notes) {

            LinearLayout ll = new LinearLayout(rootView.getContext());
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.setPadding(0, 0, 0, 3);

            LinearLayout sll = new LinearLayout(rootView.getContext());
            // Example: note id 12 is stored as view id 13 and turned back into 12 on click.
            sll.setId(note.getId()+1); // database id offset by 1, reversed in the click listener
            sll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            sll.setPadding(5, 15, 5, 15);
            sll.setOrientation(LinearLayout.HORIZONTAL);
            sll.setBackgroundColor(Color.parseColor("#44000000"));

            TextView tvTitle = new TextView(rootView.getContext());
            tvTitle.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tvTitle.setText(note.getTitle());
            tvTitle.setTypeface(null, Typeface.BOLD);
            tvTitle.setTextColor(Color.YELLOW);

            TextView tvDetails = new TextView(rootView.getContext());
            tvDetails.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            // Bodies of 20 characters or more show their first 20 followed by "...". A
            // 25-character body shows 20 plus "...", a body of exactly 20 also gains "...", and a
            // 19-character body is shown whole.
            String subTitle = note.getBody();
            if(subTitle.length() >=20) {
                subTitle = subTitle.substring(0, 20)+"...";
            }

            // A further cap at one line, since the first 20 characters can still contain a line
            // break.
            tvDetails.setMaxLines(1);
            tvDetails.setText(subTitle);
            tvDetails.setTypeface(null, Typeface.ITALIC);
            tvDetails.setTextColor(Color.WHITE);

            ImageView icon = new ImageView(rootView.getContext());
            icon.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            icon.setBackgroundResource(R.drawable.ic_note);

            LinearLayout cnt = new LinearLayout(rootView.getContext());
            cnt.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            cnt.setPadding(5, 0, 5, 5);
            cnt.setOrientation(LinearLayout.VERTICAL);
            cnt.addView(tvTitle);
            cnt.addView(tvDetails);
            sll.addView(icon);
            sll.addView(cnt);
            sll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // DB ID adjustment back
                    int id = v.getId()-1;

                    // Unlike accounts, notes open without a PIN check, whatever the securePIN
                    // preference holds.
                    FragmentManager fragmentManager = getFragmentManager();
                    fragmentManager.beginTransaction().replace(R.id.mainFrame,
                            (new ViewNoteFragment().setData(id))).commit();

                }
            });

            ll.addView(sll);

            mainLayout.addView(ll);


        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        searchNotes(s);
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        db.close();
    }
}
