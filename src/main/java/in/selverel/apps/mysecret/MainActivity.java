/*
 * Hosts one fragment at a time in mainFrame. On first creation it shows the notes screen, and each
 * of four menu items replaces the current fragment with a new notes, accounts, profile or settings
 * fragment. No transaction is added to the back stack, so Back leaves the activity instead of
 * stepping through earlier screens.
 */
package in.selverel.apps.mysecret;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import in.selverel.apps.mysecret.fragments.AccountsFragment;
import in.selverel.apps.mysecret.fragments.NotesFragment;
import in.selverel.apps.mysecret.fragments.ProfileFragment;
import in.selverel.apps.mysecret.fragments.SettingsFragment;

/**
 * Holds mainFrame, where the screens replace each other; Notes comes first, and the options menu
 * opens the others.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a rotation the fragment manager restores the fragment that was showing, and adding
        // Notes again would replace it. The note and account rotation tests depend on this check.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.mainFrame, new NotesFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.menuNotes:
                fragment = new NotesFragment();
                break;
            case R.id.menuAccounts:
                fragment = new AccountsFragment();
                break;
            case R.id.menuProfile:
                fragment = new ProfileFragment();
                break;
            case R.id.menuSettings:
                fragment = new SettingsFragment();
                break;
            // Any other item falls back to the default handling and switches nothing.
            default:
                return super.onOptionsItemSelected(item);
        }
        // A new instance is built even for the screen already shown, so nothing from the old
        // instance carries over.
        getFragmentManager().beginTransaction().replace(R.id.mainFrame, fragment).commit();
        return true;
    }
}
