/*
 * Shows market offer rows from a database cursor, each with a title, its place, the message and
 * email and phone buttons. The adapter starts with no cursor. newView inflates a row once and
 * caches its child views in a ViewHolder stored as the view's tag, and bindView fills those views
 * from the cursor's current row. Both buttons start their intents through the activity given to
 * the constructor.
 */
package com.obvodor.footballtracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

public class MarketOffersCursorAdapter extends DeleteableCursorAdapter {

    private LayoutInflater inflater;
    private Activity parentActivity;

    public MarketOffersCursorAdapter(Activity activity) {
        super(activity, null, false);
        inflater = LayoutInflater.from(activity);
        this.parentActivity = activity;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Child views are looked up only here, when a row is first created; recycled rows reuse
        // the holder kept in the tag.
        View v = inflater.inflate(R.layout.item_market_offer, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.titleTextView =  v.findViewById(R.id.title_textview);
        holder.descriptionTextView =  v.findViewById(R.id.description_textview);
        holder.nameTextView = v.findViewById(R.id.player_name);
        holder.phoneImageView = v.findViewById(R.id.phone_image_view);
        holder.emailImageView = v.findViewById(R.id.mail_imageview);
        v.setTag(holder);

        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder)view.getTag();
        final long idPlayer = Utils.getLongColumn(cursor, "id_player");
        final long id = Utils.getLongColumn(cursor, "_id");
        String owner = Utils.getStringColumn(cursor, "name");
        // The owner's name is inserted into the offer_player string resource, so the label's
        // wording comes from resources.
        String name = context.getString(R.string.offer_player, owner);
        String city = Utils.getStringColumn(cursor, "city");
        String country = Utils.getStringColumn(cursor, "country");

        holder.nameTextView.setText(name);
        // The title is followed by the place in parentheses, and Utils.getPlace builds the place
        // from the city and country columns.
        holder.titleTextView.setText(Utils.getStringColumn(cursor, "title") +
                " (" + Utils.getPlace(city, country) + ")");
        holder.descriptionTextView.setText(Utils.getStringColumn(cursor, "message"));
        // The address is copied into a final local because the cursor points at this row only
        // while bindView runs, and the listener fires later. Each bind replaces the listener, so a
        // recycled row does not keep the previous offer's address.
        final String email = Utils.getStringColumn(cursor, "email");
        holder.emailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);

                sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
                // The message/rfc822 type limits the chooser to apps that handle email, and the
                // chooser gets no title.
                sendIntent.setType("message/rfc822");

                Intent chooser = Intent.createChooser(sendIntent, null);

                parentActivity.startActivity(chooser);
            }
        });
        final String phone =  Utils.getStringColumn(cursor, "phone");
        holder.phoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                parentActivity.startActivity(callIntent);
            }
        });
    }

    public static class ViewHolder{
        TextView titleTextView, nameTextView, descriptionTextView;
        ImageView emailImageView, phoneImageView;
    }
}
