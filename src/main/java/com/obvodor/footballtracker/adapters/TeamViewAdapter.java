/*
 * Feeds a RecyclerView with a mixed list of matches, news, trainings, competitions, players,
 * referees and teams. It adds a loading header when the list is empty and a loading footer slot
 * after the last element. getItemViewType maps each element's class to an integer type,
 * onCreateViewHolder turns that type into a holder, and onBindViewHolder fills the holder from the
 * element at the same position. Competitions show either as a card or, when isTable is set, as a
 * three-row excerpt of their first standings table around the team whose id was given to the
 * constructor. The listener is read when holders are created and the admin flag when they are
 * bound, so both should be set before the list is displayed.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvodor.footballtracker.adapters.holders.VHMatch;
import com.obvodor.footballtracker.adapters.holders.VHNews;
import com.obvodor.footballtracker.helpers.DisplayHelper;
import com.obvodor.footballtracker.listeners.CompetitionsEventListener;
import com.obvodor.footballtracker.model.AgeGroup;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Format;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Picture;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Referee;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.model.Sport;
import com.obvodor.footballtracker.model.TableItem;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TournamentTimeline;
import com.obvodor.footballtracker.model.Training;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class TeamViewAdapter extends BaseViewAdapter
{
    /**
     * When true, loadCompetition leaves the enroll view's visibility as it is instead of tying it
     * to the competition's registration flag.
     */
    private boolean isAdmin;

    /**
     * Fixed at construction; decides whether a Competition gets view type 5 (table excerpt) or 7
     * (card).
     */
    private final boolean isTable;
    /**
     * Language code read once from the default locale and used to pick localized category and
     * format names; a later locale change does not reach this adapter.
     */
    private final String currentLanguage;

    private CompetitionsEventListener onItemHolderListener;

    /**
     * The id goes to the base class and is later compared with each table row's team id to find
     * where the three-row window starts.
     */
    public TeamViewAdapter(Context context, String userPhotoUrl, long id, boolean isTable)
    {
        super(context, userPhotoUrl, id);
        this.isTable = isTable;

        currentLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Read only in onCreateViewHolder, so it reaches only competition holders created after this
     * call.
     */
    public void setItemInterface(CompetitionsEventListener listener)
    {
        this.onItemHolderListener = listener;
    }

    public void setAdmin(boolean admin)
    {
        isAdmin = admin;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Each case must match a value from getItemViewType; types it can return without a case
        // here, such as 13 and 16, get an empty placeholder View.
        switch (viewType)
        {
            case 0:
                return new VHHeader(LayoutInflater.from(parent.getContext()). inflate(2131493345, parent, false));
            case 1:
                return new VHMatch(context, LayoutInflater.from(parent.getContext()). inflate(2131493351, parent, false), false);
            case 10:
                return new VHTeam(context, LayoutInflater.from(parent.getContext()). inflate(2131493349, parent, false));
            case 7:
                // Without a listener the two-argument holder constructor is used.
                if (onItemHolderListener == null)
                    return new VHCompetition(context, LayoutInflater.from(parent.getContext()). inflate(2131492967, parent, false));
                else
                    return new VHCompetition(context, LayoutInflater.from(parent.getContext()). inflate(2131492967, parent, false), onItemHolderListener);
            case 5:
                return new VHTable(context, LayoutInflater.from(parent.getContext()). inflate(2131493364, parent, false), true);
            case 6:
                return new VHPlayer(context, LayoutInflater.from(parent.getContext()). inflate(2131493357, parent, false));
            case 15:
                // TournamentTimeline items share the table holder, but onBindViewHolder fills it
                // only when the item at that position is a Competition.
                return new VHTable(context, LayoutInflater.from(parent.getContext()). inflate(2131493364, parent, false), true);
            case 3:
                return new VHTraining(context, LayoutInflater.from(parent.getContext()). inflate(2131493365, parent, false));
            case 4:
                return new VHFooter(LayoutInflater.from(parent.getContext()). inflate(2131493346, parent, false));
            case 2:
                return new VHNews(context, LayoutInflater.from(parent.getContext()). inflate(2131493355, parent, false), api);
            case 20:
                return new VHReferee(context, LayoutInflater.from(parent.getContext()). inflate(2131493251, parent, false));
            default:
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {};
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if(holder instanceof VHHeader)
        {
            // The header is bound once; while headerHolder is set, any later header bind returns
            // early.
            if (headerHolder != null)
                return;
            headerHolder = (VHHeader) holder;
            // When showHeader is false the loading state is ended at once instead of animating.
            if (showHeader)
                headerHolder.loadingImage.startAnimation(loadingAnimation);
            else
                onLoadingFinished();

            ViewGroup.LayoutParams params = headerHolder.container.getLayoutParams();
            // The header is sized to the screen height minus a fixed dimension, so in the empty
            // state it covers the visible area.
            params.height = DisplayHelper.getScreenSize().y - resources.getDimensionPixelSize(2131165939);
        }
        else if (holder instanceof VHFooter)
        {
            footerHolder = (VHFooter) holder;
            footerHolder.loadingImage.startAnimation(loadingAnimation);
        }
        else if (holder instanceof VHMatch)
        {
            Match match = (Match) getItem(position);
            setMatchHolder(holder, match, true);
        }
        else if (holder instanceof VHNews)
        {
            News news = (News) getItem(position);
            ((VHNews)holder).initNews(news, photoUrl, resources, circleTransform, commentsListener);
        }
        else if (holder instanceof VHTeam)
        {
            VHTeam holderTeam = (VHTeam) holder;
            Team team = (Team) getItem(position);
            holderTeam.title.setText(team.getName());
            holderTeam.location.setText(team.getLocation());
            holderTeam.team = team;
            holderTeam.idTeam = team.get_id();

            holderTeam.admin.setVisibility(View.GONE);
            holderTeam.defaultCrest.setVisibility(View.VISIBLE);

            Utils.initDefaultCrest(holderTeam.defaultCrest, team.getName(), true);
            // Without a photo URL the crest image is cleared, so a recycled holder does not show
            // the previous team's crest.
            if (!TextUtils.isEmpty(team.getPhotoUrl()))
                Utils.loadImage(context, team.getPhotoUrl(), holderTeam.crest, -1, circleTransform, holderTeam.defaultCrest);
            else
                holderTeam.crest.setImageDrawable(null);
        }
        else if(holder instanceof VHTraining)
        {
            Training training = (Training) getItem(position);
            VHTraining holderTraining = (VHTraining) holder;
            // A training without its own photo shows the adapter's photo URL in the round crest
            // view; otherwise the crest is hidden and the training image view loads the training's
            // photo.
            if (TextUtils.isEmpty(training.getPhotoUrl()))
            {
                Utils.loadImage(context, photoUrl, holderTraining.crest, -1, circleTransform, null);
                holderTraining.crest.setVisibility(View.VISIBLE);
                holderTraining.trainingImage.setVisibility(View.GONE);
            }
            else
            {
                holderTraining.crest.setVisibility(View.GONE);
                holderTraining.trainingImage.setVisibility(View.VISIBLE);
                Utils.loadImage(context, training.getPhotoUrl(), holderTraining.trainingImage, -1, null);
            }
            holderTraining.title.setText(training.getTitle());

            // The description holds HTML; it is rendered to plain text and trimmed before display.
            String description = Html.fromHtml(training.getDescription()).toString().trim();
            holderTraining.description.setText(description);
        }
        else if (holder instanceof VHCompetition)
        {
            Competition competition = (Competition) getItem(position);
            loadCompetition((VHCompetition) holder, competition);
        }
        else if (holder instanceof VHTable && getItem(position) instanceof Competition)
        {
            Competition competition = (Competition) getItem(position);

            VHTable tournamentTableViewHolder = (VHTable) holder;

            tournamentTableViewHolder.competition = competition;
            tournamentTableViewHolder.tournamentName.setText(competition.getFullName());

            // Only the first table of the competition is used, both to locate the team and to draw
            // rows.
            ArrayList<TableItem> items =  competition.getTable().get(0).getItems();
            int myPosition = getMyTeamPosition(items);

            // A fresh header view is inflated on every bind, and its column labels are set for the
            // sport before it replaces the old header.
            View tableHeader = LayoutInflater.from(context).inflate(2131493360, tournamentTableViewHolder.tableHeader, false);
            TextView columnPoints = tableHeader.findViewById(2131296968);
            TextView columnWon = tableHeader.findViewById(2131296962);
            TextView columnLosts = tableHeader.findViewById(2131296961);

            boolean hasDraw = true;
            boolean hasSets = false;

            Sport sport = dataHelper.getSportById(competition.getIdSport());
            // Sports with sets get their own labels, no draw column, and set columns whose
            // visibility mirrors the points, won and lost columns. Sports scored by points also
            // drop the draw column. Any other sport, or an id with no sport found, keeps the
            // default labels with draws.
            if (sport != null && sport.getSets() > 0)
            {
                columnPoints.setText(2131821873);
                hasDraw = false;
                hasSets = true;

                columnWon.setText(2131821852);
                columnLosts.setText(2131821846);

                tableHeader.findViewById(2131297499).setVisibility(columnPoints.getVisibility());
                tableHeader.findViewById(2131297478).setVisibility(columnWon.getVisibility());
                tableHeader.findViewById(2131297477).setVisibility(columnLosts.getVisibility());
            }
            else if (sport != null && sport.isStatsPoints())
            {
                columnPoints.setText(2131821609);
                columnWon.setText(2131821592);
                columnLosts.setText(2131821591);
                hasDraw = false;
            }
            else
            {
                columnPoints.setText(2131821098);
                columnWon.setText(2131821093);
                columnLosts.setText(2131821091);
            }

            if (!hasDraw)
                tableHeader.findViewById(2131296779).setVisibility(View.GONE);

            // Both containers are emptied first so a recycled holder does not keep the header and
            // rows of the competition it showed before.
            tournamentTableViewHolder.tableHeader.removeAllViews();
            tournamentTableViewHolder.tableHeader.addView(tableHeader);
            tournamentTableViewHolder.teamsContainer.removeAllViews();

            TextView category = tableHeader.findViewById(2131296994);
            category.setText(competition.getGroup());

            // Only three rows of the table are shown, starting at the computed position
            int i = 1;
            for (TableItem tableItem : competition.getTable().get(0).getItems())
            {
                // The window runs from myPosition to myPosition + 2, counting from 1; for example,
                // myPosition 4 draws rows 4, 5 and 6. If the team is absent, myPosition is size +
                // 1 and no row is drawn.
                if (i >= myPosition && i < myPosition + 3)
                    addTableItem(competition, tableItem, i, tournamentTableViewHolder.teamsContainer, false, hasSets, hasDraw);
                i++;
            }
        }
        else if (holder instanceof VHPlayer)
            setPlayerHolder(holder, position);
        if (holder instanceof VHReferee)
            setRefereeHolder(holder, position);
    }

    private void loadCompetition(VHCompetition holderCompetition, Competition competition)
    {
        holderCompetition.competition = competition;
        holderCompetition.title.setText(competition.getName());

        String fromStart = "";
        String toEnd = "";

        // A missing start date falls back to Utils.getDefaultFromDate; this value is used only in
        // the range text.
        if (!TextUtils.isEmpty(competition.getFromStart()))
            fromStart = Utils.formatStringDateToMedium(competition.getFromStart());
        else
            fromStart = Utils.getDefaultFromDate();
        // Without an end date only the start date is shown; with one, start and end are placed
        // into a formatted range string.
        if (TextUtils.isEmpty(competition.getToEnd()))
            holderCompetition.date.setText(Utils.formatStringDateToMedium(competition.getFromStart()));
        else
        {
            toEnd = Utils.formatStringDateToMedium(competition.getToEnd());
            holderCompetition.date.setText(context.getString(2131821695, fromStart, toEnd));
        }

        AgeGroup category = dataHelper.getCategoryById(competition.getCategory());
        Format format = dataHelper.getFormatById(competition.getModality());

        // Unknown category or format ids give empty names, so the subtitle still formats.
        String categoryName = category != null ?  category.getLocalizedName(currentLanguage) : "";
        String formatName = format != null ?  format.getLocalizedName(currentLanguage) : "";

        holderCompetition.subtitle.setText(context.getString(2131820853, formatName, categoryName, ""));
        holderCompetition.following.setVisibility(competition.isFollowed() ? View.VISIBLE : View.GONE);

        if (!isAdmin)
            holderCompetition.enroll.setVisibility(competition.isRegistration() ? View.VISIBLE : View.GONE);
    }

    /**
     * Walks the rows counting from 1; the first row whose team id equals the adapter's id gives
     * the window start through getIndex. If no row matches, the loop ends at size + 1, for example
     * 11 for a ten-row table.
     */
    private int getMyTeamPosition(ArrayList<TableItem> tableItems)
    {
        int i = 1;
        for (TableItem tableItem : tableItems)
        {
            if (tableItem.getIdTeam() == id)
                return getIndex(i, tableItems.size());
            i++;
        }
        return i;
    }
    @Override
    public int getItemViewType(int position)
    {
        // An empty list shows only the header (type 0); a position equal to the data size is the
        // footer slot (type 4) after the last element.
        if (data.size() == 0)
            return 0;
        else if (data.size() == position)
            return 4;
        else
        {
            Element element = getItem(position);
            if (element instanceof Match)
                return 1;
            else if (element instanceof News)
                return 2;
            else if (element instanceof Training)
                return 3;
            else if (element instanceof Competition)
                return isTable ? 5 : 7;
            else if (element instanceof Player)
                return 6;
            else if (element instanceof Referee)
                return 20;
            else if (element instanceof Picture)
                return 13;
            else if (element instanceof Team)
                return 10;
            else if (element instanceof TournamentTimeline)
                return 15;
            else if (element instanceof Sponsor)
                return 16;
        }
        // Elements of any other class fall back to the match type.
        return 1;
    }

    // First row of the three-row window around the team, kept inside the table bounds
    private int getIndex(int i, int size)
    {
        // Traces: a team first of 10 rows gives 1 (rows 1 to 3); a team 5th gives 4 (rows 4 to 6);
        // a team 10th of 10 gives 8 (rows 8 to 10); a team 2nd of 2 gives 1, because the size > 2
        // test fails and i - 1 is taken.
        if (i == 1)
            return i;
        if (i == size && size > 2)
            return i - 2;
        if (size > 1)
            return i - 1;
        else return i;
    }
}
