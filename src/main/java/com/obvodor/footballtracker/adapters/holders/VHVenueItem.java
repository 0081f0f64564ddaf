/*
 * Holds one venue list row with title, location, admin and crest views; a tap opens the pitch's
 * web address with ACTION_VIEW.
 */
package com.obvodor.footballtracker.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Pitch;

public class VHVenueItem extends ViewHolderWithClick {

    //Variables
    public Pitch pitch;
    public TextView admin, title, location, defaultCrest;
    public ImageView crest;

    public VHVenueItem(Context context, View view) {
        super(context, view, true);

        this.admin = view.findViewById(R.id.admin);
        this.title = view.findViewById(R.id.title_pitch);
        this.location = view.findViewById(R.id.location_pitch);
        this.crest = view.findViewById(R.id.crest);
        this.defaultCrest = view.findViewById(R.id.default_crest);
    }

    @Override
    public void onClick(View view) {
        // pitch is public and set by the binding code; its web value is parsed into the URI at tap
        // time, so the address of the currently bound pitch is used.
        Intent internet = new Intent(Intent.ACTION_VIEW);
        internet.setData(Uri.parse(this.pitch.getWeb()));
        this.context.startActivity(internet);
    }
}
