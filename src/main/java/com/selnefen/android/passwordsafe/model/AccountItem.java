/*
 * Mutable holder for one account row, read back from the database and copied field by field into
 * intent extras by AccountAdapter. No setter checks its value.
 */
package com.selnefen.android.passwordsafe.model;

public class AccountItem {

    /**
     * title must hold at least one character for the list badge. date holds the yyyy-MM-dd
     * HH:mm:ss text that CommonMethods.getViewDate parses for display.
     */
    private String id, title, date, category, account, userName, password, website, description;
    /**
     * A packed ARGB colour as built by Color.rgb, or 0 if never set.
     */
    private int color;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
