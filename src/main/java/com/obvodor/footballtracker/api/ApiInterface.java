/*
 * Declares the server's endpoints for Retrofit, which builds an implementation from these
 * annotations at runtime, so no method here has a body. Each call returns a cold Flowable from the
 * RxJava2 adapter that ApiClient.build installs: nothing is sent until something subscribes, each
 * subscription sends its own request, and the stream emits the one decoded answer and completes,
 * or fails. Request bodies come in two shapes, an AuthenticationObject for calls about one element
 * and a Map for calls with extra keys. The Jackson converter of the same builder writes both as
 * JSON. A proxy stays tied to the Retrofit instance it was created from, so one made before the
 * server property changes keeps the old base url.
 */
package com.obvodor.footballtracker.api;

import com.obvodor.footballtracker.model.AuthenticationObject;
import com.obvodor.footballtracker.model.CartList;
import com.obvodor.footballtracker.model.Comment;
import com.obvodor.footballtracker.model.CommentList;
import com.obvodor.footballtracker.model.Competition;
import com.obvodor.footballtracker.model.CompetitionSummary;
import com.obvodor.footballtracker.model.CompetitionTournaments;
import com.obvodor.footballtracker.model.Event;
import com.obvodor.footballtracker.model.EventList;
import com.obvodor.footballtracker.model.FavouriteTeamList;
import com.obvodor.footballtracker.model.History;
import com.obvodor.footballtracker.model.KnockoutList;
import com.obvodor.footballtracker.model.LicenseList;
import com.obvodor.footballtracker.model.Match;
import com.obvodor.footballtracker.model.MatchEvents;
import com.obvodor.footballtracker.model.MatchesList;
import com.obvodor.footballtracker.model.MediaUrls;
import com.obvodor.footballtracker.model.NewsList;
import com.obvodor.footballtracker.model.NoReadyGroups;
import com.obvodor.footballtracker.model.Notification;
import com.obvodor.footballtracker.model.OadextUser;
import com.obvodor.footballtracker.model.PaymentToken;
import com.obvodor.footballtracker.model.PersonalId;
import com.obvodor.footballtracker.model.PictureList;
import com.obvodor.footballtracker.model.Pitch;
import com.obvodor.footballtracker.model.Plan;
import com.obvodor.footballtracker.model.PlanList;
import com.obvodor.footballtracker.model.Player;
import com.obvodor.footballtracker.model.PlayerList;
import com.obvodor.footballtracker.model.PlayerMatchesList;
import com.obvodor.footballtracker.model.PlayerMembers;
import com.obvodor.footballtracker.model.Ranking;
import com.obvodor.footballtracker.model.Rankings;
import com.obvodor.footballtracker.model.RefereeList;
import com.obvodor.footballtracker.model.RegisterInfo;
import com.obvodor.footballtracker.model.SanctionList;
import com.obvodor.footballtracker.model.SponsorsList;
import com.obvodor.footballtracker.model.Status;
import com.obvodor.footballtracker.model.Team;
import com.obvodor.footballtracker.model.TeamList;
import com.obvodor.footballtracker.model.VenuesList;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * REST calls of the app's server, created with {@code ApiClient.getClient().create(ApiInterface.class)}.
 *
 * <p>Path rule: every method {@code m} is {@code POST <base url>api/m} (the method name as it is
 * written, case kept), where the base url is {@link ApiClient#getBaseUrl()}. The one argument is
 * sent as the JSON request body and the JSON answer is read into the result type by Jackson
 * (unknown keys ignored); {@code ResponseBody} results get the raw answer. The only exception is
 * {@link #loginOadext}, which posts the form fields "token" and "uid".
 *
 * <p>Authentication: no header is used. The body carries the user's credentials: an
 * {@link AuthenticationObject} is written with the keys "token", "id_player", "so",
 * "versionCode", "push_key" and "_id" (the id of the element the call is about); a map made by
 * {@code AuthenticationObject.getAuthenticationMap} holds "token", "id_player", "SO",
 * "versionCode", "push_key", "_id", "organiser" plus the call's own keys.
 *
 * <p>claimTeam, joinTeam, leaveTeam and the follow/unfollow calls are made by {@link PlayerHelper}
 * and {@link FanHelper}.
 */
public interface ApiInterface {

    /**
     * RxJava2CallAdapterFactory.create(), as ApiClient installs it, runs the request synchronously
     * on the subscribing thread. Callers need subscribeOn with a background scheduler, as
     * ApiDownloadHelper does, because Android rejects network work on the main thread.
     */
    @POST("api/acceptNotif")
    Flowable<Status> acceptNotif(@Body Map<String, Object> body);

    /**
     * Map bodies pass through Jackson as given: keys keep the caller's spelling, values are
     * written by their runtime type, and a null value is sent as JSON null rather than dropped.
     */
    @POST("api/addEvent")
    Flowable<Status> addEvent(@Body Map<String, Object> body);

    @POST("api/addGalleryPhoto")
    Flowable<Status> addGalleryPhoto(@Body Map<String, Object> body);

    /**
     * A non-2xx answer is not decoded into Status. The RxJava2 adapter ends the Flowable with an
     * HttpException instead, so server refusals reach the caller's error handler, not its success
     * handler.
     */
    @POST("api/addMatch")
    Flowable<Status> addMatch(@Body Map<String, Object> body);

    @POST("api/addMatchDay")
    Flowable<Status> addMatchDay(@Body Map<String, Object> body);

    @POST("api/addNews")
    Flowable<Status> addNews(@Body Map<String, Object> body);

    /**
     * The body type is fixed here, so the call can carry only what AuthenticationObject
     * serializes; an extra key would need a new field on that model or a switch to a map body.
     */
    @POST("api/addNewsCard")
    Flowable<Status> addNewsCard(@Body AuthenticationObject body);

    /**
     * Answers a Comment instead of a Status, decoded by the shared mapper, so keys the model lacks
     * are ignored rather than failing the call.
     */
    @POST("api/addNewsComment")
    Flowable<Comment> addNewsComment(@Body Map<String, Object> body);

    @POST("api/addNewsGoal")
    Flowable<Status> addNewsGoal(@Body AuthenticationObject body);

    @POST("api/addPictureToCart")
    Flowable<Status> addPictureToCart(@Body AuthenticationObject body);

    @POST("api/addPlayerToTeam")
    Flowable<Status> addPlayerToTeam(@Body Map<String, Object> body);

    @POST("api/addSampleTeams")
    Flowable<Status> addSampleTeams(@Body Map<String, Object> body);

    @POST("api/addSponsor")
    Flowable<Status> addSponsor(@Body Map<String, Object> body);

    @POST("api/addTeam")
    Flowable<Status> addTeam(@Body Map<String, Object> body);

    @POST("api/addVenue")
    Flowable<Status> addVenue(@Body Map<String, Object> body);

    /**
     * Decodes into MatchesList, the model shared with getCompetitionFixtures,
     * getCompetitionMatches, getCompetitionResults, getFollowingMatches and getMatches.
     */
    @POST("api/areGroupsReady")
    Flowable<MatchesList> areGroupsReady(@Body AuthenticationObject body);

    @POST("api/breakTableTie")
    Flowable<Status> breakTableTie(@Body Map<String, Object> body);

    @POST("api/canEditPlayers")
    Flowable<Status> canEditPlayers(@Body AuthenticationObject body);

    @POST("api/claimTeam")
    Flowable<Status> claimTeam(@Body AuthenticationObject body);

    @POST("api/createCompetition")
    Flowable<Status> createCompetition(@Body Map<String, Object> body);

    @POST("api/createMatchEvent")
    Flowable<Status> createMatchEvent(@Body Map<String, Object> body);

    /**
     * Subscribing twice sends the delete twice, because each subscription to a Retrofit Flowable
     * makes a fresh request; share or cache the stream if several observers need one result.
     */
    @POST("api/deleteCompetition")
    Flowable<Status> deleteCompetition(@Body AuthenticationObject body);

    @POST("api/deleteCompetitionMatches")
    Flowable<Status> deleteCompetitionMatches(@Body Map<String, Object> body);

    @POST("api/deleteCompetitionPitch")
    Flowable<Status> deleteCompetitionPitch(@Body Map<String, Object> body);

    @POST("api/deleteCompetitionTeams")
    Flowable<Status> deleteCompetitionTeams(@Body Map<String, Object> body);

    @POST("api/deleteEvent")
    Flowable<Status> deleteEvent(@Body AuthenticationObject body);

    @POST("api/deleteMatchDays")
    Flowable<Status> deleteMatchDays(@Body Map<String, Object> body);

    @POST("api/deletePersonalId")
    Flowable<Status> deletePersonalId(@Body AuthenticationObject body);

    @POST("api/enrollTeam")
    Flowable<Status> enrollTeam(@Body Map<String, Object> body);

    @POST("api/followCompetition")
    Flowable<Status> followCompetition(@Body AuthenticationObject body);

    @POST("api/followEvent")
    Flowable<Status> followEvent(@Body AuthenticationObject body);

    @POST("api/followTeam")
    Flowable<Status> followTeam(@Body AuthenticationObject body);

    /**
     * generateRandomGroups, getCompetitionNoReadyGroups and undoGroups all decode into
     * NoReadyGroups, so a change to that model touches all three calls.
     */
    @POST("api/generateRandomGroups")
    Flowable<NoReadyGroups> generateRandomGroups(@Body AuthenticationObject body);

    @POST("api/generateSchedule")
    Flowable<Status> generateSchedule(@Body Map<String, Object> body);

    /**
     * Eight calls here decode into TeamList, this one and getClaimableTeams, getClubTeams,
     * getCompetitionTeams, getPopularTeams, getTeamsInCompetition, getTournamentTeams and
     * searchTeams.
     */
    @POST("api/getAdminTeams")
    Flowable<TeamList> getAdminTeams(@Body AuthenticationObject body);

    @POST("api/getCart")
    Flowable<CartList> getCart(@Body AuthenticationObject body);

    @POST("api/getClaimableTeams")
    Flowable<TeamList> getClaimableTeams(@Body Map<String, Object> body);

    @POST("api/getClubTeams")
    Flowable<TeamList> getClubTeams(@Body AuthenticationObject body);

    /**
     * getCompetition takes a map while getCompetitionTournament takes an AuthenticationObject,
     * though both decode into Competition; the body shape has to match what each endpoint reads.
     */
    @POST("api/getCompetition")
    Flowable<Competition> getCompetition(@Body Map<String, Object> body);

    @POST("api/getCompetitionFixtures")
    Flowable<MatchesList> getCompetitionFixtures(@Body AuthenticationObject body);

    @POST("api/getCompetitionKnockout")
    Flowable<KnockoutList> getCompetitionKnockout(@Body AuthenticationObject body);

    /**
     * Shares CompetitionTournaments with getCompetitions and getTeamSeasons.
     */
    @POST("api/getCompetitionMatchdays")
    Flowable<CompetitionTournaments> getCompetitionMatchdays(@Body AuthenticationObject body);

    @POST("api/getCompetitionMatches")
    Flowable<MatchesList> getCompetitionMatches(@Body AuthenticationObject body);

    @POST("api/getCompetitionNoReadyGroups")
    Flowable<NoReadyGroups> getCompetitionNoReadyGroups(@Body AuthenticationObject body);

    @POST("api/getCompetitionPictures")
    Flowable<PictureList> getCompetitionPictures(@Body Map<String, Object> body);

    @POST("api/getCompetitionPlayers")
    Flowable<PlayerList> getCompetitionPlayers(@Body AuthenticationObject body);

    @POST("api/getCompetitionResults")
    Flowable<MatchesList> getCompetitionResults(@Body AuthenticationObject body);

    @POST("api/getCompetitionSanctions")
    Flowable<SanctionList> getCompetitionSanctions(@Body Map<String, Object> body);

    @POST("api/getCompetitionSummary")
    Flowable<CompetitionSummary> getCompetitionSummary(@Body AuthenticationObject body);

    @POST("api/getCompetitionTeams")
    Flowable<TeamList> getCompetitionTeams(@Body AuthenticationObject body);

    @POST("api/getCompetitionTournament")
    Flowable<Competition> getCompetitionTournament(@Body AuthenticationObject body);

    @POST("api/getCompetitions")
    Flowable<CompetitionTournaments> getCompetitions(@Body AuthenticationObject body);

    /**
     * Fields the answer lacks stay at the model's defaults and extra keys are dropped by the
     * shared mapper, so a renamed server key shows up as an empty PaymentToken field, not as an
     * error.
     */
    @POST("api/getEphemeralKey")
    Flowable<PaymentToken> getEphemeralKey(@Body Map<String, Object> body);

    /**
     * ApiDownloadHelper fetches an event through Api.postRaw at api/getEvent/<id> and parses the
     * text itself. This method posts to api/getEvent with no id in the path, so the element is
     * named only by _id in the body.
     */
    @POST("api/getEvent")
    Flowable<Event> getEvent(@Body AuthenticationObject body);

    @POST("api/getEventNews")
    Flowable<ResponseBody> getEventNews(@Body Map<String, Object> body);

    @POST("api/getEventNewsComments")
    Flowable<CommentList> getEventNewsComments(@Body AuthenticationObject body);

    @POST("api/getEventReferees")
    Flowable<RefereeList> getEventReferees(@Body Map<String, Object> body);

    @POST("api/getEventRole")
    Flowable<Status> getEventRole(@Body AuthenticationObject body);

    @POST("api/getEventSponsors")
    Flowable<SponsorsList> getEventSponsors(@Body AuthenticationObject body);

    @POST("api/getEventVenues")
    Flowable<VenuesList> getEventVenues(@Body AuthenticationObject body);

    @POST("api/getEvents")
    Flowable<EventList> getEvents(@Body Map<String, Object> body);

    /**
     * The four timeline calls, this one, getFollowingTeamsTimeline,
     * getManagingCompetitionsTimeline and getTeamTimeline, all return raw bodies rather than a
     * model.
     */
    @POST("api/getFollowingCompetitionsTimeline")
    Flowable<ResponseBody> getFollowingCompetitionsTimeline(@Body Map<String, Object> body);

    @POST("api/getFollowingMatches")
    Flowable<MatchesList> getFollowingMatches(@Body Map<String, Object> body);

    @POST("api/getFollowingTeamsTimeline")
    Flowable<ResponseBody> getFollowingTeamsTimeline(@Body Map<String, Object> body);

    /**
     * getFullRanking decodes a single Ranking, while getRankings below decodes into Rankings.
     */
    @POST("api/getFullRanking")
    Flowable<Ranking> getFullRanking(@Body Map<String, Object> body);

    @POST("api/getHistory")
    Flowable<History> getHistory(@Body AuthenticationObject body);

    @POST("api/getLicenses")
    Flowable<LicenseList> getLicenses(@Body AuthenticationObject body);

    @POST("api/getMainNews")
    Flowable<NewsList> getMainNews(@Body Map<String, Object> body);

    @POST("api/getManagingCompetitionsTimeline")
    Flowable<ResponseBody> getManagingCompetitionsTimeline(@Body Map<String, Object> body);

    @POST("api/getMatch")
    Flowable<Match> getMatch(@Body AuthenticationObject body);

    @POST("api/getMatchEvents")
    Flowable<MatchEvents> getMatchEvents(@Body Map<String, Object> body);

    @POST("api/getMatchPictures")
    Flowable<PictureList> getMatchPictures(@Body Map<String, Object> body);

    @POST("api/getMatchTeamPlayers")
    Flowable<PlayerList> getMatchTeamPlayers(@Body Map<String, Object> body);

    @POST("api/getMatches")
    Flowable<MatchesList> getMatches(@Body Map<String, Object> body);

    @POST("api/getNextMatch")
    Flowable<Match> getNextMatch(@Body Map<String, Object> body);

    @POST("api/getNotif")
    Flowable<Notification> getNotif(@Body Map<String, Object> body);

    @POST("api/getOrganiserEvents")
    Flowable<EventList> getOrganiserEvents(@Body AuthenticationObject body);

    @POST("api/getOrganiserNews")
    Flowable<ResponseBody> getOrganiserNews(@Body Map<String, Object> body);

    @POST("api/getOrganisers")
    Flowable<PlayerList> getOrganisers(@Body AuthenticationObject body);

    @POST("api/getPersonalId")
    Flowable<PersonalId> getPersonalId(@Body AuthenticationObject body);

    /**
     * getPlans returns a PlanList and getUserPlan a single Plan. subscribePlan answers only a
     * Status, so its answer carries no Plan and getUserPlan has to read it back.
     */
    @POST("api/getPlans")
    Flowable<PlanList> getPlans(@Body Map<String, Object> body);

    @POST("api/getPlayerMatches")
    Flowable<PlayerMatchesList> getPlayerMatches(@Body AuthenticationObject body);

    /**
     * Posts to api/getPlayerProfile. ApiDownloadHelper instead reaches api/getProfile/<id> through
     * Api.postRaw, a different path from this one.
     */
    @POST("api/getPlayerProfile")
    Flowable<Player> getPlayerProfile(@Body Map<String, Object> body);

    @POST("api/getPlayersByNameOrEmail")
    Flowable<PlayerList> getPlayersByNameOrEmail(@Body Map<String, Object> body);

    @POST("api/getPopularEvents")
    Flowable<EventList> getPopularEvents(@Body AuthenticationObject body);

    @POST("api/getPopularOrganisers")
    Flowable<PlayerList> getPopularOrganisers(@Body Map<String, Object> body);

    @POST("api/getPopularTeams")
    Flowable<TeamList> getPopularTeams(@Body Map<String, Object> body);

    @POST("api/getRankings")
    Flowable<Rankings> getRankings(@Body Map<String, Object> body);

    /**
     * Same split as getEvent: the push download posts to api/getTeam/<id>, while this call names
     * the team only through _id in the body.
     */
    @POST("api/getTeam")
    Flowable<Team> getTeam(@Body AuthenticationObject body);

    @POST("api/getTeamPictures")
    Flowable<PictureList> getTeamPictures(@Body Map<String, Object> body);

    @POST("api/getTeamSeasons")
    Flowable<CompetitionTournaments> getTeamSeasons(@Body Map<String, Object> body);

    @POST("api/getTeamTimeline")
    Flowable<ResponseBody> getTeamTimeline(@Body Map<String, Object> body);

    @POST("api/getTeamsInCompetition")
    Flowable<TeamList> getTeamsInCompetition(@Body AuthenticationObject body);

    @POST("api/getTournamentPictures")
    Flowable<PictureList> getTournamentPictures(@Body Map<String, Object> body);

    @POST("api/getTournamentPitch")
    Flowable<Pitch> getTournamentPitch(@Body AuthenticationObject body);

    @POST("api/getTournamentTeams")
    Flowable<TeamList> getTournamentTeams(@Body AuthenticationObject body);

    @POST("api/getTournamentsLive")
    Flowable<EventList> getTournamentsLive(@Body Map<String, Object> body);

    @POST("api/getUserPlan")
    Flowable<Plan> getUserPlan(@Body AuthenticationObject body);

    @POST("api/getmembersTeam")
    Flowable<PlayerMembers> getmembersTeam(@Body AuthenticationObject body);

    @POST("api/invitePlayerToTeam")
    Flowable<Status> invitePlayerToTeam(@Body Map<String, Object> body);

    @POST("api/inviteReferee")
    Flowable<Status> inviteReferee(@Body Map<String, Object> body);

    @POST("api/joinTeam")
    Flowable<Status> joinTeam(@Body AuthenticationObject body);

    @POST("api/leaveTeam")
    Flowable<Status> leaveTeam(@Body AuthenticationObject body);

    @POST("api/linkPlayer")
    Flowable<Status> linkPlayer(@Body Map<String, Object> body);

    /** E-mail, Google or Facebook login of the sign-up screens; answers the session token and the player. */
    @POST("api/login")
    Flowable<RegisterInfo> login(@Body Map<String, Object> body);

    /**
     * signUp, login and updateToken all decode into RegisterInfo.
     */
    @POST("api/signUp")
    Flowable<RegisterInfo> signUp(@Body Map<String, Object> body);

    @FormUrlEncoded
    @POST("api/loginOadext")
    Flowable<OadextUser> loginOadext(@Field("token") String token, @Field("uid") String uid);

    @POST("api/payInApp")
    Flowable<Status> payInApp(@Body Map<String, Object> body);

    @POST("api/payInShop")
    Flowable<Status> payInShop(@Body Map<String, Object> body);

    @POST("api/publishEventNews")
    Flowable<Status> publishEventNews(@Body Map<String, Object> body);

    @POST("api/recoverPassword")
    Flowable<Status> recoverPassword(@Body Map<String, Object> body);

    @POST("api/rejectNotif")
    Flowable<Status> rejectNotif(@Body Map<String, Object> body);

    /**
     * Decodes into PlayerMatchesList, the model getPlayerMatches also returns, not into Status.
     */
    @POST("api/removeMatchEvent")
    Flowable<PlayerMatchesList> removeMatchEvent(@Body Map<String, Object> body);

    @POST("api/removePictureFromCart")
    Flowable<Status> removePictureFromCart(@Body AuthenticationObject body);

    /**
     * Decoded as EventList, the model getEvents, getOrganiserEvents, getPopularEvents,
     * getTournamentsLive and searchEvents also use.
     */
    @POST("api/searchCompetitions")
    Flowable<EventList> searchCompetitions(@Body Map<String, Object> body);

    @POST("api/searchEvents")
    Flowable<EventList> searchEvents(@Body Map<String, Object> body);

    @POST("api/searchFavouriteTeams")
    Flowable<FavouriteTeamList> searchFavouriteTeams(@Body Map<String, Object> body);

    @POST("api/searchOrganisers")
    Flowable<PlayerList> searchOrganisers(@Body Map<String, Object> body);

    @POST("api/searchPlayers")
    Flowable<PlayerList> searchPlayers(@Body Map<String, Object> body);

    @POST("api/searchTeams")
    Flowable<TeamList> searchTeams(@Body Map<String, Object> body);

    @POST("api/sendFeedback")
    Flowable<Status> sendFeedback(@Body Map<String, Object> body);

    @POST("api/setTeamReady")
    Flowable<Status> setTeamReady(@Body Map<String, Object> body);

    @POST("api/subscribePlan")
    Flowable<Status> subscribePlan(@Body Map<String, Object> body);

    /**
     * The path has a capital F, unlike unfollowCompetition and unfollowEvent. Matching their
     * spelling would send the request to a different url.
     */
    @POST("api/unFollowTeam")
    Flowable<Status> unFollowTeam(@Body AuthenticationObject body);

    @POST("api/undoGroups")
    Flowable<NoReadyGroups> undoGroups(@Body AuthenticationObject body);

    @POST("api/unfollowCompetition")
    Flowable<Status> unfollowCompetition(@Body AuthenticationObject body);

    @POST("api/unfollowEvent")
    Flowable<Status> unfollowEvent(@Body AuthenticationObject body);

    @POST("api/updateCompetition")
    Flowable<Status> updateCompetition(@Body Map<String, Object> body);

    @POST("api/updateCompetitionReady")
    Flowable<Status> updateCompetitionReady(@Body Map<String, Object> body);

    @POST("api/updateCompetitionVisibility")
    Flowable<Status> updateCompetitionVisibility(@Body Map<String, Object> body);

    /**
     * Ten update calls decode into MediaUrls: this one, updateOnboardingProfile, updateProfile,
     * updateTeam and the six banner and photo url updates.
     */
    @POST("api/updateEvent")
    Flowable<MediaUrls> updateEvent(@Body Map<String, Object> body);

    @POST("api/updateEventVisibility")
    Flowable<Status> updateEventVisibility(@Body Map<String, Object> body);

    /**
     * Answers the whole Match rather than a Status.
     */
    @POST("api/updateLiveMatch")
    Flowable<Match> updateLiveMatch(@Body Map<String, Object> body);

    @POST("api/updateMatchDateLocation")
    Flowable<Status> updateMatchDateLocation(@Body Map<String, Object> body);

    @POST("api/updateMatchDetails")
    Flowable<Status> updateMatchDetails(@Body Map<String, Object> body);

    @POST("api/updateMatchFacts")
    Flowable<Status> updateMatchFacts(@Body Map<String, Object> body);

    @POST("api/updateMatchStatus")
    Flowable<Status> updateMatchStatus(@Body Map<String, Object> body);

    @POST("api/updateMatchSummary")
    Flowable<Status> updateMatchSummary(@Body Map<String, Object> body);

    @POST("api/updateNews")
    Flowable<Status> updateNews(@Body Map<String, Object> body);

    @POST("api/updateOnboardingProfile")
    Flowable<MediaUrls> updateOnboardingProfile(@Body Map<String, Object> body);

    @POST("api/updatePlayerBannerUrl")
    Flowable<MediaUrls> updatePlayerBannerUrl(@Body Map<String, Object> body);

    @POST("api/updatePlayerPhotoUrl")
    Flowable<MediaUrls> updatePlayerPhotoUrl(@Body Map<String, Object> body);

    @POST("api/updatePlayerTeam")
    Flowable<Status> updatePlayerTeam(@Body Map<String, Object> body);

    @POST("api/updateProfile")
    Flowable<MediaUrls> updateProfile(@Body Map<String, Object> body);

    @POST("api/updateQuantity")
    Flowable<Status> updateQuantity(@Body Map<String, Object> body);

    @POST("api/updateScore")
    Flowable<Status> updateScore(@Body Map<String, Object> body);

    @POST("api/updateSignature")
    Flowable<Status> updateSignature(@Body Map<String, Object> body);

    @POST("api/updateSponsor")
    Flowable<Status> updateSponsor(@Body Map<String, Object> body);

    @POST("api/updateTeam")
    Flowable<MediaUrls> updateTeam(@Body Map<String, Object> body);

    @POST("api/updateTeamBannerUrl")
    Flowable<MediaUrls> updateTeamBannerUrl(@Body Map<String, Object> body);

    @POST("api/updateTeamGroup")
    Flowable<Status> updateTeamGroup(@Body Map<String, Object> body);

    @POST("api/updateTeamPhotoUrl")
    Flowable<MediaUrls> updateTeamPhotoUrl(@Body Map<String, Object> body);

    @POST("api/updateToken")
    Flowable<RegisterInfo> updateToken(@Body Map<String, Object> body);

    @POST("api/updateTournamentBannerUrl")
    Flowable<MediaUrls> updateTournamentBannerUrl(@Body Map<String, Object> body);

    @POST("api/updateTournamentPhotoUrl")
    Flowable<MediaUrls> updateTournamentPhotoUrl(@Body Map<String, Object> body);

    @POST("api/updatematchteam")
    Flowable<Status> updatematchteam(@Body Map<String, Object> body);

    /**
     * Shares PersonalId with getPersonalId, while deletePersonalId answers only a Status.
     */
    @POST("api/uploadPersonalId")
    Flowable<PersonalId> uploadPersonalId(@Body Map<String, Object> body);

    @POST("api/validateCoupon")
    Flowable<Status> validateCoupon(@Body Map<String, Object> body);

    /**
     * Network failures arrive as an IOException in onError. A subscriber without an error handler
     * lets RxJava route the error to its global handler, which by default crashes an Android app.
     */
    @POST("api/voteMvp")
    Flowable<Status> voteMvp(@Body Map<String, Object> body);
}
