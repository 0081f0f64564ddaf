/*
 * Shows a flat list of tied teams in which every row with an empty team name is a group header and
 * the team rows after it belong to that group. Users reorder team rows by dragging a handle.
 * Touching the handle starts a drag on the attached ItemTouchHelper. onViewMoved and
 * onMovedFinished then update the list as the drag proceeds and ends. A move swaps both the rows
 * and the two teams' position numbers. When a group-change listener is set, a finished drag
 * reports the team's old and new group, and getFinalPosition reads the resulting order back, group
 * by group.
 */
package com.obvodor.footballtracker.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballTrackerApplication;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.SectionHeaderViewHolder;
import com.obvodor.footballtracker.adapters.holders.TeamViewHolders;
import com.obvodor.footballtracker.model.TableTiedTeam;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionGroupsFragment;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TiedGroupsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DragHelper.ActionCompletionContract {

    private List<TableTiedTeam> teamList;
    /**
     * When false, onViewMoved accepts a move only onto a team row of the same group; when true,
     * every move is accepted, including one onto a header.
     */
    private boolean betweenGroups = false;
    /**
     * Must be set through setTouchHelper before any reorder handle is touched, because the touch
     * listener calls startDrag on it.
     */
    private ItemTouchHelper touchHelper;

    /**
     * When non-null, position numbers are hidden and each finished drag reports its group change.
     */
    private CompetitionGroupsFragment.OnTeamGroupChange onTeamGroupUpdate;

    /**
     * The int parameter receives the value returned by getItemViewType, not an adapter position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {

        View itemView;
        // view type 2 is a group header, anything else is a team row
        if (position != 2) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tied_team, viewGroup, false);
            return new TeamViewHolders(itemView);
        }
        itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_header, viewGroup, false);
        return new SectionHeaderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == 2) {
            ((SectionHeaderViewHolder) holder).sectionTitle.setText(teamList.get(position).getGroup());
        } else {
            TableTiedTeam item = teamList.get(position);
            final String teamName = item.getTeamName();
            String teamCrestUrl = item.getCrest();

            TeamViewHolders genericViewHolder = (TeamViewHolders) holder;
            genericViewHolder.teamName.setText(teamName);
            genericViewHolder.tableTiedTeam = item;
            genericViewHolder.teamPosition.setText(item.getPosition() + ". ");

            if (onTeamGroupUpdate != null) genericViewHolder.teamPosition.setVisibility(View.GONE);

            Utils.setTeamCrest(FootballTrackerApplication.getContext(), genericViewHolder.teamCrest, genericViewHolder.defaultCrest, teamCrestUrl, teamName, true);

            genericViewHolder.reorderView.setOnTouchListener((v, motionEvent) -> {

                int action = motionEvent.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }
                // Returning false leaves the touch event unconsumed, so it still reaches the
                // view's other touch handling.
                return false;
            });
        }

    }

    @Override
    public int getItemCount() {
        // An adapter with no list set yet reports zero rows instead of failing.
        return teamList == null ? 0 : teamList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // rows without a team name are group headers
        if (TextUtils.isEmpty(teamList.get(position).getTeamName())) {
            return 2;
        }
        return 1;
    }

    public void setTeamList(List<TableTiedTeam> list) {
        this.teamList = list;
        notifyDataSetChanged();
    }

    public void setBetweenGroups(boolean betweenGroups) {
        this.betweenGroups = betweenGroups;
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {

        TableTiedTeam teamFromMoved = teamList.get(oldPosition);
        TableTiedTeam teamFromTarget = teamList.get(newPosition);

        // Example: with betweenGroups false, dragging a group-3 team over another group-3 team is
        // applied, while dragging it over a header or a group-4 team is ignored, so the row stays
        // where it was.
        if (betweenGroups || (!betweenGroups && teamFromMoved.getIdGroup() == teamFromTarget.getIdGroup() && !TextUtils.isEmpty(teamFromTarget.getTeamName()))) {

            // The two teams trade position numbers: if the moved team had 3 and the target had 1,
            // the moved team now shows 1 and the target shows 3.
            int initialPosition = teamFromMoved.getPosition();
            teamFromMoved.setPosition(teamFromTarget.getPosition());
            teamFromTarget.setPosition(initialPosition);

            TableTiedTeam tableTiedTeam = new TableTiedTeam(teamFromMoved);
            teamList.remove(oldPosition);
            teamList.add(newPosition, tableTiedTeam);
            notifyItemMoved(oldPosition, newPosition);

            // Both rows are rebound after the move so that their swapped position numbers are
            // redrawn.
            notifyItemChanged(newPosition);
            notifyItemChanged(oldPosition);

        }

    }


    @Override
    public void onMovedFinished(RecyclerView.ViewHolder holder, int oldPosition, int newPosition) {

        if (onTeamGroupUpdate != null) {
            TeamViewHolders genericViewHolder = (TeamViewHolders) holder;
            long teamMovedIdTeam = genericViewHolder.tableTiedTeam.getIdTeam();
            // The new group is the group of the nearest header at or above the drop position.
            long targetIdGroup = getIdGroup(newPosition);
            onTeamGroupUpdate.onTeamGroupUpdated(genericViewHolder.tableTiedTeam.getIdTeam(), genericViewHolder.tableTiedTeam.getInitialIdGroup(), targetIdGroup);

            // Storing the new group as the initial one makes the next drag of this team report its
            // move from here.
            genericViewHolder.tableTiedTeam.setInitialIdGroup(targetIdGroup);
        }

    }

    /**
     * Scans upward from position and returns 0 if no header row lies at or above it.
     */
    private long getIdGroup(int position) {
        long idGroup = 0;
        for (int i=position; i>=0;i--) {
            TableTiedTeam item = teamList.get(i);
            if (TextUtils.isEmpty(item.getTeamName())) { // is a Group -> should retrieve the idGroup
                idGroup = item.getIdGroup();
                // Setting i to -1 ends the loop at the first header found.
                i = -1;
            }
        }
        return idGroup;
    }


    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }


    /**
     * Returns one list per header row, in list order, each holding "idGroup-idTeam" strings for
     * the team rows after that header. The list must begin with a header, since a team row before
     * any header has no sublist to join. Example: a header followed by teams 7 and 9 of group 2
     * gives [["2-7","2-9"]].
     */
    public ArrayList<ArrayList<String>> getFinalPosition() {
        ArrayList<ArrayList<String>> finalTeams = new ArrayList<>();
        for (TableTiedTeam row : teamList) {

            if (TextUtils.isEmpty(row.getTeamName())) { // is a Group -> create the first item of the subarray
                finalTeams.add(new ArrayList<>());


            } else {
                int index = finalTeams.size()-1;
                ArrayList<String> arrayList = finalTeams.get(index);
                arrayList.add(row.getIdGroup()+"-"+row.getIdTeam());
                finalTeams.set(index, arrayList);

            }
        }
        return finalTeams;
    }


    public void setOnTeamGroupUpdate(CompetitionGroupsFragment.OnTeamGroupChange onTeamGroupUpdate) {
        this.onTeamGroupUpdate = onTeamGroupUpdate;
    }
}
