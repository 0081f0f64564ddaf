/*
 * Opens a gallery for one tournament. It reads the tournament id from the launching intent and
 * adds a GalleryFragment for that id to the activity's content view.
 */
package com.obvodor.footballtracker.ui.gallery;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class GalleryCompatActivity extends BaseCompatActivity {

    private static final String TAG = GalleryCompatActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The id is -1 when the extra is missing, and -1 is passed on unchanged.
        long idTournament = intent.getLongExtra("com.obvodor.footballtracker.ID_TOURNAMENT", -1L);
        // Only on first creation. After recreation the fragment manager restores the fragment it
        // already holds, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            loadFragment(idTournament);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    private void loadFragment(long idTournament) {
        GalleryFragment fragment = GalleryFragment.newInstance(idTournament);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is added into the container id from Utils.getContentViewCompat, tagged with
        // TAG so it can be found later.
        transaction.add(Utils.getContentViewCompat(), fragment, TAG);
        transaction.commit();
    }

}
