/*
 * Shows sponsor logos. Every position reports view type 16, and binding casts each holder to
 * VHSponsor, so the holder that BaseViewAdapter creates for type 16 must be a VHSponsor.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.utils.Utils;

public class SponsorsArrayAdapter extends BaseViewAdapter {

    public SponsorsArrayAdapter(Context context, long type) {
        super(context, null, type);
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one type, so any recycled holder can be reused for any sponsor.
        return 16;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VHSponsor vhSponsor = (VHSponsor) holder;
        Sponsor sponsor = (Sponsor) getItem(position);
        vhSponsor.sponsor = sponsor;
        // ic_sponsor is passed as the image resource used alongside the remote logo.
        Utils.loadImage(context, sponsor.getPhotoUrl(), vhSponsor.imageView, R.drawable.ic_sponsor, null);

    }
}
