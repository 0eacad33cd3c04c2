/*
 * Hosting activities implement it; FragmentUserMsg passes a fresh fragment to onFragmentChanged
 * for fragment-typed entries.
 */
package cn.norrilor;

import android.support.v4.app.Fragment;

/**
 * Implemented by the activities that host tab fragments; a fragment asks its host to switch tabs.
 */
public interface OnFragmentChangeListener {

    void onTabSelected(int index);

    void onFragmentChanged(Fragment fragment);
}
