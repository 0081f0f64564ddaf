/*
 * Hosts a ContactFragment for the element passed in the launching intent, adding it only on first
 * creation.
 */
package com.obvodor.footballtracker.ui.contact;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class ContactCompatActivity extends BaseCompatActivity {

    private ContactFragment contactFragment;
    private static final String TAG = ContactCompatActivity.class.getName();

    @Override
    public int getLayoutId() {
        // Returns 0 instead of a layout resource; the screen's content comes from the fragment
        // added to the container id that Utils.getContentViewCompat gives.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ElementWithManager elementWithManager = getIntent().getParcelableExtra("com.obvodor.footballtracker.ELEMENT");

        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate. The reference is looked up by TAG instead.
        if(savedInstanceState == null) {
            loadFragment(elementWithManager);
        } else {
            contactFragment = (ContactFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        }
    }

    private void loadFragment(ElementWithManager elementWithManager) {
        contactFragment = ContactFragment.newInstance(elementWithManager);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag stored here is the one used to find the fragment after recreation.
        transaction.add(Utils.getContentViewCompat(), contactFragment, TAG);
        transaction.commit();
    }
}
