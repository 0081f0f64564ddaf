/*
 * Shows friends from a Cursor as list rows. newView inflates a row once and caches its child views
 * in a ViewHolder stored as the view's tag. bindView fills that holder from the cursor's columns:
 * the id, name, nickname and a circular photo. Tapping a row starts LoadFriendAsyncTask, which
 * fetches the player's profile by id in the background. When that succeeds it opens
 * ShowFriendCompatActivity with the profile JSON as an extra.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.task.LoadElementAsyncTask;
import com.obvodor.footballtracker.ui.friends.ShowFriendCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class FriendsCursorAdapter extends DeleteableCursorAdapter {

    public static class ViewHolder {
        TextView nameTextView;
        TextView positionTextView;
        /**
         * The friend's id, taken from the cursor's "_id" column on each bind. The click handler
         * reads it when the tap happens.
         */
        private long idFriends;
        private ImageView photoImageView;
        View mainContainer;

        public long getIdFriends() {
            return idFriends;
        }
    }

    private LayoutInflater inflater;

    public FriendsCursorAdapter(Context context, HashMap<Long, View> selectedItems) {
        super(context, null, false);

        inflater = LayoutInflater.from(context);
        // The caller's map is stored by reference, so the caller and the adapter share the same
        // selection state.
        this.selectedItems = selectedItems;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.friend_list_item, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.mainContainer = view.findViewById(R.id.mainContainer);
        holder.nameTextView = view.findViewById(R.id.name_text_view);
        holder.positionTextView = view.findViewById(R.id.position_text_view);
        holder.photoImageView = view.findViewById(R.id.photo_image_view);

        // The holder is kept as the tag so bindView can reuse the looked-up views when a row is
        // recycled.
        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        // Columns are read by name. The "nickname" column fills positionTextView.
        holder.idFriends = Utils.getLongColumn(cursor, "_id");
        holder.nameTextView.setText(Utils.getStringColumn(cursor, "name"));
        holder.positionTextView.setText(Utils.getStringColumn(cursor, "nickname"));
        Utils.loadImage(context, Utils.getStringColumn(cursor, "photoUrl"),
                holder.photoImageView, R.drawable.ic_default_profile,
                new CircleTransform(), null);

        // The listener reads holder.idFriends when tapped, so it always opens whichever friend the
        // row is bound to at that moment.
        holder.mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadFriendAsyncTask(holder.idFriends).execute();
            }
        });
    }

    private class LoadFriendAsyncTask extends LoadElementAsyncTask {

        private long idFriend;
        private JSONObject json;

        public LoadFriendAsyncTask(long idFriend) {
            super(FriendsCursorAdapter.this.parentActivity, R.string.loading_title,
                    R.string.loading_from_internet_message, true);
            this.idFriend = idFriend;
        }

        @Override
        public JSONObject searchElement(String... params) throws Exception {
            // The response is kept in a field so onPostExecuteOk can pass it on to the next
            // screen.
            json = api.getPlayerProfile(idFriend);

            return json;
        }

        @Override
        public void onPostExecuteOk() {
            // An id of -1 skips navigation, so the activity is not started for it.
            if (idFriend != -1) {
                Intent intent = new Intent(parentActivity, ShowFriendCompatActivity.class);
                // The whole profile goes into the intent as a JSON string, and FROM_MARKET is set
                // to true.
                intent.putExtra("com.obvodor.footballtracker.FRIEND", json.toString());
                intent.putExtra("com.obvodor.footballtracker.FROM_MARKET", true);
                parentActivity.startActivity(intent);
            }
        }
    }
}
