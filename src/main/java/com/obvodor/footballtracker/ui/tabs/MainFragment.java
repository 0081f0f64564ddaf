package com.obvodor.footballtracker.ui.tabs;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the fragments shown as main tabs of MainCompatActivity.
 */
public abstract class MainFragment extends Fragment {

    /**
     * The activity hosting this fragment, or null while detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }
}
