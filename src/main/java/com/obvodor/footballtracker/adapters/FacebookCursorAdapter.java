/*
 * Lists friend records from a cursor with the columns _id, name, nickname, location and image;
 * each row shows a circular photo and an invite button. newView looks up the row views once and
 * stores them in a ViewHolder tag. bindView fills those views, shows either Invited and disabled
 * or Invite and enabled depending on the invited map keyed by friend id, and attaches a click
 * listener. A click goes to sendInviteToFriend, which puts the row into its busy state and packs
 * the recipient id, the app name and the invite text into a Bundle.
 */
package com.obvodor.footballtracker.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;

public class FacebookCursorAdapter extends DeleteableCursorAdapter {

    /**
     * Friend ids already invited; bindView only checks whether a key is present.
     */
    private HashMap<String, String> invited = new HashMap<>();

    private LayoutInflater inflater;
    /**
     * The activity passed to the constructor, used by the click listeners in place of the
     * bind-time context.
     */
    private Context context;


    public FacebookCursorAdapter(Activity context) {
        super(context, null, false);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.slt_facebook_item, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.nicknameTextView = (TextView) view.findViewById(R.id.nickname_text_view);
        holder.nameTextView = (TextView) view.findViewById(R.id.name_text_view);
        holder.locationTextView = (TextView) view.findViewById(R.id.location_text_view);
        holder.photoImageView = (ImageView) view.findViewById(R.id.photo_image_view);
        holder.inviteButton = (Button) view.findViewById(R.id.invited_button);
        holder.progress = (ProgressBar) view.findViewById(R.id.progress_circular);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The id is read as a string because it serves both as the invited key and as the Bundle's
        // to value.
        holder.idFriend = Utils.getStringColumn(cursor, BaseColumns._ID);

        String name = Utils.getStringColumn(cursor, "name");
        String nickname = Utils.getStringColumn(cursor, "nickname");
        String location = Utils.getStringColumn(cursor, "location");
        String photo = Utils.getStringColumn(cursor, "image");

        holder.nameTextView.setText(name);
        holder.nicknameTextView.setText(nickname);
        holder.locationTextView.setText(location);
        // The default profile drawable serves as the placeholder, and a new CircleTransform is
        // created on each bind.
        Utils.loadImage(context, photo, holder.photoImageView, R.drawable.ic_profile_default, new CircleTransform(), null);

        if(invited.containsKey(holder.idFriend)) {
            String buttonText = context.getString(R.string.invited);
            holder.inviteButton.setText(buttonText);
            holder.inviteButton.setEnabled(false);
        } else {
            String buttonText = context.getString(R.string.invite);
            holder.inviteButton.setText(buttonText);
            holder.inviteButton.setEnabled(true);
        }

        // The spinner is hidden on every bind so that a recycled view does not keep another row's
        // busy state.
        holder.progress.setVisibility(View.GONE);
        setListener(holder);
    }

    public void setListener(final ViewHolder holder) {
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInviteToFriend(context, holder);
            }
        });
    }

    /**
     * The label is cleared and the button disabled while the spinner shows, so the row cannot be
     * tapped again during that time.
     */
    public void sendInviteToFriend(Context context, final ViewHolder holder) {
        holder.progress.setVisibility(View.VISIBLE);
        holder.inviteButton.setText("");
        holder.inviteButton.setEnabled(false);

        // The keys to, title and message carry the friend id, the app name and the invite_friend
        // text.
        Bundle bundle = new Bundle();
        bundle.putString("to", holder.idFriend);
        bundle.putString("title", context.getString(R.string.app_name));
        bundle.putString("message", context.getString(R.string.invite_friend));
    }

    public static class ViewHolder {

        TextView nicknameTextView;
        TextView nameTextView;
        TextView locationTextView;
        private ImageView photoImageView;
        Button inviteButton;
        private ProgressBar progress;

        /**
         * Returns the friend id that bindView read from the _id column.
         */
        public String getIdPlayer() {
            return idFriend;
        }

        private String idFriend;
    }
}
