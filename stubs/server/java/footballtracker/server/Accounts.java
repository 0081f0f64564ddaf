// Backend replacement: a stand-in for the app's own server, which can't be had. Users and
// players: sign-up, login and sessions, profiles, statistics, searches, friends, notifications,
// history, personal ids, licences, the transfer market and feedback.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts extends Base {

	/** Keys of the profile a user may change; "admin" and the id stay the server's. */
	private static final String[] PROFILE = {"name", "surname", "nickname", "position", "positionInt", "footed",
			"height", "weight", "birth", "size", "city", "country", "country_code", "photoUrl", "bannerUrl", "role",
			"defaultTeam", "id_age_group", "id_sport", "id_doc", "phone", "web", "address", "postalCode", "province",
			"id_team", "teamName"};

	Accounts(BackendServer server) {
		super(server);
	}

	JsonNode signUp(Req r) {
		String email = email(r.s("email"));
		String password = r.s("password");
		if (email.isEmpty() || password == null || password.length() < 8) {
			throw err(400, "An email and a password of at least 8 characters are required");
		}
		if (account(email) != null) {
			throw err(409, "There is already an account with this email");
		}
		ObjectNode player = o();
		copy(player, r.obj("player"), PROFILE);
		if (i(player, "role") == 0) {
			player.put("role", 1);
		}
		player.put("email", email).put("admin", false).put("last_update", now())
				.put("id_sport", Math.max(1, i(player, "id_sport")));
		if (r.s("curp") != null) {
			player.put("id_doc", r.s("curp"));
		}
		db.add("player", player);
		db.put("account", id(player), o().put("_id", id(player)).put("email", email).put("password", hash(password))
				.put("plan", l(server.reference, "free_plan")).put("newsletter", r.b("newsletter")));
		return session(player);
	}

	/**
	 * "source" GOOGLE or FACEBOOK: the sign-in service vouched for the email and the password is
	 * the user's id there; the first such login creates or links the account. OADEXT: accepted
	 * once after loginOadext checked the partner's token of that account.
	 */
	JsonNode login(Req r) {
		ObjectNode account = account(email(r.s("email")));
		String service = String.valueOf(r.s("source")).toLowerCase(Locale.ROOT);
		boolean social = service.equals("google") || service.equals("facebook");
		if (account == null && social) {
			JsonNode answer = signUp(r);
			account(email(r.s("email"))).put(service, hash(r.s("password")));
			return answer;
		}
		if (account == null) {
			throw err(404, "There is no account with this email");
		}
		if (social && !account.has(service)) {
			account.put(service, hash(String.valueOf(r.s("password"))));
		}
		String password = social ? text(account, service) : text(account, "password");
		boolean partner = service.equals("oadext") && account.remove("oadext") != null;
		if (!partner && !hash(String.valueOf(r.s("password"))).equals(password)) {
			throw err(401, "Wrong password");
		}
		return session(need("player", id(account)));
	}

	/**
	 * The partner's sign-in stand-in: the partner's session (token, uid) is one of this server's
	 * own; the answer is that user's email, which may then log in once with "source" OADEXT.
	 */
	@Query
	JsonNode loginOadext(Req r) {
		Long id = r.s("token") == null ? null : db.tokens.get(r.s("token"));
		if (id == null || id != r.l("uid")) {
			throw err(401, "The partner's token is not valid");
		}
		ObjectNode account = need("account", id);
		account.put("oadext", true);
		return o().put("email", text(account, "email"));
	}

	JsonNode logoutHttpPost(Req r) {
		String token = r.s("token");
		Long id = token == null ? null : db.tokens.get(token);
		if (id != null && id == r.l("id_player")) {
			db.tokens.remove(token);
		}
		return ok();
	}

	JsonNode updateToken(Req r) {
		db.tokens.remove(r.s("token"));
		return session(r.user());
	}

	JsonNode recoverPassword(Req r) {
		if (account(email(r.s("email"))) == null) {
			throw err(404, "There is no account with this email");
		}
		// No email is sent here; the answer only reports one.
		return ok().put("value", "We have sent you an email to reset your password");
	}

	JsonNode updateProfile(Req r) {
		return updateProfile(r, r.obj("player"));
	}

	JsonNode updateOnboardingProfile(Req r) {
		ObjectNode user = r.user();
		ObjectNode answer = updateProfile(r, r.obj("player"));
		boolean plays = i(user, "role") == 1 || i(user, "role") == 2;
		for (JsonNode team : r.n("selectedTeams")) {
			ObjectNode t = db.get("team", team.asLong());
			if (t != null && plays && t.path("allow_join").asBoolean(true) && !b(t, "autogenerate")) {
				addMember(id(t), id(user), 0);
			} else if (t != null) {
				follow(user, "team", id(t), true);
			}
		}
		r.n("selectedEvents").forEach(e -> follow(user, "event", e.asLong(), db.get("event", e.asLong()) != null));
		r.n("selectedFavouriteTeams").forEach(t -> follow(user, "favourite", t.asLong(), true));
		ObjectNode claimed = db.get("player", r.l("claimedPlayer"));
		if (claimed != null && db.get("account", id(claimed)) == null) {
			merge(claimed, user);
		}
		return answer;
	}

	JsonNode updatePlayerPhotoUrl(Req r) {
		return media(r, "photoUrl");
	}

	JsonNode updatePlayerBannerUrl(Req r) {
		return media(r, "bannerUrl");
	}

	@Query
	JsonNode getPlayerProfile(Req r) {
		return profile(r.l("id_friend") != 0 ? r.l("id_friend") : r.id(), r.l("id_team"));
	}

	/** The profile with the friend's teams, their matches, the events they play in, and no badges (none are kept). */
	@Query
	JsonNode getFriendProfile(Req r) {
		ObjectNode answer = profile(r.id(), 0);
		Set<Long> teams = userTeams(r.id());
		answer.set("teams", arr(teamViews(db.where("team", t -> teams.contains(id(t))))));
		answer.set("matches", arr(matchViews(teamMatches(teams, m -> true), r.userOrNull())));
		answer.set("competitions", arr(eventViews(db.where("event", e -> db.by("competition", "id_competition", id(e))
				.stream().anyMatch(c -> entries(id(c)).stream().anyMatch(x -> teams.contains(l(x, "id_team"))))), r.userOrNull())));
		answer.set("badges", a());
		return answer;
	}

	@Query
	JsonNode getProfile(Req r) {
		return profile(r.id(), 0);
	}

	@Query
	JsonNode getPersonalId(Req r) {
		return ok().put("document", text(account(r), "document"));
	}

	@Query
	JsonNode uploadPersonalId(Req r) {
		String document = r.s("document");
		if (document == null || document.isEmpty()) {
			throw err(400, "The document is empty");
		}
		account(r).put("document", document);
		return ok().put("document", document);
	}

	JsonNode deletePersonalId(Req r) {
		account(r).remove("document");
		return ok();
	}

	JsonNode linkPlayer(Req r) {
		String personalId = r.s("personal_id");
		if (personalId == null || personalId.trim().isEmpty()) {
			throw err(400, "The personal id is empty");
		}
		ObjectNode user = r.user().put("id_doc", personalId.trim());
		for (ObjectNode p : db.where("player", p -> text(p, "id_doc").equalsIgnoreCase(personalId.trim())
				&& db.get("account", id(p)) == null)) {
			merge(p, user);
		}
		return ok();
	}

	@Query
	JsonNode getLicenses(Req r) {
		List<ObjectNode> licenses = new ArrayList<>();
		long user = r.uid();
		for (long team : userTeams(user)) {
			for (ObjectNode entry : db.by("entry", "id_team", team)) {
				ObjectNode competition = db.get("competition", l(entry, "id_tournament"));
				ObjectNode event = competition == null ? null : eventOf(competition);
				if (event != null && isMember(team, user)) {
					licenses.add(o().put("_id", id(entry)).put("name", text(competition, "name"))
							.put("number", id(entry)).put("id_organiser", l(event, "owner"))
							.put("id_event", id(event)).put("id_competition", id(competition))
							.put("expiration_date", longDate(text(competition, "toEnd")))
							.put("expedition_date", text(entry, "date"))
							.put("issued_photo", text(event, "photoUrl")).put("issued_name", text(event, "name"))
							.put("issued_link", text(event, "web")).put("colour", "#1565C0")
							.put("template", "").put("text_colour", "#FFFFFF"));
				}
			}
		}
		return list("licenses", licenses);
	}

	@Query
	JsonNode searchPlayers(Req r) {
		int ageGroup = r.i("id_age_group");
		List<ObjectNode> players = new ArrayList<>();
		for (ObjectNode p : db.where("player", p -> search(r, p, "name", "city", "country")
				&& (ageGroup <= 0 || i(p, "id_age_group") == ageGroup))) {
			players.add(profile(id(p), 0));
		}
		Comparator<ObjectNode> byName = Comparator.comparing(Base::wholeName);
		players.sort(!"ranking".equals(r.s("order")) ? byName
				: Comparator.comparingDouble((ObjectNode p) -> -p.path("ranking").asDouble()).thenComparing(byName));
		return list("players", page(players, r.body.has("page") ? r.i("page") : r.i("iteration")))
				.put("id_sport", 1);
	}

	@Query
	JsonNode getPlayersByNameOrEmail(Req r) {
		String text = r.s("name");
		List<ObjectNode> players = new ArrayList<>();
		for (ObjectNode account : db.all("account")) {
			ObjectNode p = db.get("player", id(account));
			if (p != null && text != null && text.trim().length() >= 2 && (like(wholeName(p), text)
					|| like(text(p, "nickname"), text) || like(text(account, "email"), text))) {
				players.add(p.deepCopy());
			}
		}
		return list("players", page(players, 0)).put("id_sport", 1);
	}

	@Query
	JsonNode searchOrganisers(Req r) {
		return list("players", page(organisers(r, true), r.i("iteration")));
	}

	@Query
	JsonNode getPopularOrganisers(Req r) {
		return list("players", page(organisers(r, false), 0));
	}

	@Query
	JsonNode getOrganisers(Req r) {
		List<ObjectNode> players = ids("player", followed(r.user(), "organiser"));
		players.replaceAll(ObjectNode::deepCopy);
		return list("players", players);
	}

	@Query
	JsonNode addFriend(Req r) {
		ObjectNode user = r.user();
		ObjectNode other = r.s("email") != null ? db.get("player", idOf(account(email(r.s("email")))))
				: db.get("player", r.id());
		if (other == null && r.s("email") != null) {
			db.add("invitation", o().put("email", email(r.s("email"))).put("id_player", id(user)).put("date", now()));
			return ok();
		}
		if (other == null || id(other) == id(user)) {
			throw err(404, "There is no such player");
		}
		if (friend(id(user), id(other)) != null) {
			throw err(206, "You already asked this player");
		}
		db.add("friend", o().put("id_player", id(user)).put("id_friend", id(other)).put("status", 0));
		notify(id(other), N_FRIEND, PENDING, wholeName(user), "", id(user), id(user), "friend");
		return ok();
	}

	@Query
	JsonNode acceptFriend(Req r) {
		answerFriend(r.id(), r.user(), 1);
		return ok();
	}

	@Query
	JsonNode ignoreFriend(Req r) {
		answerFriend(r.id(), r.user(), 2);
		return ok();
	}

	@Query
	JsonNode rejectFriend(Req r) {
		answerFriend(r.id(), r.user(), -1);
		return ok();
	}

	@Query
	JsonNode getNotif(Req r) {
		return notification(r).deepCopy();
	}

	@Query
	JsonNode readNotification(Req r) {
		notification(r).put("read", true).put("last_update", now());
		return ok();
	}

	JsonNode acceptNotif(Req r) {
		return answer(r, true);
	}

	JsonNode rejectNotif(Req r) {
		return answer(r, false);
	}

	@Query
	JsonNode getHistory(Req r) {
		ObjectNode user = r.user();
		long uid = id(user);
		ObjectNode history = ok();
		List<ObjectNode> events = db.by("event", "owner", uid);
		db.by("referee", "id_player", uid).forEach(x -> events.add(db.get("event", l(x, "id_event"))));
		events.removeIf(e -> e == null);
		history.set("events", arr(eventViews(events, user)));
		List<ObjectNode> followedEvents = new ArrayList<>();
		followed(user, "event").forEach(id -> followedEvents.add(db.get("event", id)));
		followedEvents.removeIf(e -> e == null);
		history.set("followedEvents", arr(eventViews(followedEvents, user)));
		Set<Long> teams = userTeams(uid);
		history.set("teams", arr(teamViews(ids("team", teams))));
		List<Long> invited = new ArrayList<>();
		List<Long> claimed = new ArrayList<>();
		for (ObjectNode n : db.by("notification", "id_player", uid)) {
			if (text(n, "action").equals("team_invite") && i(n, "status") == PENDING) {
				invited.add(l(n, "id_element"));
			}
		}
		for (ObjectNode n : db.by("notification", "id_friend", uid)) {
			if (text(n, "action").equals("team_claim") && i(n, "status") == REQUEST) {
				claimed.add(l(n, "id_element"));
			}
		}
		history.set("toClaimTeams", arr(teamViews(ids("team", invited))));
		history.set("claimedTeams", arr(teamViews(ids("team", claimed))));
		history.set("followedTeams", arr(teamViews(ids("team", followed(user, "team")))));
		List<ObjectNode> matches = teamMatches(teams, m -> true);
		db.by("match", "owner", uid).forEach(m -> {
			if (!matches.contains(m)) {
				matches.add(m);
			}
		});
		history.set("matches", arr(matchViews(matches, user)));
		history.set("notifications", arr(db.by("notification", "id_player", uid)));
		return history;
	}

	JsonNode sendFeedback(Req r) {
		String feedback = r.s("feedback");
		if (feedback == null || feedback.trim().isEmpty()) {
			throw err(400, "The feedback is empty");
		}
		db.add("feedback", o().put("id_player", r.uid()).put("feedback", feedback).put("date", now()));
		return ok();
	}

	@Query
	JsonNode insertMarketItemHttpPost(Req r) {
		ObjectNode item = market(r.user(), o(), r.obj("item"));
		return ok().put("_id", id(db.add("market", item)));
	}

	@Query
	JsonNode updateMarketItemHttpPost(Req r) {
		ObjectNode item = ownItem(r, id(r.obj("item")));
		market(r.user(), item, r.obj("item"));
		return ok().put("_id", id(item));
	}

	@Query
	JsonNode deleteMarketItemHttpPost(Req r) {
		db.remove("market", id(ownItem(r, r.id())));
		return ok();
	}

	// region Helpers

	private static String email(String email) {
		return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
	}

	/** A yyyy-MM-dd date in this machine's long form, which the app's licence screens read. */
	private static String longDate(String date) {
		return date.length() < 10 ? date
				: DateFormat.getDateInstance(DateFormat.LONG).format(java.sql.Date.valueOf(date.substring(0, 10)));
	}

	private static String hash(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(digest);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private ObjectNode account(String email) {
		return email.isEmpty() ? null : db.first("account", a -> text(a, "email").equals(email));
	}

	private ObjectNode account(Req r) {
		return need("account", id(r.user()));
	}

	private static long idOf(ObjectNode account) {
		return account == null ? 0 : id(account);
	}

	/** A new session: the RegisterInfo the app stores (status, token, profile). */
	private ObjectNode session(ObjectNode player) {
		// Shaped as a Firebase custom token (header.payload.signature, the payload naming the uid):
		// the app signs in to Firebase with this same token (BaseCompatActivity.initToken).
		Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
		String payload = o().put("uid", String.valueOf(id(player))).put("jti", UUID.randomUUID().toString()).toString();
		// Firebase Authentication accepts only custom tokens signed with a service account key
		// (RS256). This one carries "alg":"none" and a random third part, so only the FirebaseAuth
		// stub, which reads the uid claim and checks no signature, signs in with it.
		String token = base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
				+ base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "."
				+ UUID.randomUUID().toString().replace("-", "");
		db.tokens.put(token, id(player));
		ObjectNode answer = ok().put("token", token);
		answer.set("profile", profile(id(player), 0));
		return answer;
	}

	private List<ObjectNode> ids(String kind, Iterable<Long> ids) {
		List<ObjectNode> objects = new ArrayList<>();
		for (long id : ids) {
			ObjectNode object = db.get(kind, id);
			if (object != null && !objects.contains(object)) {
				objects.add(object);
			}
		}
		return objects;
	}

	private ObjectNode updateProfile(Req r, ObjectNode player) {
		ObjectNode user = r.user();
		if (r.id() != 0 && r.id() != id(user)) {
			throw err(403, "You can only change your own profile");
		}
		int sport = i(user, "id_sport");
		copy(user, player, PROFILE);
		// The app's stored player has no sport: its 0 keeps the user's.
		user.put("id_sport", i(user, "id_sport") > 0 ? i(user, "id_sport") : sport).put("last_update", now());
		return ok().put("photoUrl", text(user, "photoUrl")).put("bannerUrl", text(user, "bannerUrl"));
	}

	/** A new photo or banner of the user, or of a player of a team the user owns. */
	private ObjectNode media(Req r, String key) {
		ObjectNode player = need("player", r.id() == 0 ? r.uid() : r.id());
		boolean own = id(player) == id(r.user());
		if (!own && db.where("member", m -> l(m, "id_player") == id(player)
				&& db.get("team", l(m, "id_team")).path("owner").asLong() == r.uid()).isEmpty()) {
			throw err(403, "You can't change this player");
		}
		player.put(key, r.s(key));
		return ok().put("photoUrl", text(player, "photoUrl")).put("bannerUrl", text(player, "bannerUrl"));
	}

	/** Gives a player record's memberships, line-ups and events to the user, and drops the record. */
	private void merge(ObjectNode from, ObjectNode user) {
		long old = id(from);
		for (ObjectNode m : db.by("member", "id_player", old)) {
			if (isMember(l(m, "id_team"), id(user))) {
				db.remove("member", id(m));
			}
		}
		for (String kind : new String[]{"member", "lineup", "matchevent", "sanction", "vote"}) {
			db.by(kind, "id_player", old).forEach(x -> x.put("id_player", id(user)));
		}
		db.by("vote", "mvp", old).forEach(v -> v.put("mvp", id(user)));
		if (text(user, "id_doc").isEmpty()) {
			user.put("id_doc", text(from, "id_doc"));
		}
		db.remove("player", old);
	}

	/**
	 * A player with his statistics ("stats"), also in the friend form ("friend", "statistics"); with
	 * his shirt number in the team when he is a member.
	 */
	private ObjectNode profile(long id, long team) {
		ObjectNode player = need("player", id).deepCopy();
		ObjectNode member = db.first("member", m -> l(m, "id_team") == team && l(m, "id_player") == id);
		if (member != null) {
			player.put("shirtNumber", i(member, "shirtNumber"));
		}
		ObjectNode stats = statistics(id, team, x -> true);
		player.set("stats", stats);
		player.put("goals", i(stats, "goalsScored")).put("ranking", i(stats, "goalsScored"))
				.put("mvpNom", i(stats, "mvps"));
		ObjectNode answer = player.deepCopy();
		answer.set("friend", player);
		answer.set("statistics", stats);
		return answer;
	}

	/**
	 * Whether the object matches the call's filters on the keys. The same text in several filters
	 * (one search box) matches any of them; different filters must all match.
	 */
	static boolean search(Req r, ObjectNode object, String... keys) {
		List<String> needles = new ArrayList<>();
		for (String key : keys) {
			String needle = r.s(key);
			if (needle != null && !needle.trim().isEmpty()) {
				needles.add(needle);
			}
		}
		boolean oneBox = needles.size() > 1 && needles.stream().distinct().count() == 1;
		boolean any = false;
		for (String key : keys) {
			String needle = r.s(key);
			if (needle == null || needle.trim().isEmpty()) {
				continue;
			}
			String value = key.equals("name") ? text(object, "name") + " " + text(object, "surname") : text(object, key);
			boolean match = like(value, needle);
			if (oneBox) {
				any |= match;
			} else if (!match) {
				return false;
			}
		}
		return !oneBox || any;
	}

	private List<ObjectNode> organisers(Req r, boolean filter) {
		List<ObjectNode> organisers = db.where("player", p -> (i(p, "role") == 4
				|| !db.by("event", "owner", id(p)).isEmpty()) && (!filter || search(r, p, "name", "city", "country")));
		Map<Long, Integer> followers = new HashMap<>();
		db.where("follow", f -> text(f, "kind").equals("organiser"))
				.forEach(f -> followers.merge(l(f, "id_element"), 1, Integer::sum));
		organisers.sort(Comparator.comparingInt((ObjectNode p) -> -followers.getOrDefault(id(p), 0))
				.thenComparing(Base::wholeName));
		organisers.replaceAll(ObjectNode::deepCopy);
		return organisers;
	}

	private ObjectNode friend(long player, long other) {
		return db.first("friend", f -> l(f, "id_player") == player && l(f, "id_friend") == other);
	}

	/** Answers the request of a player: 1 accept, 2 ignore, -1 reject. */
	private void answerFriend(long from, ObjectNode user, int status) {
		ObjectNode request = friend(from, id(user));
		if (request == null) {
			throw err(404, "There is no request from this player");
		}
		if (status < 0) {
			db.remove("friend", id(request));
			return;
		}
		request.put("status", status);
		if (status == 1 && friend(id(user), from) == null) {
			db.add("friend", o().put("id_player", id(user)).put("id_friend", from).put("status", 1));
		}
	}

	private ObjectNode notification(Req r) {
		ObjectNode n = need("notification", r.id());
		if (l(n, "id_player") != id(r.user())) {
			throw err(403, "This notification is not yours");
		}
		return n;
	}

	/** Accepts or rejects what a notification asks; "result" is its new state. */
	private ObjectNode answer(Req r, boolean accept) {
		ObjectNode n = notification(r);
		ObjectNode user = r.user();
		String action = text(n, "action");
		int state = i(n, "status");
		if (state != PENDING && state != REQUEST) {
			throw err(409, "This notification was already answered");
		}
		long element = l(n, "id_element");
		long from = l(n, "id_friend");
		int result = accept ? ACCEPTED : REJECTED;
		switch (action) {
			case "team_invite":
				if (accept) {
					addMember(id(need("team", element)), id(user), 0);
				}
				break;
			case "team_claim":
				if (accept) {
					need("team", element).put("owner", from).put("autogenerate", false);
					notify(from, N_TEAM, CLAIMED, text(db.get("team", element), "name"), wholeName(user), element,
							id(user), "");
				}
				result = accept ? CLAIMED : REQUEST_REJECTED;
				break;
			case "friend":
				answerFriend(from, user, accept ? 1 : -1);
				break;
			case "referee":
				db.where("referee", x -> l(x, "id_event") == element && l(x, "id_player") == id(user))
						.forEach(x -> {
							if (accept) {
								x.put("status", 1);
							} else {
								db.remove("referee", id(x));
							}
						});
				break;
			default:
				throw err(400, "There is nothing to answer in this notification");
		}
		n.put("status", result).put("read", true).put("last_update", now());
		return ok().put("result", result);
	}

	private ObjectNode market(ObjectNode user, ObjectNode item, ObjectNode sent) {
		copy(item, sent, "title", "message", "status", "email", "city", "country", "phone", "id_team", "name");
		if (text(item, "title").isEmpty() || text(item, "message").isEmpty()) {
			throw err(400, "The title and the message are required");
		}
		return item.put("id_player", id(user)).put("last", now());
	}

	private ObjectNode ownItem(Req r, long id) {
		ObjectNode item = need("market", id);
		if (l(item, "id_player") != id(r.user())) {
			throw err(403, "This item is not yours");
		}
		return item;
	}

	// endregion
}
