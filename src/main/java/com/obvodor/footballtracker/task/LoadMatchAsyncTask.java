/*
 * Loads a pending match by id, maps its JSON onto a Match and then runs a second task for the
 * match's team and competition. That task first looks each one up in the local database. If it is
 * not there, it fetches it from the API. It stores what it got and opens the match screen. Because
 * loadElement only starts the inner task, the base class closes the progress dialog before that
 * lookup ends.
 */
package com.obvodor.footballtracker.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvodor.footballtracker.R;
import com.obvodor.footballtracker.api.Api;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.ui.friends.FriendInfoHolder;
import com.obvodor.footballtracker.ui.matches.MatchCompatActivity;

import java.io.IOException;

import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class LoadMatchAsyncTask extends LoadElementAsyncTask {

    private static final String TAG = LoadMatchAsyncTask.class.getName();

    private Activity activity;
    private Api api;
    private long idMatch;
    private Match match;
    private DataHelper dataHelper;


    public LoadMatchAsyncTask(Activity activity, long idMatch, Api api, DataHelper dataHelper) {
        super(activity, R.string.loading_match, R.string.error_loading_match, true);
        this.activity = activity;
        this.idMatch = idMatch;
        this.api = api;
        this.dataHelper = dataHelper;
    }


    @Override
    public JSONObject searchElement(String... values) throws Exception {
        return api.getPendingMatch(idMatch);
    }

    @Override
    public void loadElement(JSONObject json) throws Exception {
        // isNull is true when the key is missing or null, so a response without a "match" wrapper
        // is mapped as it is.
        if (!json.isNull("match")) {
            json = json.getJSONObject("match");
        }
        ObjectMapper mapper = new ObjectMapper();
        JsonFactory factory = new JsonFactory();
        // A parse failure is printed and rethrown, so the follow-up task is not started.
        try {
            match = mapper.readValue(factory.createParser(json.toString()), Match.class);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        //load team and competition names
        new LoadTeamCompetisionAsyncTask().execute();
    }

    /**
     * Empty, because the match screen is opened by the inner task once the team and competition
     * lookups finish.
     */
    @Override
    public void onPostExecuteOk() {
    }

    /**
     * Shares match, api, dataHelper and activity with the outer task, so it must start only after
     * loadElement has set match.
     */
    public class LoadTeamCompetisionAsyncTask extends AsyncTask<String, Void, Integer> {

        private Team team;
        private Event event;

        @Override
        protected Integer doInBackground(String... params) {
            ObjectMapper mapper = new ObjectMapper();
            JsonFactory factory = new JsonFactory();
            try {
                // Tries the local database first. Only a miss there calls the API, and any failure
                // just leaves team null.
                team = dataHelper.getTeamById(match.getIdTeam());
                if (team == null) {
                    try {
                        team = mapper.readValue(factory.createParser(api.getTeam(match.getIdTeam()).toString()), Team.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot get team ");
            }

            try {
                // Handled separately from the team, so a failed team lookup does not stop the
                // competition lookup.
                event = dataHelper.getEventById(match.getIdCompetition());
                if (event == null) {
                    try {
                        event = mapper.readValue(factory.createParser(api.getCompetition(match.getIdCompetition()).toString()), Event.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Cannot get event ");
            }
            // The result is ignored; onPostExecute only checks the team and event fields.
            return null;
        }

        @Override
        protected void onPostExecute(Integer value) {

            // Inserts whatever was found, including a team or event that came from the database.
            if (team != null) {
                dataHelper.insertTeam(team);
            }
            if (event != null) {
                dataHelper.insertEvents(event);
            }
            Intent matchPage = new Intent(activity, MatchCompatActivity.class);
            // The match is handed over through the shared FriendInfoHolder instance rather than as
            // an intent extra, and is set before the activity starts.
            FriendInfoHolder.getInstance().setMatches(new Parcelable[]{match});
            activity.startActivity(matchPage);
        }
    }
}
