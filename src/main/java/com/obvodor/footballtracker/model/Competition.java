package com.obvodor.footballtracker.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tournament inside an event (getIdCompetition is the event's id). Unknown JSON keys are
 * ignored. group and the table set through setTempTable are only set in code, to show one table
 * of the competition as a list item.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Competition extends ElementWithManager implements Parcelable {

    /**
     * Values of getReady(), in the order a competition goes through them.
     */
    public static final int COMPETITION_NOT_READY = 0;
    public static final int COMPETITION_READY = 1;
    public static final int COMPETITION_STARTED = 2;
    public static final int COMPETITION_FINISHED = 3;

    /**
     * Tournament type played by matchdays: its matches belong to the child competitions.
     */
    private static final int TYPE_MATCHDAYS = 15;

    /**
     * Stage names for 1 to 6 knockout rounds and labels of the consolation choices, the same
     * strings the type dialog (TypeCompetitionDialogFragment) offers.
     */
    private static final int[] ROUND_STAGES = {2131821767, 2131821785, 2131821797, 2131821809,
            2131821815, 2131821820};
    private static final int[] CONSOLATION_VALUES = {0, 1, 2, 1000};
    private static final int[] CONSOLATION_LABELS = {2131821519, 2131821781, 2131821793,
            2131821743};

    @JsonProperty("id_competition")
    private long idCompetition;

    @JsonProperty("id_parent")
    private long idParent;

    @JsonProperty("parent")
    private String parent;

    @JsonProperty("eventName")
    private String eventName;

    @JsonProperty("id_sport")
    private long idSport;

    @JsonProperty("modality")
    private int modality;

    @JsonProperty("category")
    private int category;

    @JsonProperty("num_sets")
    private int numSets;

    @JsonProperty("typeTournament")
    private int typeTournament;

    @JsonProperty("groups")
    private int groups;

    @JsonProperty("groupFormat")
    private int groupFormat;

    @JsonProperty("rounds")
    private int rounds;

    @JsonProperty("consolation")
    private int consolation;

    @JsonProperty("divisions")
    private int divisions;

    @JsonProperty("maxTeamDivisions")
    private int maxTeamDivisions;

    @JsonProperty("ready")
    private int ready;

    @JsonProperty("teamsReady")
    private int teamsReady;

    @JsonProperty("published")
    private boolean published;

    @JsonProperty("registration")
    private boolean registration;

    @JsonProperty("battle")
    private boolean battle;

    @JsonProperty("followed")
    private boolean followed;

    @JsonProperty("fromStart")
    private String fromStart;

    @JsonProperty("toEnd")
    private String toEnd;

    @JsonProperty("details")
    private String details;

    /**
     * JSON array of {pitch, day, time} objects, kept as the string received.
     */
    @JsonProperty("matchDays")
    private String matchDays;

    @JsonProperty("show_rankings")
    private int showRankings;

    @JsonProperty("show_sanctions")
    private int showSanctions;

    @JsonProperty("show_scorers")
    private int showScorers;

    @JsonProperty("show_assists")
    private int showAssists;

    @JsonProperty("show_fairplay")
    private int showFairplay;

    @JsonProperty("show_keepers")
    private int showKeepers;

    @JsonProperty("show_mvps")
    private int showMvps;

    @JsonProperty("table")
    private ArrayList<Table> table;

    @JsonProperty("tableTied")
    private ArrayList<TableTiedItem> tableTied;

    /**
     * Team id to its number of matches still to play.
     */
    @JsonProperty("teamsWithPendingMatches")
    private HashMap<Long, Integer> teamsWithPendingMatches;

    private String group;

    public Competition() {
    }

    /**
     * Reads what writeToParcel writes, in the same order.
     */
    @SuppressWarnings("unchecked")
    private Competition(Parcel in) {
        super(in);
        idCompetition = in.readLong();
        idParent = in.readLong();
        parent = in.readString();
        eventName = in.readString();
        idSport = in.readLong();
        modality = in.readInt();
        category = in.readInt();
        numSets = in.readInt();
        typeTournament = in.readInt();
        groups = in.readInt();
        groupFormat = in.readInt();
        rounds = in.readInt();
        consolation = in.readInt();
        divisions = in.readInt();
        maxTeamDivisions = in.readInt();
        ready = in.readInt();
        teamsReady = in.readInt();
        published = in.readByte() == 1;
        registration = in.readByte() == 1;
        battle = in.readByte() == 1;
        followed = in.readByte() == 1;
        fromStart = in.readString();
        toEnd = in.readString();
        details = in.readString();
        matchDays = in.readString();
        showRankings = in.readInt();
        showSanctions = in.readInt();
        showScorers = in.readInt();
        showAssists = in.readInt();
        showFairplay = in.readInt();
        showKeepers = in.readInt();
        showMvps = in.readInt();
        table = in.readArrayList(Table.class.getClassLoader());
        tableTied = in.readArrayList(TableTiedItem.class.getClassLoader());
        teamsWithPendingMatches = in.readHashMap(Long.class.getClassLoader());
        group = in.readString();
    }

    public static final Creator<Competition> CREATOR = new Creator<Competition>() {
        @Override
        public Competition createFromParcel(Parcel in) {
            return new Competition(in);
        }

        @Override
        public Competition[] newArray(int size) {
            return new Competition[size];
        }
    };

    /**
     * The inherited fields go first, then these in declaration order. The tables travel as lists
     * of parcelable items, and a null list stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(idCompetition);
        dest.writeLong(idParent);
        dest.writeString(parent);
        dest.writeString(eventName);
        dest.writeLong(idSport);
        dest.writeInt(modality);
        dest.writeInt(category);
        dest.writeInt(numSets);
        dest.writeInt(typeTournament);
        dest.writeInt(groups);
        dest.writeInt(groupFormat);
        dest.writeInt(rounds);
        dest.writeInt(consolation);
        dest.writeInt(divisions);
        dest.writeInt(maxTeamDivisions);
        dest.writeInt(ready);
        dest.writeInt(teamsReady);
        dest.writeByte((byte) (published ? 1 : 0));
        dest.writeByte((byte) (registration ? 1 : 0));
        dest.writeByte((byte) (battle ? 1 : 0));
        dest.writeByte((byte) (followed ? 1 : 0));
        dest.writeString(fromStart);
        dest.writeString(toEnd);
        dest.writeString(details);
        dest.writeString(matchDays);
        dest.writeInt(showRankings);
        dest.writeInt(showSanctions);
        dest.writeInt(showScorers);
        dest.writeInt(showAssists);
        dest.writeInt(showFairplay);
        dest.writeInt(showKeepers);
        dest.writeInt(showMvps);
        dest.writeList(table);
        dest.writeList(tableTied);
        dest.writeMap(teamsWithPendingMatches);
        dest.writeString(group);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The event name and the competition name, "Summer Cup - U12"; the name alone when the event
     * name is empty.
     */
    @JsonIgnore
    public String getFullName() {
        if (eventName == null || eventName.isEmpty()) {
            return getName();
        }
        return eventName + " - " + getName();
    }

    /**
     * Group number as shown to the user, in this competition's group format: 2 gives "B" in the
     * letter format, "2" otherwise.
     */
    public String getFormattedGroup(int group) {
        return Utils.getFormattedGroup(group, groupFormat);
    }

    /**
     * "3 (stage)" for 1 to 6 knockout rounds, as in the type dialog; any other count gives the
     * number alone.
     */
    public String getFormattedRound(Context context, int rounds) {
        if (rounds >= 1 && rounds <= ROUND_STAGES.length) {
            return rounds + " (" + context.getString(ROUND_STAGES[rounds - 1]) + ")";
        }
        return String.valueOf(rounds);
    }

    /**
     * Label of this competition's consolation choice, as in the type dialog; a value the dialog
     * does not offer gives the number.
     */
    public String getFormattedConsolation(Context context) {
        for (int i = 0; i < CONSOLATION_VALUES.length; i++) {
            if (CONSOLATION_VALUES[i] == consolation) {
                return context.getString(CONSOLATION_LABELS[i]);
            }
        }
        return String.valueOf(consolation);
    }

    public boolean hasFinished() {
        return ready == COMPETITION_FINISHED;
    }

    @JsonIgnore
    public boolean isNotReady() {
        return ready == COMPETITION_NOT_READY;
    }

    /**
     * True before the competition starts, whether its teams are ready or not.
     */
    @JsonIgnore
    public boolean isNotStarted() {
        return ready == COMPETITION_NOT_READY || ready == COMPETITION_READY;
    }

    public boolean hasGroupPhase() {
        return groups > 0;
    }

    public boolean hasKnockout() {
        return rounds > 0;
    }

    /**
     * A tournament played by matchdays lists its matchdays; its results and fixtures belong to
     * the matchdays themselves.
     */
    public boolean hasMatchdays() {
        return typeTournament == TYPE_MATCHDAYS;
    }

    public boolean hasResults() {
        return !hasMatchdays();
    }

    public boolean hasFixtures() {
        return !hasMatchdays();
    }

    /**
     * True when a group of the table has a tie that the organiser still has to break.
     */
    public boolean hasTableIssues() {
        if (tableTied != null) {
            for (TableTiedItem item : tableTied) {
                if (item.hasIssues()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A matchday of a circuit: it has a parent competition. A parent id of 0 or 1 means none.
     */
    @JsonIgnore
    public boolean isPartOfCircuit() {
        return idParent > 1;
    }

    /**
     * Shows this competition with only the given table, as one list item per group.
     */
    public void setTempTable(Table table) {
        this.table = new ArrayList<>();
        this.table.add(table);
    }

    public long getIdCompetition() {
        return idCompetition;
    }

    public void setIdCompetition(long idCompetition) {
        this.idCompetition = idCompetition;
    }

    public long getIdParent() {
        return idParent;
    }

    public String getParent() {
        return parent;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getIdSport() {
        return idSport;
    }

    public void setIdSport(long idSport) {
        this.idSport = idSport;
    }

    public int getModality() {
        return modality;
    }

    public void setModality(int modality) {
        this.modality = modality;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getNumSets() {
        return numSets;
    }

    public void setNumSets(int numSets) {
        this.numSets = numSets;
    }

    public int getTypeTournament() {
        return typeTournament;
    }

    public void setTypeTournament(int typeTournament) {
        this.typeTournament = typeTournament;
    }

    public int getGroups() {
        return groups;
    }

    public void setGroups(int groups) {
        this.groups = groups;
    }

    public int getGroupFormat() {
        return groupFormat;
    }

    public int getRounds() {
        return rounds;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getConsolation() {
        return consolation;
    }

    public void setConsolation(int consolation) {
        this.consolation = consolation;
    }

    public int getDivisions() {
        return divisions;
    }

    public void setDivisions(int divisions) {
        this.divisions = divisions;
    }

    public int getMaxTeamDivisions() {
        return maxTeamDivisions;
    }

    public void setMaxTeamDivisions(int maxTeamDivisions) {
        this.maxTeamDivisions = maxTeamDivisions;
    }

    public int getReady() {
        return ready;
    }

    public void setReady(int ready) {
        this.ready = ready;
    }

    public int getTeamsReady() {
        return teamsReady;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public boolean isRegistration() {
        return registration;
    }

    public boolean isBattle() {
        return battle;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getFromStart() {
        return fromStart;
    }

    public void setFromStart(String fromStart) {
        this.fromStart = fromStart;
    }

    public String getToEnd() {
        return toEnd;
    }

    public void setToEnd(String toEnd) {
        this.toEnd = toEnd;
    }

    public String getDetails() {
        return details;
    }

    public String getMatchDays() {
        return matchDays;
    }

    public void setMatchDays(String matchDays) {
        this.matchDays = matchDays;
    }

    public int getShowRankings() {
        return showRankings;
    }

    public void setShowRankings(int showRankings) {
        this.showRankings = showRankings;
    }

    public int getShowSanctions() {
        return showSanctions;
    }

    public int getShowScorers() {
        return showScorers;
    }

    public void setShowScorers(int showScorers) {
        this.showScorers = showScorers;
    }

    public int getShowAssists() {
        return showAssists;
    }

    public void setShowAssists(int showAssists) {
        this.showAssists = showAssists;
    }

    public int getShowFairplay() {
        return showFairplay;
    }

    public void setShowFairplay(int showFairplay) {
        this.showFairplay = showFairplay;
    }

    public int getShowKeepers() {
        return showKeepers;
    }

    public void setShowKeepers(int showKeepers) {
        this.showKeepers = showKeepers;
    }

    public int getShowMvps() {
        return showMvps;
    }

    public void setShowMvps(int showMvps) {
        this.showMvps = showMvps;
    }

    public ArrayList<Table> getTable() {
        return table;
    }

    public ArrayList<TableTiedItem> getTableTied() {
        return tableTied;
    }

    public void setTableTied(ArrayList<TableTiedItem> tableTied) {
        this.tableTied = tableTied;
    }

    public HashMap<Long, Integer> getTeamsWithPendingMatches() {
        return teamsWithPendingMatches;
    }

    @JsonIgnore
    public String getGroup() {
        return group;
    }

    @JsonIgnore
    public void setGroup(String group) {
        this.group = group;
    }
}
