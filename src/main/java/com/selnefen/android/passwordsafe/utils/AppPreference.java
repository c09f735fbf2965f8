/*
 * Keeps each field of the add-account draft under its own key in a private preferences file, so
 * typed text survives the screen being closed. Every getter returns an empty string for a field
 * that was never saved.
 */
package com.selnefen.android.passwordsafe.utils;

import android.content.Context;
import android.content.SharedPreferences;

//unsaved fields of the add account screen
public class AppPreference {

    private SharedPreferences sharedPreferences;

    public AppPreference(Context context) {
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = context.getSharedPreferences("password_app_draft", Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk in the background, so a get
     * right after it sees the new value. A null value removes the key, and the getter then returns
     * the empty default.
     */
    private void put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getTitle() {
        return sharedPreferences.getString("title", "");
    }

    public void setTitle(String title) {
        put("title", title);
    }

    public String getCategory() {
        return sharedPreferences.getString("category", "");
    }

    public void setCategory(String category) {
        put("category", category);
    }

    public String getAccount() {
        return sharedPreferences.getString("account", "");
    }

    public void setAccount(String account) {
        put("account", account);
    }

    public String getUserName() {
        return sharedPreferences.getString("user_name", "");
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public String getPassword() {
        return sharedPreferences.getString("password", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getWebsite() {
        return sharedPreferences.getString("website", "");
    }

    public void setWebsite(String website) {
        put("website", website);
    }

    public String getDescription() {
        return sharedPreferences.getString("description", "");
    }

    public void setDescription(String description) {
        put("description", description);
    }
}
