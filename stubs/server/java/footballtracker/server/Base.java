// Backend replacement: a stand-in for the app's own server, which can't be had. Shared helpers of
// the handlers: JSON, permissions, and the views (team, event, competition, match, tables) that
// turn stored objects into the JSON of the app's model classes.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.ApiError;
import footballtracker.server.BackendServer.Handler;
import footballtracker.server.BackendServer.Req;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

abstract class Base {

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final int PAGE = 20;

	/** Match event types (the sport stat types of the app). */
	static final int GOAL = 1, ASSIST = 2, YELLOW = 3, RED = 4, OWN_GOAL = 5, CONCEDED = 6, MVP = 7, POINTS = 10;

	/** Notification types (ListFriendsToInviteFragment.TypeElement) and team notification states. */
	static final int N_TEAM = 2, N_EVENT = 3, N_FRIEND = 4, N_COMPETITION = 5;
	static final int PENDING = 0, ACCEPTED = 1, REJECTED = 2, REQUEST = 4, CLAIMED = 6, REQUEST_REJECTED = 7;

	final BackendServer server;
	final Store db;

	Base(BackendServer server) {
		this.server = server;
		this.db = server.db;
	}

	/** Marks a query: its errors are answered with the HTTP code (an action answers them in "status"). */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	@interface Query {
	}

	/**
	 * Registers the calls this class answers: each method that takes only a {@link Req} and is
	 * not private answers the call of its name.
	 */
	void register() {
		for (Method method : getClass().getDeclaredMethods()) {
			if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == Req.class
					&& !Modifier.isPrivate(method.getModifiers()) && !method.isSynthetic()) {
				Handler handler = r -> {
					try {
						return (JsonNode) method.invoke(this, r);
					} catch (InvocationTargetException e) {
						throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
								: new IllegalStateException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				};
				server.route(method.getName(), handler, !method.isAnnotationPresent(Query.class));
			}
		}
	}

	// region JSON

	static ObjectNode o() {
		return BackendServer.MAPPER.createObjectNode();
	}

	static ArrayNode a() {
		return BackendServer.MAPPER.createArrayNode();
	}

	static ObjectNode ok() {
		return o().put("status", 200);
	}

	static ObjectNode list(String key, Collection<? extends JsonNode> items) {
		ObjectNode answer = ok();
		answer.set(key, arr(items));
		return answer;
	}

	static ArrayNode arr(Collection<? extends JsonNode> items) {
		ArrayNode array = a();
		array.addAll(items);
		return array;
	}

	static ApiError err(int code, String message) {
		return new ApiError(code, message);
	}

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static long id(JsonNode object) {
		return l(object, "_id");
	}

	static long l(JsonNode object, String key) {
		return object.path(key).asLong();
	}

	static int i(JsonNode object, String key) {
		return object.path(key).asInt();
	}

	static boolean b(JsonNode object, String key) {
		return object.path(key).asBoolean();
	}

	static String text(JsonNode object, String key) {
		JsonNode n = object.path(key);
		return n.isNull() || n.isMissingNode() ? "" : n.asText();
	}

	/** Copies the keys that the source holds (null values too). */
	static void copy(ObjectNode target, JsonNode source, String... keys) {
		for (String key : keys) {
			if (source.has(key)) {
				target.set(key, source.get(key));
			}
		}
	}

	/** Case-insensitive "contains"; an empty needle matches everything. */
	static boolean like(String value, String needle) {
		return needle == null || needle.trim().isEmpty()
				|| (value != null && value.toLowerCase(Locale.ROOT).contains(needle.trim().toLowerCase(Locale.ROOT)));
	}

	static <T> List<T> page(List<T> items, int page) {
		int from = Math.max(0, page) * PAGE;
		return from >= items.size() ? new ArrayList<>() : items.subList(from, Math.min(items.size(), from + PAGE));
	}

	static <T extends JsonNode> List<T> sorted(List<T> items, Comparator<T> order) {
		List<T> copy = new ArrayList<>(items);
		copy.sort(order);
		return copy;
	}

	static Comparator<ObjectNode> byDate(boolean newestFirst) {
		Comparator<ObjectNode> c = Comparator.comparing((ObjectNode m) -> text(m, "date")).thenComparing(Base::id);
		return newestFirst ? c.reversed() : c;
	}

	ObjectNode need(String kind, long id) {
		ObjectNode object = db.get(kind, id);
		if (object == null) {
			throw err(404, "The " + kind + " " + id + " does not exist");
		}
		return object;
	}

	// endregion

	// region People, plans, notifications, follows

	static String wholeName(JsonNode player) {
		return (text(player, "name") + " " + text(player, "surname")).trim();
	}

	/** Name of a team, or of a player standing for one (battles). */
	String name(long id) {
		ObjectNode team = db.get("team", id);
		ObjectNode player = team == null ? db.get("player", id) : null;
		return team != null ? text(team, "name") : player != null ? wholeName(player) : "";
	}

	static ObjectNode plan(ObjectNode reference, long id) {
		for (JsonNode plan : reference.path("plans")) {
			if (id(plan) == id) {
				return (ObjectNode) plan;
			}
		}
		return null;
	}

	ObjectNode userPlan(ObjectNode user) {
		ObjectNode account = db.get("account", id(user));
		long id = account == null ? 0 : l(account, "plan");
		ObjectNode plan = plan(server.reference, id);
		return plan != null ? plan : plan(server.reference, l(server.reference, "free_plan"));
	}

	ObjectNode notify(long to, int type, int status, String message, String extra, long element, long from,
			String action) {
		ObjectNode n = o().put("id_player", to).put("type", type).put("status", status).put("message", message)
				.put("extra_message", extra).put("date", now()).put("read", false).put("id_element", element)
				.put("id_friend", from).put("last_update", now()).put("action", action);
		ObjectNode sender = db.get("player", from);
		n.put("photoUrl", sender == null ? "" : text(sender, "photoUrl"));
		return db.add("notification", n);
	}

	boolean follows(ObjectNode user, String kind, long id) {
		return user != null && db.first("follow", f -> l(f, "id_player") == id(user)
				&& text(f, "kind").equals(kind) && l(f, "id_element") == id) != null;
	}

	void follow(ObjectNode user, String kind, long id, boolean on) {
		db.removeWhere("follow", f -> l(f, "id_player") == id(user) && text(f, "kind").equals(kind)
				&& l(f, "id_element") == id);
		if (on) {
			db.add("follow", o().put("id_player", id(user)).put("kind", kind).put("id_element", id));
		}
	}

	List<Long> followed(ObjectNode user, String kind) {
		List<Long> ids = new ArrayList<>();
		if (user != null) {
			for (ObjectNode f : db.by("follow", "id_player", id(user))) {
				if (text(f, "kind").equals(kind)) {
					ids.add(l(f, "id_element"));
				}
			}
		}
		return ids;
	}

	// endregion

	// region Teams

	boolean isMember(long team, long player) {
		return db.first("member", m -> l(m, "id_team") == team && l(m, "id_player") == player)
				!= null;
	}

	void addMember(long team, long player, int shirt) {
		if (!isMember(team, player)) {
			db.add("member", o().put("id_team", team).put("id_player", player).put("shirtNumber", shirt));
		}
	}

	/** Teams the player owns or belongs to. */
	Set<Long> userTeams(long player) {
		Set<Long> ids = new LinkedHashSet<>();
		db.by("team", "owner", player).forEach(t -> ids.add(id(t)));
		db.by("member", "id_player", player).forEach(m -> ids.add(l(m, "id_team")));
		return ids;
	}

	ObjectNode teamView(ObjectNode team) {
		ObjectNode view = team.deepCopy();
		view.put("members", db.by("member", "id_team", id(team)).size());
		return view;
	}

	List<ObjectNode> teamViews(Collection<ObjectNode> teams) {
		List<ObjectNode> views = new ArrayList<>();
		teams.forEach(t -> views.add(teamView(t)));
		return views;
	}

	/** The members of a team as players with their shirt number. */
	List<ObjectNode> teamPlayers(long team) {
		List<ObjectNode> players = new ArrayList<>();
		ObjectNode t = db.get("team", team);
		for (ObjectNode m : db.by("member", "id_team", team)) {
			ObjectNode p = db.get("player", l(m, "id_player"));
			if (p != null) {
				ObjectNode view = p.deepCopy().put("shirtNumber", i(m, "shirtNumber"))
						.put("id_team", team).put("teamName", t == null ? "" : text(t, "name"));
				view.put("defaultTeam", team);
				view.set("stats", statistics(id(p), team, x -> true));
				players.add(view);
			}
		}
		return players;
	}

	/**
	 * Matches, results and event totals of a player in the matches taken, for one team (id above 1)
	 * or all his teams.
	 */
	ObjectNode statistics(long player, long team, Predicate<ObjectNode> taken) {
		Set<Long> teams = team > 1 ? Set.of(team) : userTeams(player);
		int matches = 0, played = 0, wins = 0, draws = 0, defeats = 0, mvps = 0;
		Map<Integer, Integer> totals = new HashMap<>();
		for (ObjectNode m : teamMatches(teams, x -> b(x, "played") && taken.test(x))) {
			matches++;
			long side = 0;
			for (JsonNode pm : playerMatches(m)) {
				if (l(pm, "id_player") == player) {
					side = l(pm, "id_team");
					mvps += i(pm, "mvp");
					for (JsonNode e : pm.path("matchEvents")) {
						int value = i(e, "type") == POINTS ? Math.max(1, i(e, "value")) : 1;
						totals.merge(i(e, "type"), value, Integer::sum);
					}
				}
			}
			if (side != 0) {
				played++;
				int own = i(m, "scoreLocal"), other = i(m, "scoreVisitant");
				if (side == l(m, "id_opponent")) {
					int swap = own;
					own = other;
					other = swap;
				}
				wins += own > other ? 1 : 0;
				draws += own == other ? 1 : 0;
				defeats += own < other ? 1 : 0;
			}
		}
		ObjectNode stats = o().put("matches", matches).put("matchesPlayed", played).put("wins", wins)
				.put("draws", draws).put("defeats", defeats)
				.put("goalsScored", totals.getOrDefault(GOAL, 0) + totals.getOrDefault(POINTS, 0))
				.put("assists", totals.getOrDefault(ASSIST, 0)).put("injured", 0)
				.put("yellowCard", totals.getOrDefault(YELLOW, 0)).put("redCard", totals.getOrDefault(RED, 0))
				.put("mvps", mvps + totals.getOrDefault(MVP, 0));
		List<ObjectNode> events = new ArrayList<>();
		totals.forEach((type, value) -> events.add(o().put("type", type).put("value", value).put("id_player", player)));
		stats.set("matchEvents", arr(events));
		return stats;
	}

	ObjectNode ownTeam(Req r, long id) {
		ObjectNode team = need("team", id);
		if (l(team, "owner") != id(r.user())) {
			throw err(403, "Only the owner of the team can do this");
		}
		return team;
	}

	// endregion

	// region Events and competitions

	ObjectNode eventOf(ObjectNode competition) {
		return db.get("event", l(competition, "id_competition"));
	}

	boolean ownsEvent(ObjectNode user, ObjectNode event) {
		return user != null && event != null && l(event, "owner") == id(user);
	}

	boolean isReferee(ObjectNode user, ObjectNode event) {
		return user != null && event != null && db.first("referee", x -> l(x, "id_event") == id(event)
				&& l(x, "id_player") == id(user)) != null;
	}

	/**
	 * 2 for an invited referee, else 0. The app tells the owner by the event's "owner" and takes 1
	 * (Event.EVENT_ROLE_ADMIN) for an admin who is not the owner: its panel hides delete from them.
	 */
	int eventRole(ObjectNode user, ObjectNode event) {
		return !ownsEvent(user, event) && isReferee(user, event) ? 2 : 0;
	}

	boolean managesCompetition(ObjectNode user, ObjectNode competition) {
		return user != null && (l(competition, "owner") == id(user) || ownsEvent(user, eventOf(competition)));
	}

	ObjectNode manageEvent(Req r, long id) {
		ObjectNode event = need("event", id);
		if (!ownsEvent(r.user(), event)) {
			throw err(403, "Only the organiser of the event can do this");
		}
		return event;
	}

	ObjectNode manageCompetition(Req r, long id) {
		ObjectNode competition = need("competition", id);
		if (!managesCompetition(r.user(), competition)) {
			throw err(403, "Only the organiser of the competition can do this");
		}
		return competition;
	}

	/** An event, or the event of a competition (the app passes either). */
	ObjectNode eventOrParent(long id) {
		ObjectNode competition = db.get("competition", id);
		return competition != null ? eventOf(competition) : db.get("event", id);
	}

	boolean visible(ObjectNode user, ObjectNode competition) {
		return b(competition, "published") || managesCompetition(user, competition);
	}

	List<ObjectNode> entries(long competition) {
		return db.by("entry", "id_tournament", competition);
	}

	/** Group of a team: with at most one group every team plays in it. */
	static int groupOf(ObjectNode competition, ObjectNode entry) {
		int groups = i(competition, "groups");
		return groups > 1 ? i(entry, "group") : groups;
	}

	List<ObjectNode> matches(ObjectNode competition) {
		return db.by("match", "id_tournament", id(competition));
	}

	/** 0 not ready, 1 ready, 2 started (a ready competition starts with its first result), 3 finished. */
	int readyState(ObjectNode competition) {
		int ready = i(competition, "ready");
		if (ready == 0 || ready == 3) {
			return ready;
		}
		return matches(competition).stream().anyMatch(m -> b(m, "played")) ? 2 : 1;
	}

	ObjectNode eventView(ObjectNode event, ObjectNode user) {
		ObjectNode view = event.deepCopy();
		List<ObjectNode> competitions = new ArrayList<>();
		for (ObjectNode c : db.by("competition", "id_competition", id(event))) {
			if (visible(user, c)) {
				competitions.add(competitionView(c, user));
			}
		}
		view.set("competitions", arr(competitions));
		view.put("eventRole", eventRole(user, event));
		view.put("followed", follows(user, "event", id(event)));
		return view;
	}

	List<ObjectNode> eventViews(Collection<ObjectNode> events, ObjectNode user) {
		List<ObjectNode> views = new ArrayList<>();
		events.forEach(e -> views.add(eventView(e, user)));
		return views;
	}

	ObjectNode competitionView(ObjectNode competition, ObjectNode user) {
		ObjectNode view = competition.deepCopy();
		ObjectNode event = eventOf(competition);
		view.put("eventName", event == null ? "" : text(event, "name"));
		view.put("ready", readyState(competition));
		view.put("teamsReady", entries(id(competition)).size());
		view.put("followed", follows(user, "competition", id(competition)));
		ArrayNode slots = a();
		for (ObjectNode slot : db.by("matchday", "id_tournament", id(competition))) {
			slots.add(o().put("pitch", l(slot, "pitch")).put("day", i(slot, "day"))
					.put("time", text(slot, "time")));
		}
		view.put("matchDays", slots.toString());
		ObjectNode pending = o();
		for (ObjectNode m : matches(competition)) {
			if (!b(m, "played")) {
				for (String side : new String[]{"id_team", "id_opponent"}) {
					String team = m.path(side).asText();
					if (l(m, side) > 0) {
						pending.put(team, pending.path(team).asInt() + 1);
					}
				}
			}
		}
		view.set("teamsWithPendingMatches", pending);
		List<List<Row>> tables = tables(competition);
		ArrayNode table = a();
		ArrayNode tied = a();
		for (List<Row> rows : tables) {
			int group = rows.isEmpty() ? 0 : rows.get(0).group;
			ArrayNode items = a();
			rows.forEach(row -> items.add(row.json()));
			table.add(o().put("group", group).set("items", items));
			ArrayNode ties = ties(competition, rows);
			if (ties.size() > 0) {
				tied.add(o().put("id_group", group).set("teams", ties));
			}
		}
		view.set("table", table);
		view.set("tableTied", tied);
		return view;
	}

	List<ObjectNode> competitionViews(Collection<ObjectNode> competitions, ObjectNode user) {
		List<ObjectNode> views = new ArrayList<>();
		competitions.forEach(c -> views.add(competitionView(c, user)));
		return views;
	}

	/**
	 * A timeline of competitions, each drawn as the card of its first table: one with no table yet
	 * (no team enrolled or drawn into a group) gets one empty table. The Table tab
	 * (getCompetitionTournament) keeps the empty list, for its empty state.
	 */
	ArrayNode competitionTimeline(Collection<ObjectNode> competitions, ObjectNode user) {
		List<ObjectNode> views = competitionViews(competitions, user);
		for (ObjectNode view : views) {
			if (view.path("table").size() == 0) {
				view.withArray("table").add(o().put("group", 0).set("items", a()));
			}
		}
		return timeline("competition", views);
	}

	// endregion

	// region Tables

	/** Points for a win, a draw and a defeat, by sport (1 football, 2 basketball, 3 volleyball, 4 handball). */
	static int[] points(long sport) {
		return sport == 2 ? new int[]{2, 0, 1} : sport == 3 ? new int[]{3, 0, 0} : sport == 4 ? new int[]{2, 1, 0}
				: new int[]{3, 1, 0};
	}

	/** One line of a table (the app's TableItem). */
	final class Row {
		final long team;
		final int group;
		int played, won, drawn, lost, scored, conceded, setsWon, setsLost;
		double points;
		int tieOrder = Integer.MAX_VALUE;

		Row(long team, int group) {
			this.team = team;
			this.group = group;
		}

		int difference() {
			return scored - conceded;
		}

		boolean tiedWith(Row other) {
			return points == other.points && difference() == other.difference() && scored == other.scored;
		}

		ObjectNode json() {
			ObjectNode team = db.get("team", this.team);
			ObjectNode stats = o();
			if (setsWon + setsLost > 0) {
				stats.put("1", points).put("2", setsWon).put("3", setsLost);
			}
			ObjectNode json = o().put("id", this.team).put("name", name(this.team))
					.put("photo", team == null ? "" : text(team, "photoUrl")).put("MP", played)
					.put("GD", difference()).put("GF", scored).put("GA", conceded).put("PD", difference())
					.put("PF", scored).put("PA", conceded).put("W", won).put("L", lost).put("D", drawn)
					.put("Pts", points);
			json.set("SPTS", stats);
			return json;
		}
	}

	/**
	 * The tables of the group phase (or the league), one per group, from the played matches that
	 * are not knockout rounds. Order: points, goal difference, goals scored, then the order the
	 * organiser gave to teams still tied, then name.
	 */
	List<List<Row>> tables(ObjectNode competition) {
		Map<Long, Row> rows = new HashMap<>();
		for (ObjectNode entry : entries(id(competition))) {
			int group = groupOf(competition, entry);
			if (i(competition, "groups") <= 1 || group > 0) {
				long team = l(entry, "id_team");
				rows.put(team, new Row(team, group));
			}
		}
		int[] points = points(l(competition, "id_sport"));
		for (ObjectNode m : matches(competition)) {
			Row home = rows.get(l(m, "id_team"));
			Row away = rows.get(l(m, "id_opponent"));
			if (!b(m, "played") || i(m, "round") > 0 || home == null || away == null) {
				continue;
			}
			int h = i(m, "scoreLocal"), v = i(m, "scoreVisitant");
			for (JsonNode set : m.path("sets")) {
				int sh = i(set, "score_home"), sa = i(set, "score_away");
				home.setsWon += sh > sa ? 1 : 0;
				home.setsLost += sh < sa ? 1 : 0;
				away.setsWon += sa > sh ? 1 : 0;
				away.setsLost += sa < sh ? 1 : 0;
			}
			result(home, h, v, points);
			result(away, v, h, points);
		}
		JsonNode order = competition.path("tieOrder");
		Map<Integer, List<Row>> groups = new java.util.TreeMap<>();
		for (Row row : rows.values()) {
			JsonNode ids = order.path(String.valueOf(row.group));
			for (int i = 0; i < ids.size(); i++) {
				if (ids.get(i).asLong() == row.team) {
					row.tieOrder = i;
				}
			}
			groups.computeIfAbsent(row.group, g -> new ArrayList<>()).add(row);
		}
		List<List<Row>> tables = new ArrayList<>();
		for (List<Row> group : groups.values()) {
			group.sort(Comparator.comparingDouble((Row r) -> -r.points).thenComparingInt(r -> -r.difference())
					.thenComparingInt(r -> -r.scored).thenComparingInt(r -> r.tieOrder)
					.thenComparing(r -> name(r.team)));
			tables.add(group);
		}
		return tables;
	}

	private static void result(Row row, int scored, int conceded, int[] points) {
		row.played++;
		row.scored += scored;
		row.conceded += conceded;
		if (scored > conceded) {
			row.won++;
			row.points += points[0];
		} else if (scored == conceded) {
			row.drawn++;
			row.points += points[1];
		} else {
			row.lost++;
			row.points += points[2];
		}
	}

	/** Teams of a sorted table still tied on every criterion and not yet ordered by the organiser. */
	private ArrayNode ties(ObjectNode competition, List<Row> rows) {
		ArrayNode ties = a();
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			boolean tied = false;
			for (Row other : rows) {
				if (other != row && other.played > 0 && row.tiedWith(other)
						&& (row.tieOrder == Integer.MAX_VALUE || other.tieOrder == Integer.MAX_VALUE)) {
					tied = true;
				}
			}
			if (tied) {
				ObjectNode team = db.get("team", row.team);
				ties.add(o().put("id_team", row.team).put("teamName", name(row.team))
						.put("crest", team == null ? "" : text(team, "photoUrl")).put("position", i + 1)
						.put("id_group", row.group));
			}
		}
		return ties;
	}

	// endregion

	// region Matches

	ObjectNode competitionOf(ObjectNode match) {
		return db.get("competition", l(match, "id_tournament"));
	}

	boolean managesMatch(ObjectNode user, ObjectNode match) {
		ObjectNode competition = competitionOf(match);
		return user != null && (l(match, "owner") == id(user)
				|| (competition != null && managesCompetition(user, competition))
				|| (competition != null && isReferee(user, eventOf(competition))));
	}

	/** The match, if the user may edit it: its owner, the organiser, a referee, or a team owner. */
	ObjectNode editMatch(Req r, long id) {
		ObjectNode match = need("match", id);
		if (!managesMatch(r.user(), match) && editorTeam(r.user(), match) == 0) {
			throw err(403, "You can't edit this match");
		}
		return match;
	}

	long editorTeam(ObjectNode user, ObjectNode match) {
		for (String side : new String[]{"id_team", "id_opponent"}) {
			ObjectNode team = db.get("team", match.path(side).asLong());
			if (user != null && team != null && l(team, "owner") == id(user)) {
				return id(team);
			}
		}
		return 0;
	}

	static String score(ObjectNode match) {
		return i(match, "scoreLocal") + " - " + i(match, "scoreVisitant");
	}

	List<ObjectNode> events(long match) {
		return db.by("matchevent", "idMatch", match);
	}

	/** The players of a match: its line-up, and anyone with an event in it. */
	ArrayNode playerMatches(ObjectNode match) {
		long id = id(match);
		Map<Long, ObjectNode> players = new java.util.LinkedHashMap<>();
		List<ObjectNode> votes = db.by("vote", "id_match", id);
		for (ObjectNode line : db.by("lineup", "id_match", id)) {
			playerMatch(players, l(line, "id_player"), l(line, "id_team"), votes)
					.put("firstTeam", b(line, "firstTeam"));
		}
		for (ObjectNode event : events(id)) {
			ObjectNode pm = playerMatch(players, l(event, "id_player"), l(event, "id_team"), votes);
			((ArrayNode) pm.get("matchEvents")).add(event.deepCopy());
		}
		int most = 0;
		for (ObjectNode pm : players.values()) {
			most = Math.max(most, i(pm, "mvpNom"));
		}
		for (ObjectNode pm : players.values()) {
			pm.put("mvp", most > 0 && i(pm, "mvpNom") == most ? 1 : 0);
		}
		return arr(players.values());
	}

	private ObjectNode playerMatch(Map<Long, ObjectNode> players, long player, long team, List<ObjectNode> votes) {
		return players.computeIfAbsent(player, p -> {
			ObjectNode stored = db.get("player", p);
			ObjectNode pm = o().put("id_player", p).put("id_team", team)
					.put("name", stored == null ? "" : text(stored, "name"))
					.put("wholeName", stored == null ? "" : wholeName(stored))
					.put("photoUrl", stored == null ? "" : text(stored, "photoUrl")).put("firstTeam", false)
					.put("mvpNom", (int) votes.stream().filter(v -> l(v, "mvp") == p).count())
					.put("mvpVoted", votes.stream().anyMatch(v -> l(v, "id_player") == p))
					.put("valuation", 0);
			pm.set("matchEvents", a());
			return pm;
		});
	}

	/** Players of the match's teams serving a sanction from an earlier match of the competition. */
	ArrayNode bannedPlayers(ObjectNode match) {
		ArrayNode banned = a();
		if (b(match, "played")) {
			return banned;
		}
		for (ObjectNode sanction : db.by("sanction", "id_tournament", l(match, "id_tournament"))) {
			long team = l(sanction, "id_team");
			String from = text(sanction, "date");
			if (l(sanction, "x_match") == id(match) || from.compareTo(text(match, "date")) >= 0
					|| (team != l(match, "id_team") && team != l(match, "id_opponent"))) {
				continue;
			}
			long served = matches(competitionOf(match)).stream().filter(m -> b(m, "played")
					&& text(m, "date").compareTo(from) > 0 && text(m, "date").compareTo(text(match, "date")) < 0
					&& (l(m, "id_team") == team || l(m, "id_opponent") == team)).count();
			if (served < i(sanction, "duration")) {
				banned.add(l(sanction, "id_player"));
			}
		}
		return banned;
	}

	ObjectNode matchView(ObjectNode match, ObjectNode user) {
		ObjectNode view = match.deepCopy();
		boolean scored = b(match, "played") || i(match, "statusMatch") != 0
				|| i(match, "scoreLocal") + i(match, "scoreVisitant") > 0;
		view.put("result", scored ? score(match) : "").put("url", "match/" + id(match));
		for (String[] side : new String[][]{{"id_team", "crestHome", "teamName"}, {"id_opponent", "crestAway", "opponent"}}) {
			ObjectNode team = db.get("team", match.path(side[0]).asLong());
			view.put(side[1], team == null ? "" : text(team, "photoUrl"));
			if (team != null) {
				view.put(side[2], text(team, "name"));
			}
		}
		ObjectNode competition = competitionOf(match);
		ObjectNode event = competition == null ? null : eventOf(competition);
		view.put("competition_name", competition == null ? "" : text(competition, "name"));
		view.put("eventName", event == null ? "" : text(event, "name"));
		ArrayNode players = playerMatches(match);
		view.set("playerMatches", players);
		view.set("bannedPlayers", bannedPlayers(match));
		boolean managing = managesMatch(user, match);
		long editor = managing ? 0 : editorTeam(user, match);
		view.put("isEditor", editor);
		view.put("isReferee", managing && l(match, "owner") != id(user) ? 1 : 0);
		boolean played = false;
		for (JsonNode pm : players) {
			played |= user != null && l(pm, "id_player") == id(user);
		}
		view.put("mvpVotingOpen", b(match, "played") && played);
		view.put("canUpload", managing || editor > 0 || played);
		if (!view.has("sets")) {
			// sets still to play are -2 on both sides: the app counts a set with a 0 or -1 side as played
			ArrayNode sets = view.putArray("sets");
			for (int n = 1; n <= i(match, "num_sets"); n++) {
				sets.add(o().put("num_set", n).put("score_home", -2).put("score_away", -2));
			}
		}
		return view;
	}

	List<ObjectNode> matchViews(Collection<ObjectNode> matches, ObjectNode user) {
		List<ObjectNode> views = new ArrayList<>();
		matches.forEach(m -> views.add(matchView(m, user)));
		return views;
	}

	/** The team's entry in the competition, made if needed. */
	ObjectNode enter(ObjectNode competition, long team) {
		ObjectNode entry = db.first("entry", e -> l(e, "id_tournament") == id(competition)
				&& l(e, "id_team") == team);
		return entry != null ? entry : db.add("entry", o().put("id_tournament", id(competition)).put("id_team", team)
				.put("group", 0).put("date", now()));
	}

	ObjectNode newMatch(ObjectNode competition, long home, long away, int round, int group, int matchDay, String date,
			ObjectNode pitch) {
		ObjectNode match = o().put("id_team", home).put("teamName", name(home)).put("id_opponent", away)
				.put("opponent", name(away)).put("id_competition", l(competition, "id_competition"))
				.put("id_tournament", id(competition)).put("id_sport", competition.path("id_sport").asInt(1))
				.put("modality", i(competition, "modality")).put("num_sets", i(competition, "num_sets"))
				.put("competitionGroup", group).put("round", round).put("matchDay", matchDay).put("date", date)
				.put("place", pitch == null ? "" : text(pitch, "name")).put("id_venue_pitch", pitch == null ? 0 : id(pitch))
				.put("owner", l(competition, "owner")).put("played", false).put("scoreLocal", 0)
				.put("scoreVisitant", 0).put("statusMatch", 0).put("x_generated", true);
		return db.add("match", match);
	}

	static long winner(ObjectNode match) {
		int home = i(match, "scoreLocal"), away = i(match, "scoreVisitant");
		if (home == away) {
			home = i(match, "penaltyHome");
			away = i(match, "penaltyAway");
		}
		return match.path(away > home ? "id_opponent" : "id_team").asLong();
	}

	/**
	 * After a result: when a phase is over, the next knockout round is drawn, from the group
	 * tables (best placed first against worst placed) or from the winners of the last round.
	 */
	void afterResult(ObjectNode match) {
		ObjectNode competition = competitionOf(match);
		int rounds = competition == null ? 0 : i(competition, "rounds");
		if (rounds <= 0) {
			return;
		}
		List<ObjectNode> all = matches(competition);
		int round = i(match, "round");
		if (all.stream().anyMatch(m -> i(m, "round") == round && !b(m, "played"))
				|| all.stream().anyMatch(m -> i(m, "round") > 0 && (round == 0 || i(m, "round") < round))) {
			return;
		}
		List<Long> teams = new ArrayList<>();
		if (round == 0) {
			List<List<Row>> tables = tables(competition);
			int size = 1 << Math.min(rounds, 10);
			int perGroup = (size + tables.size() - 1) / Math.max(1, tables.size());
			for (int position = 0; position < perGroup; position++) {
				for (List<Row> table : tables) {
					if (position < table.size() && teams.size() < size) {
						teams.add(table.get(position).team);
					}
				}
			}
			draw(competition, teams, rounds, true);
		} else if (round > 1) {
			all.stream().filter(m -> i(m, "round") == round).sorted(Comparator.comparing(Base::id))
					.forEach(m -> teams.add(winner(m)));
			competition.path("x_byes").path(String.valueOf(round - 1)).forEach(t -> teams.add(t.asLong()));
			draw(competition, teams, round - 1, false);
		}
	}

	/** Draws a knockout round; with an odd number of teams the middle one goes through. */
	void draw(ObjectNode competition, List<Long> teams, int round, boolean seeded) {
		String last = matches(competition).stream().map(m -> text(m, "date")).max(String::compareTo).orElse("");
		String date;
		try {
			date = java.time.LocalDate.parse(last.substring(0, 10)).plusDays(7) + last.substring(10);
		} catch (RuntimeException e) {
			date = now();
		}
		int n = teams.size();
		for (int i = 0; i < n / 2; i++) {
			long home = seeded ? teams.get(i) : teams.get(2 * i);
			long away = seeded ? teams.get(n - 1 - i) : teams.get(2 * i + 1);
			newMatch(competition, home, away, round, 0, 0, date, null);
		}
		if (n % 2 == 1 && round > 1) {
			competition.with("x_byes").withArray(String.valueOf(round - 1)).add(teams.get(seeded ? n / 2 : n - 1));
		}
	}

	/** Matches of the teams, newest first. */
	List<ObjectNode> teamMatches(Collection<Long> teams, Predicate<ObjectNode> filter) {
		return sorted(db.where("match", m -> (teams.contains(l(m, "id_team"))
				|| teams.contains(l(m, "id_opponent"))) && filter.test(m)), byDate(true));
	}

	/** A timeline: a JSON array of {"kind": element}. */
	static ArrayNode timeline(String kind, Collection<ObjectNode> items) {
		ArrayNode array = a();
		items.forEach(item -> array.add(o().set(kind, item)));
		return array;
	}

	// endregion
}
