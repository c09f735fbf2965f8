/*
 * Callback through which a fragment's host activity sets the screen title.
 */
package com.selnefen.android.passwordsafe.interfaces;

public interface OnFragmentInteractionListener {
    void setNavigationTitle(String title);
}
