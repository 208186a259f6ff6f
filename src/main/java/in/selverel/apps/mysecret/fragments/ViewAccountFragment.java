/*
 * Shows one saved account entry of the current user and lets it be edited or deleted. The caller
 * passes the id through setData, and onCreateView reads it back from the arguments, opens the
 * database, decodes the cached user from sp_user and loads the entry with viewAccount. The update
 * button switches between a read-only state and an editing state, tracked by locked, and saves on
 * the second tap. Cancel and a confirmed delete both replace mainFrame with the accounts list.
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
import in.selverel.apps.mysecret.models.Account;
import in.selverel.apps.mysecret.models.User;

public class ViewAccountFragment extends Fragment implements View.OnClickListener {

    EditText etTitle,etDetails,etUser,etPass;
    ImageButton btnUpdate,btnDelete,btnCancel;
    AppDatabase db;
    SharedPreferences preferences;
    User user;
    boolean locked;
    Account account;
    View rootView;

    int accountId;

    /**
     * Returns this so it can be chained when the fragment is created. It must be called before the
     * fragment is added: the id is kept in its arguments, where onCreateView reads accountId from,
     * also when the fragment is recreated. It stays 0 if it is never set.
     */
    public Fragment setData(int accountId){
        Bundle arguments = new Bundle();
        arguments.putInt("accountId", accountId);
        setArguments(arguments);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_viewaccount,container,false);

        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);
        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret").allowMainThreadQueries().build();

        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);
        // Without arguments, accountId keeps its default of 0, and viewAccount looks up that id.
        if(getArguments() != null) {
            accountId = getArguments().getInt("accountId");
        }

        btnUpdate = (ImageButton) rootView.findViewById(R.id.btnUpdate);
        btnDelete = (ImageButton) rootView.findViewById(R.id.btnDelete);
        btnCancel = (ImageButton) rootView.findViewById(R.id.btnCancel);
        etTitle = (EditText) rootView.findViewById(R.id.etTitle);
        etDetails = (EditText) rootView.findViewById(R.id.etDetails);
        etUser = (EditText) rootView.findViewById(R.id.etUserId);
        etPass = (EditText) rootView.findViewById(R.id.etPassword);

        btnUpdate.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        viewAccount();

        return rootView;
    }

    private void viewAccount() {
        // The lookup takes both the user id and the account id, so an entry is loaded only for the
        // user stored in sp_user. A null result leaves the fields empty and account null, which
        // updateAccount checks for.
        account = db.getAccountDao().getAccount(user.getUser_id(),accountId);

        if(account!=null){
            etTitle.setText(account.getTitle());
            etDetails.setText(account.getDetails());
            etUser.setText(account.getUser());
            etPass.setText(account.getPassword());
        }

        // locked true means disabled fields with the create icon, so the next tap unlocks
        // them. false means editable fields with the save icon.
        locked = true;
        btnUpdate.setImageResource(R.drawable.ic_create);
        etTitle.setEnabled(false);
        etDetails.setEnabled(false);
        etUser.setEnabled(false);
        etPass.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        FragmentManager fragmentManager = getFragmentManager();
        switch (view.getId()) {
            case R.id.btnCancel:
                // Cancel saves nothing; the accounts list simply replaces this screen in
                // mainFrame, so any unsaved edits are dropped.
                fragmentManager.beginTransaction().replace(R.id.mainFrame, new AccountsFragment()).commit();
                break;
            case R.id.btnDelete:
                deleteAccount();
                break;
            case R.id.btnUpdate:
                // The first tap unlocks the fields. The second tap locks them again before saving,
                // so they become read-only even when updateAccount rejects the input, and the
                // rejected text stays in the fields.
                if (locked) {
                    locked = false;
                    btnUpdate.setImageResource(R.drawable.ic_save);
                    etTitle.setEnabled(true);
                    etDetails.setEnabled(true);
                    etUser.setEnabled(true);
                    etPass.setEnabled(true);
                } else {
                    locked = true;
                    btnUpdate.setImageResource(R.drawable.ic_create);
                    etTitle.setEnabled(false);
                    etDetails.setEnabled(false);
                    etUser.setEnabled(false);
                    etPass.setEnabled(false);
                    updateAccount();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first, and only the Yes button deletes.
     */
    private void deleteAccount() {
        final Dialog d = new Dialog(rootView.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setTitle("My Secret");
        d.setContentView(R.layout.prompt_are_you_sure);
        Button btnYes = (Button) d.findViewById(R.id.btnPromptYes);
        Button btnNo = (Button) d.findViewById(R.id.btnPromptNo);
        TextView txtMsg = (TextView) d.findViewById(R.id.txtPromptMsg);
        txtMsg.setText("Account details will be deleted.");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the account id and the user id, so this doesn't depend on the entry
                // having been loaded. The list is shown afterwards in every case.
                db.getAccountDao().delete(accountId,user.getUser_id());
                Toast.makeText(rootView.getContext(), "Account deleted !", Toast.LENGTH_SHORT).show();
                d.dismiss();
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.mainFrame,new AccountsFragment()).commit();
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

    private void updateAccount() {
        String title = etTitle.getText().toString();
        String details = etDetails.getText().toString();
        // This local holds the typed user name and hides the user field inside this method.
        String user = etUser.getText().toString();
        String pass = etPass.getText().toString();

        // Title and password are required, and an account must have been loaded. Details and user
        // name may be empty.
        if(!title.equals("") && !pass.equals("") && account != null){

            // The loaded entity is changed in place and passed to update, so the object read in
            // viewAccount is the one written back.
            account.setTitle(title);
            account.setDetails(details);
            account.setUser(user);
            account.setPassword(pass);

            db.getAccountDao().update(account);

            Toast.makeText(getActivity().getApplicationContext(),"Account updated !",Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(getActivity().getApplicationContext(),"Account can't be updated !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the database instance built in onCreateView.
        db.close();
    }
}
