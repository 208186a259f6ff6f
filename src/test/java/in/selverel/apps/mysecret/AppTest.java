package in.selverel.apps.mysecret;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import in.selverel.apps.mysecret.fragments.AddAccountFragment;
import in.selverel.apps.mysecret.fragments.AddNoteFragment;
import in.selverel.apps.mysecret.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a person would: from the launcher, through the screens in mainFrame. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    ActivityController<MainActivity> controller;

    /** Fills in the launcher and taps button; returns the main screen it opened, or null. */
    MainActivity signIn(String userId, String password, int button) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.etUserId)).setText(userId);
        ((TextView) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        controller = next == null ? null : Robolectric.buildActivity(MainActivity.class, next).setup();
        return controller == null ? null : controller.get();
    }

    /** Turns the device: the main screen and its fragment are built anew from the saved state. */
    void rotate() {
        controller.recreate();
    }

    Fragment screen() {
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().getFragmentManager().findFragmentById(R.id.mainFrame);
    }

    void menu(int id) {
        shadowOf(controller.get()).clickMenuItem(id);
    }

    void type(int id, String text) {
        ((TextView) screen().getView().findViewById(id)).setText(text);
    }

    void tap(int id) {
        screen().getView().findViewById(id).performClick();
    }

    void search(String text) {
        ((SearchView) screen().getView().findViewById(R.id.svSearch)).setQuery(text, false);
    }

    /** Taps Yes on the latest "are you sure" prompt. */
    void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPromptYes).performClick();
    }

    /** Types pin into the latest secure PIN dialog and taps OK. */
    void pin(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etSecurePin)).setText(pin);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text on the current screen, one a line. */
    String shown() {
        StringBuilder texts = new StringBuilder();
        for (TextView view : texts(screen().getView(), new ArrayList<TextView>())) {
            texts.append(view.getText()).append('\n');
        }
        return texts.toString();
    }

    /** Taps the list row whose title is title. */
    void open(String title) {
        for (TextView view : texts(screen().getView(), new ArrayList<TextView>())) {
            if (view.getText().toString().equals(title)) {
                ((View) view.getParent().getParent()).performClick();
                return;
            }
        }
        fail("No row titled " + title);
    }

    private List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The add button swaps the screen from a thread, half a second after the tap. */
    void add(Class<? extends Fragment> screen) throws InterruptedException {
        tap(R.id.fabAdd);
        for (int i = 0; i < 300 && !screen.isInstance(screen()); i++) {
            Thread.sleep(10);
        }
        assertTrue(screen.isInstance(screen()));
    }

    /** Taps add and opens the profile within the half second: the app neither crashes nor follows. */
    void addThenLeave() throws InterruptedException {
        final List<Throwable> crashes = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        tap(R.id.fabAdd);
        menu(R.id.menuProfile);
        screen();
        Thread.sleep(700);
        assertTrue(screen() instanceof ProfileFragment);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    void addNote(String title, String body) throws InterruptedException {
        add(AddNoteFragment.class);
        type(R.id.etTitle, title);
        type(R.id.etNote, body);
        tap(R.id.btnSave);
    }

    void addAccount(String title, String details, String password) throws InterruptedException {
        add(AddAccountFragment.class);
        type(R.id.etTitle, title);
        type(R.id.etDetails, details);
        type(R.id.etUserId, "me");
        type(R.id.etPassword, password);
        tap(R.id.btnSave);
    }
}
