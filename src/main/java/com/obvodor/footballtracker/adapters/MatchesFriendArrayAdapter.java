/*
 * Builds list rows for matches, each showing the two participants with the tracked team's name
 * coloured, the result, the place and date, and the competition name. The constructor indexes the
 * given teams and competitions by id into two maps. getView looks up each match's team and
 * competition in those maps. Rows are recycled through convertView. inflateView attaches a
 * ViewHolder as the row's tag, and getView reads that tag back, so every row this adapter handles
 * must come from inflateView. The stats area of the shared row layout is always hidden here.
 */
package com.obvodor.footballtracker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.images.ImageProvider;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class MatchesFriendArrayAdapter extends ArrayAdapter<Element> {

    private Context context;
    /**
     * Keyed by get_id(); if two elements share an id, the later one in the list replaces the
     * earlier.
     */
    private HashMap<Long, Element> teamsMap = new HashMap<Long, Element>();
    private HashMap<Long, Element> competitionsMap = new HashMap<Long, Element>();
    /**
     * Resolved once in the constructor and reused for every row's highlight span.
     */
    private int myTeamColor;

    /**
     * Caches the row's child views. It also keeps the id of the match last bound to the row, so
     * callers can read it through getIdMatch().
     */
    public static class ViewHolder {

        TextView competitionTextView;
        TextView nameTextView;

        private long idMatch;

        private ImageView photoImageView;
        TextView placeTextView;
        private LinearLayout matchStatsLayout;

        public long getIdMatch() {
            return idMatch;
        }
    }

    public MatchesFriendArrayAdapter(Context context, List<Element> matches,
                                     List<Element> teams, List<Element> competitions) {
        super(context, R.layout.row_2lines_match, matches);
        this.context = context;
        for (Element team : teams) {
            this.teamsMap.put(team.get_id(), team);
        }
        for (Element competition : competitions) {
            this.competitionsMap.put(competition.get_id(), competition);
        }
        myTeamColor = context.getResources().getColor(R.color.green_localized);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Assumes every element passed as matches is a Match; any other Element subtype fails this
        // cast.
        Match match = (Match) getItem(position);

        View rowView = convertView;

        if (rowView == null) {
            rowView = inflateView();
        }

        ViewHolder holder = (ViewHolder)rowView.getTag();

        // Both lookups give null when the match's id has no entry in the map built by the
        // constructor.
        Team myTeam = (Team) teamsMap.get(match.getIdTeam());
        final Event competition = (Event) competitionsMap.get(match.getIdCompetition());

        // Fallback highlight text used when the match's team is not in teamsMap.
        String nameToHighlight = context.getString(R.string.str_enter_your_team);

        String photoUrl = "";
        if(myTeam!=null){
            nameToHighlight = myTeam.getName();
            // A team whose name is the literal string "false" is shown with the no-team text
            // instead.
            if("false".equals(nameToHighlight)){
                nameToHighlight = context.getString(R.string.str_no_team);
            }
            photoUrl = myTeam.getPhotoUrl();
            Utils.loadImage(context, photoUrl, holder.photoImageView, R.drawable.no_logo, null);
        }

        String[] participants = Utils.getMatchParticipants(match, nameToHighlight, match.getIdTeam());

        String madeText = String.format("%s vs %s, %s", participants[0], participants[1], match.getResult());

        Spannable str = new SpannableString(madeText);
        // The span covers the first occurrence of the name. For example, in "Reds vs Blues, 2-1"
        // with name "Blues", posText is 8 and the span ends at 13.
        int posText = madeText.indexOf(nameToHighlight);
        str.setSpan(new ForegroundColorSpan(myTeamColor), posText, posText + nameToHighlight.length(), 0);

        holder.nameTextView.setText(str);

        String placeStr = match.getPlace();
        String place;
        String dateText = Utils.showDateNoTime(match.getDate());
        // With a place, the text reads "Park, <date>"; with an empty or null place, only the date
        // is shown.
        if(!TextUtils.isEmpty(placeStr)) {
            place = String.format("%s, %s", placeStr, dateText);
        }else{
            place = String.format("%s", dateText);
        }
        holder.placeTextView.setText(place);

        // Reassigned on every bind because a recycled holder still carries the previous row's
        // match id.
        holder.idMatch = match.get_id();

        String competitionTitle = context.getString(R.string.str_championship);
        if(competition!=null){
            competitionTitle = competition.getName();
        }
        holder.competitionTextView.setText(competitionTitle);

        // photoUrl stays empty when no team was found, so the placeholder is shown. Otherwise the
        // bitmap from ImageProvider is set on the view after the loadImage call above.
        if(TextUtils.isEmpty(photoUrl)){
            holder.photoImageView.setImageResource(R.drawable.no_logo);
        }else{
            Bitmap bitmap = ImageProvider.getBitmapFromString(context, photoUrl, R.drawable.no_logo);
            holder.photoImageView.setImageBitmap(bitmap);
        }

        holder.matchStatsLayout.setVisibility(View.GONE);

        return rowView;
    }

    /**
     * Inflates without a parent and stores the new ViewHolder as the view's tag, which getView
     * later reads back.
     */
    private View inflateView(){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.row_2lines_match, null);
        ViewHolder viewHolder = new ViewHolder();

        viewHolder.competitionTextView = rowView.findViewById(R.id.competitionTextView);
        viewHolder.nameTextView = rowView.findViewById(R.id.nameTextView);
        viewHolder.placeTextView = rowView.findViewById(R.id.placeTextView);
        viewHolder.photoImageView = rowView.findViewById(R.id.photoImageView);

        viewHolder.matchStatsLayout = rowView.findViewById(R.id.matchStatsLayout);

        rowView.setTag(viewHolder);

        return rowView;
    }


}
