/*
 * Displays the user stored as JSON under the sp_user preference: the name, the email in
 * parentheses, and the mobile and country each with a label. onCreateView parses the user and
 * binds the four text views before loadUserData fills them.
 */
package in.selverel.apps.mysecret.fragments;

import android.app.Fragment;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.R;
import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.User;

public class ProfileFragment extends Fragment {

    AppDatabase db;
    User user;

    SharedPreferences preferences;

    View rootView;

    TextView tvFullName, tvEmail, tvMobile, tvCountry;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile, container, false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);

        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret")
                .allowMainThreadQueries()
                .build();

        // Requires a user already saved under sp_user; loadUserData reads its fields right away.
        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);

        tvFullName = (TextView)
                rootView.findViewById(R.id.tvFullName);

        tvEmail = (TextView)
                rootView.findViewById(R.id.tvEmail);

        tvMobile = (TextView)
                rootView.findViewById(R.id.tvMobile);

        tvCountry = (TextView)
                rootView.findViewById(R.id.tvCountry);

        loadUserData();

        return rootView;
    }

    /**
     * Must run after the text views are bound. Each value is set with a fixed label; for example,
     * mobile 12345 is shown as "Mobile: 12345".
     */
    private void loadUserData() {

        tvFullName.setText(user.getName());
        tvEmail.setText("( "+user.getEmail()+" )");
        tvMobile.setText("Mobile: "+user.getMobile());
        tvCountry.setText("Country: "+user.getCountry());

    }
}
