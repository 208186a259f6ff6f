/*
 * Robolectric tests of the launcher and the menu. Registering and logging in both land on Notes,
 * while bad or empty input and a taken id leave no main screen. Each menu item opens its own
 * screen.
 */
package in.selverel.apps.mysecret;

import in.selverel.apps.mysecret.fragments.AccountsFragment;
import in.selverel.apps.mysecret.fragments.NotesFragment;
import in.selverel.apps.mysecret.fragments.ProfileFragment;
import in.selverel.apps.mysecret.fragments.SettingsFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void registerThenLogInAgain() {
        assertNotNull(signIn("ann", "pw1", R.id.btnRegister));
        assertTrue(screen() instanceof NotesFragment);
        // This login runs on a new launcher, so success shows the registered user was stored.
        assertNotNull(signIn("ann", "pw1", R.id.btnLogin));
        assertTrue(screen() instanceof NotesFragment);
    }

    @Test
    public void wrongPasswordEmptyFieldAndTakenIdAreRefused() {
        signIn("ann", "pw1", R.id.btnRegister);
        // Both a wrong password and an unknown id give null, and both show the same message.
        assertNull(signIn("ann", "pw2", R.id.btnLogin));
        assertEquals("Invalid user id or password !", toast());
        assertNull(signIn("bob", "pw1", R.id.btnLogin));
        // An empty password with login and an empty id with register are both refused before any
        // database call.
        assertNull(signIn("ann", "", R.id.btnLogin));
        assertEquals("User id and password required !", toast());
        assertNull(signIn("", "pw1", R.id.btnRegister));
        // Registering "ann" again fails on the primary key, even with a different password.
        assertNull(signIn("ann", "pw2", R.id.btnRegister));
        assertEquals("User id already taken !", toast());
    }

    @Test
    public void menuOpensEachScreen() {
        signIn("ann", "pw1", R.id.btnRegister);
        menu(R.id.menuAccounts);
        assertTrue(screen() instanceof AccountsFragment);
        menu(R.id.menuProfile);
        assertTrue(screen() instanceof ProfileFragment);
        menu(R.id.menuSettings);
        assertTrue(screen() instanceof SettingsFragment);
        // Choosing Notes last shows the menu can also return to the first screen.
        menu(R.id.menuNotes);
        assertTrue(screen() instanceof NotesFragment);
    }
}
