/*
 * Starts on the platform view fragment, and the menu swaps in the edit fragment with no back stack
 * entry, so back then leaves the activity. The account exists here only as the extras of the
 * starting intent, and the getters read them on every call.
 */
package com.selnefen.android.passwordsafe;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.selnefen.android.passwordsafe.dbmanage.DatabaseHelper;
import com.selnefen.android.passwordsafe.fragments.AccountsFragment;
import com.selnefen.android.passwordsafe.fragments.EditAccountFragment;
import com.selnefen.android.passwordsafe.fragments.ViewAccountFragment;
import com.selnefen.android.passwordsafe.interfaces.ChangeNavigationColor;

/**
 * Shows the account handed on by AccountAdapter, and lets it be edited or deleted.
 */
public class ViewAndEditAccountActivity extends AppCompatActivity implements ChangeNavigationColor {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreation restores whichever fragment was showing, so the view fragment is added on
        // first creation only.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ViewAccountFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_and_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_edit:
                // This uses replace, not add, so the view fragment is removed and only the form
                // shows.
                getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new EditAccountFragment()).commit();
                return true;
            case R.id.action_delete:
                // The account is deleted by its id extra.
                DatabaseHelper.getInstance(this).deleteASelectedAccount(getAccountId());
                // The static flag marks the list as changed. The delete test expects the row to be
                // gone and the empty hint to show once main is back in front.
                AccountsFragment.isAccountSaved = true;
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setNavigationTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setNavigationColor(int color) {
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * The keys read here are the ones AccountAdapter.onItemClick puts, for example "user_name".
     */
    public String getAccountId() {
        return getIntent().getStringExtra("id");
    }

    public String getAccountTitle() {
        return getIntent().getStringExtra("title");
    }

    public String getAccountDate() {
        return getIntent().getStringExtra("date");
    }

    public int getAccountColor() {
        // With no color extra this returns 0, a fully transparent colour.
        return getIntent().getIntExtra("color", 0);
    }

    public String getAccountCategory() {
        return getIntent().getStringExtra("category");
    }

    public String getAccountAccount() {
        return getIntent().getStringExtra("account");
    }

    public String getAccountUserName() {
        return getIntent().getStringExtra("user_name");
    }

    public String getAccountPassword() {
        return getIntent().getStringExtra("password");
    }

    public String getAccountWebsite() {
        return getIntent().getStringExtra("website");
    }

    public String getAccountDescription() {
        return getIntent().getStringExtra("description");
    }
}
