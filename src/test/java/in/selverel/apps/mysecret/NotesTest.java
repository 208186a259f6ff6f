/*
 * Robolectric tests of the notes screens. Each test starts from ann with two notes, Shopping and
 * Fish, added through the add form. Notes is the first screen after sign-in, so no menu tap is
 * needed.
 */
package in.selverel.apps.mysecret;

import android.widget.TextView;

import in.selverel.apps.mysecret.fragments.AddNoteFragment;
import in.selverel.apps.mysecret.fragments.NotesFragment;
import in.selverel.apps.mysecret.fragments.ViewNoteFragment;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NotesTest extends AppTest {

    @Before
    public void notesOfAnn() throws InterruptedException {
        signIn("ann", "pw1", R.id.btnRegister);
        addNote("Shopping", "milk, bread, eggs and cheese");
        assertEquals("Note added !", toast());
        addNote("Fish", "trout");
    }

    @Test
    public void listShowsTheUsersNotesWithBodiesCut() {
        assertTrue(screen() instanceof NotesFragment);
        // The 28-character Shopping body shows as its first 20 characters, "milk, bread, eggs an",
        // followed by "...". The 5-character "trout" is shown whole.
        assertTrue(shown().contains("Shopping\nmilk, bread, eggs an...\nFish\ntrout\n"));
        signIn("bob", "pw2", R.id.btnRegister);
        assertFalse(shown().contains("Shopping"));
    }

    @Test
    public void searchMatchesTitlePrefixes() {
        // "sh" starts "Shopping" regardless of case. "Fish" holds "sh" only at its end, so it must
        // not appear.
        search("sh");
        assertTrue(shown().contains("Shopping"));
        assertFalse(shown().contains("Fish"));
        // "x" starts neither title, so the list shows its empty-result text.
        search("x");
        assertTrue(shown().contains("No Matching result found !"));
    }

    @Test
    public void addNeedsTitleAndBodyAndCancelGoesBack() throws InterruptedException {
        // An empty body alone is enough to refuse the note, and the form stays open.
        addNote("Empty", "");
        assertEquals("Note can't be added !", toast());
        assertTrue(screen() instanceof AddNoteFragment);
        tap(R.id.btnCancel);
        assertFalse(shown().contains("Empty"));
    }

    @Test
    public void leavingRightAfterAddIsSafe() throws InterruptedException {
        addThenLeave();
    }

    @Test
    public void viewIsLockedUntilUpdateThenSaves() {
        open("Fish");
        assertTrue(screen() instanceof ViewNoteFragment);
        // The view shows exactly the title and the body, and rotation must restore both.
        assertEquals("Fish\ntrout\n", shown());
        rotate();
        assertEquals("Fish\ntrout\n", shown());
        TextView title = (TextView) screen().getView().findViewById(R.id.etTitle);
        assertFalse(title.isEnabled());
        tap(R.id.btnUpdate);
        assertTrue(title.isEnabled());
        type(R.id.etTitle, "Salmon");
        // The second Update tap saves the edit and locks the fields again.
        tap(R.id.btnUpdate);
        assertEquals("Note updated !", toast());
        assertFalse(title.isEnabled());
        tap(R.id.btnCancel);
        // Back on the list, the renamed note still has its old body.
        assertTrue(shown().contains("Salmon\ntrout"));
    }

    @Test
    public void deleteAsksThenRemovesTheNote() {
        open("Fish");
        tap(R.id.btnDelete);
        yes();
        assertEquals("Note deleted !", toast());
        assertFalse(shown().contains("Fish"));
        assertTrue(shown().contains("Shopping"));
    }
}
