// Backend replacement: a stand-in for the app's own server, which can't be had. Matches: creation,
// scores, facts, line-ups, live events, MVP votes, signatures, officials, live scoring at a venue.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.Req;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Matches extends Base {

	private static final String[] FIELDS = {"teamName", "opponent", "id_team", "id_opponent", "date", "place", "city",
			"country", "id_competition", "id_tournament", "id_sport", "modality", "num_sets", "competitionGroup",
			"round", "matchDay", "division", "divisionName", "divisionRound", "id_venue_pitch", "numberPeriods",
			"periodDuration", "breakDuration"};
	private static final String[] DETAILS = {"referee", "assistantReferee1", "assistantReferee2", "fourthOfficial",
			"pitchState", "viewersIncidents", "incidents", "ball", "secondJudge", "tableJudge", "tableJudgeAssistant",
			"timekeeper", "secondsOperator"};
	private static final String[] EVENT = {"id_team", "id_player", "id_other_player", "id_reason", "id_sport", "minute",
			"period", "type", "value"};

	Matches(BackendServer server) {
		super(server);
	}

	JsonNode addMatch(Req r) {
		ObjectNode user = r.user();
		ObjectNode match = o();
		copy(match, r.obj("match"), FIELDS);
		if (text(match, "date").isEmpty()) {
			throw err(400, "The match needs a date");
		}
		if (text(match, "date").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
			// the form sends "yyyy-MM-dd HH:mm"; the app reads dates back with their seconds
			match.put("date", text(match, "date") + ":00");
		}
		long tournament = l(match, "id_tournament");
		if (tournament > 1) {
			ObjectNode competition = manageCompetition(r, tournament);
			match.put("id_competition", l(competition, "id_competition"))
					.put("id_sport", competition.path("id_sport").asInt(1))
					.put("num_sets", i(competition, "num_sets"));
		} else if (l(match, "id_team") > 1) {
			ownTeam(r, l(match, "id_team"));
		}
		for (String side : new String[]{"id_team", "id_opponent"}) {
			if (match.path(side).asLong() > 1) {
				need("team", match.path(side).asLong());
			}
		}
		match.put("owner", id(user)).put("played", false).put("scoreLocal", 0).put("scoreVisitant", 0)
				.put("statusMatch", 0);
		return ok().put("_id", id(db.add("match", match)));
	}

	@Query
	JsonNode getMatch(Req r) {
		return matchView(need("match", r.id()), r.userOrNull());
	}

	@Query
	JsonNode getPendingMatch(Req r) {
		ObjectNode answer = ok();
		answer.set("match", matchView(need("match", r.id()), r.userOrNull()));
		return answer;
	}

	@Query
	JsonNode getMatches(Req r) {
		long user = id(r.user());
		Set<Long> teams = userTeams(user);
		List<ObjectNode> matches = db.where("match", m -> (l(m, "owner") == user
				|| teams.contains(l(m, "id_team")) || teams.contains(l(m, "id_opponent")))
				&& (!r.body.has("played") || b(m, "played") == r.b("played")));
		return list("matches", matchViews(page(sorted(matches, byDate(true)), r.i("iteration")), r.user()));
	}

	@Query
	JsonNode getFollowingMatches(Req r) {
		Set<Long> teams = new HashSet<>(followed(r.user(), "team"));
		List<Long> competitions = followed(r.user(), "competition");
		List<ObjectNode> matches = db.where("match", m -> (teams.contains(l(m, "id_team"))
				|| teams.contains(l(m, "id_opponent"))
				|| competitions.contains(l(m, "id_tournament")))
				&& Accounts.search(r, m, "city", "country"));
		return list("matches", matchViews(page(sorted(matches, byDate(true)), r.i("iteration")), r.user()));
	}

	JsonNode updateScore(Req r) {
		ObjectNode match = editMatch(r, r.id());
		copy(match, r.body, "scoreLocal", "scoreVisitant", "penaltyHome", "penaltyAway", "sets", "statusMatch");
		match.put("played", true);
		afterResult(match);
		return ok().put("result", 200).put("value", score(match));
	}

	JsonNode updateMatchStatus(Req r) {
		ObjectNode match = editMatch(r, r.id());
		match.put("statusMatch", r.i("status"));
		if (r.i("status") == 1) {
			match.put("played", true);
			afterResult(match);
		}
		return ok();
	}

	JsonNode updateMatchFacts(Req r) {
		ObjectNode match = editMatch(r, r.id());
		long editor = managesMatch(r.user(), match) ? 0 : editorTeam(r.user(), match);
		facts(match, r.l("homeTeam"), r.obj("scoreLocal"), r.n("newPlayersLocal"), r.i("fact"), editor);
		facts(match, r.l("awayTeam"), r.obj("scoreVisitant"), r.n("newPlayersVisitant"), r.i("fact"), editor);
		return ok();
	}

	JsonNode updateMatchSummary(Req r) {
		editMatch(r, r.id()).put("comments", r.s("comments"));
		return ok();
	}

	JsonNode updateMatchDetails(Req r) {
		copy(editMatch(r, r.id()), r.body, DETAILS);
		return ok();
	}

	JsonNode updateMatchDateLocation(Req r) {
		ObjectNode match = need("match", r.id());
		if (!managesMatch(r.user(), match)) {
			throw err(403, "Only the organiser of the match can move it");
		}
		copy(match, r.body, "place", "date");
		return ok();
	}

	JsonNode updatematchteam(Req r) {
		ObjectNode match = need("match", r.id());
		if (!managesMatch(r.user(), match)) {
			throw err(403, "Only the organiser of the match can change its teams");
		}
		ObjectNode team = need("team", r.l("id_team"));
		boolean home = r.b("isLocal");
		match.put(home ? "id_team" : "id_opponent", id(team)).put(home ? "teamName" : "opponent", text(team, "name"));
		return ok();
	}

	JsonNode updateSignature(Req r) {
		ObjectNode match = editMatch(r, r.id());
		db.removeWhere("signature", s -> l(s, "id_match") == id(match)
				&& l(s, "id_team") == r.l("id_team"));
		db.add("signature", o().put("id_match", id(match)).put("id_team", r.l("id_team"))
				.put("id_player", r.l("id_player_signature")).put("signature", r.s("signature")).put("date", now()));
		return ok();
	}

	JsonNode voteMvp(Req r) {
		ObjectNode match = need("match", r.id());
		long voter = id(r.user());
		Set<Long> players = new HashSet<>();
		playerMatches(match).forEach(pm -> players.add(l(pm, "id_player")));
		if (!b(match, "played") || !players.contains(voter) || !players.contains(r.l("mvp"))) {
			throw err(403, "Only the players of a played match can vote, for one of them");
		}
		db.removeWhere("vote", v -> l(v, "id_match") == id(match) && l(v, "id_player") == voter);
		db.add("vote", o().put("id_match", id(match)).put("id_player", voter).put("mvp", r.l("mvp")));
		return ok();
	}

	JsonNode createMatchEvent(Req r) {
		ObjectNode sent = r.obj("match_event");
		ObjectNode match = editMatch(r, l(sent, "idMatch"));
		ObjectNode event = o().put("idMatch", id(match)).put("id_competition", l(match, "id_tournament"));
		copy(event, sent, EVENT);
		if (l(event, "id_team") != l(match, "id_team") && l(event, "id_team") != l(match, "id_opponent")) {
			throw err(400, "The team does not play this match");
		}
		addEvent(match, event, true);
		return ok().put("_id", id(event)).put("value", score(match));
	}

	JsonNode removeMatchEvent(Req r) {
		ObjectNode event = need("matchevent", r.id());
		ObjectNode match = editMatch(r, l(event, "idMatch"));
		removeEvent(match, event, true);
		ObjectNode answer = ok().put("value", score(match));
		answer.set("playerMatches", playerMatches(match));
		answer.set("matchEvents", arr(events(id(match))));
		return answer;
	}

	JsonNode getMatchEvents(Req r) {
		List<ObjectNode> events = sorted(events(id(need("match", r.id()))), Comparator
				.comparingInt((ObjectNode e) -> i(e, "period")).thenComparingInt(e -> i(e, "minute"))
				.thenComparing(Base::id));
		if ("desc".equals(r.s("order"))) {
			java.util.Collections.reverse(events);
		}
		return list("matchEvents", events);
	}

	JsonNode getPlayerMatches(Req r) {
		ObjectNode match = need("match", r.id());
		ObjectNode answer = ok().put("value", score(match));
		answer.set("playerMatches", playerMatches(match));
		answer.set("matchEvents", arr(events(id(match))));
		return answer;
	}

	@Query
	JsonNode getMatchTeamPlayers(Req r) {
		ObjectNode match = need("match", r.id());
		return list("players", teamPlayers(r.l("id_team"))).put("id_sport", match.path("id_sport").asInt(1));
	}

	JsonNode setTeamReady(Req r) {
		ObjectNode match = editMatch(r, r.id());
		long team = r.l("id_team");
		if (team != l(match, "id_team") && team != l(match, "id_opponent")) {
			throw err(400, "The team does not play this match");
		}
		match.withArray("readyTeams").add(team);
		return ok();
	}

	@Query
	JsonNode getNextMatch(Req r) {
		return nextMatch(r.user());
	}

	@Query
	JsonNode updateLiveMatch(Req r) {
		ObjectNode match = editMatch(r, r.id());
		copy(match, r.body, "scoreLocal", "scoreVisitant", "sets", "statusMatch");
		match.put("played", true);
		afterResult(match);
		return nextMatch(r.user());
	}

	/** The next match to play in the competitions the user runs; "_id" -1 when there is none. */
	private ObjectNode nextMatch(ObjectNode user) {
		List<ObjectNode> next = sorted(db.where("match", m -> !b(m, "played")
				&& competitionOf(m) != null && managesCompetition(user, competitionOf(m))), byDate(false));
		return next.isEmpty() ? ok().put("_id", -1) : matchView(next.get(0), user).put("status", 200)
				.put("currentSecs", secondsTo(text(next.get(0), "date")));
	}

	/** Seconds from now to the start of a match ("yyyy-MM-dd HH:mm..."): the teams' time to check in at the venue. */
	private static int secondsTo(String date) {
		try {
			java.time.LocalDateTime start = java.time.LocalDateTime.parse(date.substring(0, 16),
					java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
			long seconds = java.time.Duration.between(java.time.LocalDateTime.now(), start).getSeconds();
			return (int) Math.max(0, Math.min(Integer.MAX_VALUE, seconds));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * The facts of one team: stat totals per player (fact 0) or the line-up (fact 1: 1 first team,
	 * 2 substitute). New players (ids 0 or below) join the team first.
	 */
	private void facts(ObjectNode match, long team, ObjectNode facts, JsonNode newPlayers, int fact, long editor) {
		if (editor != 0 && team != editor) {
			return;
		}
		Map<Long, Long> ids = new HashMap<>();
		for (JsonNode sent : newPlayers) {
			ObjectNode player = db.add("player", o().put("name", text(sent, "name")).put("surname", text(sent, "surname"))
					.put("role", 1).put("id_team", team));
			if (db.get("team", team) != null) {
				addMember(team, id(player), i(sent, "shirtNumber"));
			}
			ids.put(l(sent, "_id"), id(player));
		}
		if (fact == 1) {
			db.removeWhere("lineup", l -> l(l, "id_match") == id(match) && l(l, "id_team") == team);
		}
		for (Iterator<Map.Entry<String, JsonNode>> it = facts.fields(); it.hasNext(); ) {
			Map.Entry<String, JsonNode> entry = it.next();
			long sentId = Long.parseLong(entry.getKey());
			long player = ids.getOrDefault(sentId, sentId);
			if (db.get("player", player) == null) {
				continue;
			}
			if (fact == 1) {
				db.add("lineup", o().put("id_match", id(match)).put("id_team", team).put("id_player", player)
						.put("firstTeam", entry.getValue().asInt() == 1));
				continue;
			}
			for (Iterator<Map.Entry<String, JsonNode>> stats = entry.getValue().fields(); stats.hasNext(); ) {
				Map.Entry<String, JsonNode> stat = stats.next();
				int type = Integer.parseInt(stat.getKey());
				for (ObjectNode old : db.where("matchevent", e -> l(e, "idMatch") == id(match)
						&& l(e, "id_player") == player && i(e, "type") == type)) {
					removeEvent(match, old, false);
				}
				for (int i = 0; i < stat.getValue().asInt(); i++) {
					addEvent(match, o().put("idMatch", id(match)).put("id_competition", l(match, "id_tournament"))
							.put("id_team", team).put("id_player", player).put("type", type)
							.put("id_sport", match.path("id_sport").asInt(1)), false);
				}
			}
		}
	}

	/** Side of the score an event counts for: 1 home, -1 away, 0 none; and by how much. */
	private static int[] scoring(ObjectNode match, ObjectNode event) {
		int type = i(event, "type");
		boolean home = l(event, "id_team") == l(match, "id_team");
		if (type == GOAL || type == POINTS) {
			return new int[]{home ? 1 : -1, type == POINTS ? Math.max(1, i(event, "value")) : 1};
		}
		return type == OWN_GOAL ? new int[]{home ? -1 : 1, 1} : new int[]{0, 0};
	}

	private void addEvent(ObjectNode match, ObjectNode event, boolean score) {
		db.add("matchevent", event);
		if (score) {
			int[] s = scoring(match, event);
			String key = s[0] > 0 ? "scoreLocal" : "scoreVisitant";
			if (s[0] != 0) {
				match.put(key, match.path(key).asInt() + s[1]);
			}
		}
		if (i(event, "type") == RED && competitionOf(match) != null) {
			ObjectNode player = db.get("player", l(event, "id_player"));
			String name = player == null ? "" : wholeName(player);
			db.add("sanction", o().put("name", name)
					.put("id_competition", l(match, "id_competition"))
					.put("id_tournament", l(match, "id_tournament"))
					.put("id_player", l(event, "id_player")).put("id_team", l(event, "id_team"))
					.put("round", i(match, "round")).put("matchday", i(match, "matchDay"))
					.put("date", text(match, "date")).put("duration", 1).put("reason", "Red card").put("fine", 0)
					.put("message", "<b>" + name + "</b> (" + name(l(event, "id_team")) + "): Red card, 1 match")
					.put("x_match", id(match)).put("x_event", id(event)));
		}
	}

	private void removeEvent(ObjectNode match, ObjectNode event, boolean score) {
		db.remove("matchevent", id(event));
		db.removeWhere("sanction", s -> l(s, "x_event") == id(event));
		int[] s = scoring(match, event);
		String key = s[0] > 0 ? "scoreLocal" : "scoreVisitant";
		if (score && s[0] != 0) {
			match.put(key, Math.max(0, match.path(key).asInt() - s[1]));
		}
	}
}
