package com.obvodor.footballtracker.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obvodor.footballtracker.MyFcmListenerService;
import com.obvodor.footballtracker.db.DataHelper;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.News;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.Team;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * Downloads the element a push message names and refreshes its stored copy.
 *
 * <p>{@code download(id, "getTeam/", listener)} posts the user's authentication, with "_id" set
 * to the id, to {@code <base url>api/getTeam/<id>}; the answer is the element's JSON. The
 * paths are "getProfile/" (a {@link Player}), "getEvent/" ({@link Event}), "getTeam/"
 * ({@link Team}), "getMatch/" ({@link Match}) and "getNews/" ({@link News}, which is not stored).
 * The call runs on its own thread; the listener is told on the main thread.
 */
public class ApiDownloadHelper {

    public interface DownloadListener {
        void onSuccess(Object object);

        void onError();
    }

    private final Api api;
    private final DataHelper dataHelper;
    private final ObjectMapper mapper = ApiClient.createMapper();

    public ApiDownloadHelper(MyFcmListenerService service, Api api, DataHelper dataHelper) {
        this.api = api;
        this.dataHelper = dataHelper;
    }

    public void download(String id, String path, DownloadListener listener) {
        Flowable.fromCallable(() -> downloadElement(id, path))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onSuccess, throwable -> listener.onError());
    }

    private Object downloadElement(String id, String path) throws Exception {
        JSONObject body = api.getAuthenticationObject();
        body.put("_id", Long.parseLong(id));
        String answer = api.postRaw("api/" + path + id, body);
        switch (path) {
            case "getProfile/":
                Player player = mapper.readValue(answer, Player.class);
                dataHelper.updatePlayer(player);
                return player;
            case "getEvent/":
                Event event = mapper.readValue(answer, Event.class);
                dataHelper.updateEvent(event);
                return event;
            case "getTeam/":
                Team team = mapper.readValue(answer, Team.class);
                dataHelper.updateTeam(team);
                return team;
            case "getMatch/":
                Match match = mapper.readValue(answer, Match.class);
                dataHelper.updateMatch(match);
                return match;
            case "getNews/":
                return mapper.readValue(answer, News.class);
            default:
                throw new IllegalArgumentException("Unknown download " + path);
        }
    }
}
