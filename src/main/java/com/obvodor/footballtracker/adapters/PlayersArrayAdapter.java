/*
 * Binds a list of Player rows, each showing photo, nickname, position, birth, place and,
 * optionally, goals. Each row also has an invite button for players who are neither in the stored
 * friends map nor the signed-in user. Rows reuse inflated views through a ViewHolder kept in the
 * view tag. Tapping invite runs an AcceptFriendAsyncTask that calls the API off the main thread.
 * On a 200 or 206 status it records the player id in the requests map, so later binds keep showing
 * that button as pending and disabled.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class PlayersArrayAdapter extends ArrayAdapter<Player> {

    private static final String TAG = PlayersArrayAdapter.class.getName();

    private Api api;
    private Context context;
    private FootballtrackerPreferences preferences;
    /**
     * Friends map loaded once from the database in the constructor, and only its keys are checked.
     * Friends added later do not hide their invite button until a new adapter is built.
     */
    private HashMap<Long, String> friends;
    /**
     * Player ids whose invite succeeded while this adapter lives; it is kept in memory only, so it
     * starts empty for each new adapter.
     */
    private HashMap<Long, String> requests = new HashMap<>();
    private DataHelper dataHelper;
    private boolean showGoals;

    public PlayersArrayAdapter(Context context, List<Player> players, boolean showGoals) {
        super(context, R.layout.layout_player, players);
        this.context = context;
        this.preferences = new FootballtrackerPreferences(context);
        this.api = new Api(preferences);
        this.dataHelper = new DataHelper(context);
        this.friends = dataHelper.getFriendsMap();
        this.showGoals = showGoals;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Player player = getItem(position);

        View view;

        if (convertView == null) {
            view = inflateView();
        } else {
            view = convertView;
        }

        // Every view here comes from inflateView, which sets the tag, so the holder is not null.
        // idFriend is overwritten because a recycled view still carries the previous row's id.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.idFriend = player.get_id();
        viewHolder.nameTextView.setText(player.getNickname());

        String photoUrl = player.getPhotoUrl();

        Utils.loadImage(context, photoUrl,
                viewHolder.photoImageView, R.drawable.ic_fthome, null);

        viewHolder.positionTextView.setText(player.getPosition());

        viewHolder.birthTextView.setText(player.getBirth());

        String city = player.getCity();
        String country = player.getCountry();
        String place = Utils.getPlace(city, country);
        viewHolder.cityTextView.setText(place);

        if (showGoals){
            viewHolder.goals.setVisibility(View.VISIBLE);
            viewHolder.goals.setText(String.valueOf(player.getGoals()));
        } else {
            viewHolder.goals.setVisibility(View.GONE);
        }

        // Invite is offered only to non-friends who are not the current user
        // (preferences.getId()). A pending request takes precedence over the enabled invite state,
        // so a row scrolled back into view keeps showing pending.
        if (!friends.containsKey(viewHolder.idFriend) &&
                preferences.getId() != viewHolder.idFriend){
            viewHolder.inviteButton.setVisibility(View.VISIBLE);
            if (requests.containsKey(viewHolder.idFriend)){
                viewHolder.inviteButton.setText(R.string.pending);
                viewHolder.inviteButton.setEnabled(false);
            } else {
                viewHolder.inviteButton.setText(R.string.invite);
                viewHolder.inviteButton.setEnabled(true);
            }
        } else {
            viewHolder.inviteButton.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind. The task copies the holder's idFriend when it is
        // created at click time, so it targets whatever player the row shows then.
        setListener(viewHolder, position);

        return view;
    }

    private View inflateView() {

        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_player, null);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.positionTextView = view.findViewById(R.id.player_position);
        viewHolder.nameTextView = view.findViewById(R.id.player_nickname);
        viewHolder.birthTextView = view.findViewById(R.id.player_birth);
        viewHolder.cityTextView = view.findViewById(R.id.player_city);
        viewHolder.photoImageView = view.findViewById(R.id.player_photo);
        viewHolder.inviteButton = view.findViewById(R.id.player_action);
        viewHolder.progress = view.findViewById(R.id.progress);
        viewHolder.goals = view.findViewById(R.id.player_goals);

        view.setTag(viewHolder);

        return view;
    }

    public static class ViewHolder {
        TextView positionTextView;
        TextView nameTextView;
        TextView birthTextView;
        TextView cityTextView;
        TextView goals;
        Button inviteButton;
        private ImageView photoImageView;
        private long idFriend;
        private ProgressBar progress;

        public long getIdPlayer() {
            return idFriend;
        }
    }

    private void setListener(final ViewHolder holder, int position) {
        holder.inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcceptFriendAsyncTask asyncTask = new AcceptFriendAsyncTask(holder);
                asyncTask.execute();
            }
        });
    }

    /**
     * Runs one invite request. onPreExecute shows the spinner and blanks and disables the button
     * on the main thread, doInBackground calls the API, and onPostExecute applies the returned
     * status.
     */
    public class AcceptFriendAsyncTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Stays 0 when the API call throws, which sends onPostExecute down the failure branch and
         * re-enables the invite button.
         */
        private int result;
        private long idFriend;
        Button acceptButton;
        private ProgressBar progress;

        AcceptFriendAsyncTask(ViewHolder viewHolder) {
            this.idFriend = viewHolder.idFriend;
            this.acceptButton = viewHolder.inviteButton;
            this.progress = viewHolder.progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setVisibility(View.VISIBLE);
            acceptButton.setText("");
            acceptButton.setEnabled(false);

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                Log.i(TAG, "Invite friend " + idFriend);
                result = Api.getStatusJson(api.addFriend(idFriend));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer statusCode) {
            super.onPostExecute(statusCode);

            progress.setVisibility(View.GONE);

            // Only 200 and 206 count as sent: the button stays disabled from onPreExecute and
            // shows pending. Any other code, including 0 after an exception, restores a clickable
            // invite.
            if (statusCode == 200 || statusCode == 206) {
                // Only the key matters to getView; the stored string is never read here.
                requests.put(idFriend, "test");
                acceptButton.setText(R.string.pending);
            } else {
                acceptButton.setText(R.string.invite);
                acceptButton.setEnabled(true);
            }
        }
    }
}
