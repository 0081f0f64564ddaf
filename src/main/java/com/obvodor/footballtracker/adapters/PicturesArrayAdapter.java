/*
 * Binds Picture items to VHPicture holders and loads each photo with no_photo as the placeholder.
 * Every position reports view type 13, and onCreateViewHolder is not overridden here, so holder
 * creation comes from BaseViewAdapter.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Picture;
import com.obvodor.footballtracker.utils.Utils;

public class PicturesArrayAdapter extends BaseViewAdapter {

    public PicturesArrayAdapter(Context context, long idEvent) {
        super(context, null, idEvent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Picture picture = (Picture) getItem(position);
        ((VHPicture) holder).picture = picture;

        Utils.loadImage(context, picture.getPhotoUrl(), ((VHPicture) holder).imageView,
                R.drawable.no_photo, null);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so the cast in onBindViewHolder depends on the
        // holder built for type 13 being a VHPicture.
        return 13;
    }
}
