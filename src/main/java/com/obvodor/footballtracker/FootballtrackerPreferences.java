package com.obvodor.footballtracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session and user settings kept in the app's SharedPreferences. Every instance built from any
 * Context reads and writes the same file, so a value saved through one instance is seen by all.
 */
public class FootballtrackerPreferences {

    private static final String PREFERENCES_NAME = "footballtracker";

    private static final String ID = "id_player";
    private static final String TOKEN = "token";
    private static final String PUSH_KEY = "push_key";
    private static final String ROLE = "role";
    private static final String ADMIN = "admin";
    private static final String GOALKEEPER = "goalkeeper";
    private static final String DEFAULT_TEAM = "id_team";
    private static final String USERNAME = "username";
    private static final String CITY = "city";
    private static final String COUNTRY = "country";
    private static final String HEIGHT = "height_unit";
    private static final String WEIGHT = "weight_unit";
    private static final String LAST_REMINDER = "last_reminder";
    private static final String RATE_APP = "rate_app";
    private static final String NUMBER_SESSIONS = "number_sessions";
    private static final String PROFILE_ONBOARDING = "profile_onboarding";
    private static final String RELOAD_HISTORY = "reload_history";
    private static final String TUTO_STATS = "tuto_stats";
    private static final String NEW_VERSION = "new_version";
    private static final String SHOW_PLANS = "show_plans";

    private final SharedPreferences preferences;

    public FootballtrackerPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every stored value, so getId() is back to -1 (no player signed in).
     */
    public void clearAll() {
        preferences.edit().clear().apply();
    }

    /**
     * Id of the signed-in player, or -1 when nobody is signed in.
     */
    public long getId() {
        return preferences.getLong(ID, -1L);
    }

    public void setId(long id) {
        preferences.edit().putLong(ID, id).apply();
    }

    public String getToken() {
        return preferences.getString(TOKEN, null);
    }

    public void setToken(String token) {
        preferences.edit().putString(TOKEN, token).apply();
    }

    /**
     * Push registration key sent with authenticated requests; empty until one is stored.
     */
    public String getPushKey() {
        return preferences.getString(PUSH_KEY, "");
    }

    public void setPushKey(String pushKey) {
        preferences.edit().putString(PUSH_KEY, pushKey).apply();
    }

    public int getRole() {
        return preferences.getInt(ROLE, 0);
    }

    public void setRole(int role) {
        preferences.edit().putInt(ROLE, role).apply();
    }

    public void setAdmin(boolean admin) {
        preferences.edit().putBoolean(ADMIN, admin).apply();
    }

    public void setGoalkeeper(boolean goalkeeper) {
        preferences.edit().putBoolean(GOALKEEPER, goalkeeper).apply();
    }

    /**
     * Id of the player's default team, 0 when none is set.
     */
    public long getDefaultTeam() {
        return preferences.getLong(DEFAULT_TEAM, 0L);
    }

    public void setDefaultTeam(long idTeam) {
        preferences.edit().putLong(DEFAULT_TEAM, idTeam).apply();
    }

    public String getUsername() {
        return preferences.getString(USERNAME, "");
    }

    public void setUsername(String username) {
        preferences.edit().putString(USERNAME, username).apply();
    }

    public String getCity() {
        return preferences.getString(CITY, "");
    }

    public String getCountry() {
        return preferences.getString(COUNTRY, "");
    }

    public void saveLocationPreferences(String city, String country) {
        preferences.edit().putString(CITY, city).putString(COUNTRY, country).apply();
    }

    /**
     * Position of the height unit spinner: 0 for centimeters, 1 for inches.
     */
    public int getHeight() {
        return preferences.getInt(HEIGHT, 0);
    }

    public void setHeight(int unitPosition) {
        preferences.edit().putInt(HEIGHT, unitPosition).apply();
    }

    /**
     * Position of the weight unit spinner: 0 for kilograms, 1 for pounds.
     */
    public int getWeight() {
        return preferences.getInt(WEIGHT, 0);
    }

    public void setWeight(int unitPosition) {
        preferences.edit().putInt(WEIGHT, unitPosition).apply();
    }

    /**
     * Time in milliseconds when the rate reminder was last shown, 0 when never.
     */
    public long getLastReminder() {
        return preferences.getLong(LAST_REMINDER, 0L);
    }

    public void setLastReminder(long time) {
        preferences.edit().putLong(LAST_REMINDER, time).apply();
    }

    /**
     * Stores whether the user went to rate the app.
     */
    public void setRateApp(boolean rated) {
        preferences.edit().putBoolean(RATE_APP, rated).apply();
    }

    /**
     * True while the rate reminder is still to be shown, that is until the user has gone to rate
     * the app (setRateApp(true)).
     */
    public boolean showedRateApp() {
        return !preferences.getBoolean(RATE_APP, false);
    }

    public void increaseNumberSessions() {
        preferences.edit().putInt(NUMBER_SESSIONS, preferences.getInt(NUMBER_SESSIONS, 0) + 1).apply();
    }

    public boolean getProfileOnboarding() {
        return preferences.getBoolean(PROFILE_ONBOARDING, false);
    }

    public void setProfileOnboardingDone(boolean done) {
        preferences.edit().putBoolean(PROFILE_ONBOARDING, done).apply();
    }

    public boolean getReloadHistory() {
        return preferences.getBoolean(RELOAD_HISTORY, false);
    }

    public void setReloadHistory(boolean reload) {
        preferences.edit().putBoolean(RELOAD_HISTORY, reload).apply();
    }

    public boolean getTutoStats() {
        return preferences.getBoolean(TUTO_STATS, false);
    }

    public void setTutoStats(boolean shown) {
        preferences.edit().putBoolean(TUTO_STATS, shown).apply();
    }

    /**
     * Latest version code announced by the server.
     */
    public void setNewVersion(int versionCode) {
        preferences.edit().putInt(NEW_VERSION, versionCode).apply();
    }

    public void setShowPlans(boolean showPlans) {
        preferences.edit().putBoolean(SHOW_PLANS, showPlans).apply();
    }
}
