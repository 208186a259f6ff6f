/*
 * Robolectric tests of the accounts screens. Each test starts from user "ann", who registered and
 * added two accounts, Mail and Bank, both with login "me". The tests check per-user listing, title
 * prefix search, validation on add, the locked view and its update, delete behind a prompt, and
 * the secure PIN in front of an opened account.
 */
package in.selverel.apps.mysecret;

import android.widget.TextView;

import in.selverel.apps.mysecret.fragments.AccountsFragment;
import in.selverel.apps.mysecret.fragments.AddAccountFragment;
import in.selverel.apps.mysecret.fragments.ViewAccountFragment;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AccountsTest extends AppTest {

    @Before
    public void accountsOfAnn() throws InterruptedException {
        // Registering both creates ann and signs her in. The launcher lands on Notes, so the
        // Accounts menu item is needed next.
        signIn("ann", "pw1", R.id.btnRegister);
        menu(R.id.menuAccounts);
        addAccount("Mail", "work mail", "secret1");
        // Only the first toast is checked; the second add relies on add() asserting that the form
        // opened.
        assertEquals("Account added !", toast());
        addAccount("Bank", "savings", "secret2");
    }

    @Test
    public void listShowsTheUsersAccounts() {
        assertTrue(screen() instanceof AccountsFragment);
        // Each row contributes its title and then its details, in the order the accounts were
        // added.
        assertTrue(shown().contains("Mail\nwork mail\nBank\nsavings\n"));
        // Signing in as bob replaces the controller, so the next check looks at bob's own accounts
        // list.
        signIn("bob", "pw2", R.id.btnRegister);
        menu(R.id.menuAccounts);
        assertFalse(shown().contains("Mail"));
    }

    @Test
    public void searchMatchesTitlePrefixes() {
        // "ba" matches "Bank" despite the capital letter, because SQLite's LIKE ignores ASCII
        // case.
        search("ba");
        assertTrue(shown().contains("Bank"));
        assertFalse(shown().contains("Mail"));
        // "nk" occurs inside "Bank" but not at its start, so the pattern "nk%" matches no title.
        search("nk");
        assertTrue(shown().contains("No Matching result found !"));
    }

    @Test
    public void addNeedsTitleAndPassword() throws InterruptedException {
        // An empty password alone refuses the save, and the form stays open.
        addAccount("Shop", "store card", "");
        assertEquals("Account can't be added !", toast());
        assertTrue(screen() instanceof AddAccountFragment);
        tap(R.id.btnCancel);
        // After Cancel the list shows nothing new, so the refused account was not stored.
        assertFalse(shown().contains("Shop"));
    }

    @Test
    public void leavingRightAfterAddIsSafe() throws InterruptedException {
        addThenLeave();
    }

    @Test
    public void viewIsLockedUntilUpdateThenSaves() {
        open("Bank");
        // The view shows title, details, login and password, and rotation must rebuild the same
        // four values.
        assertEquals("Bank\nsavings\nme\nsecret2\n", shown());
        rotate();
        assertEquals("Bank\nsavings\nme\nsecret2\n", shown());
        TextView password = (TextView) screen().getView().findViewById(R.id.etPassword);
        assertFalse(password.isEnabled());
        // The first Update tap unlocks the fields, and the second saves them and locks them again.
        tap(R.id.btnUpdate);
        type(R.id.etPassword, "secret3");
        tap(R.id.btnUpdate);
        assertEquals("Account updated !", toast());
        assertFalse(password.isEnabled());
        tap(R.id.btnCancel);
        // Opening Bank again reads it afresh, which shows the new password was stored and not only
        // displayed.
        open("Bank");
        assertTrue(shown().contains("secret3"));
    }

    @Test
    public void deleteAsksThenRemovesTheAccount() {
        open("Bank");
        tap(R.id.btnDelete);
        yes();
        assertEquals("Account deleted !", toast());
        assertFalse(shown().contains("Bank"));
        assertTrue(shown().contains("Mail"));
    }

    @Test
    public void securePinGuardsOpeningAnAccount() {
        menu(R.id.menuSettings);
        tap(R.id.swSecurePin);
        // Switching the PIN on opens the PIN dialog, and "1234" becomes the stored PIN.
        pin("1234");
        menu(R.id.menuAccounts);
        open("Mail");
        // A wrong PIN keeps the list on screen; only the stored PIN opens the account.
        pin("4321");
        assertEquals("Incorrect secure PIN !", toast());
        assertTrue(screen() instanceof AccountsFragment);
        open("Mail");
        pin("1234");
        assertTrue(screen() instanceof ViewAccountFragment);
    }
}
