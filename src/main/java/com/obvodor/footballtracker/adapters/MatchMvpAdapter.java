/*
 * Shows players for a most-valuable-player vote, grouped under a header row for each team. The
 * groups are computed once in the constructor, assuming players arrive ordered by team.
 * setNumberTeams counts up to two teams and records the adapter position of the second header;
 * item count, view types and the position mapping all depend on these two values. Tapping a row's
 * box selects that player as the single choice, and each selection posts an EnableMvpButtonEvent
 * on the Otto bus. When voted is set, the boxes are hidden and nomination percentages are shown
 * instead.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.events.EnableMvpButtonEvent;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class MatchMvpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ArrayList<Player> players;

    private CircleTransform circleTransform;

    /**
     * The value -1 means no player is selected yet.
     */
    private long idPlayerSelected = -1;

    private Bus bus;

    /**
     * Number of header rows, 0, 1 or 2. The players list is empty in the 0 case.
     */
    private int numTeams;

    /**
     * Adapter position of the second header. It stays 0 when there are fewer than two teams.
     */
    private int awayTeamPosition;

    private boolean voted;

    public MatchMvpAdapter(Context context, ArrayList<Player> players, boolean voted) {
        this.circleTransform = new CircleTransform();

        this.context = context;
        this.players = players;
        this.voted = voted;

        this.bus = FootballTrackerApplication.getBus();

        setNumberTeams();
    }

    /**
     * Example: with team ids A,A,A,B,B, the switch to B happens at index 3, so awayTeamPosition
     * becomes 4. That gives header 0, players 1 to 3, header 4 and players 5 and 6.
     */
    private void setNumberTeams() {
        long lastIdTeam = 0;
        int lastPosition = 0;

        for (Player player : players) {
            if (player.getIdTeam() != lastIdTeam) {
                numTeams++;
                lastIdTeam = player.getIdTeam();

                if (numTeams == 2) {
                    awayTeamPosition = ++lastPosition;
                    break;
                }
            }

            lastPosition++;
        }
    }

    public long getIdPlayerSelected() {
        return idPlayerSelected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new MatchMvpAdapter.VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_team_row, parent, false));
        } else {
            return new MatchMvpAdapter.VHMvp(LayoutInflater.from(parent.getContext()).inflate(R.layout.cv_mvp, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VHHeader) {
            if (!players.isEmpty()) {
                // Header 0 takes its name from the first player. The second header takes it from
                // list index awayTeamPosition - 1, which is the first player of the second team.
                int idPlayer = 0;
                if (position != 0) {
                    idPlayer = awayTeamPosition - 1;
                }
                ((VHHeader) holder).name.setText(players.get(idPlayer).getTeamName());
            }
            return;
        }

        // Turns an adapter position into a list index by skipping one header, or both when past
        // the second header. In the A,A,A,B,B example, position 3 gives index 2 and position 5
        // gives index 3.
        position = position <= awayTeamPosition || numTeams < 2 ? position - 1 : position -2;
        Player player = players.get(position);

        VHMvp vhMvp = ((VHMvp) holder);
        Utils.loadImage(context, player.getPhotoUrl(), vhMvp.picture, R.drawable.ic_player, circleTransform, null);
        vhMvp.name.setText(player.getName());

        // Integer percent of the number of listed players. For example, 3 nominations among 8
        // players gives 300 / 8 = 37.
        int percent = player.getMvpNom() == 0? 0 : player.getMvpNom() * 100 / players.size();
        vhMvp.nominations.setText(context.getString(R.string.nominations, percent));

        // The listener is set again on every bind, so it always acts on this row's current player.
        // Tapping a box that is already checked does nothing.
        vhMvp.checkBox.setOnClickListener(view -> {
            if (vhMvp.checkBox.isChecked()) {
                return;
            }

            idPlayerSelected = player.get_id();

            // Rebinds every row so the previously checked box is cleared by the setChecked call at
            // the end of binding.
            notifyDataSetChanged();
            vhMvp.checkBox.setChecked(true);

            bus.post(new EnableMvpButtonEvent());
        });

        vhMvp.checkBox.setChecked(player.get_id() == idPlayerSelected);
    }


    @Override
    public int getItemCount() {
        // One row per player plus one header per counted team.
        return players.size() + numTeams;
    }


    public int getItemViewType(int position) {
        // View type 0 is a header; 6 is a player row. onCreateViewHolder treats any type other
        // than 0 as a player row.
        if (position == 0 || position == awayTeamPosition)
            return 0;

        return 6;
    }

    class VHMvp extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView name;
        TextView nominations;
        CheckedTextView checkBox;

        public VHMvp(View itemView) {
            super(itemView);

            picture = itemView.findViewById(R.id.cv_mvp_picture);
            name = itemView.findViewById(R.id.name);
            nominations = itemView.findViewById(R.id.cv_mvp_nominations);
            checkBox = itemView.findViewById(R.id.cv_mvp_checkbox);

            // Decided once per holder from the flag passed to the constructor.
            if (voted) {
                nominations.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    class VHHeader extends RecyclerView.ViewHolder {
        TextView name;

        public VHHeader(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
