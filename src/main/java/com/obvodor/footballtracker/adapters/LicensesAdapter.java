/*
 * Lists licenses in a RecyclerView. Each row shows the issuer's circular avatar, the issuer's
 * name, the license number and a formatted expiration date. Tapping a row hands its License to the
 * PlayerFragment listener.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.model.License;
import com.obvodor.footballtracker.ui.player.PlayerFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.Calendar;

public class LicensesAdapter extends BaseViewAdapter {

    class VHLicense extends ViewHolderWithClick {
        ImageView avatar;
        TextView name;
        TextView number;
        TextView expiration;
        PlayerFragment.LicenseListener licenseListener;

        /**
         * The license last bound to this row. onClick passes this object to the listener, so the
         * tap always matches the row as it is currently shown.
         */
        License license;

        VHLicense(Context context, @NonNull View itemView, PlayerFragment.LicenseListener licenseListener) {
            super(context, itemView, true);
            avatar = itemView.findViewById(R.id.issued_avatar);
            name = itemView.findViewById(R.id.issued_name);
            number = itemView.findViewById(R.id.issued_number);
            expiration = itemView.findViewById(R.id.expiration_date);
            this.licenseListener = licenseListener;
        }

        @Override
        public void onClick(View v) {
            licenseListener.onLicenseOpened(license);
        }

    }

    private PlayerFragment.LicenseListener licenseListener;

    public LicensesAdapter(Context context, PlayerFragment.LicenseListener licenseListener) {
        super(context, "", 0L);
        this.licenseListener = licenseListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The holder gets the adapter's own context, not the parent view's context.
        return new VHLicense(this.context, LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_license, viewGroup, false), licenseListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        VHLicense viewHolderWithClick = (VHLicense) viewHolder;

        License license = (License) getItem(i);
        // The default profile drawable is the placeholder, and the shared circleTransform crops
        // the avatar into a circle.
        Utils.loadImage(this.context, license.getIssuedPhoto(), viewHolderWithClick.avatar, R.drawable.ic_default_profile,
                circleTransform, null);

        viewHolderWithClick.name.setText(license.getIssuedName());
        // String.valueOf turns the number into text. If getNumber returns an int, passing it
        // straight to setText would be read as a string resource id.
        viewHolderWithClick.number.setText(String.valueOf(license.getNumber()));
        // TextUtils.isEmpty also catches null. Clearing the text keeps a recycled row from showing
        // another license's date.
        if (TextUtils.isEmpty(license.getExpirationDate())) {
            viewHolderWithClick.expiration.setText("");
        } else {
            // The stored date string is parsed into a Calendar, formatted again and inserted into
            // the expiration_with_date template.
            Calendar calendar = Utils.stringToMediumCalendarBirth(license.getExpirationDate());
            viewHolderWithClick.expiration.setText(context.getString(R.string.expiration_with_date, Utils.dateToString(calendar)));
        }
        viewHolderWithClick.license = license;
    }

}
