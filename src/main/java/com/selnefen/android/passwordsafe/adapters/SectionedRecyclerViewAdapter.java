/*
 * Holds only a value type that pairs the list position where a section starts with its title.
 */
package com.selnefen.android.passwordsafe.adapters;

public class SectionedRecyclerViewAdapter {

    public static class Section {
        public final int firstPosition;
        public final String title;

        public Section(int firstPosition, String title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }
}
