/*
 * Robolectric tests of the settings screen for a freshly registered ann. They cover profile edits
 * as seen on the profile screen, the rules for a password change, switching the secure PIN on and
 * off, and backup and restore of the notes. Each test starts on Settings, and the helpers fill its
 * fields and answer its prompts.
 */
package in.selverel.apps.mysecret;

import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTest {

    @Before
    public void annInSettings() {
        signIn("ann", "pw1", R.id.btnRegister);
        menu(R.id.menuSettings);
    }

    /**
     * Fills the four profile fields and saves. The toast check makes every caller assert that the
     * save succeeded.
     */
    private void updateProfile() {
        type(R.id.etName, "Ann Lee");
        type(R.id.etEmail, "ann@example.org");
        type(R.id.etMobile, "555 0100");
        type(R.id.etCountry, "Chile");
        tap(R.id.btnUpdate);
        assertEquals("Profile updated !", toast());
    }

    /**
     * Fills the old password, the new one and its repeat, then taps change, leaving the toast
     * check to the caller.
     */
    private void changePassword(String oldPass, String newPass, String confirmPass) {
        type(R.id.etOldPassword, oldPass);
        type(R.id.etPassword, newPass);
        type(R.id.etRePassword, confirmPass);
        tap(R.id.btnChangePass);
    }

    /** Opens Settings, taps button and says yes to its prompt. */
    private void confirm(int button) {
        menu(R.id.menuSettings);
        tap(button);
        yes();
    }

    @Test
    public void profileShowsWhatSettingsSaved() {
        updateProfile();
        // Logging in again builds a new main screen from the stored user, so the profile must come
        // from the database and not from the settings fields.
        signIn("ann", "pw1", R.id.btnLogin);
        menu(R.id.menuProfile);
        // The profile shows the email in parentheses and labels the mobile and country lines.
        assertEquals("Ann Lee\n( ann@example.org )\nMobile: 555 0100\nCountry: Chile\n", shown());
    }

    @Test
    public void passwordChangeNeedsMatchAndOldPassword() {
        // A mismatch between new and repeated password is refused first, then a wrong old
        // password. Only the third call changes the password.
        changePassword("pw1", "pw2", "pw3");
        assertEquals("Password are not same !", toast());
        changePassword("pw9", "pw2", "pw2");
        assertEquals("Invalid old password !", toast());
        changePassword("pw1", "pw2", "pw2");
        assertEquals("Password updated !", toast());
        // Saving the profile after the change must keep the new password: "pw1" then fails and
        // "pw2" signs in.
        menu(R.id.menuSettings);
        updateProfile();
        assertNull(signIn("ann", "pw1", R.id.btnLogin));
        assertNotNull(signIn("ann", "pw2", R.id.btnLogin));
    }

    @Test
    public void securePinNeedsFourCharactersOnAndTheStoredPinOff() {
        CompoundButton pin = (CompoundButton) screen().getView().findViewById(R.id.swSecurePin);
        pin.performClick();
        // Three characters are refused, and the switch returns to off.
        pin("123");
        assertEquals("Pin must be in 4 digit !", toast());
        assertFalse(pin.isChecked());
        pin.performClick();
        pin("1234");
        assertEquals("Secure PIN enabled !", toast());
        // Settings is opened again, so the on state must have been stored and not merely left on
        // the old switch.
        menu(R.id.menuSettings);
        pin = (CompoundButton) screen().getView().findViewById(R.id.swSecurePin);
        assertTrue(pin.isChecked());
        pin.performClick();
        // Turning the PIN off needs the stored PIN, so a wrong one leaves it on.
        pin("9999");
        assertEquals("Incorrect secure PIN !", toast());
        assertTrue(pin.isChecked());
        pin.performClick();
        pin("1234");
        assertEquals("Secure PIN disabled !", toast());
        assertFalse(pin.isChecked());
    }

    @Test
    public void restoreBringsBackTheBackedUpNotes() throws InterruptedException {
        // With no backup made yet, restore reports failure.
        confirm(R.id.btnRestore);
        assertEquals("Restore failed !", toast());
        menu(R.id.menuNotes);
        addNote("Note A", "kept");
        // Note A exists when the backup is made and Note B is added later, so after restore A is
        // present and B is gone.
        confirm(R.id.btnBackup);
        assertEquals("Backup successfully !", toast());
        menu(R.id.menuNotes);
        addNote("Note B", "lost");
        confirm(R.id.btnRestore);
        assertEquals("Restore successfully !", toast());
        menu(R.id.menuNotes);
        assertTrue(shown().contains("Note A"));
        assertFalse(shown().contains("Note B"));
    }
}
