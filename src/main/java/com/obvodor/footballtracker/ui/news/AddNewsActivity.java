/*
 * Hosts the news editor screen: on creation it builds an AddNewsFragment from the event and news
 * extras of the launching intent and adds it to the content view under a tag. Looking the fragment
 * up by that tag first means a recreated activity, whose fragment manager already restored the
 * editor, does not add a second copy.
 */
package com.obvodor.footballtracker.ui.news;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.Utils;

public class AddNewsActivity extends BaseCompatActivity {

    private static final String TAG = AddNewsActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        loadFragment();
    }

    private void loadFragment(){

        AddNewsFragment fragment;
        FragmentManager fm = getSupportFragmentManager();
        // A non-null result is the restored editor, whose own arguments already carry the event
        // and news, so the intent extras are read only on first creation.
        fragment = (AddNewsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = AddNewsFragment.newInstance(
                    getIntent().<Event>getParcelableExtra("com.obvodor.footballtracker.EXTRA_EVENT"),
                    getIntent().<News>getParcelableExtra("com.obvodor.footballtracker.NEWS"));
            FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
            fr.add(Utils.getContentViewCompat(), fragment,TAG);
            fr.commit();
        }
    }

    @Override
    public int getLayoutId(){
        return 0;
    }
}
