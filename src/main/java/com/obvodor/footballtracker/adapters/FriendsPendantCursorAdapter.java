/*
 * Shows pending or ignored friend requests from a Cursor. Each row has an accept button and an
 * ignore button, each with its own progress spinner. bindView fills the name, nickname and photo,
 * picks the ignore icon from the request status, resets both buttons and installs the click
 * listeners. Each tap starts an AsyncTask that disables its button, calls the api in the
 * background and checks the returned status. When that status is 200, the task updates dataHelper
 * and sends a broadcast: UPDATE_FRIENDS to refresh, or a navigation intent once no unread friends
 * remain.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.model.Friend;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import org.json.JSONObject;

public class FriendsPendantCursorAdapter extends DeleteableCursorAdapter {

    private static final String TAG = FriendsPendantCursorAdapter.class.getName();
    private LayoutInflater inflater;
    /**
     * Kept for the toasts and broadcasts that the tasks send after they finish.
     */
    private Context context;

    public static class ViewHolder {
        TextView nameTextView;
        TextView nicknameTextView;
        private long idFriend;
        private ImageView photoImageView;
        private ImageButton acceptFriendButton;
        private ImageButton ignoreFriendButton;
        private ProgressBar acceptFriendProgress;
        private ProgressBar ignoreFriendProgress;
        /**
         * Status read from the "status_friend" column. It decides whether the ignore button sends
         * an ignore or a reject request.
         */
        private Friend.FriendStatus friendStatus;

        public long getIdFriend() {
            return idFriend;
        }
    }

    public FriendsPendantCursorAdapter(Context context) {
        super(context, null, false);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.friendpendant_list_item, parent, false);

        final ViewHolder holder = new ViewHolder();
        holder.nameTextView = view.findViewById(R.id.name_text_view);
        holder.nicknameTextView = view.findViewById(R.id.nickname_text_view);
        holder.photoImageView = view.findViewById(R.id.photo_image_view);
        holder.acceptFriendButton = view.findViewById(R.id.accept_button);
        holder.ignoreFriendButton = view.findViewById(R.id.ignore_button);
        holder.acceptFriendProgress = view.findViewById(R.id.accept_progress);
        holder.ignoreFriendProgress = view.findViewById(R.id.ignore_progress);

        view.setTag(holder);

        return view;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();

        String photoUrl = Utils.getStringColumn(cursor, "photoUrl");

        holder.idFriend = Utils.getLongColumn(cursor, "_id");
        holder.nameTextView.setText(Utils.getStringColumn(cursor, "name"));
        holder.nicknameTextView.setText(Utils.getStringColumn(cursor, "nickname"));
        Utils.loadImage(context, photoUrl, holder.photoImageView, R.drawable.ic_default_profile,
                new CircleTransform(), null);
        // fromInt maps the stored integer to a status. PENDANT shows a clear icon and IGNORED
        // shows a check icon; any other status leaves the icon unchanged.
        Friend.FriendStatus status = Friend.FriendStatus.fromInt(
                Utils.getIntColumn(cursor, "status_friend"));
        switch (status) {
            case PENDANT:
                holder.ignoreFriendButton.setImageResource(R.drawable.ic_clear_black_24px);
                break;
            case IGNORED:
                holder.ignoreFriendButton.setImageResource(R.drawable.ic_check_black_24px);
                break;
            default:
                break;
        }
        holder.friendStatus = status;
        // A running task disables its button and shows its spinner, and views are recycled. Each
        // bind therefore enables both buttons again and hides both spinners.
        holder.ignoreFriendButton.setEnabled(true);
        holder.acceptFriendButton.setEnabled(true);
        holder.acceptFriendProgress.setVisibility(View.GONE);
        holder.ignoreFriendProgress.setVisibility(View.GONE);
        setListener(holder);
    }

    /**
     * Called on every bind. Each tap creates a new task for the holder as it is bound at that
     * moment.
     */
    public void setListener(final FriendsPendantCursorAdapter.ViewHolder holder) {
        holder.acceptFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FriendsPendantCursorAdapter.AcceptFriendAsyncTask(holder).execute();
            }
        });

        holder.ignoreFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FriendsPendantCursorAdapter.IgnoreFriendAsyncTask(holder).execute();
            }
        });
    }

    public class IgnoreFriendAsyncTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Stays 0 if the api call throws, and onPostExecute treats 0 as a failure. For example, a
         * network exception gives 0, so the button is simply enabled again.
         */
        private int result;
        private long idFriend;
        private ImageButton ignoreButton;
        private ProgressBar progress;
        private Friend.FriendStatus friendStatus;
        private FriendsPendantCursorAdapter.ViewHolder holder;

        public IgnoreFriendAsyncTask(FriendsPendantCursorAdapter.ViewHolder viewHolder) {
            // The id, status and views are copied at construction, so the request is not changed
            // if the recycled holder is rebound while the task runs.
            this.idFriend = viewHolder.idFriend;
            this.progress = viewHolder.ignoreFriendProgress;
            this.friendStatus = viewHolder.friendStatus;
            this.ignoreButton = viewHolder.ignoreFriendButton;
            this.holder = viewHolder;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            ignoreButton.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                JSONObject json;
                // A pending request is ignored; an already ignored one is rejected
                if (friendStatus == Friend.FriendStatus.PENDANT) {
                    json = api.ignoreFriend(idFriend);
                } else {
                    json = api.rejectFriend(idFriend);
                }
                // Api.getStatusJson pulls the status code out of the response, and only 200 counts
                // as success below.
                result = Api.getStatusJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.setVisibility(View.GONE);
            if (result == 200) {
                if (friendStatus == Friend.FriendStatus.PENDANT) {
                    dataHelper.ignoreFriend(idFriend);
                    // The holder may have been rebound to another friend while the task ran, so
                    // its status changes to IGNORED only if it still shows the same id.
                    if (holder.idFriend == idFriend) {
                        holder.friendStatus = Friend.FriendStatus.IGNORED;
                    }
                    ignoreButton.setImageResource(R.drawable.ic_check_black_24px);
                    ignoreButton.setEnabled(true);
                } else {
                    // After a reject the button is not enabled again; the UPDATE_FRIENDS broadcast
                    // that follows is what refreshes the list.
                    dataHelper.rejectFriend(idFriend);
                }

                // Sent after both kinds of success, so the screen can refresh the list.
                updateFriends();
            } else {
                ignoreButton.setEnabled(true);
            }
        }
    }

    /**
     * Broadcasts a navigation action with the given sub-position, under the extra key
     * "navegation_sub_position" exactly as spelled.
     */
    private void goToFriendScreen(int subposition) {
        Intent intent = new Intent("com.obvodor.footballtracker.action.navigation");
        intent.putExtra("com.obvodor.footballtracker.navegation_sub_position", subposition);
        context.sendBroadcast(intent);
    }

    private class AcceptFriendAsyncTask extends AsyncTask<Void, Void, Integer> {
        private int result;
        private long idFriend;
        private ProgressBar progress;
        private ImageButton acceptButton;

        /**
         * Copies the id and views from the holder so the task keeps acting on the friend that was
         * tapped, even if the row is rebound.
         */
        AcceptFriendAsyncTask(FriendsPendantCursorAdapter.ViewHolder viewHolder) {
            this.idFriend = viewHolder.idFriend;
            this.progress = viewHolder.acceptFriendProgress;
            this.acceptButton = viewHolder.acceptFriendButton;
        }

        @Override
        protected void onPreExecute() {
            progress.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(false);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                JSONObject json = api.acceptFriend(idFriend);

                result = Api.getStatusJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stays 0 when the call throws, so onPostExecute shows the error toast.
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            progress.setVisibility(View.GONE);

            if (result == 200) {
                Toast.makeText(context, R.string.friend_accepted_ok, Toast.LENGTH_SHORT).show();
                dataHelper.acceptFriend(idFriend);
                // When no unread friends are left after accepting, the task sends a navigation
                // broadcast to sub-position 0 instead of a refresh.
                if (!dataHelper.hasUnreadFriends()) {
                    goToFriendScreen(0);
                } else {
                    updateFriends();
                }
            } else {
                // On failure the user sees an error toast and the accept button is enabled again
                // so they can retry.
                Toast.makeText(context, R.string.friend_accepted_error, Toast.LENGTH_SHORT).show();
                acceptButton.setEnabled(true);
            }
        }
    }

    /**
     * Receivers registered for this action do the actual reload.
     */
    private void updateFriends() {
        Intent intent = new Intent("com.obvodor.footballtracker.UPDATE_FRIENDS");
        context.sendBroadcast(intent);
    }
}
