/*
 * Holds one match as Jackson reads it from JSON and as Android passes it between components in a
 * Parcel. The private Parcel constructor and writeToParcel must handle the same fields in the same
 * order, because a parcel stores values by position only. The score is held twice: as the result
 * text and as scoreLocal/scoreVisitant. setResult parses the text into the two numbers, and each
 * score setter rebuilds the text from both. The display helpers turn the date, result, status code
 * and group into text through Utils and app resources. The three list getters replace a null list
 * with an empty one and keep it.
 */
package com.obvodor.footballtracker.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A match between the home team (idTeam, teamName) and the away team (opponentId, opponent).
 * Unknown JSON keys are ignored; the keys of the columns kept locally are those of the matchs
 * table. date is "yyyy-MM-dd HH:mm:ss". isEditor holds the id of the team the user may edit, 0
 * when none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Match extends Element implements Parcelable {

    /**
     * Match status labels and the status codes they stand for, index by index (the arrays of the
     * score screen's status spinner).
     */
    private static final int STATUS_LABELS = 2130903060;
    /**
     * The score screen's status code list is read with getIntArray and its label list with
     * getStringArray, so STATUS_CODES must name an integer array and STATUS_LABELS a string array.
     */
    private static final int STATUS_CODES = 2130903061;

    @JsonProperty("teamName")
    private String teamName;

    @JsonProperty("opponent")
    private String opponent;

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("id_opponent")
    private long opponentId;

    /**
     * Score text such as "2 - 1". setResult and the two score setters keep it in step with
     * scoreLocal and scoreVisitant.
     */
    @JsonProperty("result")
    private String result;

    /**
     * Used by the Utils date helpers for headers, the match screen and the kick-off time, so it
     * must keep the format given above.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("place")
    private String place;

    @JsonProperty("city")
    private String city;

    @JsonProperty("country")
    private String country;

    @JsonProperty("id_competition")
    private long idCompetition;

    @JsonProperty("id_tournament")
    private long idTournament;

    @JsonProperty("competition_name")
    private String competitionName;

    @JsonProperty("eventName")
    private String eventName;

    @JsonProperty("id_sport")
    private int idSport;

    @JsonProperty("modality")
    private int idModality;

    @JsonProperty("num_sets")
    private int numSets;

    @JsonProperty("competitionGroup")
    private int group;

    @JsonProperty("round")
    private int round;

    @JsonProperty("matchDay")
    private int matchDay;

    @JsonProperty("division")
    private int division;

    @JsonProperty("divisionName")
    private String divisionName;

    @JsonProperty("divisionRound")
    private int divisionRound;

    @JsonProperty("scoreLocal")
    private int scoreLocal;

    @JsonProperty("scoreVisitant")
    private int scoreVisitant;

    @JsonProperty("penaltyHome")
    private int penaltyHome;

    @JsonProperty("penaltyAway")
    private int penaltyAway;

    /**
     * Looked up among the STATUS_CODES values by getShortMatchStatus, but only once played is
     * true.
     */
    @JsonProperty("statusMatch")
    private int statusMatch;

    /**
     * Decides whether getShortMatchStatus shows the time or the status, and whether getDescription
     * shows the result.
     */
    @JsonProperty("played")
    private boolean played;

    @JsonProperty("alarm")
    private boolean alarm;

    @JsonProperty("comments")
    private String comments;

    @JsonProperty("crestHome")
    private String crestHome;

    @JsonProperty("crestAway")
    private String crestAway;

    @JsonProperty("url")
    private String url;

    @JsonProperty("id_venue_pitch")
    private long idVenuePitch;

    @JsonProperty("canUpload")
    private boolean canUpload;

    @JsonProperty("isEditor")
    private long isEditor;

    @JsonProperty("isReferee")
    private int isReferee;

    @JsonProperty("mvpVotingOpen")
    private boolean mvpVotingOpen;

    @JsonProperty("numberPeriods")
    private int numberPeriods;

    @JsonProperty("periodDuration")
    private int periodDuration;

    @JsonProperty("breakDuration")
    private int breakDuration;

    @JsonProperty("currentSecs")
    private int currentSecs;

    @JsonProperty("status")
    private int status;

    @JsonProperty("referee")
    private String referee;

    @JsonProperty("assistantReferee1")
    private String assistantReferee1;

    @JsonProperty("assistantReferee2")
    private String assistantReferee2;

    @JsonProperty("fourthOfficial")
    private String fourthOfficial;

    @JsonProperty("pitchState")
    private String pitchState;

    @JsonProperty("viewersIncidents")
    private String viewersIncidents;

    @JsonProperty("incidents")
    private String incidents;

    @JsonProperty("ball")
    private String ball;

    @JsonProperty("secondJudge")
    private String secondJudge;

    @JsonProperty("tableJudge")
    private String tableJudge;

    @JsonProperty("tableJudgeAssistant")
    private String tableJudgeAssistant;

    @JsonProperty("timekeeper")
    private String timekeeper;

    @JsonProperty("secondsOperator")
    private String secondsOperator;

    /**
     * May be null after JSON or a parcel; getSets replaces null with an empty list that it keeps.
     */
    @JsonProperty("sets")
    private ArrayList<Set> sets;

    @JsonProperty("playerMatches")
    private List<PlayerMatch> playerMatches;

    /**
     * Ids of the players who may not play this match.
     */
    @JsonProperty("bannedPlayers")
    private ArrayList<Long> bannedPlayers;

    /**
     * Jackson builds the object with this empty constructor and then fills the annotated fields
     * from the JSON.
     */
    public Match() {
    }

    /**
     * Reads what writeToParcel writes, in the same order.
     */
    @SuppressWarnings("unchecked")
    private Match(Parcel in) {
        // Must be the first read, because writeToParcel writes the Element part first; reading it
        // later would shift every value that follows.
        super(in);
        teamName = in.readString();
        opponent = in.readString();
        idTeam = in.readLong();
        opponentId = in.readLong();
        result = in.readString();
        date = in.readString();
        place = in.readString();
        city = in.readString();
        country = in.readString();
        idCompetition = in.readLong();
        idTournament = in.readLong();
        competitionName = in.readString();
        eventName = in.readString();
        idSport = in.readInt();
        idModality = in.readInt();
        numSets = in.readInt();
        group = in.readInt();
        round = in.readInt();
        matchDay = in.readInt();
        division = in.readInt();
        divisionName = in.readString();
        divisionRound = in.readInt();
        scoreLocal = in.readInt();
        scoreVisitant = in.readInt();
        penaltyHome = in.readInt();
        penaltyAway = in.readInt();
        statusMatch = in.readInt();
        // Each boolean travels as one byte: 1 reads as true and any other byte as false.
        played = in.readByte() == 1;
        alarm = in.readByte() == 1;
        comments = in.readString();
        crestHome = in.readString();
        crestAway = in.readString();
        url = in.readString();
        idVenuePitch = in.readLong();
        canUpload = in.readByte() == 1;
        isEditor = in.readLong();
        isReferee = in.readInt();
        mvpVotingOpen = in.readByte() == 1;
        numberPeriods = in.readInt();
        periodDuration = in.readInt();
        breakDuration = in.readInt();
        currentSecs = in.readInt();
        status = in.readInt();
        referee = in.readString();
        assistantReferee1 = in.readString();
        assistantReferee2 = in.readString();
        fourthOfficial = in.readString();
        pitchState = in.readString();
        viewersIncidents = in.readString();
        incidents = in.readString();
        ball = in.readString();
        secondJudge = in.readString();
        tableJudge = in.readString();
        tableJudgeAssistant = in.readString();
        timekeeper = in.readString();
        secondsOperator = in.readString();
        // readArrayList returns null when writeList wrote a null list. The class loaders let the
        // Set and PlayerMatch items be rebuilt.
        sets = in.readArrayList(Set.class.getClassLoader());
        playerMatches = in.readArrayList(PlayerMatch.class.getClassLoader());
        bannedPlayers = in.readArrayList(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static field by name to rebuild a Match from a parcel; newArray serves
     * typed array reads.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    /**
     * The Element part first, then the fields in declaration order; the lists last, as lists of
     * parcelable items (a null list stays null).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, matching super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(teamName);
        dest.writeString(opponent);
        dest.writeLong(idTeam);
        dest.writeLong(opponentId);
        dest.writeString(result);
        dest.writeString(date);
        dest.writeString(place);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeLong(idCompetition);
        dest.writeLong(idTournament);
        dest.writeString(competitionName);
        dest.writeString(eventName);
        dest.writeInt(idSport);
        dest.writeInt(idModality);
        dest.writeInt(numSets);
        dest.writeInt(group);
        dest.writeInt(round);
        dest.writeInt(matchDay);
        dest.writeInt(division);
        dest.writeString(divisionName);
        dest.writeInt(divisionRound);
        dest.writeInt(scoreLocal);
        dest.writeInt(scoreVisitant);
        dest.writeInt(penaltyHome);
        dest.writeInt(penaltyAway);
        dest.writeInt(statusMatch);
        // Booleans are written as byte 1 or 0, matching the == 1 checks when they are read back.
        dest.writeByte((byte) (played ? 1 : 0));
        dest.writeByte((byte) (alarm ? 1 : 0));
        dest.writeString(comments);
        dest.writeString(crestHome);
        dest.writeString(crestAway);
        dest.writeString(url);
        dest.writeLong(idVenuePitch);
        dest.writeByte((byte) (canUpload ? 1 : 0));
        dest.writeLong(isEditor);
        dest.writeInt(isReferee);
        dest.writeByte((byte) (mvpVotingOpen ? 1 : 0));
        dest.writeInt(numberPeriods);
        dest.writeInt(periodDuration);
        dest.writeInt(breakDuration);
        dest.writeInt(currentSecs);
        dest.writeInt(status);
        dest.writeString(referee);
        dest.writeString(assistantReferee1);
        dest.writeString(assistantReferee2);
        dest.writeString(fourthOfficial);
        dest.writeString(pitchState);
        dest.writeString(viewersIncidents);
        dest.writeString(incidents);
        dest.writeString(ball);
        dest.writeString(secondJudge);
        dest.writeString(tableJudge);
        dest.writeString(tableJudgeAssistant);
        dest.writeString(timekeeper);
        dest.writeString(secondsOperator);
        // writeList writes each item through writeValue, so the items of these lists must be
        // values that Parcel can write.
        dest.writeList(sets);
        dest.writeList(playerMatches);
        dest.writeList(bannedPlayers);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * The day of the match for list headers, such as "4 June".
     */
    @JsonIgnore
    public String getHeaderDate() {
        // @JsonIgnore keeps this derived text out of the JSON Jackson writes. Without it, Jackson
        // would treat the getter as a "headerDate" property.
        return Utils.getHeaderDate(date);
    }

    /**
     * The day of the match for the match screen, such as "Sunday 4 June".
     */
    @JsonIgnore
    public String getMatchViewDate() {
        return Utils.getMatchViewDate(date);
    }

    /**
     * "Home - Away", or "Home 2-1 Away" once the match is played and has a result.
     */
    @JsonIgnore
    public String getDescription() {
        // Both conditions must hold, so a played match with a null or empty result falls back to
        // the dash form. The result is inserted as stored: with result "2 - 1" the text is "Home 2
        // - 1 Away".
        if (played && !TextUtils.isEmpty(result)) {
            return teamName + " " + result + " " + opponent;
        }
        return teamName + " - " + opponent;
    }

    /**
     * The penalty shoot-out score, home first: "(4 - 3)".
     */
    @JsonIgnore
    public String getPenaties() {
        // The text is built even when both counts are unset, which gives "(0 - 0)".
        return "(" + penaltyHome + " - " + penaltyAway + ")";
    }

    /**
     * Kick-off time ("18:30") before the match is played; afterwards the label of its status
     * code, or "" for a code without a label.
     */
    public String getShortMatchStatus(Context context) {
        if (!played) {
            // An unplayed match shows the time parsed out of date, so date must be present and in
            // the format above.
            return Utils.hoursToString(Utils.stringToTimeCalendar(date));
        }
        // Codes and labels are paired by index, and the loop stops at the shorter array, so extra
        // entries in either are ignored. If a code appears twice, the first label wins.
        int[] codes = context.getResources().getIntArray(STATUS_CODES);
        String[] labels = context.getResources().getStringArray(STATUS_LABELS);
        for (int i = 0; i < codes.length && i < labels.length; i++) {
            if (codes[i] == statusMatch) {
                return labels[i];
            }
        }
        // A played match whose statusMatch is not among the codes gets "".
        return "";
    }

    /**
     * The group label, "Group B" in the letter format, preceded by the division name when there
     * is one: "Gold - Group B".
     */
    public String getFormattedGroup(Context context, int groupFormat, String divisionName) {
        // Utils first turns the group number into text in the chosen format. That text is then put
        // into the R.string.group pattern.
        String groupName = context.getString(R.string.group, Utils.getFormattedGroup(group, groupFormat));
        // The prefix comes from the divisionName argument, not from the field of the same name. A
        // null or empty argument gives the group label alone.
        return TextUtils.isEmpty(divisionName) ? groupName : divisionName + " - " + groupName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getOpponent() {
        return opponent;
    }

    public void setOpponent(String opponent) {
        this.opponent = opponent;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public long getOpponentId() {
        return opponentId;
    }

    public void setOpponentId(long opponentId) {
        this.opponentId = opponentId;
    }

    public String getResult() {
        return result;
    }

    /**
     * A result "2 - 1" (or "2-1") also sets both scores.
     */
    public void setResult(String result) {
        // result is stored before any parsing, so it changes even when the scores do not.
        this.result = result;
        // Spaces are removed and the text is split on '-'. "2 - 1" becomes "2-1", then ["2", "1"],
        // which sets scoreLocal to 2 and scoreVisitant to 1. A null result gives no parts.
        String[] scores = result == null ? new String[0] : result.replace(" ", "").split("-");
        // Any other number of parts leaves both scores as they were. "2-1-0" gives three parts,
        // while "" and "2" each give one. split drops trailing empty parts, so "2-" also gives
        // one.
        if (scores.length == 2) {
            // A part that is not an integer makes parseInt throw NumberFormatException. For "x-1"
            // it throws before either score is set, while result already holds the new text.
            scoreLocal = Integer.parseInt(scores[0]);
            scoreVisitant = Integer.parseInt(scores[1]);
        }
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public long getIdCompetition() {
        return idCompetition;
    }

    public void setIdCompetition(long idCompetition) {
        this.idCompetition = idCompetition;
    }

    public long getIdTournament() {
        return idTournament;
    }

    public void setIdTournament(long idTournament) {
        this.idTournament = idTournament;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getEventName() {
        return eventName;
    }

    public int getIdSport() {
        return idSport;
    }

    public int getIdModality() {
        return idModality;
    }

    public void setIdModality(int idModality) {
        this.idModality = idModality;
    }

    public int getNumSets() {
        return numSets;
    }

    public void setNumSets(int numSets) {
        this.numSets = numSets;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }

    public int getMatchDay() {
        return matchDay;
    }

    public int getDivision() {
        return division;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public int getDivisionRound() {
        return divisionRound;
    }

    public int getScoreLocal() {
        return scoreLocal;
    }

    public void setScoreLocal(int scoreLocal) {
        this.scoreLocal = scoreLocal;
        // result is rebuilt from both scores with a spaced dash: with scoreVisitant 1,
        // setScoreLocal(3) gives "3 - 1". Setting the two scores one after the other passes
        // through a result that mixes a new score with an old one.
        result = scoreLocal + " - " + scoreVisitant;
    }

    public int getScoreVisitant() {
        return scoreVisitant;
    }

    public void setScoreVisitant(int scoreVisitant) {
        this.scoreVisitant = scoreVisitant;
        // The rebuild is the same as in setScoreLocal, so after both setters run, in either order,
        // result holds both new scores.
        result = scoreLocal + " - " + scoreVisitant;
    }

    public int getPenaltyHome() {
        return penaltyHome;
    }

    public void setPenaltyHome(int penaltyHome) {
        this.penaltyHome = penaltyHome;
    }

    public int getPenaltyAway() {
        return penaltyAway;
    }

    public void setPenaltyAway(int penaltyAway) {
        this.penaltyAway = penaltyAway;
    }

    public int getStatusMatch() {
        return statusMatch;
    }

    public void setStatusMatch(int statusMatch) {
        this.statusMatch = statusMatch;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }

    public boolean isAlarm() {
        return alarm;
    }

    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCrestHome() {
        return crestHome;
    }

    public void setCrestHome(String crestHome) {
        this.crestHome = crestHome;
    }

    public String getCrestAway() {
        return crestAway;
    }

    public void setCrestAway(String crestAway) {
        this.crestAway = crestAway;
    }

    public String getUrl() {
        return url;
    }

    public long getIdVenuePitch() {
        return idVenuePitch;
    }

    public boolean getCanUpload() {
        return canUpload;
    }

    public long getIsEditor() {
        return isEditor;
    }

    public int getIsReferee() {
        return isReferee;
    }

    public boolean isMvpVotingOpen() {
        return mvpVotingOpen;
    }

    public int getNumberPeriods() {
        return numberPeriods;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public int getBreakDuration() {
        return breakDuration;
    }

    public int getCurrentSecs() {
        return currentSecs;
    }

    public void setCurrentSecs(int currentSecs) {
        this.currentSecs = currentSecs;
    }

    public int getStatus() {
        return status;
    }

    public String getReferee() {
        return referee;
    }

    public String getAssistantReferee1() {
        return assistantReferee1;
    }

    public String getAssistantReferee2() {
        return assistantReferee2;
    }

    public String getFourthOfficial() {
        return fourthOfficial;
    }

    public String getPitchState() {
        return pitchState;
    }

    public String getViewersIncidents() {
        return viewersIncidents;
    }

    public String getIncidents() {
        return incidents;
    }

    public String getBall() {
        return ball;
    }

    public String getSecondJudge() {
        return secondJudge;
    }

    public String getTableJudge() {
        return tableJudge;
    }

    public String getTableJudgeAssistant() {
        return tableJudgeAssistant;
    }

    public String getTimekeeper() {
        return timekeeper;
    }

    public String getSecondsOperator() {
        return secondsOperator;
    }

    /**
     * The id is stored as an int, like the sport ids of the local tables.
     */
    public void setIdSport(long idSport) {
        // The cast keeps only the low 32 bits. Ids up to Integer.MAX_VALUE stay as they are;
        // larger ones wrap around.
        this.idSport = (int) idSport;
    }

    /**
     * Never null; the list returned is the one kept, so changes to its sets stay on the match.
     */
    public ArrayList<Set> getSets() {
        // The list is created and stored on the first call, so items added by callers stay on the
        // match and go into the parcel. A null from JSON or a parcel turns into an empty list
        // here.
        if (sets == null) {
            sets = new ArrayList<>();
        }
        return sets;
    }

    /**
     * Never null; the list returned is the one kept.
     */
    public List<PlayerMatch> getPlayerMatches() {
        // Same lazy creation as getSets: items added to the returned list are kept on the match.
        if (playerMatches == null) {
            playerMatches = new ArrayList<>();
        }
        return playerMatches;
    }

    public void setPlayerMatches(List<PlayerMatch> playerMatches) {
        // Stores the given list itself, null included; the next call to getPlayerMatches turns a
        // null back into a kept empty list.
        this.playerMatches = playerMatches;
    }

    /**
     * Never null: no banned players gives an empty list.
     */
    public ArrayList<Long> getBannedPlayers() {
        // Same lazy creation as getSets, so ids added to the returned list join this match's
        // banned list and are written to the parcel.
        if (bannedPlayers == null) {
            bannedPlayers = new ArrayList<>();
        }
        return bannedPlayers;
    }
}
