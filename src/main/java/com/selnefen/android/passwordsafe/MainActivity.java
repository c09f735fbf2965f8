/*
 * Switches the content view between the accounts, notes, settings, change-password and about
 * screens from the options menu. The about screen is a support-library fragment and the others are
 * platform fragments. The two fragment managers do not see each other's fragments, so each switch
 * first removes whatever the other manager holds in the content view. Change password is the only
 * screen put on the platform back stack, and onBackPressed pops it before leaving.
 */
package com.selnefen.android.passwordsafe;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selnefen.android.passwordsafe.fragments.AboutFragment;
import com.selnefen.android.passwordsafe.fragments.AccountsFragment;
import com.selnefen.android.passwordsafe.fragments.NotesFragment;
import com.selnefen.android.passwordsafe.fragments.PasswordUpdateFragment;
import com.selnefen.android.passwordsafe.fragments.SettingsFragment;
import com.selnefen.android.passwordsafe.interfaces.OnFragmentInteractionListener;

public class MainActivity extends AppCompatActivity implements OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // This runs on first creation only; on recreation the fragment manager restores
            // whichever screen was showing.
            replace(AccountsFragment.newInstance()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_accounts:
                replace(AccountsFragment.newInstance()).commit();
                return true;
            case R.id.nav_notes:
                replace(NotesFragment.newInstance()).commit();
                return true;
            case R.id.nav_settings:
                // Settings and about take their title from the menu item; the other cases do not
                // change the title here.
                setTitle(item.getTitle());
                replace(new SettingsFragment()).commit();
                return true;
            case R.id.nav_change_password:
                // The back stack entry lets back return to the previous screen instead of closing
                // the activity.
                replace(new PasswordUpdateFragment()).addToBackStack(null).commit();
                return true;
            case R.id.nav_about:
                setTitle(item.getTitle());
                // A replace on the support manager only replaces that manager's own fragments, so
                // the platform fragment in the content view is removed by hand first.
                android.app.Fragment current = getFragmentManager().findFragmentById(android.R.id.content);
                if (current != null) {
                    getFragmentManager().beginTransaction().remove(current).commit();
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new AboutFragment()).commit();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //returns from Change Password to the previous screen, also where the host only finishes the activity
    @Override
    public void onBackPressed() {
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    //shows a platform fragment in place of any other screen
    private FragmentTransaction replace(android.app.Fragment fragment) {
        // AboutFragment is the only support fragment this class puts in the content view, so this
        // removes it before a platform screen goes in.
        Fragment about = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (about != null) {
            getSupportFragmentManager().beginTransaction().remove(about).commit();
        }
        // The transaction is returned uncommitted so a caller can add a back stack entry first;
        // every caller must commit it.
        return getFragmentManager().beginTransaction().replace(android.R.id.content, fragment);
    }

    @Override
    public void setNavigationTitle(String title) {
        setTitle(title);
    }
}
