/*
 * Hosts CartFragment: onCreate adds a new instance to the container returned by
 * Utils.getContentViewCompat, tagged with this class name.
 */
package com.obvodor.footballtracker.ui.cart;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class CartCompatActivity  extends BaseCompatActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    private static final String TAG = CartCompatActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    private void loadFragment() {
        CartFragment fragment = CartFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container id comes from Utils and not from this activity's own layout, whose
        // getLayoutId returns 0.
        ft.add(Utils.getContentViewCompat(), fragment, TAG);
        ft.commit();
    }
}
