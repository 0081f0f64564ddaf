/*
 * Lists search results of teams, players and other elements, and lets the user follow, join or add
 * each one. refreshTimeline stores the results together with the query text, and highlightSearch
 * later colours that text in each row. Whether a row counts as selected is read at bind time from
 * the selectedTeams id list. Ids in pendingTeams show a progress bar. addToPending, selectElement
 * and unSelectTeam edit those two lists, and the last two redraw the matching row. When
 * highlighting is on, refreshTimeline must set the query before any row with a non-empty name or
 * location is bound.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.ElementWithManager;
import com.obvodor.footballtracker.model.FavouriteTeam;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;

public class SearchElementsAdapter extends BaseViewAdapter {
    /**
     * Picks the control each row shows: the follow/join text toggle when true, or the add icon
     * when false.
     */
    private boolean following;
    /**
     * Ids of selected elements, checked with contains on every bind. initSelectedElements keeps
     * the caller's list itself, so selectElement and unSelectTeam change that same list.
     */
    private ArrayList<Long> selectedTeams = new ArrayList<>();
    private SearchElementListener listener;
    private String name;
    private boolean hideIcons;
    private int highlightedColor;
    /**
     * Ids waiting for a result. Their rows show a progress bar until selectElement or unSelectTeam
     * removes the id.
     */
    private ArrayList<Long> pendingTeams = new ArrayList<>();
    /**
     * Switches the toggle wording from follow/following to join/joined.
     */
    private boolean joinElementAdapter;
    private boolean isAdmin;
    private boolean highligth;

    public SearchElementsAdapter(Context context, SearchElementListener listener, boolean following, boolean highlight) {
        super(context, null, -1L);
        this.listener = listener;
        this.following = following;
        this.highlightedColor = ContextCompat.getColor(context, R.color.accent);
        this.showHeader = false;
        FootballtrackerPreferences preferences = new FootballtrackerPreferences(context);
        int role = preferences.getRole();
        // Roles 4 and 6 get the admin variants of the join texts.
        isAdmin = role == 4 || role == 6;
        ContextCompat.getColor(context, R.color.selectedItem);
        ContextCompat.getColor(context, R.color.grey800);
        highligth = highlight;
    }

    public void initSelectedElements(ArrayList<Long> selectedTeams) {
        this.selectedTeams = selectedTeams;
    }

    public void hideIcons() {
        this.hideIcons = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 only for the lone header shown when the list is empty; every
        // other type is a result row.
        if (viewType == 0)
            return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.departure_header, parent, false));
        else
            return new VHSearchTeam(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.search_element_row, parent, false), false, listener, false);
    }

        @Override
        public void onBindViewHolder (@NonNull RecyclerView.ViewHolder holder,int position){
            if (holder instanceof VHSearchTeam) {
                ElementWithManager team = (ElementWithManager) getItem(position);
                VHSearchTeam vhTeam = (VHSearchTeam) holder;
                vhTeam.element = team;
                vhTeam.idTeam = team.get_id();
                // Selection is worked out again on each bind, so a recycled holder never keeps the
                // state of the row it showed before.
                vhTeam.selected = selectedTeams.contains(vhTeam.idTeam);
                if (following) {
                    vhTeam.following.setVisibility(View.VISIBLE);
                    vhTeam.addButton.setVisibility(View.GONE);
                    if (vhTeam.selected) {
                        // In join mode admins see the team-admin strings and everyone else the
                        // plain join strings; outside join mode the follow strings are used.
                        vhTeam.following.setText(joinElementAdapter ? (isAdmin ? R.string.joined_team_admin : R.string.joined) : R.string.following);
                        vhTeam.following.setSelected(true);
                    } else {
                        vhTeam.following.setText(joinElementAdapter ? (isAdmin ? R.string.join_team_admin : R.string.join) : R.string.follow);
                        vhTeam.following.setSelected(false);
                    }
                    // The pending state is independent of the selected state, so a row can show
                    // its current toggle text and a progress bar at the same time.
                    if (pendingTeams.contains(vhTeam.idTeam)) {
                        vhTeam.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        vhTeam.progressBar.setVisibility(View.GONE);
                    }
                } else {
                    vhTeam.following.setVisibility(View.GONE);
                    vhTeam.addButton.setVisibility(View.VISIBLE);
                    vhTeam.addButton.setImageResource(vhTeam.selected ? R.drawable.ic_done_black_36dp : R.drawable.ic_person_add_black_36dp);
                }

                // Players are shown and matched by their whole name; every other element uses its
                // name.
                highlightSearch(team instanceof Player ? ((Player) team).getWholeName() : team.getName(), vhTeam.name);
                if (team instanceof FavouriteTeam) {
                    long idTeam = ((FavouriteTeam) team).getIdSport();
                    // For favourite teams the location line shows a sport label instead: id 1
                    // gives "Fútbol" and any other id gives "Basquetbol". This label is never
                    // highlighted.
                    vhTeam.location.setText(idTeam == 1 ? "Fútbol" : "Basquetbol");
                } else {
                    highlightSearch(team.getLocation(), vhTeam.location);
                }
                // This check must come after the visibility set above, because it overrides both
                // controls.
                if (hideIcons) {
                    vhTeam.addButton.setVisibility(View.GONE);
                    vhTeam.following.setVisibility(View.GONE);
                }
                // The default crest is shown and built from the name on every bind. A photo load
                // is started only when the URL is non-empty, and that default crest is passed to
                // it.
                vhTeam.defaultCrest.setVisibility(View.VISIBLE);
                Utils.initDefaultCrest(vhTeam.defaultCrest, team.getName(), true);
                if (!TextUtils.isEmpty(team.getPhotoUrl()))
                    Utils.loadImage(context, team.getPhotoUrl(), vhTeam.crest, -1, circleTransform, vhTeam.defaultCrest);

            }
        }

    /**
     * Colours only the first case-insensitive match of the query. Example: s = "Real Madrid" and
     * name = "mad" give start 5 and end 8, so "Mad" is coloured. end is clamped to the text
     * length. An empty query matches at 0 with end 0, so the span covers nothing.
     */
    private void highlightSearch(String s, TextView tv) {
        if (!TextUtils.isEmpty(s) && highligth) {
            String lowerText = s.toLowerCase();
            String lowerName = name.toLowerCase();
            if (lowerText.contains(lowerName)) {
                Spannable spannableText = new SpannableString(s);
                int start = lowerText.indexOf(lowerName);
                int end = start + name.length() > spannableText.length() ? spannableText.length() : start + name.length();
                spannableText.setSpan(new ForegroundColorSpan(highlightedColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv.setText(spannableText);
            } else {
                tv.setText(s);
            }
        } else {
            tv.setText(s);
        }
    }

    @Override
    public int getItemCount() {
        // An empty list with showHeader set counts as one header row; an empty list without it
        // counts as zero rows.
        return data.isEmpty() && showHeader ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.isEmpty() && showHeader)
            return 0;
        // 10 marks a result row; the value only has to differ from the header type 0.
        return 10;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Keeps the query for highlightSearch and clears the header flag, so new results never show
     * the empty header.
     */
    public void refreshTimeline(ArrayList<? extends Element> teams, String name) {
        super.refreshTimeline(teams);
        this.name = name;
        showHeader = false;
    }

    /**
     * Drops the id from both lists, then redraws only the first row with that id. Nothing is
     * redrawn if the element is not in the data. If the id was added twice, only one copy is
     * removed, so the row stays selected.
     */
    public void unSelectTeam(Element element) {
        pendingTeams.remove(element.get_id());
        selectedTeams.remove(element.get_id());
        for (int i = 0; i < data.size(); i++) {
            if (element.get_id() == data.get(i).get_id()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Clears the pending state and marks the element selected. The id is appended even when it is
     * already present.
     */
    public void selectElement(Element element) {
        pendingTeams.remove(element.get_id());
        selectedTeams.add(element.get_id());
        for (int i = 0; i < data.size(); i++) {
            if (element.get_id() == data.get(i).get_id()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setJoinElementAdapter(boolean v) {
        this.joinElementAdapter = v;
    }

    /**
     * Only records the id. The progress bar appears the next time that row is bound.
     */
    public void addToPending(Element element) {
        pendingTeams.add(element.get_id());
    }
}
