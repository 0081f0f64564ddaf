/*
 * Holds one sport's configuration. This covers match structure (sets, games), points for a win,
 * loss or draw, whether draws are allowed, localized names, a cover name, and many boolean flags
 * for which statistics and player attributes apply. Jackson builds instances from JSON through the
 * annotated keys and ignores keys it does not know. Instances then travel between Android
 * components as a Parcelable, using one fixed positional field order shared by writeToParcel and
 * the private Parcel constructor. Two getters add logic on read: getCover substitutes a default
 * name, and getLocalizedName picks a name field by language prefix.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped, so a payload with extra sport settings still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public final class Sport implements Parcelable {
    /**
     * Android uses this creator to rebuild Sport objects and arrays from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<Sport> CREATOR = new Parcelable.Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel in) {
            return new Sport(in);
        }

        @Override
        public Sport[] newArray(int size) {
            return new Sport[size];
        }
    };

    /**
     * The JSON key "_id" is bound to id. Every other field except statsPoints is bound to the key
     * named in its annotation.
     */
    @JsonProperty(value = "_id")
    private long id;

    @JsonProperty(value = "name")
    private String name;

    @JsonProperty(value = "sets")
    private int sets;

    @JsonProperty(value = "games")
    private int games;

    @JsonProperty(value = "spanish")
    private String spanish;

    @JsonProperty(value = "english")
    private String english;

    @JsonProperty(value = "portuguese")
    private String portuguese;

    @JsonProperty(value = "cover")
    private String cover;

    @JsonProperty(value = "scorers")
    private boolean scorers;

    @JsonProperty(value = "keepers")
    private boolean keepers;

    @JsonProperty(value = "fair_play")
    private boolean fair_play;

    @JsonProperty(value = "mvps")
    private boolean mvps;

    @JsonProperty(value = "allow_draw")
    private boolean allow_draw;

    /**
     * The three point values are plain ints with no range check. A missing key leaves 0, so a
     * sport without pts_win in its JSON awards 0 points for a win.
     */
    @JsonProperty(value = "pts_win")
    private int pts_win;

    @JsonProperty(value = "pts_lost")
    private int pts_lost;

    @JsonProperty(value = "pts_draw")
    private int pts_draw;

    @JsonProperty(value = "stats_first_team")
    private boolean stats_first_team;

    @JsonProperty(value = "stats_minutes")
    private boolean stats_minutes;

    @JsonProperty(value = "stats_mvp")
    private boolean stats_mvp;

    @JsonProperty(value = "stats_goals")
    private boolean stats_goals;

    @JsonProperty(value = "stats_own_goal")
    private boolean stats_own_goal;

    @JsonProperty(value = "stats_goal_received")
    private boolean stats_goal_received;

    @JsonProperty(value = "stats_assists")
    private boolean stats_assists;

    @JsonProperty(value = "stats_injured")
    private boolean stats_injured;

    @JsonProperty(value = "stats_yellow_cards")
    private boolean stats_yellow_cards;

    @JsonProperty(value = "stats_red_cards")
    private boolean stats_red_cards;

    @JsonProperty(value = "stats_blue_cards")
    private boolean stats_blue_cards;

    @JsonProperty(value = "stats_white_cards")
    private boolean stats_white_cards;

    @JsonProperty(value = "stats_personal_foul")
    private boolean stats_personal_foul;

    @JsonProperty(value = "stats_technical_foul")
    private boolean stats_technical_foul;

    /**
     * Bound to the JSON key stats_points and read through isStats_points. It is a different field
     * from statsPoints below, and the two never update each other.
     */
    @JsonProperty(value = "stats_points")
    private boolean stats_points;

    /**
     * Jackson never fills this flag. It changes only through setStatsPoints or by being restored
     * from a Parcel, and isStatsPoints reads it rather than stats_points.
     */
    @JsonIgnore
    private boolean statsPoints;

    @JsonProperty(value = "stats_points_icon")
    private String stats_points_icon;

    @JsonProperty(value = "include_fairplay")
    private boolean include_fairplay;

    @JsonProperty(value = "stats_sportsmanlike_foul")
    private boolean stats_sportsmanlike_foul;

    @JsonProperty(value = "automatic_sanctions")
    private boolean automatic_sanctions;

    @JsonProperty(value = "stats_disqualifying_foul")
    private boolean stats_disqualifying_foul;

    @JsonProperty(value = "ranking")
    private boolean ranking;

    @JsonProperty(value = "stats_points_by_aces")
    private boolean stats_points_by_aces;

    @JsonProperty(value = "stats_points_by_blocks")
    private boolean stats_points_by_blocks;

    @JsonProperty(value = "legend_sets")
    private String legend_sets;

    @JsonProperty(value = "stats_points_by_attacks")
    private boolean stats_points_by_attacks;

    @JsonProperty(value = "position")
    private boolean position;

    @JsonProperty(value = "foot")
    private boolean foot;

    @JsonProperty(value = "hand")
    private boolean hand;

    @JsonProperty(value = "size")
    private boolean size;

    /**
     * This key is camelCase in the JSON, unlike most of the snake_case keys above.
     */
    @JsonProperty(value = "withEvents")
    private boolean withEvents;

    /**
     * Needed by Jackson. Fields missing from the JSON stay at their defaults: false, 0 or null.
     */
    public Sport() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getGames() {
        return games;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public String getSpanish() {
        return spanish;
    }

    public void setSpanish(String spanish) {
        this.spanish = spanish;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getPortuguese() {
        return portuguese;
    }

    public void setPortuguese(String portuguese) {
        this.portuguese = portuguese;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case yields "match_generic". For
     * example, a JSON cover of "" returns "match_generic", while "cover_tennis" is returned
     * unchanged. The stored field keeps its raw value, so writeToParcel still writes null or "".
     */
    public String getCover() {
        if (TextUtils.isEmpty(cover)) {
            return "match_generic";
        }

        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isScorers() {
        return scorers;
    }

    public void setScorers(boolean scorers) {
        this.scorers = scorers;
    }

    public boolean isKeepers() {
        return keepers;
    }

    public void setKeepers(boolean keepers) {
        this.keepers = keepers;
    }

    public boolean isFair_play() {
        return fair_play;
    }

    public void setFair_play(boolean fair_play) {
        this.fair_play = fair_play;
    }

    public boolean isMvps() {
        return mvps;
    }

    /**
     * Reads the JSON-ignored statsPoints field, not the stats_points value that came from the
     * server.
     */
    public boolean isStatsPoints() {
        return statsPoints;
    }

    public void setStatsPoints(boolean statsPoints) {
        this.statsPoints = statsPoints;
    }

    public void setMvps(boolean mvps) {
        this.mvps = mvps;
    }

    /**
     * Checks prefixes in order: "en", then "es", then "pt". For example, "en_US" returns english,
     * "pt-BR" returns portuguese, and "fr" falls through to name. The match is case-sensitive, so
     * "EN" also returns name. The chosen field is returned as is, even if null, with no fallback
     * to name. A null language throws NullPointerException at startsWith.
     */
    public String getLocalizedName(String language) {
        if (language.startsWith("en")) {
            return english;
        } else if (language.startsWith("es")) {
            return spanish;
        } else if (language.startsWith("pt")) {
            return portuguese;
        }

        return name;
    }

    public boolean isAllow_draw() {
        return allow_draw;
    }

    public void setAllow_draw(boolean allow_draw) {
        this.allow_draw = allow_draw;
    }

    public int getPts_win() {
        return pts_win;
    }

    public void setPts_win(int pts_win) {
        this.pts_win = pts_win;
    }

    public int getPts_lost() {
        return pts_lost;
    }

    public void setPts_lost(int pts_lost) {
        this.pts_lost = pts_lost;
    }

    public int getPts_draw() {
        return pts_draw;
    }

    public void setPts_draw(int pts_draw) {
        this.pts_draw = pts_draw;
    }

    public boolean isStats_first_team() {
        return stats_first_team;
    }

    public void setStats_first_team(boolean stats_first_team) {
        this.stats_first_team = stats_first_team;
    }

    public boolean isStats_minutes() {
        return stats_minutes;
    }

    public void setStats_minutes(boolean stats_minutes) {
        this.stats_minutes = stats_minutes;
    }

    public boolean isStats_mvp() {
        return stats_mvp;
    }

    public void setStats_mvp(boolean stats_mvp) {
        this.stats_mvp = stats_mvp;
    }

    public boolean isStats_goals() {
        return stats_goals;
    }

    public void setStats_goals(boolean stats_goals) {
        this.stats_goals = stats_goals;
    }

    public boolean isStats_own_goal() {
        return stats_own_goal;
    }

    public void setStats_own_goal(boolean stats_own_goal) {
        this.stats_own_goal = stats_own_goal;
    }

    public boolean isStats_goal_received() {
        return stats_goal_received;
    }

    public void setStats_goal_received(boolean stats_goal_received) {
        this.stats_goal_received = stats_goal_received;
    }

    public boolean isStats_assists() {
        return stats_assists;
    }

    public void setStats_assists(boolean stats_assists) {
        this.stats_assists = stats_assists;
    }

    public boolean isStats_injured() {
        return stats_injured;
    }

    public void setStats_injured(boolean stats_injured) {
        this.stats_injured = stats_injured;
    }

    public boolean isStats_yellow_cards() {
        return stats_yellow_cards;
    }

    public void setStats_yellow_cards(boolean stats_yellow_cards) {
        this.stats_yellow_cards = stats_yellow_cards;
    }

    public boolean isStats_red_cards() {
        return stats_red_cards;
    }

    public void setStats_red_cards(boolean stats_red_cards) {
        this.stats_red_cards = stats_red_cards;
    }

    public boolean isStats_blue_cards() {
        return stats_blue_cards;
    }

    public void setStats_blue_cards(boolean stats_blue_cards) {
        this.stats_blue_cards = stats_blue_cards;
    }

    public boolean isStats_white_cards() {
        return stats_white_cards;
    }

    public void setStats_white_cards(boolean stats_white_cards) {
        this.stats_white_cards = stats_white_cards;
    }

    public boolean isStats_technical_foul() {
        return stats_technical_foul;
    }

    public void setStats_technical_foul(boolean stats_technical_foul) {
        this.stats_technical_foul = stats_technical_foul;
    }

    public boolean isStats_points() {
        return stats_points;
    }

    public void setStats_points(boolean stats_points) {
        this.stats_points = stats_points;
    }

    public String getStats_points_icon() {
        return stats_points_icon;
    }

    public void setStats_points_icon(String stats_points_icon) {
        this.stats_points_icon = stats_points_icon;
    }

    public boolean isInclude_fairplay() {
        return include_fairplay;
    }

    public void setInclude_fairplay(boolean include_fairplay) {
        this.include_fairplay = include_fairplay;
    }

    public boolean isStats_sportsmanlike_foul() {
        return stats_sportsmanlike_foul;
    }

    public void setStats_sportsmanlike_foul(boolean stats_sportsmanlike_foul) {
        this.stats_sportsmanlike_foul = stats_sportsmanlike_foul;
    }

    public boolean isAutomatic_sanctions() {
        return automatic_sanctions;
    }

    public void setAutomatic_sanctions(boolean automatic_sanctions) {
        this.automatic_sanctions = automatic_sanctions;
    }

    public boolean isStats_disqualifying_foul() {
        return stats_disqualifying_foul;
    }

    public void setStats_disqualifying_foul(boolean stats_disqualifying_foul) {
        this.stats_disqualifying_foul = stats_disqualifying_foul;
    }

    public boolean isRanking() {
        return ranking;
    }

    public void setRanking(boolean ranking) {
        this.ranking = ranking;
    }

    public boolean isStats_points_by_aces() {
        return stats_points_by_aces;
    }

    public void setStats_points_by_aces(boolean stats_points_by_aces) {
        this.stats_points_by_aces = stats_points_by_aces;
    }

    public boolean isStats_points_by_blocks() {
        return stats_points_by_blocks;
    }

    public void setStats_points_by_blocks(boolean stats_points_by_blocks) {
        this.stats_points_by_blocks = stats_points_by_blocks;
    }

    public String getLegend_sets() {
        return legend_sets;
    }

    public void setLegend_sets(String legend_sets) {
        this.legend_sets = legend_sets;
    }

    public boolean isStats_points_by_attacks() {
        return stats_points_by_attacks;
    }

    public void setStats_points_by_attacks(boolean stats_points_by_attacks) {
        this.stats_points_by_attacks = stats_points_by_attacks;
    }

    public boolean isPosition() {
        return position;
    }

    public void setPosition(boolean position) {
        this.position = position;
    }

    public boolean isFoot() {
        return foot;
    }

    public void setFoot(boolean foot) {
        this.foot = foot;
    }

    public boolean isHand() {
        return hand;
    }

    public void setHand(boolean hand) {
        this.hand = hand;
    }

    public boolean isSize() {
        return size;
    }

    public void setSize(boolean size) {
        this.size = size;
    }

    public boolean isStats_personal_foul() {
        return stats_personal_foul;
    }

    public void setStats_personal_foul(boolean stats_personal_foul) {
        this.stats_personal_foul = stats_personal_foul;
    }

    public boolean isWithEvents() {
        return withEvents;
    }

    public void setWithEvents(boolean withEvents) {
        this.withEvents = withEvents;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as one byte, 1 or 0, and each string through writeString, which
        // carries null. The field order here is the only thing that links each value to its field
        // on read, so any new field must be added at the same position in both this method and the
        // Parcel constructor.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(sets);
        dest.writeInt(games);
        dest.writeString(spanish);
        dest.writeString(english);
        dest.writeString(portuguese);
        dest.writeString(cover);
        dest.writeByte((byte) (scorers ? 1 : 0));
        dest.writeByte((byte) (keepers ? 1 : 0));
        dest.writeByte((byte) (fair_play ? 1 : 0));
        dest.writeByte((byte) (mvps ? 1 : 0));
        dest.writeByte((byte) (allow_draw ? 1 : 0));
        dest.writeInt(pts_win);
        dest.writeInt(pts_lost);
        dest.writeInt(pts_draw);
        dest.writeByte((byte) (stats_first_team ? 1 : 0));
        dest.writeByte((byte) (stats_minutes ? 1 : 0));
        dest.writeByte((byte) (stats_mvp ? 1 : 0));
        dest.writeByte((byte) (stats_goals ? 1 : 0));
        dest.writeByte((byte) (stats_own_goal ? 1 : 0));
        dest.writeByte((byte) (stats_goal_received ? 1 : 0));
        dest.writeByte((byte) (stats_assists ? 1 : 0));
        dest.writeByte((byte) (stats_injured ? 1 : 0));
        dest.writeByte((byte) (stats_yellow_cards ? 1 : 0));
        dest.writeByte((byte) (stats_red_cards ? 1 : 0));
        dest.writeByte((byte) (stats_blue_cards ? 1 : 0));
        dest.writeByte((byte) (stats_white_cards ? 1 : 0));
        dest.writeByte((byte) (stats_personal_foul ? 1 : 0));
        dest.writeByte((byte) (stats_technical_foul ? 1 : 0));
        // statsPoints is written before stats_points. Both are single bytes, so swapping them on
        // only one side would exchange the two flags silently instead of failing.
        dest.writeByte((byte) (statsPoints ? 1 : 0));
        dest.writeByte((byte) (stats_points ? 1 : 0));
        dest.writeString(stats_points_icon);
        dest.writeByte((byte) (include_fairplay ? 1 : 0));
        dest.writeByte((byte) (stats_sportsmanlike_foul ? 1 : 0));
        dest.writeByte((byte) (automatic_sanctions ? 1 : 0));
        dest.writeByte((byte) (stats_disqualifying_foul ? 1 : 0));
        dest.writeByte((byte) (ranking ? 1 : 0));
        dest.writeByte((byte) (stats_points_by_aces ? 1 : 0));
        dest.writeByte((byte) (stats_points_by_blocks ? 1 : 0));
        // legend_sets is a string placed between byte flags. Changing its type or position on only
        // one side would misalign every value read after it.
        dest.writeString(legend_sets);
        dest.writeByte((byte) (stats_points_by_attacks ? 1 : 0));
        dest.writeByte((byte) (position ? 1 : 0));
        dest.writeByte((byte) (foot ? 1 : 0));
        dest.writeByte((byte) (hand ? 1 : 0));
        dest.writeByte((byte) (size ? 1 : 0));
        // This is the last value written and matches the last read in the Parcel constructor.
        dest.writeByte((byte) (withEvents ? 1 : 0));
    }

    /**
     * Only the CREATOR calls this. It restores fields in the same positional order writeToParcel
     * used; because Sport has no superclass state, the parcel starts directly with id.
     */
    private Sport(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.sets = in.readInt();
        this.games = in.readInt();
        this.spanish = in.readString();
        this.english = in.readString();
        this.portuguese = in.readString();
        this.cover = in.readString();
        // A boolean is true only when the byte equals 1, and any other byte reads as false. This
        // matches the 1/0 bytes that writeToParcel produces.
        this.scorers = in.readByte() == 1;
        this.keepers = in.readByte() == 1;
        this.fair_play = in.readByte() == 1;
        this.mvps = in.readByte() == 1;
        this.allow_draw = in.readByte() == 1;
        this.pts_win = in.readInt();
        this.pts_lost = in.readInt();
        this.pts_draw = in.readInt();
        this.stats_first_team = in.readByte() == 1;
        this.stats_minutes = in.readByte() == 1;
        this.stats_mvp = in.readByte() == 1;
        this.stats_goals = in.readByte() == 1;
        this.stats_own_goal = in.readByte() == 1;
        this.stats_goal_received = in.readByte() == 1;
        this.stats_assists = in.readByte() == 1;
        this.stats_injured = in.readByte() == 1;
        this.stats_yellow_cards = in.readByte() == 1;
        this.stats_red_cards = in.readByte() == 1;
        this.stats_blue_cards = in.readByte() == 1;
        this.stats_white_cards = in.readByte() == 1;
        this.stats_personal_foul = in.readByte() == 1;
        this.stats_technical_foul = in.readByte() == 1;
        // Reads statsPoints first and then stats_points, mirroring the write order so that each
        // flag lands back in its own field.
        this.statsPoints = in.readByte() == 1;
        this.stats_points = in.readByte() == 1;
        this.stats_points_icon = in.readString();
        this.include_fairplay = in.readByte() == 1;
        this.stats_sportsmanlike_foul = in.readByte() == 1;
        this.automatic_sanctions = in.readByte() == 1;
        this.stats_disqualifying_foul = in.readByte() == 1;
        this.ranking = in.readByte() == 1;
        this.stats_points_by_aces = in.readByte() == 1;
        this.stats_points_by_blocks = in.readByte() == 1;
        // Reads legend_sets as a string at the same position where writeToParcel wrote it, between
        // the stats_points_by_blocks and stats_points_by_attacks bytes.
        this.legend_sets = in.readString();
        this.stats_points_by_attacks = in.readByte() == 1;
        this.position = in.readByte() == 1;
        this.foot = in.readByte() == 1;
        this.hand = in.readByte() == 1;
        this.size = in.readByte() == 1;
        // Final read. A parcel from a writer with fewer fields would run past its data here, so
        // both sides must always carry the same field list.
        this.withEvents = in.readByte() == 1;
    }

}
