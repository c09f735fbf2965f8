/*
 * Host callback that adds an action bar colour to the title callback it extends.
 */
package com.selnefen.android.passwordsafe.interfaces;

public interface ChangeNavigationColor extends OnFragmentInteractionListener {
    void setNavigationColor(int color);
}
