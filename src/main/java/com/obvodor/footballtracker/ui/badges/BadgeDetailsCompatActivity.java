/*
 * Shows the name, description and image of one badge, loaded from the database by the long extra
 * "ID_BADGE". Unlocked badges take their image from the badgesid array, indexed by badge id.
 * Locked badges show the locked drawable. If no badge is found, the views keep their layout
 * defaults.
 */
package com.obvodor.footballtracker.ui.badges;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Badge;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

public class BadgeDetailsCompatActivity extends BaseCompatActivity {

    @BindView(R.id.description)
    TextView descriptionTextView;

    @BindView(R.id.name)
    TextView nameTextView;

    @BindView(R.id.badgeImage)
    ImageView badgeImageView;

    private long idBadge;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        // A missing extra gives -1.
        idBadge = i.getLongExtra("ID_BADGE", -1L);

        initFields();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_badge_details;
    }

    private void initFields() {
        Badge badge = dataHelper.getBadgeById(idBadge);
        // No badge for this id leaves every view as the layout set it.
        if(badge == null) {
            return;
        }

        nameTextView.setText(badge.getName());
        descriptionTextView.setText(badge.getDescription());

        if(!badge.isLock()) {
            TypedArray imageIDs = getResources().obtainTypedArray(R.array.badgesid);
            // The badge id indexes the array directly; for example, id 4 reads entry 4. The
            // default -1 is used when that entry has no resource.
            int imageResourceId = imageIDs.getResourceId((int) badge.getId(), -1);
            badgeImageView.setImageResource(imageResourceId);
            // The typed array is released right after its one read.
            imageIDs.recycle();
        } else {
            badgeImageView.setImageResource(R.drawable.badge_locked);
        }
    }
}
