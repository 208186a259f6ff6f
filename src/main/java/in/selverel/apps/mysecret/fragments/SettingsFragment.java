/*
 * Shows and edits the signed-in user's profile and password, runs backup and restore, and turns
 * the secure PIN on or off. onCreateView opens the Room database, decodes the cached user from the
 * sp_user preference and binds the widgets. Taps go through onClick and switch changes through
 * onCheckedChanged, and onDestroyView closes the database. Profile and password changes are
 * written to the database first, and then the same user object is serialised back into sp_user so
 * the cached copy matches. The secure PIN state is kept only in preferences under securePIN and
 * pin, and setSecurePin relies on the switch firing its listener again whenever the code reverts
 * it.
 */
package in.selverel.apps.mysecret.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.selverel.apps.mysecret.R;
import in.selverel.apps.mysecret.apis.AppDatabase;
import in.selverel.apps.mysecret.models.User;
import in.selverel.apps.mysecret.utils.BackupManager;

public class SettingsFragment extends Fragment implements View.OnClickListener,Switch.OnCheckedChangeListener {

    EditText etName,etEmail,etMobile,etCountry,etOldPass,etNewPass,etConfirmPass;
    Button btnUpdate,btnChangePass,btnBackup,btnRestore;
    Switch swSecurePin;
    AppDatabase db;
    SharedPreferences preferences;
    User user;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // This is the same preference file and user key that the account and note screens read.
        preferences = getActivity().getSharedPreferences("sp_my_secret", Context.MODE_PRIVATE);
        // A new database instance is built for each view and closed in onDestroyView. Main-thread
        // queries are allowed because every DAO call in this class runs inside a click handler on
        // the UI thread.
        db = Room.databaseBuilder(getActivity(),
                AppDatabase.class, "my_secret").allowMainThreadQueries().build();

        // A user must already be stored as JSON under sp_user, because loadFormData and the update
        // methods read this object's fields directly.
        user = new Gson().fromJson(preferences.getString("sp_user", ""), User.class);

        etName = (EditText) rootView.findViewById(R.id.etName);
        etEmail = (EditText) rootView.findViewById(R.id.etEmail);
        etMobile = (EditText) rootView.findViewById(R.id.etMobile);
        etCountry = (EditText) rootView.findViewById(R.id.etCountry);
        etOldPass = (EditText) rootView.findViewById(R.id.etOldPassword);
        etNewPass = (EditText) rootView.findViewById(R.id.etPassword);
        etConfirmPass = (EditText) rootView.findViewById(R.id.etRePassword);

        btnUpdate = (Button) rootView.findViewById(R.id.btnUpdate);
        btnChangePass = (Button) rootView.findViewById(R.id.btnChangePass);
        btnBackup = (Button) rootView.findViewById(R.id.btnBackup);
        btnRestore = (Button) rootView.findViewById(R.id.btnRestore);
        swSecurePin = (Switch) rootView.findViewById(R.id.swSecurePin);

        btnUpdate.setOnClickListener(this);
        btnChangePass.setOnClickListener(this);
        btnBackup.setOnClickListener(this);
        btnRestore.setOnClickListener(this);
        // The listener is attached before loadFormData runs, so checking the switch there already
        // calls setSecurePin(true). No dialog appears, because the stored state is also true.
        swSecurePin.setOnCheckedChangeListener(this);

        loadFormData();

        return rootView;
    }

    private void loadFormData() {
        etName.setText(user.getName());
        etEmail.setText(user.getEmail());
        etMobile.setText(user.getMobile());
        etCountry.setText(user.getCountry());
        // When securePIN is false or absent, the switch keeps the state and text it has in the
        // layout. Only the enabled case is applied here.
        boolean securePin = preferences.getBoolean("securePIN",false);
        if(securePin){
            swSecurePin.setChecked(true);
            swSecurePin.setText("On");
        }
    }

    @Override
    public void onClick(View view) {
        // The password and profile cases read the current text of their fields at the moment of
        // the tap.
        switch (view.getId()){
            case R.id.btnBackup:
                startBackUp();
                break;
            case R.id.btnChangePass:
                updatePassword(etOldPass.getText().toString(),
                        etNewPass.getText().toString(),
                        etConfirmPass.getText().toString());
                break;
            case R.id.btnRestore:
                startRestore();
                break;
            case R.id.btnUpdate:
                updateProfile(etName.getText().toString(),
                        etEmail.getText().toString(),
                        etMobile.getText().toString(),
                        etCountry.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before backing up. Only the Yes button calls createBackUp, whose
     * boolean result picks the toast, and both buttons dismiss the dialog.
     */
    private void startBackUp() {
        final Dialog d = new Dialog(rootView.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setTitle("My Secret");
        d.setContentView(R.layout.prompt_are_you_sure);
        Button btnYes = (Button) d.findViewById(R.id.btnPromptYes);
        Button btnNo = (Button) d.findViewById(R.id.btnPromptNo);
        TextView txtMsg = (TextView) d.findViewById(R.id.txtPromptMsg);
        txtMsg.setText("Backup will create in your internal memory.");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new BackupManager(rootView.getContext()).createBackUp()){
                    Toast.makeText(getActivity().getApplicationContext(), "Backup successfully !", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "Backup failed !", Toast.LENGTH_SHORT).show();
                }
                d.dismiss();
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

    /**
     * Works like startBackUp, but shows the replace warning and calls restoreBackUp on Yes.
     */
    private void startRestore() {
        final Dialog d = new Dialog(rootView.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setTitle("My Secret");
        d.setContentView(R.layout.prompt_are_you_sure);
        Button btnYes = (Button) d.findViewById(R.id.btnPromptYes);
        Button btnNo = (Button) d.findViewById(R.id.btnPromptNo);
        TextView txtMsg = (TextView) d.findViewById(R.id.txtPromptMsg);
        txtMsg.setText("Current data will replaced with backup data.");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(new BackupManager(rootView.getContext()).restoreBackUp()){
                    Toast.makeText(getActivity().getApplicationContext(), "Restore successfully !", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity().getApplicationContext(), "Restore failed !", Toast.LENGTH_SHORT).show();
                }
                d.dismiss();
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

    /**
     * No field is validated, so empty strings are stored as they are. The cached user is changed
     * in place, written to the database and then serialised again into sp_user, so later reads of
     * the preference see the same values.
     */
    private void updateProfile(String name,String email,String mobile,String country) {
        user.setName(name);
        user.setEmail(email);
        user.setMobile(mobile);
        user.setCountry(country);
        db.getUserDao().update(user);
        preferences.edit().putString("sp_user",new Gson().toJson(user)).apply();
        Toast.makeText(getActivity().getApplicationContext(),"Profile updated !",Toast.LENGTH_SHORT).show();
    }

    /**
     * The checks run in order: the new password and the confirmation must match exactly, and then
     * login with the user's id and the old password must return a row. For example, new abc with
     * confirm abd stops at the first check without touching the database, and a wrong old password
     * stops at the second. The new password has no length or emptiness rule.
     */
    private void updatePassword(String oldPass,String newPass,String confirmPass) {
        if(newPass.equals(confirmPass)){
            User u = db.getUserDao().login(user.getUser_id(), oldPass);
            if(u!=null){
                db.getUserDao().changePassword(user.getUser_id(),oldPass,newPass);
                // The cached user also carries the password, so it is updated and saved back to
                // sp_user. Without this the preference would still hold the old one.
                user.setPassword(newPass);
                preferences.edit().putString("sp_user",new Gson().toJson(user)).apply();
                Toast.makeText(getActivity().getApplicationContext(),"Password updated !",Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getActivity().getApplicationContext(),"Invalid old password !",Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(getActivity().getApplicationContext(),"Password are not same !",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the secure PIN switch is handled, and any other id is ignored.
        switch (compoundButton.getId()){
            case R.id.swSecurePin:
                setSecurePin(isChecked);
                break;
        }
    }

    /**
     * Called on every switch change, including the programmatic reverts below. oldPin is the
     * stored state when the switch moved, and isChecked is the requested state.
     */
    private void setSecurePin(boolean isChecked) {
        // The dialog is built on every call but shown only at the end, when the requested state
        // differs from the stored one.
        final Dialog d = new Dialog(rootView.getContext());
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setTitle("My Secret");
        // The dialog can't be cancelled, so back or outside taps can't close it; only OK or Cancel
        // can, and both either commit the change or revert the switch.
        d.setCancelable(false);
        d.setContentView(R.layout.dialog_secure_pin);

        Button btnOK = (Button) d.findViewById(R.id.btnOk);
        Button btnCancel = (Button) d.findViewById(R.id.btnCancel);
        final EditText pin = (EditText) d.findViewById(R.id.etSecurePin);

        final boolean oldPin = preferences.getBoolean("securePIN", false);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When enabling, only the length is checked here, so any four characters are taken
                // as the PIN. For example, with the PIN stored as off, the user turns the switch
                // on and types 123: the toast shows, and setChecked(false) fires
                // setSecurePin(false), which shows no second dialog because the stored state is
                // still false.
                if (isChecked) {
                    if (pin.getText().toString().length() == 4) {
                        preferences.edit().putBoolean("securePIN", true).putString("pin", pin.getText().toString()).apply();
                        swSecurePin.setText("On");
                        Toast.makeText(getActivity().getApplicationContext(), "Secure PIN enabled !", Toast.LENGTH_SHORT).show();
                        d.dismiss();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), "Pin must be in 4 digit !", Toast.LENGTH_SHORT).show();
                        swSecurePin.setChecked(oldPin);
                        d.dismiss();
                    }
                } else {
                    // Disabling needs the typed text to equal the stored pin. Both keys are then
                    // removed, so securePIN reads as false again through its default.
                    if (pin.getText().toString().equals(preferences.getString("pin", ""))){
                        preferences.edit().remove("securePIN").remove("pin").apply();
                        swSecurePin.setText("Off");
                        Toast.makeText(getActivity().getApplicationContext(), "Secure PIN disabled !", Toast.LENGTH_SHORT).show();
                        d.dismiss();
                    }else {
                        Toast.makeText(getActivity().getApplicationContext(), "Incorrect secure PIN !", Toast.LENGTH_SHORT).show();
                        swSecurePin.setChecked(oldPin);
                        d.dismiss();
                    }
                }
                d.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverting fires onCheckedChanged again, and since the switch is back at the
                // stored state, that call shows no dialog.
                swSecurePin.setChecked(oldPin);
                d.dismiss();
            }
        });

        // Skips the dialog for the reverts above and for the first check in loadFormData, where
        // the requested state already equals the stored one.
        if (oldPin != isChecked) {
            d.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the instance built in onCreateView; a recreated view builds a new one.
        db.close();
    }
}
