/*
 * Shared RecyclerView adapter base that keeps a flat list of Element items, creates a view holder
 * for each integer view type, and fills player, referee, ranking and league-table rows from model
 * objects. Adapter positions include header positions stored in headersMap, so getItem and
 * getItemCount translate between the two by counting headers before a position. Lists are loaded
 * through refreshTimeline, replaceTimeline or updateTimeline; the last two call the addHeaders
 * hook after changing data. setIdSport loads the stat definitions that player and table rows read,
 * and the nested holders turn clicks into screen launches or listener calls.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.adapters.holders.VHComment;
import com.obvodor.footballtracker.adapters.holders.VHMatch;
import com.obvodor.footballtracker.adapters.holders.VHNews;
import com.obvodor.footballtracker.adapters.holders.ViewHolderWithClick;
import com.obvodor.footballtracker.adapters.holdersPresenters.ViewHolderMatchPresenter;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.listeners.CommentsListener;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.CartItem;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvent;
import com.obvodor.footballtracker.model.Modality;
import com.obvodor.footballtracker.model.Picture;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Ranking;
import com.obvodor.footballtracker.model.Referee;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.SportStat;
import com.obvodor.footballtracker.model.TableItem;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TypeCompetition;
import com.obvodor.footballtracker.ui.BaseCompatActivity;
import com.obvodor.footballtracker.ui.cart.CartFragment;
import com.obvodor.footballtracker.ui.competitions.CompetitionActivity;
import com.obvodor.footballtracker.ui.competitions.CompetitionFullRankingActivity;
import com.obvodor.footballtracker.ui.competitions.admin.CompetitionTeamsFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepThreeFragment;
import com.obvodor.footballtracker.ui.events.AddCompetitionStepTwoFragment;
import com.obvodor.footballtracker.ui.events.EventCompatActivity;
import com.obvodor.footballtracker.ui.pictures.SlidingGalleryCompatActivity;
import com.obvodor.footballtracker.ui.player.OtherPlayerActivity;
import com.obvodor.footballtracker.ui.signup.SearchElementListener;
import com.obvodor.footballtracker.ui.teams.TeamCompatActivity;
import com.obvodor.footballtracker.ui.views.CircleTransform;
import com.obvodor.footballtracker.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * RecyclerView.Adapter's onBindViewHolder is not implemented here, so every concrete subclass must
 * bind rows itself; it can use the set*Holder helpers and addTableItem to fill them.
 */
public abstract class BaseViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to Utils.loadImage for player and referee avatars; one instance is shared by every
     * row.
     */
    CircleTransform circleTransform;

    Animation loadingAnimation;
    /**
     * Sport id that picks how player stats are labelled in setPlayerHolder. It stays 0 until
     * setIdSport is called, and VHPlayer clicks only copy it into the player when it is positive.
     */
    protected int idSport;
    /**
     * Per-player stat definitions for idSport. They stay empty until setIdSport, in which case the
     * generic branch of setPlayerHolder writes nothing into the stat slots.
     */
    protected List<SportStat> sportStatList = new ArrayList<>();
    /**
     * Team stat definitions that addTableItem reads. When the list is empty, no extra stat cells
     * are added to table rows.
     */
    protected List<SportStat> sportTeamStatList = new ArrayList<>();
    /**
     * Keys are adapter positions taken by headers, not data. getHeadersBeforePosition counts the
     * keys below a position, so each key must be the header's final position after all headers are
     * placed.
     */
    HashMap<Integer, Integer> headersMap = new HashMap<>();
    /**
     * May be null; setError, loadingNewPage and onLoadingFinished check it before touching the
     * loading and error views.
     */
    VHHeader headerHolder;
    VHFooter footerHolder;
    /**
     * Written by setError, loadingNewPage and onLoadingFinished to record whether the loading
     * header should currently show.
     */
    boolean showHeader = true;
    /**
     * Read by VHTeam at click time to decide between a plain launch and startActivityForResult.
     */
    boolean fromProfile = false;

    /**
     * Fills match rows for both setMatchHolder overloads; it shares the adapter's DataHelper.
     */
    private final ViewHolderMatchPresenter viewHolderMatchPresenter;

    /**
     * Holds only data items, never headers. A data index equals the adapter position minus the
     * number of header keys below that position.
     */
    protected ArrayList<Element> data;
    protected Api api;
    protected Context context;
    protected DataHelper dataHelper;
    protected long id;
    protected String photoUrl;

    protected Resources resources;

    /**
     * Set through setMatchesColor. It is forwarded to the match presenter and decides whether
     * addTableItem paints the team colour strip.
     */
    private boolean showTeamMatchColours = false;

    protected CommentsListener commentsListener;

    /**
     * Every helper is built from the same context. Clickable table rows and fromProfile team
     * clicks cast this context to BaseCompatActivity, so those paths need an activity of that
     * type.
     */
    public BaseViewAdapter(Context context, String photoUrl, long id) {
        this.context = context;
        this.data = new ArrayList<>();
        this.photoUrl = photoUrl;
        this.id = id;
        api = new Api(new FootballtrackerPreferences(context));
        dataHelper = new DataHelper(context);
        resources = context.getResources();
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        circleTransform = new CircleTransform();
        viewHolderMatchPresenter = new ViewHolderMatchPresenter(context, dataHelper);
    }

    /**
     * Maps each view type to its holder class. Types 13 and 16 inflate the same layout, but the
     * picture holder opens a gallery while the sponsor holder opens a link. Any type not listed,
     * for example 8, falls through to the default and yields a VHMatch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new VHHeader(LayoutInflater.from(parent.getContext()).inflate(2131493345, parent, false));
            case 2:
                return new VHNews(context, LayoutInflater.from(parent.getContext()).inflate(2131493355, parent, false), api);
            case 4:
                return new VHFooter(LayoutInflater.from(parent.getContext()).inflate(2131493346, parent, false));
            case 1:
                return new VHMatch(context, LayoutInflater.from(parent.getContext()).inflate(2131493351, parent, false), false);
            case 3:
                return new VHTraining(context, LayoutInflater.from(parent.getContext()).inflate(2131493365, parent, false));
            case 7:
                return new VHCompetition(context, LayoutInflater.from(parent.getContext()).inflate(2131492967, parent, false));
            case 6:
                return new VHPlayer(context, LayoutInflater.from(parent.getContext()).inflate(2131493357, parent, false));
            case 5:
                // The table holder is created clickable, so tapping it opens the competition
                // screen.
                return new VHTable(context, LayoutInflater.from(parent.getContext()).inflate(2131493364, parent, false), true);
            case 10:
                return new VHTeam(context, LayoutInflater.from(parent.getContext()).inflate(2131493349, parent, false));
            case 13:
                return new VHPicture(context, LayoutInflater.from(parent.getContext()).inflate(2131493206, parent, false));
            case 16:
                return new VHSponsor(context, LayoutInflater.from(parent.getContext()).inflate(2131493206, parent, false));
            case 20:
                return new VHReferee(context, LayoutInflater.from(parent.getContext()).inflate(2131493251, parent, false));
            case 14:
                return new VHCartItem(LayoutInflater.from(parent.getContext()).inflate(2131492949, parent, false));
            case 21:
                return new VHRankingContainer(LayoutInflater.from(parent.getContext()).inflate(2131493244, parent, false));

            case 22:
                return new VHComment(context, LayoutInflater.from(parent.getContext()).inflate(2131492962, parent, false));
            default:
                return new VHMatch(context, LayoutInflater.from(parent.getContext()).inflate(2131493345, parent, false), false);
        }
    }

    public void setCommentsListener(CommentsListener commentsListener) {
        this.commentsListener = commentsListener;
    }

    /**
     * Builds one standings row for tableItem and appends it to viewGroup, so calling it once per
     * team in rank order produces the table. position is the rank shown, showPointsStats makes the
     * points columns mirror the goals columns, and showDraws false hides the draws column.
     */
    void addTableItem(Competition competition, TableItem tableItem, int position, ViewGroup viewGroup, boolean isClickable, boolean showPointsStats, boolean showDraws) {
        LayoutInflater vi = LayoutInflater.from(context);
        View view = vi.inflate(2131493361, viewGroup, false);

        View teamColour = view.findViewById(2131298074);

        TextView teamPosition = view.findViewById(2131297591);
        TextView defaultCrest = view.findViewById(2131296721);
        ImageView teamImageView = view.findViewById(2131296692);

        TextView teamName = view.findViewById(2131297356);
        TextView played = view.findViewById(2131297555);
        TextView goalsDiff = view.findViewById(2131296962);
        TextView goalsFor = view.findViewById(2131296968);
        TextView goalsAgainst = view.findViewById(2131296961);
        TextView pointsDiff = view.findViewById(2131297478);
        TextView pointsFor = view.findViewById(2131297499);
        TextView pointsAgainst = view.findViewById(2131297477);
        TextView won = view.findViewById(2131298246);
        TextView draw = view.findViewById(2131296779);
        TextView lost = view.findViewById(2131297178);
        TextView points = view.findViewById(2131297572);
        LinearLayout statsContainer = view.findViewById(2131298079);

        // The rank is shown through a format string that takes position as its argument.
        teamPosition.setText(context.getString(2131821998, position));

        // Default crest placeholders from the server are shown as the text crest
        String crestUrl = tableItem.getPhotoUrl();
        // The else branch also covers a null or empty URL, so teams without a picture get a text
        // crest built from their name.
        if (!TextUtils.isEmpty(crestUrl) && !crestUrl.contains("https://www.sportsapp.example/")) {
            defaultCrest.setVisibility(View.GONE);
            teamImageView.setVisibility(View.VISIBLE);
            Utils.loadImage(context, tableItem.getPhotoUrl(), teamImageView, -1, null, defaultCrest);
        } else {
            defaultCrest.setVisibility(View.VISIBLE);
            Utils.initTableDefaultCrest(defaultCrest, tableItem.getName());
            teamImageView.setVisibility(View.GONE);
        }

        teamName.setText(tableItem.getName());
        played.setText(String.valueOf(tableItem.getPlayed()));
        goalsDiff.setText(Utils.formatFloat(tableItem.getGd()));
        goalsFor.setText(String.valueOf(tableItem.getGf()));
        goalsAgainst.setText(String.valueOf(tableItem.getGa()));
        pointsDiff.setText(Utils.formatFloat(tableItem.getPd()));
        pointsFor.setText(String.valueOf(tableItem.getPf()));
        pointsAgainst.setText(String.valueOf(tableItem.getPa()));
        won.setText(String.valueOf(tableItem.getWin()));
        draw.setText(String.valueOf(tableItem.getDraw()));
        lost.setText(String.valueOf(tableItem.getLost()));

        // A null modality, meaning the lookup found nothing, takes the plain numeric points
        // branch.
        Modality modality = dataHelper.getModalitiesById(competition.getModality());
        if (modality != null && modality.getMatchDay() == 2) {
            // Points hold a time in seconds for this modality; shown as hh:mm:ss
            int seconds = (int) tableItem.getPoints();
            // Example: 3725 seconds gives 1 hour with 125 left, then 2 minutes with 5 left,
            // printed as 01:02:05. Each part gets a leading zero only when it is below 10, so 100
            // hours prints as 100.
            int hours = 0;
            if (seconds >= 3600) {
                hours = seconds / 3600;
                seconds %= 3600;
            }
            int minutes = 0;
            if (seconds >= 60) {
                minutes = seconds / 60;
                seconds %= 60;
            }
            points.setText((hours > 9 ? "" : "0") + hours + ":"
                    + (minutes > 9 ? "" : "0") + minutes + ":"
                    + (seconds > 9 ? "" : "0") + seconds);
        } else {
            // NumberFormat.getInstance uses the device locale, so grouping and decimal separators
            // follow it.
            points.setText(NumberFormat.getInstance().format(tableItem.getPoints()));
        }

        // Becomes true only when a stat other than PtsStats is present. It decides whether the
        // stats container is visible.
        boolean hasExtraStats = false;
        // Adds one small cell per team stat that the item's map contains, in sportTeamStatList
        // order; stats missing from the map add nothing.
        for (SportStat stat : sportTeamStatList) {
            if (tableItem.getTeamStats().containsKey(stat.getType())) {
                View statView = vi.inflate(2131493337, viewGroup, false);
                TextView statTextView = statView.findViewById(2131298012);
                String value = NumberFormat.getInstance().format(tableItem.getTeamStats().get(stat.getType()));
                statTextView.setText(value);
                // PtsStats overwrites the points column set above, including the time format, and
                // bolds its own cell. It does not count as an extra stat, so a row whose only stat
                // is PtsStats keeps the container hidden even though the cell was added.
                if ("PtsStats".equals(stat.getName())) {
                    points.setText(value);
                    statTextView.setTypeface(statTextView.getTypeface(), Typeface.BOLD);
                } else {
                    hasExtraStats = true;
                }
                statsContainer.addView(statView);
            }
        }
        statsContainer.setVisibility(hasExtraStats ? View.VISIBLE : View.GONE);

        // Clickable rows take a highlighted name colour and the theme's selectableItemBackground
        // ripple. The TypedArray is recycled right after reading the resource id, as Android
        // requires.
        if (isClickable) {
            teamName.setTextColor(ContextCompat.getColor(context, 2131100473));
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            view.setBackgroundResource(typedArray.getResourceId(0, 0));
            typedArray.recycle();
            view.setClickable(true);
            view.setOnClickListener(v -> ((BaseCompatActivity) context).openTeam(tableItem.getIdTeam(), tableItem.getPhotoUrl(), tableItem.getName()));
        }

        // Points columns follow the visibility of the goals columns
        if (showPointsStats) {
            // The copy runs before the matchday, modality and draws steps below, so it copies the
            // visibility from the inflated layout; those later steps can still hide the columns.
            pointsDiff.setVisibility(goalsDiff.getVisibility());
            pointsFor.setVisibility(goalsFor.getVisibility());
            pointsAgainst.setVisibility(goalsAgainst.getVisibility());
        }

        // Matchday competitions hide every goals, points-difference and win/draw/loss column,
        // leaving played and points.
        if (competition.hasMatchdays()) {
            goalsFor.setVisibility(View.GONE);
            goalsDiff.setVisibility(View.GONE);
            goalsAgainst.setVisibility(View.GONE);
            pointsFor.setVisibility(View.GONE);
            pointsDiff.setVisibility(View.GONE);
            pointsAgainst.setVisibility(View.GONE);
            won.setVisibility(View.GONE);
            draw.setVisibility(View.GONE);
            lost.setVisibility(View.GONE);
        }

        // Time-based modalities hide goal difference even when matchdays are off.
        if (modality != null && modality.getMatchDay() == 2) {
            goalsDiff.setVisibility(View.GONE);
        }

        if (!showDraws) {
            draw.setVisibility(View.GONE);
        }

        // The strip is only painted when colours are enabled. It uses the highlight colour when
        // the competition's pending-matches map holds the team id and white otherwise; when
        // colours are disabled it keeps the layout's colour.
        if (showTeamMatchColours) {
            if (competition.getTeamsWithPendingMatches() != null
                    && competition.getTeamsWithPendingMatches().containsKey(tableItem.getIdTeam())) {
                teamColour.setBackgroundColor(ContextCompat.getColor(context, 2131099901));
            } else {
                teamColour.setBackgroundColor(Color.WHITE);
            }
        }

        // The row is appended at the end of viewGroup, so call order sets table order.
        viewGroup.addView(view);
    }

    /**
     * Replaces the contents without calling addHeaders, so headersMap keeps its current keys. The
     * list must not be null, and the whole list is redrawn.
     */
    public void refreshTimeline(ArrayList<? extends Element> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * A null list leaves everything unchanged. Otherwise data is replaced and addHeaders runs
     * before the full refresh, so header positions match the new data.
     */
    public void replaceTimeline(ArrayList<? extends Element> list) {
        if (list != null) {
            data.clear();
            data.addAll(list);
            addHeaders();
            notifyDataSetChanged();
        }
    }

    /**
     * The range notified covers new items plus any headers that addHeaders adds. Example: 10 rows
     * before, 5 items added and one new header gives 16 rows, so 6 rows are inserted at position
     * 10. A null list does nothing.
     */
    public void updateTimeline(ArrayList<? extends Element> list) {
        if (list != null) {
            int itemCount = getItemCount();
            data.addAll(list);
            addHeaders();
            notifyItemRangeInserted(itemCount, getItemCount() - itemCount);
        }
    }

    /**
     * Inserts at data index 0 and notifies adapter position 0; the list is created first if it is
     * missing.
     */
    public void addElement(Element element) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(0, element);
        notifyItemInserted(0);
    }

    /**
     * Appends and notifies the last adapter position, which is getItemCount() - 1 after the add.
     */
    public void addElementTail(Element element) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.add(element);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Removes the first data item, so data must not be empty.
     */
    public void removeElement() {
        data.remove(0);
        notifyItemRemoved(0);
    }

    /**
     * The error text replaces the spinner only when no items are loaded and the header holder
     * exists. When items are already showing, only showHeader changes.
     */
    public void setError(String message) {
        showHeader = false;
        if (data.size() == 0 && headerHolder != null) {
            headerHolder.loadingImage.clearAnimation();
            headerHolder.loadingImage.setVisibility(View.GONE);
            headerHolder.errorMessage.setVisibility(View.VISIBLE);
            headerHolder.errorMessage.setText(message);
        }
    }

    /**
     * The spinner is shown again only when items already exist and the header holder is available.
     */
    public void loadingNewPage() {
        showHeader = true;
        if (data.size() > 0 && headerHolder != null) {
            headerHolder.loadingImage.setVisibility(View.VISIBLE);
        }
    }

    public void onLoadingFinished() {
        showHeader = false;
        if (headerHolder != null) {
            headerHolder.loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Example: with headers at positions 0 and 4, position 6 has two headers before it and maps to
     * data index 4. The position must not itself be a header position.
     */
    protected Element getItem(int position) {
        return data.get(position - getHeadersBeforePosition(position));
    }

    /**
     * Scans every header key on each call. The comparison is strict, so a header sitting at the
     * position itself is not counted.
     */
    int getHeadersBeforePosition(int position) {
        int headersCount = 0;
        for (Integer headerPosition : headersMap.keySet()) {
            if (headerPosition < position) {
                headersCount++;
            }
        }
        return headersCount;
    }

    /**
     * With empty data only the headers are counted, so a list can show just its header rows while
     * loading.
     */
    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return headersMap.size();
        }
        return data.size() + headersMap.size();
    }

    /**
     * The holder must be a VHMatch, or the cast throws. This overload always passes false as the
     * extra flag.
     */
    void setMatchHolder(RecyclerView.ViewHolder holder, Match match, boolean showDate) {
        viewHolderMatchPresenter.loadMatch((VHMatch) holder, match, showDate, false, showTeamMatchColours);
    }

    /**
     * Same as the overload above, but the caller chooses the extra flag.
     */
    void setMatchHolder(RecyclerView.ViewHolder holder, Match match, boolean showDate, boolean secondFlag) {
        viewHolderMatchPresenter.loadMatch((VHMatch) holder, match, showDate, secondFlag, showTeamMatchColours);
    }

    /**
     * Fills a player row from the item at the adapter position: avatar, name with number, position
     * line and three stat slots, whose content depends on idSport.
     */
    void setPlayerHolder(RecyclerView.ViewHolder holder, int position) {
        Player item = (Player) getItem(position);
        VHPlayer vhPlayer = (VHPlayer) holder;
        Utils.loadImage(context, item.getPhotoUrl(), vhPlayer.avatar, 2131231236, circleTransform, null);
        vhPlayer.name.setText(item.getWholeNameWithNumber());
        // Summary rows show the team name in the position slot and leave its visibility as it is.
        // Other rows hide the slot when the player has no position.
        if (holder instanceof VHSummaryPlayer) {
            vhPlayer.position.setText(item.getTeamName());
        } else if (TextUtils.isEmpty(item.getPosition())) {
            vhPlayer.position.setVisibility(View.GONE);
        } else {
            vhPlayer.position.setVisibility(View.VISIBLE);
            vhPlayer.position.setText(item.getPosition());
        }
        // Sport 1 uses its own goals string. Sports 2 and 4 use the last branch with a different
        // goals string, and every other sport fills the slots from sportStatList.
        if (idSport == 1) {
            vhPlayer.goals.setText(context.getString(2131821913, item.getStats().getGoalsScored()));
            vhPlayer.apps.setText(context.getString(2131821907, item.getStats().getMatchesPlayed()));
            vhPlayer.mvps.setText(context.getString(2131821914, item.getStats().getMvps()));
        } else if (idSport != 2 && idSport != 4) {
            // The first three sport stats fill the goals, apps and mvps slots
            int statIndex = -1;
            // Example: a list of stats X, Y, Z, W fills goals with X, apps with Y and mvps with Z,
            // and W is ignored. statIndex is raised before use, so the first stat gets index 0.
            for (SportStat stat : sportStatList) {
                statIndex++;
                // The first event of the stat's type supplies the value. When the player has no
                // such event the slot shows 0.
                int value = 0;
                for (MatchEvent event : item.getStats().getMatchEvents()) {
                    if (event.getType() == stat.getType()) {
                        value = event.getValue();
                        break;
                    }
                }
                // The stat label is localised by the device's language code.
                String text = value + " " + stat.getLocalizedName(Locale.getDefault().getLanguage());
                if (statIndex == 0) {
                    vhPlayer.goals.setText(text);
                } else if (statIndex == 1) {
                    vhPlayer.apps.setText(text);
                } else if (statIndex == 2) {
                    vhPlayer.mvps.setText(text);
                }
            }
        } else {
            vhPlayer.goals.setText(context.getString(2131821916, item.getStats().getGoalsScored()));
            vhPlayer.apps.setText(context.getString(2131821907, item.getStats().getMatchesPlayed()));
            vhPlayer.mvps.setText(context.getString(2131821914, item.getStats().getMvps()));
        }
        // Kept on the holder so VHPlayer's click can open this player.
        vhPlayer.player = item;
    }

    /**
     * The referee's email goes into the view that player rows use for position, and apps shows the
     * match count through a format string.
     */
    void setRefereeHolder(RecyclerView.ViewHolder holder, int position) {
        Referee item = (Referee) getItem(position);
        VHReferee vhReferee = (VHReferee) holder;
        Utils.loadImage(context, item.getPhotoUrl(), vhReferee.avatar, 2131231236, circleTransform, null);
        vhReferee.name.setText(item.getWholeName());
        vhReferee.email.setText(item.getEmail());
        vhReferee.apps.setText(context.getString(2131821468, item.getMatches()));
        vhReferee.referee = item;
    }

    /**
     * The position slot shows the age group name from getSpanish when the lookup finds one, and is
     * left unchanged otherwise. The mvps slot shows the rounded ranking with a drawable at its
     * end.
     */
    void setRankingPlayerHolder(RecyclerView.ViewHolder holder, int position) {
        Player item = (Player) getItem(position);
        VHPlayer vhPlayer = (VHPlayer) holder;
        Utils.loadImage(context, item.getPhotoUrl(), vhPlayer.avatar, 2131231236, circleTransform, null);
        AgeGroup ageGroup = dataHelper.getCategoryById(item.getIdAgeGroup());
        if (ageGroup != null) {
            vhPlayer.position.setText(ageGroup.getSpanish());
        }
        vhPlayer.name.setText(item.getWholeNameWithNumber());
        vhPlayer.mvps.setText(item.getRoundedRanking());
        Drawable drawable = AppCompatResources.getDrawable(context, 2131231437);
        vhPlayer.mvps.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        vhPlayer.player = item;
    }

    /**
     * Returns the live list, so changes made through it skip adapter notifications.
     */
    public ArrayList<Element> getData() {
        return data;
    }

    /**
     * Clears data without notifying, so the caller must notify the adapter before the list is
     * drawn again.
     */
    public void cleanElements() {
        data.clear();
    }

    /**
     * Replaces both stat lists for the sport, always with 0L as the second lookup argument. Call
     * it before rows are bound, since setPlayerHolder and addTableItem read these lists.
     */
    public void setIdSport(int idSport) {
        this.idSport = idSport;
        sportStatList = dataHelper.getSporFactsStatListsBySport(idSport, 0L);
        sportTeamStatList = dataHelper.getSporTeamStatsListsBySport(idSport, 0L);
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their colours until they are
     * rebound.
     */
    public void setMatchesColor(boolean showTeamMatchColours) {
        this.showTeamMatchColours = showTeamMatchColours;
    }

    /**
     * Does nothing in this class. replaceTimeline and updateTimeline call it after changing data,
     * so an override can refill headersMap before the adapter is notified.
     */
    public void addHeaders() {
    }

    /**
     * Does nothing in this class.
     */
    public void setIdTeam(int idTeam) {
    }

    /**
     * Hosts a nested ranking list. competition and ranking must be assigned during binding,
     * because a tap on the full-ranking area sends both to the full ranking screen.
     */
    static class VHRankingContainer extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RankingViewAdapter adapter;
        public Competition competition;
        public Ranking ranking;
        TextView sublegend;
        TextView emptyMessage;
        public View emptyContainer;
        View fullRankingContainer;
        public TextView titleTextView;
        public RecyclerView recyclerView;

        VHRankingContainer(@NonNull View view) {
            super(view);
            sublegend = view.findViewById(2131297990);
            emptyMessage = view.findViewById(2131298113);
            emptyContainer = view.findViewById(2131296817);
            fullRankingContainer = view.findViewById(2131296958);
            titleTextView = view.findViewById(2131297630);
            recyclerView = view.findViewById(2131297628);
            // A one-column vertical grid behaves as a plain vertical list.
            recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.VERTICAL, false));
            fullRankingContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), CompetitionFullRankingActivity.class);
            intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
            intent.putExtra("com.obvodor.footballtracker.RANKINGS", ranking);
            view.getContext().startActivity(intent);
        }
    }

    /**
     * A tap opens the sponsor's URL with ACTION_VIEW, so sponsor must be set before the row can be
     * clicked.
     */
    static class VHSponsor extends RecyclerView.ViewHolder implements View.OnClickListener {
        Sponsor sponsor;
        private Context context;
        public ImageView imageView;

        VHSponsor(Context context, View view) {
            super(view);
            this.context = context;
            imageView = view.findViewById(2131297506);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Uri uri = Uri.parse(sponsor.getUrl());
            if (!sponsor.getUrl().startsWith("http://") && !sponsor.getUrl().startsWith("https://")) {
                uri = Uri.parse("http://" + sponsor.getUrl());
            }
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Non-static so it can read the adapter's data. A tap hands every picture in the list to the
     * gallery, opening it on the tapped one.
     */
    class VHPicture extends RecyclerView.ViewHolder implements View.OnClickListener {
        private boolean[] photoBuys;
        private long[] photoIds;
        public Picture picture;
        public int position;
        private Context context;
        public ImageView imageView;

        VHPicture(Context context, View view) {
            super(view);
            this.context = context;
            imageView = view.findViewById(2131297506);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, SlidingGalleryCompatActivity.class);
            // getPhotoUrls must run before the three extras below are added, because it is what
            // fills photoIds, photoBuys and position.
            intent.putExtra("com.obvodor.footballtracker.GALLERY_URL", getPhotoUrls());
            intent.putExtra("com.obvodor.footballtracker.NUM_PAGE", position);
            intent.putExtra("com.obvodor.footballtracker.GALLERY_IDS", photoIds);
            intent.putExtra("com.obvodor.footballtracker.GALLERY_BUYS", photoBuys);
            context.startActivity(intent);
        }

        // Also fills photoIds, photoBuys and the position of this picture
        private String[] getPhotoUrls() {
            // The three arrays match data in size and order. Every element is cast to Picture, so
            // this holder needs a list holding only pictures.
            String[] photoUrls = new String[data.size()];
            photoIds = new long[data.size()];
            photoBuys = new boolean[data.size()];
            int index = 0;
            for (Element element : data) {
                Picture item = (Picture) element;
                photoUrls[index] = item.getPhotoUrl();
                photoIds[index] = item.get_id();
                photoBuys[index] = item.isToBuy();
                // Example: a list of three pictures where the tapped one is second sets position
                // to 1, and the gallery opens on page 1. If no element equals the bound picture,
                // position keeps its previous value.
                if (item.equals(this.picture)) {
                    position = index;
                }
                index++;
            }
            return photoUrls;
        }
    }

    /**
     * Cart row whose buttons change the physical quantity or remove the item. Each change is
     * reported to valueCartListener and the subtotal is recomputed.
     */
    class VHCartItem extends RecyclerView.ViewHolder implements View.OnClickListener {
        CartItem cartItem;
        CartFragment.ValueCartListener valueCartListener;
        public ImageView imageView;
        ImageView removeImageView;
        TextView numberItemsTextView;
        ImageView downQuantityTextView;
        ImageView upQuantityTextView;
        TextView priceTextView;
        TextView numberItemsDigitalTextView;
        TextView priceDigitalTextView;
        TextView subtotalTextView;

        VHCartItem(View view) {
            super(view);
            imageView = view.findViewById(2131296548);
            removeImageView = view.findViewById(2131296553);
            numberItemsTextView = view.findViewById(2131296551);
            downQuantityTextView = view.findViewById(2131296771);
            upQuantityTextView = view.findViewById(2131298203);
            priceTextView = view.findViewById(2131297601);
            numberItemsDigitalTextView = view.findViewById(2131296550);
            priceDigitalTextView = view.findViewById(2131297599);
            subtotalTextView = view.findViewById(2131297999);
            // Some layouts have no quantity controls. When the down button is absent, none of the
            // three listeners is attached.
            if (downQuantityTextView != null) {
                downQuantityTextView.setOnClickListener(this);
                upQuantityTextView.setOnClickListener(this);
                removeImageView.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // The current quantity is read back from the displayed text, so that view must hold a
            // plain integer.
            int quantity = Integer.parseInt(numberItemsTextView.getText().toString());
            if (view.getId() == 2131296771) {
                // The quantity never goes below zero: 3 becomes 2 and 0 stays 0.
                int newQuantity = quantity > 0 ? quantity - 1 : 0;
                numberItemsTextView.setText(String.valueOf(newQuantity));
                // The price shown is the physical price times the new quantity with a euro sign,
                // for example 5 × 2 gives 10€.
                priceTextView.setText(cartItem.getPhysicalPrice() * newQuantity + "\u20ac");
                cartItem.setQuantityPhysical(newQuantity);
                valueCartListener.updateQuantity(cartItem.get_id(), newQuantity, true);
                updateSubtotal();
                return;
            }
            if (view.getId() == 2131298203) {
                int newQuantity = quantity + 1;
                numberItemsTextView.setText(String.valueOf(newQuantity));
                priceTextView.setText(cartItem.getPhysicalPrice() * newQuantity + "\u20ac");
                cartItem.setQuantityPhysical(newQuantity);
                valueCartListener.updateQuantity(cartItem.get_id(), newQuantity, true);
                updateSubtotal();
                return;
            }
            // Any other clicked view removes the item. The scan stops at the first equal element;
            // when none matches, index ends equal to data.size() and nothing changes. The data
            // index is used directly as the adapter position to notify.
            int index = 0;
            Iterator<Element> iterator = data.iterator();
            while (iterator.hasNext() && !iterator.next().equals(cartItem)) {
                index++;
            }
            if (index < data.size()) {
                data.remove(cartItem);
                valueCartListener.removeFromCart(cartItem.get_id());
                notifyItemRemoved(index);
                updateSubtotal();
            }
        }

        private void updateSubtotal() {
            // Only the physical part scales with quantity, and the digital price the row shows is added once.
            // Example: price 5, quantity 3, digital 2€ shown gives 17€.
            int subtotal = cartItem.getPhysicalPrice() * cartItem.getQuantityPhysical() + Integer.parseInt(priceDigitalTextView.getText().toString().replace("\u20ac", ""));
            subtotalTextView.setText(subtotal + "\u20ac");
            if (valueCartListener != null) {
                valueCartListener.onTotalCartUpdated();
            }
        }
    }

    /**
     * Search result row. A tap on the row reports the element, while the following label and the
     * add button toggle its selection through the listener.
     */
    static class VHSearchTeam extends ViewHolderWithClick {
        Element element;
        long idTeam;
        SearchElementListener listener;
        TextView name;
        TextView location;
        ImageView crest;
        TextView defaultCrest;
        ImageView addButton;
        TextView following;
        ProgressBar progressBar;
        boolean selected;

        VHSearchTeam(Context context, View view, boolean clickable, SearchElementListener listener, boolean selected) {
            super(context, view, clickable);
            this.listener = listener;
            name = view.findViewById(2131298064);
            location = view.findViewById(2131298060);
            crest = view.findViewById(2131298039);
            defaultCrest = view.findViewById(2131296725);
            addButton = view.findViewById(2131298034);
            following = view.findViewById(2131298045);
            progressBar = view.findViewById(2131296499);
            following.setOnClickListener(this);
            addButton.setOnClickListener(this);
            view.setOnClickListener(v -> listener.onElementClicked(element));
            this.selected = selected;
            following.setSelected(selected);
        }

        @Override
        public void onClick(View view) {
            // The progress bar is shown only while the following label is visible; this holder
            // does not hide it again.
            if (following.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (selected) {
                selected = false;
                listener.onElementUnSelected(element);
            } else {
                selected = true;
                // selected becomes true whatever the listener returns, but the add button icon
                // changes only when the listener accepts the selection.
                if (listener.onElementSelected(element)) {
                    addButton.setImageResource(2131231559);
                }
            }
            following.setSelected(selected);
        }
    }

    static class VHFooter extends RecyclerView.ViewHolder {
        ImageView loadingImage;

        VHFooter(View view) {
            super(view);
            loadingImage = view.findViewById(2131297161);
        }
    }

    static class VHGroupHeader extends RecyclerView.ViewHolder {
        TextView groupTextView;

        VHGroupHeader(View view) {
            super(view);
            groupTextView = view.findViewById(2131296996);
        }
    }

    static class VHDateHeader extends RecyclerView.ViewHolder {
        View dateHeaderContainer;
        TextView dateTextView;
        TextView tournamentTextView;

        VHDateHeader(View view) {
            super(view);
            dateHeaderContainer = view.findViewById(2131296712);
            dateTextView = view.findViewById(2131296715);
            tournamentTextView = view.findViewById(2131298162);
        }
    }

    /**
     * loadingImage is cleared and hidden by setError and onLoadingFinished; errorMessage shows the
     * text passed to setError.
     */
    static class VHHeader extends RecyclerView.ViewHolder {
        View container;
        ProgressBar loadingImage;
        TextView errorMessage;

        VHHeader(View view) {
            super(view);
            container = view.findViewById(2131298044);
            loadingImage = view.findViewById(2131297161);
            errorMessage = view.findViewById(2131296829);
        }
    }

    /**
     * Competition row. Without a listener any click opens the competition screen; with one, clicks
     * are routed to it.
     */
    static class VHCompetition extends ViewHolderWithClick {
        Competition competition;
        TextView title;
        TextView date;
        TextView subtitle;
        TextView following;
        TextView enroll;
        CompetitionsEventListener onItemHolderListener;

        VHCompetition(Context context, View view) {
            super(context, view, true);
            title = view.findViewById(2131298134);
            date = view.findViewById(2131296715);
            subtitle = view.findViewById(2131297996);
            following = view.findViewById(2131296903);
            enroll = view.findViewById(2131296826);
            // Only the enroll view gets this holder as its click listener here.
            enroll.setOnClickListener(this);
        }

        VHCompetition(Context context, View view, CompetitionsEventListener onItemHolderListener) {
            this(context, view);
            this.onItemHolderListener = onItemHolderListener;
        }

        @Override
        public void onClick(View view) {
            // Without a listener even a click on enroll opens the competition screen.
            if (onItemHolderListener == null) {
                Intent intent = new Intent(context, CompetitionActivity.class);
                intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
                context.startActivity(intent);
            } else if (view.getId() == enroll.getId()) {
                // Battle competitions enroll directly through enrollCompetition; others go to
                // onCompetitionEnrollClick. Both receive the competition id.
                if (competition.isBattle()) {
                    onItemHolderListener.enrollCompetition(competition.get_id());
                } else {
                    onItemHolderListener.onCompetitionEnrollClick(competition.get_id());
                }
            } else {
                onItemHolderListener.onItemClicked(competition);
            }
        }
    }

    /**
     * A tap opens the event screen with both the event and its id; event must be set during
     * binding.
     */
    static class VHEvent extends ViewHolderWithClick {
        Event event;
        TextView admin;
        TextView title;
        TextView location;
        ImageView crest;
        TextView defaultCrest;

        VHEvent(Context context, View view) {
            super(context, view, true);
            admin = view.findViewById(2131296385);
            title = view.findViewById(2131298134);
            location = view.findViewById(2131297166);
            crest = view.findViewById(2131296692);
            defaultCrest = view.findViewById(2131296724);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, EventCompatActivity.class);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_EVENT", event);
            intent.putExtra("com.obvodor.footballtracker.EXTRA_ID_EVENT", event.get_id());
            context.startActivity(intent);
        }
    }

    /**
     * Non-static so a click can read the adapter's fromProfile flag at click time.
     */
    class VHTeam extends ViewHolderWithClick {
        Team team;
        /**
         * Stays -1 until binding sets it, so a long click or tap before then reports -1.
         */
        long idTeam = -1L;
        View itemView;
        TextView admin;
        TextView title;
        TextView location;
        ImageView crest;
        TextView defaultCrest;

        VHTeam(Context context, View itemView) {
            super(context, itemView, true);
            this.itemView = itemView;
            admin = itemView.findViewById(2131296385);
            title = itemView.findViewById(2131298134);
            location = itemView.findViewById(2131297166);
            crest = itemView.findViewById(2131296692);
            defaultCrest = itemView.findViewById(2131296724);
        }

        VHTeam(Context context, View view, CompetitionTeamsFragment.OnCompetizeClickManager manager) {
            this(context, view);
            // Reports the team id, then flips the row's selected state. Returning true consumes
            // the long click.
            view.setOnLongClickListener(v -> {
                manager.onLongClick(idTeam);
                view.setSelected(!view.isSelected());
                return true;
            });
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, TeamCompatActivity.class);
            intent.putExtra("com.obvodor.footballtracker.TEAM", team);
            intent.putExtra("com.obvodor.footballtracker.FROM_PROFILE", fromProfile);
            intent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
            intent.putExtra("com.obvodor.footballtracker.PHOTO_URL", team.getPhotoUrl());
            intent.putExtra("com.obvodor.footballtracker.NAME", team.getName());
            // From a profile the team screen is started for a result with request code 110, so the
            // calling BaseCompatActivity gets a callback when it closes.
            if (fromProfile) {
                ((BaseCompatActivity) context).startActivityForResult(intent, 110);
            } else {
                context.startActivity(intent);
            }
        }
    }

    static class VHScorer extends ViewHolderWithClick {
        TextView name;
        TextView goals;

        VHScorer(Context context, View view) {
            super(context, view, true);
            name = view.findViewById(2131297356);
            goals = view.findViewById(2131296977);
        }

        /**
         * Scorer rows do nothing when tapped.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Ranking row that opens either a team or a player, depending on isFairPlay.
     */
    static class VHRanking extends ViewHolderWithClick {
        long idPlayer;
        long idTeam;
        boolean isFairPlay = false;
        TextView position;
        TextView name;
        TextView goals;
        ImageView photo;

        VHRanking(Context context, View view) {
            super(context, view, true);
            position = view.findViewById(2131297591);
            name = view.findViewById(2131297356);
            goals = view.findViewById(2131296977);
            photo = view.findViewById(2131297627);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Fair-play rankings list teams, so only the team id is sent. Other rankings open the
            // player with both the player and team ids.
            if (isFairPlay) {
                Intent intent = new Intent(context, TeamCompatActivity.class);
                intent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, OtherPlayerActivity.class);
                intent.putExtra("com.obvodor.footballtracker.ID_PLAYER", idPlayer);
                intent.putExtra("com.obvodor.footballtracker.ID_TEAM", idTeam);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Non-static so a click can read the adapter's idSport. player must be set through
     * setPlayerHolder or setRankingPlayerHolder before a tap.
     */
    class VHPlayer extends ViewHolderWithClick {
        Player player;
        ImageView avatar;
        TextView name;
        TextView position;
        TextView goals;
        TextView apps;
        TextView mvps;

        VHPlayer(Context context, View view) {
            super(context, view, true);
            avatar = view.findViewById(2131296429);
            name = view.findViewById(2131297356);
            position = view.findViewById(2131297591);
            goals = view.findViewById(2131296977);
            apps = view.findViewById(2131296409);
            mvps = view.findViewById(2131296415);
        }

        @Override
        public void onClick(View view) {
            // Copies the adapter's sport into the player only when one has been set, meaning a
            // positive id.
            if (idSport > 0) {
                player.setIdSport(idSport);
            }
            Intent intent = new Intent(context, OtherPlayerActivity.class);
            intent.putExtra("com.obvodor.footballtracker.ID_PLAYER", player.get_id());
            intent.putExtra("com.obvodor.footballtracker.ID_TEAM", player.getDefaultTeam());
            context.startActivity(intent);
        }
    }

    /**
     * email is looked up with the same view id that player rows use for position. A tap does
     * nothing.
     */
    static class VHReferee extends ViewHolderWithClick {
        Referee referee;
        ImageView avatar;
        TextView name;
        TextView email;
        TextView apps;

        VHReferee(Context context, View view) {
            super(context, view, true);
            avatar = view.findViewById(2131296429);
            name = view.findViewById(2131297356);
            email = view.findViewById(2131297591);
            apps = view.findViewById(2131296409);
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Marker subtype: setPlayerHolder checks for it to show the team name instead of the position.
     */
    class VHSummaryPlayer extends VHPlayer {
        VHSummaryPlayer(Context context, View view) {
            super(context, view);
        }
    }

    /**
     * Table holder. A tap opens the competition screen for the competition assigned during
     * binding.
     */
    static class VHTable extends ViewHolderWithClick {
        Competition competition;
        View container;
        TextView tournamentName;
        LinearLayout teamsContainer;
        View tableFooter;
        LinearLayout tableHeader;

        VHTable(Context context, View view, boolean clickable) {
            super(context, view, clickable);
            container = view.findViewById(2131298009);
            tournamentName = view.findViewById(2131298159);
            teamsContainer = view.findViewById(2131298056);
            tableFooter = view.findViewById(2131298010);
            tableHeader = view.findViewById(2131298075);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, CompetitionActivity.class);
            intent.putExtra("com.obvodor.footballtracker.COMPETITION", competition);
            context.startActivity(intent);
        }
    }

    static class VHTraining extends ViewHolderWithClick {
        ImageView crest;
        ImageView trainingImage;
        TextView title;
        TextView description;

        VHTraining(Context context, View view) {
            super(context, view, true);
            crest = view.findViewById(2131296692);
            trainingImage = view.findViewById(2131298163);
            title = view.findViewById(2131298134);
            description = view.findViewById(2131296740);
        }

        /**
         * Training rows do nothing when tapped.
         */
        @Override
        public void onClick(View view) {
        }
    }

    /**
     * A tap passes the bound competition type to the add-competition step's interface, which shows
     * its details.
     */
    static class VHTypeCompetition extends ViewHolderWithClick {
        TypeCompetition typeCompetition;
        AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface;
        View typeCompetitionContainer;
        ImageView typeCompetitionIcon;
        TextView typeCompetitionName;
        TextView typeCompetitionKnockout;
        TextView typeCompetitionConsolation;
        TextView typeCompetitionGroup;
        TextView typeCompetitionDivisions;
        TextView typeCompetitionMaxTeams;

        VHTypeCompetition(Context context, View view,
                AddCompetitionStepThreeFragment.OnCompetitionSelectedInterface onCompetitionSelectedInterface) {
            super(context, view, true);
            this.onCompetitionSelectedInterface = onCompetitionSelectedInterface;
            typeCompetitionContainer = view.findViewById(2131298181);
            typeCompetitionIcon = view.findViewById(2131298185);
            typeCompetitionName = view.findViewById(2131298188);
            typeCompetitionKnockout = view.findViewById(2131298186);
            typeCompetitionConsolation = view.findViewById(2131298180);
            typeCompetitionGroup = view.findViewById(2131298184);
            typeCompetitionDivisions = view.findViewById(2131298182);
            typeCompetitionMaxTeams = view.findViewById(2131298187);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onCompetitionSelectedInterface.showTypeCompetitionData(typeCompetition);
        }
    }

    /**
     * A tap passes the bound sport to the add-competition step's interface, which shows its
     * modalities.
     */
    static class VHSports extends ViewHolderWithClick {
        Sport sport;
        AddCompetitionStepTwoFragment.OnSportsSelectedInterface sportsSelectedInterface;
        View sportContainer;
        ImageView sportImageView;
        TextView sportName;
        TextView sportModality;
        TextView sportAgeGroup;
        TextView sportSets;

        VHSports(Context context, View view,
                AddCompetitionStepTwoFragment.OnSportsSelectedInterface sportsSelectedInterface) {
            super(context, view, true);
            this.sportsSelectedInterface = sportsSelectedInterface;
            sportContainer = view.findViewById(2131297931);
            sportImageView = view.findViewById(2131297932);
            sportName = view.findViewById(2131297934);
            sportModality = view.findViewById(2131297933);
            sportAgeGroup = view.findViewById(2131297930);
            sportSets = view.findViewById(2131297935);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            sportsSelectedInterface.showSportModalities(sport);
        }
    }
}
