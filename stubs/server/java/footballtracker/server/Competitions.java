// Backend replacement: a stand-in for the app's own server, which can't be had. Events
// (tournaments) and their competitions: teams, groups, match days, round-robin schedules, results,
// tables and ties, knockouts, rankings, sanctions, plan limits, venues and referees.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.Req;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Competitions extends Base {

	private static final String[] EVENT = {"name", "city", "country", "country_code", "email", "web", "address",
			"postalCode", "province", "contactName", "phone", "facts"};
	private static final String[] COMPETITION = {"name", "fromStart", "toEnd", "id_sport", "modality", "category",
			"num_sets", "typeTournament", "groups", "groupFormat", "rounds", "consolation", "divisions",
			"maxTeamDivisions", "details", "registration", "battle", "city", "country", "country_code"};
	/** Rankings: id, name, sublegend and the competition flag that shows it. */
	private static final String[][] RANKINGS = {{"1", "Top scorers", "Goals", "show_scorers"},
			{"2", "Assists", "Assists", "show_assists"}, {"3", "Goalkeepers", "Goals conceded", "show_keepers"},
			{"4", "MVP", "MVP awards", "show_mvps"}, {"5", "Fair play", "Card points", "show_fairplay"}};
	private static final int TYPE_KNOCKOUT = 2;

	Competitions(BackendServer server) {
		super(server);
	}

	JsonNode addEvent(Req r) {
		ObjectNode event = o();
		copy(event, r.body, EVENT);
		if (text(event, "name").trim().isEmpty()) {
			throw err(400, "The event needs a name");
		}
		event.put("owner", id(r.user())).put("public", true).put("allowMatchs", true).put("show_details", 1)
				.put("show_news", 1).put("show_competitions", 1);
		return ok().put("_id", id(db.add("event", event)));
	}

	JsonNode updateEvent(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		copy(event, r.body, EVENT);
		return ok().put("photoUrl", text(event, "photoUrl")).put("bannerUrl", text(event, "bannerUrl"));
	}

	JsonNode updateTournamentPhotoUrl(Req r) {
		return eventMedia(r, "photoUrl");
	}

	JsonNode updateTournamentBannerUrl(Req r) {
		return eventMedia(r, "bannerUrl");
	}

	@Query
	JsonNode getEvent(Req r) {
		return eventView(need("event", r.id()), r.userOrNull());
	}

	JsonNode deleteEvent(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		db.by("competition", "id_competition", id(event)).forEach(this::deleteCompetition);
		for (String kind : new String[]{"pitch", "sponsor", "news", "referee"}) {
			db.removeWhere(kind, x -> l(x, "id_event") == id(event));
		}
		db.removeWhere("follow", f -> text(f, "kind").equals("event") && l(f, "id_element") == id(event));
		db.remove("event", id(event));
		return ok();
	}

	JsonNode updateEventVisibility(Req r) {
		ObjectNode event = manageEvent(r, r.id()).put("public", r.b("visibility"));
		return ok().put("result", b(event, "public") ? 1 : 0);
	}

	JsonNode getEventRole(Req r) {
		return ok().put("result", eventRole(r.userOrNull(), need("event", r.id())));
	}

	JsonNode followEvent(Req r) {
		follow(r.user(), "event", id(need("event", r.id())), true);
		return ok();
	}

	JsonNode unfollowEvent(Req r) {
		follow(r.user(), "event", r.id(), false);
		return ok();
	}

	@Query
	JsonNode getEvents(Req r) {
		long user = id(r.user());
		List<ObjectNode> events = db.where("event", e -> l(e, "owner") == user || isReferee(r.user(), e));
		return list("competitions", eventViews(events, r.user()));
	}

	@Query
	JsonNode searchEvents(Req r) {
		return list("competitions", eventViews(page(findEvents(r), r.i("iteration")), r.userOrNull()));
	}

	@Query
	JsonNode searchCompetitions(Req r) {
		return searchEvents(r);
	}

	@Query
	JsonNode getPopularEvents(Req r) {
		Map<Long, Integer> fans = new HashMap<>();
		db.where("follow", f -> text(f, "kind").equals("event"))
				.forEach(f -> fans.merge(l(f, "id_element"), 1, Integer::sum));
		List<ObjectNode> events = sorted(db.where("event", e -> b(e, "public")),
				Comparator.comparingInt((ObjectNode e) -> -fans.getOrDefault(id(e), 0)).thenComparing(e -> text(e, "name")));
		return list("competitions", eventViews(page(events, 0), r.userOrNull()));
	}

	@Query
	JsonNode getTournamentsLive(Req r) {
		int filter = r.i("STATUS_FILTER");
		List<ObjectNode> events = db.where("event", e -> b(e, "public") && db.by("competition",
				"id_competition", id(e)).stream().anyMatch(c -> b(c, "published") && state(c) == filter));
		return list("competitions", eventViews(page(events, r.i("iteration")), r.userOrNull()));
	}

	@Query
	JsonNode getOrganiserEvents(Req r) {
		List<ObjectNode> events = db.where("event", e -> l(e, "owner") == r.id()
				&& (b(e, "public") || ownsEvent(r.userOrNull(), e)));
		return list("competitions", eventViews(events, r.userOrNull()));
	}

	@Query
	JsonNode getCompetitions(Req r) {
		ObjectNode event = need("event", r.id());
		List<ObjectNode> competitions = db.where("competition", c -> l(c, "id_competition") == id(event)
				&& visible(r.userOrNull(), c));
		return list("competitions", competitionViews(competitions, r.userOrNull()));
	}

	@Query
	JsonNode getManagingCompetitionsTimeline(Req r) {
		List<ObjectNode> competitions = db.where("competition", c -> managesCompetition(r.user(), c));
		return competitionTimeline(page(competitions, r.i("page_number")), r.user());
	}

	JsonNode createCompetition(Req r) {
		ObjectNode sent = r.obj("competition");
		ObjectNode event = manageEvent(r, l(sent, "id_competition"));
		ObjectNode competition = o();
		copy(competition, sent, COMPETITION);
		if (text(competition, "name").trim().isEmpty()) {
			throw err(400, "The competition needs a name");
		}
		ObjectNode parent = db.get("competition", l(sent, "id_parent"));
		competition.put("id_competition", id(event)).put("owner", id(r.user())).put("ready", 0)
				.put("published", false).put("id_parent", parent != null ? id(parent) : 0)
				.put("parent", parent != null ? text(parent, "name") : "")
				.put("id_sport", Math.max(1, i(competition, "id_sport")));
		for (String[] ranking : RANKINGS) {
			competition.put(ranking[3], 1);
		}
		competition.put("show_rankings", 1).put("show_sanctions", 1);
		return ok().put("_id", id(db.add("competition", competition)));
	}

	JsonNode updateCompetition(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		copy(competition, r.obj("competition"), COMPETITION);
		return ok();
	}

	JsonNode deleteCompetition(Req r) {
		deleteCompetition(manageCompetition(r, r.id()));
		return ok();
	}

	@Query
	JsonNode getCompetition(Req r) {
		if (!r.body.has("widget")) {
			return eventView(need("event", r.id()), r.userOrNull());
		}
		String widget = r.s("widget");
		ObjectNode competition = r.id() > 0 ? db.get("competition", r.id()) : widget == null ? null
				: db.first("competition", c -> text(c, "name").equalsIgnoreCase(widget.trim())
				|| String.valueOf(id(c)).equals(widget.trim()));
		if (competition == null) {
			throw err(404, "The competition does not exist");
		}
		return competitionView(competition, r.userOrNull());
	}

	@Query
	JsonNode getCompetitionTournament(Req r) {
		return competitionView(need("competition", r.id()), r.userOrNull());
	}

	@Query
	JsonNode getCompetitionMatchdays(Req r) {
		ObjectNode competition = need("competition", r.id());
		long root = l(competition, "id_parent") > 1 ? l(competition, "id_parent") : id(competition);
		List<ObjectNode> circuit = db.where("competition", c -> (id(c) == root || l(c, "id_parent") == root)
				&& visible(r.userOrNull(), c));
		return list("competitions", competitionViews(circuit, r.userOrNull()));
	}

	JsonNode updateCompetitionReady(Req r) {
		ObjectNode user = r.user();
		ObjectNode competition = manageCompetition(r, r.id());
		int ready = r.i("ready");
		if (ready > 0 && i(competition, "ready") == 0) {
			// the plan's limit counts the competitions ready or started at once, not the finished ones
			long active = db.where("competition", c -> l(c, "owner") == id(user)
					&& (i(c, "ready") == 1 || i(c, "ready") == 2)).size();
			if (active >= userPlan(user).path("competition_limit").asInt()) {
				return ok().put("result", 300);
			}
		}
		// 3 (finished) is kept; the started state (2) comes from the played matches
		competition.put("ready", ready == 3 ? 3 : ready > 0 ? 1 : 0);
		return ok().put("result", 200);
	}

	JsonNode updateCompetitionVisibility(Req r) {
		ObjectNode competition = manageCompetition(r, r.id()).put("published", r.b("visibility"));
		return ok().put("result", b(competition, "published") ? 1 : 0);
	}

	JsonNode followCompetition(Req r) {
		follow(r.user(), "competition", id(need("competition", r.id())), true);
		return ok();
	}

	JsonNode unfollowCompetition(Req r) {
		follow(r.user(), "competition", r.id(), false);
		return ok();
	}

	/** Teams of a competition; the synchronous form reads them as "members". */
	@Query
	JsonNode getCompetitionTeams(Req r) {
		List<ObjectNode> teams = competitionTeams(need("competition", r.id()));
		return list("teams", teams).set("members", arr(teams));
	}

	@Query
	JsonNode getTeamsInCompetition(Req r) {
		return getCompetitionTeams(r);
	}

	@Query
	JsonNode getTournamentTeams(Req r) {
		return getCompetitionTeams(r);
	}

	@Query
	JsonNode getCompetitionPlayers(Req r) {
		List<ObjectNode> players = new ArrayList<>();
		entries(id(need("competition", r.id()))).forEach(e -> players.addAll(teamPlayers(l(e, "id_team"))));
		return list("players", players).put("id_sport", db.get("competition", r.id()).path("id_sport").asInt(1));
	}

	JsonNode deleteCompetitionTeams(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		List<Long> teams = new ArrayList<>();
		r.n("id_teams").forEach(t -> teams.add(t.asLong()));
		db.removeWhere("entry", e -> l(e, "id_tournament") == id(competition)
				&& teams.contains(l(e, "id_team")));
		return ok();
	}

	JsonNode addSampleTeams(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		int count = r.i("numberTeams");
		String prefix = r.s("nameTeams");
		if (count <= 0 || count > 64 || prefix == null || prefix.trim().isEmpty()) {
			throw err(400, "A name and a number of teams (1 to 64) are required");
		}
		for (int i = 1; i <= count; i++) {
			ObjectNode team = db.add("team", o().put("name", prefix.trim() + " " + i).put("owner", id(r.user()))
					.put("autogenerate", true).put("allow_claim", true).put("allow_join", true).put("public", true)
					.put("id_sport", competition.path("id_sport").asInt(1)));
			enter(competition, id(team));
		}
		return ok();
	}

	JsonNode enrollTeam(Req r) {
		ObjectNode user = r.user();
		ObjectNode competition = need("competition", r.id());
		long team = r.l("id_team");
		boolean battle = b(competition, "battle") && team == id(user);
		if (!battle) {
			ownTeam(r, team);
		}
		if (!b(competition, "registration") && !battle && !managesCompetition(user, competition)) {
			throw err(403, "The registration of this competition is closed");
		}
		if (db.first("entry", e -> l(e, "id_tournament") == id(competition)
				&& l(e, "id_team") == team) != null) {
			return ok().put("result", battle ? 103 : 102).put("error", "The team is already enrolled");
		}
		enter(competition, team);
		return ok().put("result", 100);
	}

	@Query
	JsonNode getCompetitionNoReadyGroups(Req r) {
		return groups(need("competition", r.id()));
	}

	@Query
	JsonNode generateRandomGroups(Req r) {
		ObjectNode competition = groupsEditable(r);
		List<ObjectNode> entries = entries(id(competition));
		Collections.shuffle(entries);
		int groups = Math.max(1, i(competition, "groups"));
		for (int i = 0; i < entries.size(); i++) {
			entries.get(i).put("group", i % groups + 1);
		}
		return groups(competition);
	}

	@Query
	JsonNode undoGroups(Req r) {
		ObjectNode competition = groupsEditable(r);
		entries(id(competition)).forEach(e -> e.put("group", 0));
		return groups(competition);
	}

	JsonNode updateTeamGroup(Req r) {
		ObjectNode competition = groupsEditable(r);
		int group = r.i("idGroupNew");
		ObjectNode entry = db.first("entry", e -> l(e, "id_tournament") == id(competition)
				&& l(e, "id_team") == r.l("idTeam"));
		if (entry == null || group < 0 || group > i(competition, "groups")) {
			throw err(400, "No such team or group");
		}
		entry.put("group", group);
		return ok();
	}

	JsonNode areGroupsReady(Req r) {
		ObjectNode competition = need("competition", r.id());
		boolean ready = i(competition, "groups") <= 1
				|| entries(id(competition)).stream().allMatch(e -> i(e, "group") > 0);
		return list("matches", matchViews(sorted(matches(competition), byDate(false)), r.userOrNull()))
				.put("status", ready ? 200 : 409);
	}

	JsonNode addMatchDay(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		ObjectNode pitch = db.get("pitch", r.l("pitch"));
		int day = r.i("day");
		if (pitch == null || day < 1 || day > 7 || r.s("time") == null || r.s("time").trim().isEmpty()) {
			throw err(400, "A venue, a week day and a time are required");
		}
		db.add("matchday", o().put("id_tournament", id(competition)).put("pitch", id(pitch)).put("day", day)
				.put("time", r.s("time").trim()));
		return ok().put("value", competitionView(competition, r.user()).path("matchDays").asText());
	}

	JsonNode deleteMatchDays(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		for (JsonNode gone : r.n("matchdays")) {
			db.removeWhere("matchday", d -> l(d, "id_tournament") == id(competition)
					&& l(d, "pitch") == l(gone, "pitch")
					&& i(d, "day") == i(gone, "day") && text(d, "time").equals(text(gone, "time")));
		}
		return ok().put("value", competitionView(competition, r.user()).path("matchDays").asText());
	}

	JsonNode generateSchedule(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		List<ObjectNode> slots = sorted(db.by("matchday", "id_tournament", id(competition)),
				Comparator.comparingInt((ObjectNode d) -> i(d, "day")).thenComparing(d -> text(d, "time")));
		if (slots.isEmpty()) {
			throw err(400, "Add the match days of the competition first");
		}
		boolean knockout = i(competition, "typeTournament") == TYPE_KNOCKOUT;
		List<List<long[]>> rounds = new ArrayList<>();
		Map<Integer, List<Long>> groups = new TreeMap<>();
		for (ObjectNode entry : entries(id(competition))) {
			int group = knockout ? 0 : groupOf(competition, entry);
			if (i(competition, "groups") > 1 && group == 0 && !knockout) {
				throw err(409, "Some teams have no group yet");
			}
			groups.computeIfAbsent(group, g -> new ArrayList<>()).add(l(entry, "id_team"));
		}
		if (groups.values().stream().mapToInt(List::size).sum() < 2) {
			throw err(409, "The competition needs at least two teams");
		}
		if (knockout) {
			List<Long> teams = groups.get(0);
			List<long[]> first = new ArrayList<>();
			for (int i = 0; i < teams.size() / 2; i++) {
				first.add(new long[]{teams.get(i), teams.get(teams.size() - 1 - i), 0});
			}
			rounds.add(first);
		} else {
			groups.forEach((group, teams) -> {
				List<List<long[]>> groupRounds = roundRobin(teams, group);
				for (int i = 0; i < groupRounds.size(); i++) {
					if (rounds.size() <= i) {
						rounds.add(new ArrayList<>());
					}
					rounds.get(i).addAll(groupRounds.get(i));
				}
			});
		}
		int total = rounds.stream().mapToInt(List::size).sum();
		if (total > userPlan(r.user()).path("match_limit").asInt()) {
			return ok().put("result", 301);
		}
		db.removeWhere("match", m -> l(m, "id_tournament") == id(competition)
				&& b(m, "x_generated") && !b(m, "played"));
		competition.remove("x_byes");
		if (knockout && groups.get(0).size() % 2 == 1 && i(competition, "rounds") > 1) {
			List<Long> teams = groups.get(0);
			competition.with("x_byes").withArray(String.valueOf(i(competition, "rounds") - 1))
					.add(teams.get(teams.size() / 2));
		}
		schedule(competition, rounds, slots, knockout ? Math.max(1, i(competition, "rounds")) : 0);
		return ok().put("result", 200);
	}

	JsonNode deleteCompetitionMatches(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		for (JsonNode id : r.n("id_matches")) {
			ObjectNode match = db.get("match", id.asLong());
			if (match != null && l(match, "id_tournament") == id(competition)) {
				deleteMatch(id(match));
			}
		}
		return ok();
	}

	@Query
	JsonNode getCompetitionMatches(Req r) {
		return competitionMatches(r, m -> true, false);
	}

	@Query
	JsonNode getCompetitionResults(Req r) {
		return competitionMatches(r, m -> b(m, "played"), true);
	}

	@Query
	JsonNode getCompetitionFixtures(Req r) {
		return competitionMatches(r, m -> !b(m, "played"), false);
	}

	JsonNode breakTableTie(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		ObjectNode order = competition.with("tieOrder");
		for (JsonNode group : r.n("tielist")) {
			if (group.size() == 0) {
				continue;
			}
			String id = group.get(0).asText().split("-")[0];
			List<Long> teams = new ArrayList<>();
			group.forEach(item -> teams.add(Long.parseLong(item.asText().split("-")[1])));
			order.withArray(id).forEach(t -> {
				if (!teams.contains(t.asLong())) {
					teams.add(t.asLong());
				}
			});
			com.fasterxml.jackson.databind.node.ArrayNode ids = order.putArray(id);
			teams.forEach(ids::add);
		}
		return ok().put("result", 200);
	}

	@Query
	JsonNode getCompetitionKnockout(Req r) {
		ObjectNode competition = need("competition", r.id());
		Map<Integer, List<ObjectNode>> rounds = new TreeMap<>(Collections.reverseOrder());
		for (ObjectNode m : sorted(matches(competition), Comparator.comparing(Base::id))) {
			if (i(m, "round") > 0) {
				rounds.computeIfAbsent(i(m, "round"), k -> new ArrayList<>()).add(m);
			}
		}
		List<ObjectNode> knockout = new ArrayList<>();
		rounds.forEach((round, matches) -> {
			List<ObjectNode> items = new ArrayList<>();
			for (ObjectNode m : matches) {
				ObjectNode view = matchView(m, r.userOrNull());
				boolean played = b(m, "played");
				items.add(o().put("id_match", id(m)).put("home_team_name", text(view, "teamName"))
						.put("home_team_crest", text(view, "crestHome"))
						.put("home_team_score", played ? m.path("scoreLocal").asText() : "")
						.put("away_team_name", text(view, "opponent")).put("away_team_crest", text(view, "crestAway"))
						.put("away_team_score", played ? m.path("scoreVisitant").asText() : "")
						.put("public", 1).put("played", played)
						.put("home_winner", played && winner(m) == l(m, "id_team")));
			}
			knockout.add(o().put("round", round).set("matches", arr(items)));
		});
		ObjectNode answer = list("knockout", knockout);
		answer.set("knockoutConsolations", a());
		return answer;
	}

	@Query
	JsonNode getCompetitionSummary(Req r) {
		ObjectNode competition = need("competition", r.id());
		List<ObjectNode> teams = new ArrayList<>();
		ObjectNode finalMatch = db.first("match", m -> l(m, "id_tournament") == id(competition)
				&& i(m, "round") == 1 && b(m, "played"));
		List<Long> podium = new ArrayList<>();
		if (finalMatch != null) {
			long winner = winner(finalMatch);
			podium.add(winner);
			podium.add(winner == l(finalMatch, "id_team") ? l(finalMatch, "id_opponent")
					: l(finalMatch, "id_team"));
		} else {
			tables(competition).forEach(table -> table.stream().limit(3).forEach(row -> podium.add(row.team)));
		}
		podium.stream().limit(3).forEach(t -> {
			ObjectNode team = db.get("team", t);
			teams.add(team != null ? teamView(team) : o().put("_id", t).put("name", name(t)));
		});
		ObjectNode answer = list("teams", teams);
		answer.set("scorers", ranking(List.of(competition), 1, 3).get("players"));
		answer.set("mvps", ranking(List.of(competition), 4, 3).get("players"));
		return answer;
	}

	@Query
	JsonNode getRankings(Req r) {
		List<ObjectNode> circuit = circuit(r.id());
		List<ObjectNode> rankings = new ArrayList<>();
		for (String[] ranking : RANKINGS) {
			if (circuit.get(0).path(ranking[3]).asInt() == 1) {
				rankings.add(ranking(circuit, Integer.parseInt(ranking[0]), 5));
			}
		}
		return list("rankings", rankings);
	}

	@Query
	JsonNode getFullRanking(Req r) {
		if (r.i("ranking") < 1 || r.i("ranking") > RANKINGS.length) {
			throw err(404, "The ranking does not exist");
		}
		return ranking(circuit(r.id()), r.i("ranking"), Integer.MAX_VALUE);
	}

	@Query
	JsonNode getCompetitionSanctions(Req r) {
		return list("sanctions", sorted(db.by("sanction", "id_tournament",
				id(need("competition", r.id()))), byDate(true)));
	}

	JsonNode addVenue(Req r) {
		ObjectNode user = r.user();
		ObjectNode event = eventOrParent(r.id());
		if (event == null) {
			throw err(404, "The event does not exist");
		}
		manageEvent(r, id(event));
		ObjectNode sent = r.obj("pitch");
		if (text(sent, "name").trim().isEmpty()) {
			throw err(400, "The venue needs a name");
		}
		long venues = db.where("pitch", p -> db.get("event", l(p, "id_event")) != null
				&& db.get("event", l(p, "id_event")).path("owner").asLong() == id(user)).size();
		if (venues >= userPlan(user).path("venue_limit").asInt()) {
			return ok().put("result", 300);
		}
		ObjectNode pitch = o().put("id_event", id(event)).put("owner", id(user));
		copy(pitch, sent, "name", "location", "latitude", "longitude", "photoUrl", "web");
		return ok().put("_id", id(db.add("pitch", pitch))).put("result", 200);
	}

	JsonNode deleteCompetitionPitch(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		ObjectNode pitch = need("pitch", r.l("id_pitch"));
		if (l(pitch, "id_event") != id(event)) {
			throw err(404, "The venue is not in this event");
		}
		db.remove("pitch", id(pitch));
		db.removeWhere("matchday", d -> l(d, "pitch") == id(pitch));
		return ok();
	}

	JsonNode getEventVenues(Req r) {
		ObjectNode event = eventOrParent(r.id());
		List<ObjectNode> pitches = event != null ? db.by("pitch", "id_event", id(event))
				: db.where("pitch", p -> ownsEvent(r.userOrNull(), db.get("event", l(p, "id_event"))));
		return list("pitches", pitches);
	}

	@Query
	JsonNode getTournamentPitch(Req r) {
		return need("pitch", r.id()).deepCopy();
	}

	JsonNode inviteReferee(Req r) {
		ObjectNode user = r.user();
		ObjectNode event = manageEvent(r, r.id());
		String email = r.s("email") == null ? "" : r.s("email").trim().toLowerCase(java.util.Locale.ROOT);
		ObjectNode account = email.isEmpty() ? null : db.first("account", x -> text(x, "email").equals(email));
		ObjectNode player = db.get("player", account != null ? id(account) : r.l("id_user"));
		if (player == null && !email.contains("@")) {
			throw err(404, "There is no user to invite");
		}
		long invited = player == null ? 0 : id(player);
		if (db.first("referee", x -> l(x, "id_event") == id(event) && (invited != 0
				? l(x, "id_player") == invited : text(x, "email").equals(email))) != null) {
			throw err(409, "This referee is already invited");
		}
		db.add("referee", o().put("id_event", id(event)).put("id_player", invited)
				.put("email", player != null ? text(db.get("account", invited), "email") : email).put("status", 0));
		if (player != null) {
			notify(invited, N_EVENT, PENDING, text(event, "name"), wholeName(user), id(event), id(user), "referee");
		}
		return ok().put("value", "Invitation sent to " + (player != null ? wholeName(player) : email));
	}

	@Query
	JsonNode getEventReferees(Req r) {
		ObjectNode event = need("event", r.id());
		List<ObjectNode> referees = new ArrayList<>();
		for (ObjectNode x : db.by("referee", "id_event", id(event))) {
			ObjectNode player = db.get("player", l(x, "id_player"));
			String name = player == null ? text(x, "email") : wholeName(player);
			long matches = db.where("match", m -> competitionOf(m) != null && eventOf(competitionOf(m)) == event
					&& text(m, "referee").equalsIgnoreCase(name)).size();
			referees.add(o().put("_id", player == null ? id(x) : id(player))
					.put("name", player == null ? text(x, "email") : text(player, "name"))
					.put("surname", player == null ? "" : text(player, "surname")).put("email", text(x, "email"))
					.put("photoUrl", player == null ? "" : text(player, "photoUrl")).put("matches", matches));
		}
		return list("referees", referees);
	}

	// region Helpers

	private ObjectNode eventMedia(Req r, String key) {
		ObjectNode event = manageEvent(r, r.id());
		event.put(key, r.s(key));
		return ok().put("photoUrl", text(event, "photoUrl")).put("bannerUrl", text(event, "bannerUrl"));
	}

	private List<ObjectNode> findEvents(Req r) {
		int played = r.i("played");
		return sorted(db.where("event", e -> (b(e, "public") || ownsEvent(r.userOrNull(), e))
				&& Accounts.search(r, e, "name", "city", "country") && (played <= 0 || (played == 1) ==
				db.where("match", m -> l(m, "id_competition") == id(e) && b(m, "played"))
						.size() > 0)), Comparator.comparing(e -> text(e, "name")));
	}

	private JsonNode competitionMatches(Req r, java.util.function.Predicate<ObjectNode> filter, boolean newestFirst) {
		List<ObjectNode> matches = matches(need("competition", r.id()));
		matches.removeIf(filter.negate());
		return list("matches", matchViews(sorted(matches, byDate(newestFirst)), r.userOrNull()));
	}

	/** The app's live filters (ListFtLiveFragment): 1 being played, 2 finished, 3 about to start; -1 not ready. */
	private int state(ObjectNode competition) {
		List<ObjectNode> matches = matches(competition);
		if (i(competition, "ready") == 0) {
			return -1;
		}
		boolean anyPlayed = matches.stream().anyMatch(m -> b(m, "played"));
		boolean allPlayed = !matches.isEmpty() && matches.stream().allMatch(m -> b(m, "played"));
		return allPlayed ? 2 : anyPlayed ? 1 : 3;
	}

	private void deleteCompetition(ObjectNode competition) {
		long id = id(competition);
		matches(competition).forEach(m -> deleteMatch(id(m)));
		for (String kind : new String[]{"entry", "matchday", "sanction"}) {
			db.removeWhere(kind, x -> l(x, "id_tournament") == id);
		}
		db.removeWhere("follow", f -> text(f, "kind").equals("competition") && l(f, "id_element") == id);
		db.remove("competition", id);
	}

	private void deleteMatch(long id) {
		db.remove("match", id);
		db.removeWhere("matchevent", e -> l(e, "idMatch") == id);
		for (String kind : new String[]{"lineup", "vote", "signature"}) {
			db.removeWhere(kind, x -> l(x, "id_match") == id);
		}
	}

	private List<ObjectNode> competitionTeams(ObjectNode competition) {
		List<ObjectNode> teams = new ArrayList<>();
		for (ObjectNode entry : entries(id(competition))) {
			ObjectNode team = db.get("team", l(entry, "id_team"));
			ObjectNode view = team != null ? teamView(team)
					: o().put("_id", l(entry, "id_team")).put("name", name(l(entry, "id_team")));
			teams.add(view.put("x_group", groupOf(competition, entry)));
		}
		return teams;
	}

	private ObjectNode groupsEditable(Req r) {
		ObjectNode competition = manageCompetition(r, r.id());
		if (matches(competition).stream().anyMatch(m -> i(m, "round") == 0)) {
			throw err(409, "The competition already has matches: delete them to change the groups");
		}
		return competition;
	}

	/** The groups of a competition and its teams without a group (NoReadyGroups). */
	private ObjectNode groups(ObjectNode competition) {
		Map<Integer, List<ObjectNode>> byGroup = new TreeMap<>();
		for (int g = 1; g <= i(competition, "groups"); g++) {
			byGroup.put(g, new ArrayList<>());
		}
		List<ObjectNode> free = new ArrayList<>();
		for (ObjectNode team : competitionTeams(competition)) {
			int group = i(team, "x_group");
			(byGroup.containsKey(group) ? byGroup.get(group) : free).add(team);
		}
		List<ObjectNode> groups = new ArrayList<>();
		byGroup.forEach((g, teams) -> groups.add(o().put("_id", g).set("teams", arr(teams))));
		ObjectNode answer = list("groups", groups);
		answer.set("teams", arr(free));
		return answer;
	}

	/** A round robin by the circle method: every team meets every other once. */
	private static List<List<long[]>> roundRobin(List<Long> teams, int group) {
		List<Long> circle = new ArrayList<>(teams);
		if (circle.size() % 2 == 1) {
			circle.add(0L);
		}
		int n = circle.size();
		List<List<long[]>> rounds = new ArrayList<>();
		for (int round = 0; round < n - 1; round++) {
			List<long[]> matches = new ArrayList<>();
			for (int i = 0; i < n / 2; i++) {
				long a = circle.get(i), b = circle.get(n - 1 - i);
				if (a != 0 && b != 0) {
					matches.add(round % 2 == 0 ? new long[]{a, b, group} : new long[]{b, a, group});
				}
			}
			rounds.add(matches);
			circle.add(1, circle.remove(n - 1));
		}
		return rounds;
	}

	/**
	 * Creates the matches round by round in the weekly match days: each round takes the slots
	 * of as many weeks as it needs, from the start of the competition.
	 */
	private void schedule(ObjectNode competition, List<List<long[]>> rounds, List<ObjectNode> slots, int knockoutRound) {
		LocalDate start;
		try {
			start = LocalDate.parse(text(competition, "fromStart").substring(0, 10));
		} catch (RuntimeException e) {
			start = LocalDate.now();
		}
		int week = 0;
		for (int r = 0; r < rounds.size(); r++) {
			List<long[]> round = rounds.get(r);
			for (int i = 0; i < round.size(); i++) {
				ObjectNode slot = slots.get(i % slots.size());
				int day = i(slot, "day");
				LocalDate date = start.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(day == 1 ? 7 : day - 1)))
						.plusWeeks(week + i / slots.size());
				String time = text(slot, "time").length() == 5 ? text(slot, "time") + ":00" : text(slot, "time");
				long[] match = round.get(i);
				newMatch(competition, match[0], match[1], knockoutRound, (int) match[2], knockoutRound > 0 ? 0 : r + 1,
						date + " " + time, db.get("pitch", l(slot, "pitch")));
			}
			week += Math.max(1, (round.size() + slots.size() - 1) / slots.size());
		}
	}

	/** A competition with the matchday competitions of its circuit, the competition first. */
	private List<ObjectNode> circuit(long id) {
		ObjectNode root = need("competition", id);
		List<ObjectNode> circuit = new ArrayList<>();
		circuit.add(root);
		circuit.addAll(db.by("competition", "id_parent", id(root)));
		return circuit;
	}

	/** A ranking over the played matches of the competitions, best first, at most limit items. */
	private ObjectNode ranking(List<ObjectNode> competitions, int id, int limit) {
		String[] info = RANKINGS[id - 1];
		List<ObjectNode> matches = new ArrayList<>();
		competitions.forEach(c -> matches.addAll(db.where("match", m -> l(m, "id_tournament") == id(c)
				&& b(m, "played"))));
		Map<Long, Integer> values = new HashMap<>();
		Map<Long, Long> teamOf = new HashMap<>();
		boolean individual = id != 5;
		if (!individual) {
			competitions.forEach(c -> entries(id(c)).forEach(e -> values.put(l(e, "id_team"), 0)));
		}
		for (ObjectNode m : matches) {
			for (JsonNode pm : playerMatches(m)) {
				long player = l(pm, "id_player");
				long team = l(pm, "id_team");
				teamOf.put(player, team);
				if (id == 4 && i(pm, "mvp") == 1) {
					values.merge(player, 1, Integer::sum);
				}
				for (JsonNode e : pm.path("matchEvents")) {
					int type = i(e, "type");
					if (id == 1 && (type == GOAL || type == POINTS)) {
						values.merge(player, type == POINTS ? Math.max(1, i(e, "value")) : 1, Integer::sum);
					} else if ((id == 2 && type == ASSIST) || (id == 3 && type == CONCEDED) || (id == 4 && type == MVP)) {
						values.merge(player, 1, Integer::sum);
					} else if (id == 5 && (type == YELLOW || type == RED)) {
						values.merge(team, type == RED ? 3 : 1, Integer::sum);
					}
				}
			}
		}
		boolean lowFirst = id == 3 || id == 5;
		List<Map.Entry<Long, Integer>> sortedValues = new ArrayList<>(values.entrySet());
		sortedValues.sort(Comparator.comparingInt((Map.Entry<Long, Integer> v) -> lowFirst ? v.getValue() : -v.getValue())
				.thenComparing(v -> name(v.getKey())));
		List<ObjectNode> items = new ArrayList<>();
		for (Map.Entry<Long, Integer> value : sortedValues) {
			if (items.size() >= limit) {
				break;
			}
			if (individual) {
				ObjectNode player = db.get("player", value.getKey());
				if (player != null) {
					long team = teamOf.getOrDefault(value.getKey(), 0L);
					items.add(player.deepCopy().put("goals", value.getValue()).put("ranking", value.getValue())
							.put("teamName", name(team)).put("defaultTeam", team).put("id_team", team)
							.set("stats", statistics(value.getKey(), team, matches::contains)));
				}
			} else {
				ObjectNode team = db.get("team", value.getKey());
				items.add(o().put("_id", value.getKey()).put("name", name(value.getKey()))
						.put("photoUrl", team == null ? "" : text(team, "photoUrl")).put("points", value.getValue()));
			}
		}
		ObjectNode ranking = ok().put("_id", id).put("name", info[1]).put("sublegend", info[2]).put("individual", individual);
		ranking.set("players", individual ? arr(items) : a());
		ranking.set("fairplay", individual ? a() : arr(items));
		return ranking;
	}

	// endregion
}
