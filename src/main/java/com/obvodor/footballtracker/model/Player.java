/*
 * Models a person as Jackson parses it from JSON and as it passes between Android components as a
 * Parcelable, on top of the ElementWithManager fields. Most members are plain accessors. The logic
 * lies in the display helpers: getWholeName builds on getWholeNameAsAdmin, and the WithNumber
 * methods pass either of those, or the trimmed first name, through withNumber. The Parcel
 * constructor and writeToParcel must list the same fields in the same order, with the superclass
 * part first.
 */
package com.obvodor.footballtracker.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A user of the app, or a member of a team (then often only name, surname and shirt number are
 * known). The logged-in user is one too, kept in the player table. Unknown JSON keys are ignored.
 * sportStats is only filled in code, for the match facts being edited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Player extends ElementWithManager implements Parcelable {

    /**
     * The JSON key is "surname" while the Java name is lastName; getWholeNameAsAdmin puts it after
     * the first name.
     */
    @JsonProperty("surname")
    private String lastName;

    @JsonProperty("nickname")
    private String nickname;

    @JsonProperty("position")
    private String position;

    @JsonProperty("positionInt")
    private int positionInt;

    @JsonProperty("footed")
    private int footed;

    @JsonProperty("height")
    private int height;

    @JsonProperty("weight")
    private int weight;

    @JsonProperty("birth")
    private String birth;

    @JsonProperty("size")
    private String size;

    @JsonProperty("bannerUrl")
    private String bannerUrl;

    @JsonProperty("last_update")
    private String lastUpdate;

    @JsonProperty("role")
    private int role;

    /**
     * There is no setter, so only JSON or a Parcel sets this flag.
     */
    @JsonProperty("admin")
    private boolean admin;

    @JsonProperty("defaultTeam")
    private long defaultTeam;

    @JsonProperty("id_age_group")
    private int idAgeGroup;

    @JsonProperty("id_sport")
    private int idSport;

    @JsonProperty("id_team")
    private long idTeam;

    @JsonProperty("teamName")
    private String teamName;

    /**
     * A value of 0 or below means there is no number, and withNumber then adds nothing.
     */
    @JsonProperty("shirtNumber")
    private int shirtNumber;

    @JsonProperty("id_doc")
    private String personalId;

    @JsonProperty("validated")
    private int validated;

    @JsonProperty("mvpNom")
    private int mvpNom;

    @JsonProperty("goals")
    private int goals;

    @JsonProperty("ranking")
    private double ranking;

    @JsonProperty("stats")
    private Statistic stats;

    @JsonIgnore
    private List<SportStat> sportStats;

    public Player() {
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getPositionInt() {
        return positionInt;
    }

    public void setPositionInt(int positionInt) {
        this.positionInt = positionInt;
    }

    public int getFooted() {
        return footed;
    }

    public void setFooted(int footed) {
        this.footed = footed;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isAdmin() {
        return admin;
    }

    public long getDefaultTeam() {
        return defaultTeam;
    }

    public void setDefaultTeam(long defaultTeam) {
        this.defaultTeam = defaultTeam;
    }

    public int getIdAgeGroup() {
        return idAgeGroup;
    }

    public void setIdAgeGroup(int idAgeGroup) {
        this.idAgeGroup = idAgeGroup;
    }

    public int getIdSport() {
        return idSport;
    }

    public void setIdSport(int idSport) {
        this.idSport = idSport;
    }

    public long getIdTeam() {
        return idTeam;
    }

    public void setIdTeam(long idTeam) {
        this.idTeam = idTeam;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public int getShirtNumber() {
        return shirtNumber;
    }

    public void setShirtNumber(int shirtNumber) {
        this.shirtNumber = shirtNumber;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    public int getValidated() {
        return validated;
    }

    public void setValidated(int validated) {
        this.validated = validated;
    }

    public int getMvpNom() {
        return mvpNom;
    }

    public void setMvpNom(int mvpNom) {
        this.mvpNom = mvpNom;
    }

    public int getGoals() {
        return goals;
    }

    /**
     * The ranking value rounded to the nearest whole number, as text: 87.5 gives "88".
     */
    @JsonIgnore
    public String getRoundedRanking() {
        // Math.round on a double gives a long and rounds halves up: 87.49 gives "87", and -2.5
        // gives "-2".
        return String.valueOf(Math.round(ranking));
    }

    /**
     * May be null when the server sent no statistics.
     */
    public Statistic getStats() {
        return stats;
    }

    /**
     * Never null: with none set this is an empty list, which is not kept.
     */
    @JsonIgnore
    public List<SportStat> getSportStats() {
        return sportStats == null ? new ArrayList<>() : sportStats;
    }

    @JsonIgnore
    public void setSportStats(List<SportStat> sportStats) {
        this.sportStats = sportStats;
    }

    /**
     * Name and surname joined by a space, leaving out an empty part. A player with neither is
     * shown by nickname. Never null: "" when nothing is known.
     */
    @JsonIgnore
    public String getWholeName() {
        // Reuses the admin form, so the two always join name and surname the same way. The
        // nickname is only a fallback when both come out empty: name null, surname "" and nickname
        // " Pepe " give "Pepe".
        String wholeName = getWholeNameAsAdmin();
        if (wholeName.isEmpty() && !TextUtils.isEmpty(nickname)) {
            return nickname.trim();
        }
        return wholeName;
    }

    /**
     * The registered name and surname only, as admins manage them: "Ana Ruiz", "Ana", or "".
     */
    @JsonIgnore
    public String getWholeNameAsAdmin() {
        // Trimming comes first, so a blank part counts as empty: name "Ana" with surname "  "
        // gives "Ana", with no trailing space.
        String first = getName() == null ? "" : getName().trim();
        String last = lastName == null ? "" : lastName.trim();
        // When either part is empty, concatenation returns the other part alone, or "" if both are
        // empty, so no stray space appears.
        if (first.isEmpty() || last.isEmpty()) {
            return first + last;
        }
        return first + " " + last;
    }

    @JsonIgnore
    public String getWholeNameWithNumber() {
        // Name "Ana", surname "Ruiz" and shirt number 9 give "Ana Ruiz 9". With no name, surname
        // or nickname this gives just "9".
        return withNumber(getWholeName());
    }

    @JsonIgnore
    public String getWholeNameWithNumberAsAdmin() {
        // Never falls back to the nickname, so an unnamed player with a nickname and number 7
        // gives "7" here.
        return withNumber(getWholeNameAsAdmin());
    }

    /**
     * The first name followed by the shirt number: "Ana 9". Without a number only the name.
     */
    @JsonIgnore
    public String getPlayerNameWithNumber() {
        // A null name counts as "", so a nameless player with number 9 gives "9", and one without
        // a number gives "".
        return withNumber(getName() == null ? "" : getName().trim());
    }

    // Appends " <number>" when a shirt number (above 0) is set.
    private String withNumber(String name) {
        if (shirtNumber <= 0) {
            return name;
        }
        // With an empty name the number stands alone, "9" rather than " 9". Locale.ROOT keeps the
        // digits ASCII whatever the device locale is.
        return name.isEmpty() ? String.valueOf(shirtNumber)
                : String.format(Locale.ROOT, "%s %d", name, shirtNumber);
    }

    public static final Parcelable.Creator<Player> CREATOR = new Parcelable.Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };

    /**
     * Reads the ElementWithManager part first, then these fields in the order writeToParcel
     * writes them.
     */
    private Player(Parcel in) {
        super(in);
        lastName = in.readString();
        nickname = in.readString();
        position = in.readString();
        positionInt = in.readInt();
        footed = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        birth = in.readString();
        size = in.readString();
        bannerUrl = in.readString();
        lastUpdate = in.readString();
        role = in.readInt();
        // Only a byte of 1 reads as true, matching the 1 or 0 that writeToParcel writes.
        admin = in.readByte() == 1;
        defaultTeam = in.readLong();
        idAgeGroup = in.readInt();
        idSport = in.readInt();
        idTeam = in.readLong();
        teamName = in.readString();
        shirtNumber = in.readInt();
        personalId = in.readString();
        validated = in.readInt();
        mvpNom = in.readInt();
        goals = in.readInt();
        ranking = in.readDouble();
        // Statistic's class loader lets readParcelable find the nested class. A null stats,
        // written by writeParcelable, reads back as null.
        stats = in.readParcelable(Statistic.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given null. A player sent
        // without sport stats then keeps sportStats null, and getSportStats still returns an empty
        // list.
        sportStats = in.createTypedArrayList(SportStat.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order identical to the Parcel constructor. A new field must go at the same
        // place in both, or every later read takes the wrong bytes.
        super.writeToParcel(dest, flags);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(position);
        dest.writeInt(positionInt);
        dest.writeInt(footed);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeString(birth);
        dest.writeString(size);
        dest.writeString(bannerUrl);
        dest.writeString(lastUpdate);
        dest.writeInt(role);
        dest.writeByte((byte) (admin ? 1 : 0));
        dest.writeLong(defaultTeam);
        dest.writeInt(idAgeGroup);
        dest.writeInt(idSport);
        dest.writeLong(idTeam);
        dest.writeString(teamName);
        dest.writeInt(shirtNumber);
        dest.writeString(personalId);
        dest.writeInt(validated);
        dest.writeInt(mvpNom);
        dest.writeInt(goals);
        dest.writeDouble(ranking);
        // writeParcelable writes the class name before the Statistic data, which is what lets
        // readParcelable rebuild the object.
        dest.writeParcelable(stats, flags);
        dest.writeTypedList(sportStats);
    }

    @Override
    public int describeContents() {
        // 0 tells Android that no file descriptors are among the contents.
        return 0;
    }
}
