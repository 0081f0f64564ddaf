// Stand-in: finding friends through Twitter needs Twitter's service, which this build doesn't
// have; the screen says the feature isn't available and closes.
package com.obvodor.footballtracker.ui.friends.add;

import android.os.Bundle;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.utils.DialogManager;

/**
 * Twitter entry of the find-friends screen, beside the email, Facebook and app searches.
 */
public class FindFriendsTwitterCompatActivity extends BaseCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogManager.showAlertAndFinishActivity(this, getString(R.string.feature_not_available));
    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
