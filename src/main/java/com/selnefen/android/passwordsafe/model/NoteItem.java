/*
 * Mutable holder for one note row, carried to the note screen as intent extras.
 */
package com.selnefen.android.passwordsafe.model;

public class NoteItem {

    /**
     * date holds the sortable database text that getViewDate turns into display form.
     */
    private String id, title, date, description;
    /**
     * An ARGB colour int, 0 until set.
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
