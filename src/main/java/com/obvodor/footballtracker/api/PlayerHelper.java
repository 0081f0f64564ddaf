package com.obvodor.footballtracker.api;

/**
 * Team membership calls of the logged-in user: claim, join and leave a team. Each call sends the
 * user's authentication with the team id as "_id"; the answer reaches the listener on the main
 * thread.
 */
public class PlayerHelper {

    public static void claimTeam(long idTeam, Api api, SubscribeListener listener) {
        FanHelper.call(FanHelper.service().claimTeam(FanHelper.authentication(idTeam, api)), listener);
    }

    public static void joinTeam(long idTeam, Api api, SubscribeListener listener) {
        FanHelper.call(FanHelper.service().joinTeam(FanHelper.authentication(idTeam, api)), listener);
    }

    public static void leaveTeam(long idTeam, Api api, SubscribeListener listener) {
        FanHelper.call(FanHelper.service().leaveTeam(FanHelper.authentication(idTeam, api)), listener);
    }
}
