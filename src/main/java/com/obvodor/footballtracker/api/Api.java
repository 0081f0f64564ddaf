package com.obvodor.footballtracker.api;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvodor.footballtracker.BuildConfig;
import com.obvodor.footballtracker.FootballtrackerPreferences;
import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.Element;
import com.obvodor.footballtracker.model.MarketItem;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Picture;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Referee;
import com.obvodor.footballtracker.model.Sponsor;
import com.obvodor.footballtracker.model.Statistic;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TournamentTimeline;
import com.obvodor.footballtracker.model.Training;
import com.obvodor.footballtracker.ui.BaseCompatActivity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's credentials, and the synchronous JSON calls of the server.
 *
 * <p>The credentials are read from the preferences at each {@link #getAuthentication()}. The
 * synchronous calls must run off the main thread: each one is {@code POST <base url>api/<method
 * name>} ({@link ApiClient#getBaseUrl()}) with a JSON body that holds the keys of
 * {@link #getAuthenticationObject()} and the call's own keys, and returns the JSON object of the
 * answer, whose "status" key carries the result code (200 is success). A failed connection throws
 * an unchecked {@link UncheckedIOException}.
 */
public class Api {

    private static final String TAG = Api.class.getSimpleName();

    private static final String SO = "android";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private static final ObjectMapper MAPPER = ApiClient.createMapper();

    /**
     * Kinds of timeline items, each item of a timeline answer being {"kind": {element}}.
     */
    private static final Map<String, Class<? extends Element>> TIMELINE_TYPES = new HashMap<>();

    static {
        TIMELINE_TYPES.put("match", Match.class);
        TIMELINE_TYPES.put("news", News.class);
        TIMELINE_TYPES.put("training", Training.class);
        TIMELINE_TYPES.put("competition", Competition.class);
        TIMELINE_TYPES.put("player", Player.class);
        TIMELINE_TYPES.put("referee", Referee.class);
        TIMELINE_TYPES.put("picture", Picture.class);
        TIMELINE_TYPES.put("team", Team.class);
        TIMELINE_TYPES.put("tournament", TournamentTimeline.class);
        TIMELINE_TYPES.put("sponsor", Sponsor.class);
    }

    /**
     * How the user signed in.
     */
    public enum SourceTypes {
        EMAIL, OADEXT
    }

    private final FootballtrackerPreferences preferences;

    /**
     * Credentials at construction, used by the logout, which runs after the preferences are
     * cleared.
     */
    private final String sessionToken;
    private final long sessionId;

    public Api(FootballtrackerPreferences preferences) {
        this.preferences = preferences;
        this.sessionToken = preferences.getToken();
        this.sessionId = preferences.getId();
    }

    /**
     * @return a new authentication of the logged-in user; its "_id" is set by the caller
     */
    public AuthenticationObject getAuthentication() {
        return new AuthenticationObject(preferences.getToken(), preferences.getId(), SO,
                String.valueOf(BuildConfig.VERSION_CODE), preferences.getPushKey());
    }

    /**
     * @return the JSON form of {@link #getAuthentication()}, without "_id"
     */
    public JSONObject getAuthenticationObject() throws JSONException {
        return authenticationJson(preferences.getToken(), preferences.getId());
    }

    private JSONObject authenticationJson(String token, long idPlayer) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("id_player", idPlayer);
        json.put("so", SO);
        json.put("versionCode", String.valueOf(BuildConfig.VERSION_CODE));
        json.put("push_key", preferences.getPushKey());
        return json;
    }

    // region Parsers

    public static int getStatusJson(JSONObject json) throws JSONException {
        return json.getInt("status");
    }

    /**
     * @return the "_id" of the answer, 0 when it has none
     */
    public static long getIdFromJson(JSONObject json) {
        return json.optLong("_id");
    }

    public static Player getFriendProfileFromJson(JSONObject json) throws JSONException {
        return readJson(json, Player.class);
    }

    public static Statistic getStatisticsFromJson(JSONObject json) throws JSONException {
        return readJson(json, Statistic.class);
    }

    public static <T> T readJson(Object json, Class<T> type) throws JSONException {
        try {
            return MAPPER.readValue(json.toString(), type);
        } catch (IOException e) {
            throw new JSONException(e.getMessage());
        }
    }

    /**
     * Reads a timeline answer: a JSON array whose items are objects with one key, the kind of
     * element ("match", "news", "training", "competition", "player", "referee", "picture",
     * "team", "tournament", "sponsor"), holding the element. Items of another kind are skipped;
     * an unreadable answer gives the items read so far.
     */
    public ArrayList<Element> getTimeline(BaseCompatActivity activity, ResponseBody body) {
        ArrayList<Element> timeline = new ArrayList<>();
        try {
            for (JsonNode item : MAPPER.readTree(body.string())) {
                Iterator<Map.Entry<String, JsonNode>> fields = item.fields();
                while (fields.hasNext()) {
                    Map.Entry<String, JsonNode> field = fields.next();
                    Class<? extends Element> type = TIMELINE_TYPES.get(field.getKey());
                    if (type != null) {
                        timeline.add(MAPPER.treeToValue(field.getValue(), type));
                    }
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot read the timeline " + e.getMessage());
        }
        return timeline;
    }

    // endregion

    // region Synchronous calls

    public JSONObject acceptFriend(long idFriend) throws JSONException {
        return postId("acceptFriend", idFriend);
    }

    public JSONObject ignoreFriend(long idFriend) throws JSONException {
        return postId("ignoreFriend", idFriend);
    }

    public JSONObject rejectFriend(long idFriend) throws JSONException {
        return postId("rejectFriend", idFriend);
    }

    public JSONObject addFriend(long idFriend) throws JSONException {
        return postId("addFriend", idFriend);
    }

    /**
     * Invites a friend by email address.
     */
    public JSONObject addFriend(String email) throws JSONException {
        JSONObject body = getAuthenticationObject();
        body.put("email", email);
        return post("addFriend", body);
    }

    public JSONObject getFriendProfile(long idFriend) throws JSONException {
        return postId("getFriendProfile", idFriend);
    }

    public JSONObject getPlayerProfile(long idPlayer) throws JSONException {
        return postId("getPlayerProfile", idPlayer);
    }

    public JSONObject getPendingMatch(long idMatch) throws JSONException {
        return postId("getPendingMatch", idMatch);
    }

    public JSONObject getTeam(long idTeam) throws JSONException {
        return postId("getTeam", idTeam);
    }

    public JSONObject getCompetition(long idCompetition) throws JSONException {
        return postId("getCompetition", idCompetition);
    }

    public JSONObject getCompetitionTeams(long idCompetition) throws JSONException {
        return postId("getCompetitionTeams", idCompetition);
    }

    public JSONObject deleteTeamHttpPost(long idTeam) throws JSONException {
        return postId("deleteTeamHttpPost", idTeam);
    }

    public JSONObject deleteMarketItemHttpPost(long idItem) throws JSONException {
        return postId("deleteMarketItemHttpPost", idItem);
    }

    /**
     * Sends the item under "item".
     */
    public JSONObject insertMarketItemHttpPost(MarketItem item) throws JSONException, JsonProcessingException {
        JSONObject body = getAuthenticationObject();
        body.put("item", new JSONObject(MAPPER.writeValueAsString(item)));
        return post("insertMarketItemHttpPost", body);
    }

    /**
     * Sends the item under "item".
     */
    public JSONObject updateMarketItemHttpPost(MarketItem item) throws JSONException, JsonProcessingException {
        JSONObject body = getAuthenticationObject();
        body.put("item", new JSONObject(MAPPER.writeValueAsString(item)));
        return post("updateMarketItemHttpPost", body);
    }

    /**
     * Searches players by name, city and country, 50 a page.
     */
    public JSONObject searchPlayers(String name, String city, String country, int page) throws JSONException {
        JSONObject body = getAuthenticationObject();
        body.put("name", name);
        body.put("city", city);
        body.put("country", country);
        body.put("page", page);
        return post("searchPlayers", body);
    }

    public void readNotification(long idNotification) throws JSONException {
        postId("readNotification", idNotification);
    }

    /**
     * Ends the session of the user this Api was made for. It runs on its own thread after the
     * local data is cleared, so failures are only logged.
     */
    public void logoutHttpPost() {
        try {
            post("logoutHttpPost", authenticationJson(sessionToken, sessionId));
        } catch (Exception e) {
            Log.e(TAG, "Logout failed " + e.getMessage());
        }
    }

    private JSONObject postId(String method, long id) throws JSONException {
        JSONObject body = getAuthenticationObject();
        body.put("_id", id);
        return post(method, body);
    }

    private JSONObject post(String method, JSONObject body) throws JSONException {
        return new JSONObject(postRaw("api/" + method, body));
    }

    /**
     * Posts the body to the path under the server's base url.
     *
     * @return the text of the answer
     */
    String postRaw(String path, JSONObject body) {
        Request request = new Request.Builder()
                .url(ApiClient.getBaseUrl() + path)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        try (Response response = HTTP_CLIENT.newCall(request).execute()) {
            return response.body().string();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // endregion
}
