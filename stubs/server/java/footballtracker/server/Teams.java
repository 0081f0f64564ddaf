// Backend replacement: a stand-in for the app's own server, which can't be had. Teams: creation,
// searches, members and invitations, claims, joining and leaving, follows, timelines and seasons.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Teams extends Base {

	private static final String[] FIELDS = {"name", "city", "country", "country_code", "email", "web", "address",
			"postalCode", "province", "contactName", "phone", "homeKit", "awayKit", "modality", "venue",
			"latitude", "longitude", "id_sport", "id_age_group", "letter", "show_contact", "allow_join", "allow_claim"};

	Teams(BackendServer server) {
		super(server);
	}

	JsonNode addTeam(Req r) {
		ObjectNode team = o();
		copy(team, r.body, FIELDS);
		if (text(team, "name").trim().isEmpty()) {
			throw err(400, "The team needs a name");
		}
		team.put("owner", id(r.user())).put("autogenerate", false).put("public", true)
				.put("allow_join", r.body.path("allow_join").asBoolean(true))
				.put("allow_claim", r.body.path("allow_claim").asBoolean(true))
				.put("id_sport", Math.max(1, i(team, "id_sport")));
		db.add("team", team);
		if (r.l("id_competition") > 1) {
			ObjectNode competition = manageCompetition(r, r.l("id_competition"));
			enter(competition, id(team));
		}
		return ok().put("_id", id(team));
	}

	JsonNode updateTeam(Req r) {
		ObjectNode team = ownTeam(r, r.id());
		copy(team, r.body, FIELDS);
		return ok().put("photoUrl", text(team, "photoUrl")).put("bannerUrl", text(team, "bannerUrl"));
	}

	JsonNode updateTeamPhotoUrl(Req r) {
		return teamMedia(r, "photoUrl");
	}

	JsonNode updateTeamBannerUrl(Req r) {
		return teamMedia(r, "bannerUrl");
	}

	@Query
	JsonNode getTeam(Req r) {
		return teamView(need("team", r.id()));
	}

	@Query
	JsonNode deleteTeamHttpPost(Req r) {
		long id = id(ownTeam(r, r.id()));
		db.remove("team", id);
		for (String kind : new String[]{"member", "entry"}) {
			db.removeWhere(kind, x -> l(x, "id_team") == id);
		}
		db.removeWhere("follow", f -> text(f, "kind").equals("team") && l(f, "id_element") == id);
		return ok();
	}

	@Query
	JsonNode searchTeams(Req r) {
		List<ObjectNode> teams = db.where("team", t -> Accounts.search(r, t, "name", "city", "country"));
		return list("teams", teamViews(page(sorted(teams, Comparator.comparing(t -> text(t, "name"))), r.i("iteration"))));
	}

	@Query
	JsonNode getPopularTeams(Req r) {
		Map<Long, Integer> fans = new HashMap<>();
		db.where("follow", f -> text(f, "kind").equals("team"))
				.forEach(f -> fans.merge(l(f, "id_element"), 1, Integer::sum));
		db.all("member").forEach(m -> fans.merge(l(m, "id_team"), 1, Integer::sum));
		String city = r.s("city");
		List<ObjectNode> teams = sorted(db.all("team"), Comparator.comparingInt((ObjectNode t) ->
				city != null && !city.isEmpty() && like(text(t, "city"), city) ? 0 : 1)
				.thenComparingInt(t -> -fans.getOrDefault(id(t), 0)).thenComparing(t -> text(t, "name")));
		return list("teams", teamViews(page(teams, 0)));
	}

	@Query
	JsonNode getClaimableTeams(Req r) {
		return list("teams", teamViews(db.where("team", t -> b(t, "autogenerate")
				&& t.path("allow_claim").asBoolean(true) && l(t, "owner") != r.uid()
				&& Accounts.search(r, t, "name", "city", "country"))));
	}

	@Query
	JsonNode getClubTeams(Req r) {
		return list("teams", teamViews(db.by("team", "parent", r.id())));
	}

	@Query
	JsonNode getAdminTeams(Req r) {
		return list("teams", teamViews(db.by("team", "owner", id(r.user()))));
	}

	@Query
	JsonNode searchFavouriteTeams(Req r) {
		return list("favouriteTeams", teamViews(db.where("team", t -> like(text(t, "name"), r.s("name")))));
	}

	JsonNode claimTeam(Req r) {
		ObjectNode user = r.user();
		ObjectNode team = need("team", r.id());
		long owner = l(team, "owner");
		if (owner == id(user)) {
			return ok().put("result", 1);
		}
		if (!team.path("allow_claim").asBoolean(true) || !(b(team, "autogenerate") || owner <= 1)) {
			throw err(403, "This team can't be claimed");
		}
		if (owner <= 1 || db.get("player", owner) == null) {
			team.put("owner", id(user)).put("autogenerate", false);
			return ok().put("result", 1);
		}
		if (db.first("notification", n -> text(n, "action").equals("team_claim") && l(n, "id_element")
				== id(team) && l(n, "id_friend") == id(user) && i(n, "status") == REQUEST) == null) {
			notify(owner, N_TEAM, REQUEST, text(team, "name"), wholeName(user), id(team), id(user), "team_claim");
		}
		return ok().put("result", 0);
	}

	JsonNode joinTeam(Req r) {
		ObjectNode user = r.user();
		ObjectNode team = db.get("team", r.id());
		if (team == null) {
			return ok().put("result", 0);
		}
		if (!team.path("allow_join").asBoolean(true)) {
			return ok().put("result", 303);
		}
		if (b(team, "autogenerate")) {
			return ok().put("result", 302);
		}
		addMember(id(team), id(user), 0);
		return ok().put("result", 200);
	}

	JsonNode leaveTeam(Req r) {
		long player = id(r.user());
		if (!isMember(r.id(), player)) {
			throw err(404, "You don't play in this team");
		}
		db.removeWhere("member", m -> l(m, "id_team") == r.id() && l(m, "id_player") == player);
		return ok();
	}

	JsonNode followTeam(Req r) {
		follow(r.user(), "team", id(need("team", r.id())), true);
		return ok();
	}

	JsonNode unFollowTeam(Req r) {
		follow(r.user(), "team", r.id(), false);
		return ok();
	}

	@Query
	JsonNode getmembersTeam(Req r) {
		ObjectNode team = need("team", r.id());
		return list("players", teamPlayers(id(team))).put("id_sport", team.path("id_sport").asInt(1));
	}

	JsonNode addPlayerToTeam(Req r) {
		ObjectNode team = ownTeam(r, r.id());
		if (r.s("name") == null || r.s("name").trim().isEmpty()) {
			throw err(400, "The player needs a name");
		}
		ObjectNode player = db.add("player", o().put("name", r.s("name").trim())
				.put("surname", String.valueOf(r.s("surname") == null ? "" : r.s("surname")).trim())
				.put("role", 1).put("id_team", id(team)).put("id_sport", team.path("id_sport").asInt(1)));
		addMember(id(team), id(player), r.i("shirtNumber"));
		return ok().put("_id", id(player));
	}

	JsonNode invitePlayerToTeam(Req r) {
		ObjectNode user = r.user();
		ObjectNode team = ownTeam(r, r.l("id_team"));
		ObjectNode player = db.get("player", r.id());
		String email = String.valueOf(r.s("player")).trim().toLowerCase(java.util.Locale.ROOT);
		if (player == null && r.id() <= 0) {
			ObjectNode account = db.first("account", a -> text(a, "email").equals(email));
			player = account == null ? null : db.get("player", id(account));
			if (player == null && email.contains("@")) {
				db.add("invitation", o().put("email", email).put("id_team", id(team)).put("id_player", id(user))
						.put("date", now()));
				return ok().put("value", "Invitation sent to " + email);
			}
		}
		if (player == null || db.get("account", id(player)) == null) {
			throw err(404, "There is no user to invite");
		}
		if (isMember(id(team), id(player))) {
			return ok().put("error", wholeName(player) + " already plays in " + text(team, "name"));
		}
		notify(id(player), N_TEAM, PENDING, text(team, "name"), wholeName(user), id(team), id(user), "team_invite");
		return ok().put("value", "Invitation sent to " + wholeName(player));
	}

	JsonNode updatePlayerTeam(Req r) {
		ObjectNode team = ownTeam(r, r.l("id_team"));
		ObjectNode player = need("player", r.id());
		ObjectNode member = db.first("member", m -> l(m, "id_team") == id(team)
				&& l(m, "id_player") == id(player));
		if (member == null) {
			throw err(404, "The player is not in this team");
		}
		member.put("shirtNumber", r.i("shirtNumber"));
		if (db.get("account", id(player)) == null) {
			copy(player, r.body, "name", "surname");
		}
		return ok();
	}

	JsonNode canEditPlayers(Req r) {
		ObjectNode team = need("team", r.id());
		return ok().put("result", l(team, "owner") == r.uid() ? 200 : 403);
	}

	@Query
	JsonNode getTeamTimeline(Req r) {
		long team = r.l("id_team") != 0 ? r.l("id_team") : r.id();
		need("team", team);
		return timeline("match", matchViews(page(teamMatches(Set.of(team), m -> true), r.i("page_number")),
				r.userOrNull()));
	}

	@Query
	JsonNode getFollowingTeamsTimeline(Req r) {
		List<ObjectNode> matches = teamMatches(new java.util.HashSet<>(followed(r.user(), "team")), m -> true);
		return timeline("match", matchViews(page(matches, r.i("page_number")), r.user()));
	}

	@Query
	JsonNode getTeamSeasons(Req r) {
		long team = r.l("id_team") != 0 ? r.l("id_team") : r.id();
		List<ObjectNode> competitions = new ArrayList<>();
		for (ObjectNode entry : db.by("entry", "id_team", team)) {
			ObjectNode c = db.get("competition", l(entry, "id_tournament"));
			if (c != null && visible(r.userOrNull(), c)) {
				competitions.add(c);
			}
		}
		return list("competitions", competitionViews(page(competitions, r.i("page_number")), r.userOrNull()));
	}

	private ObjectNode teamMedia(Req r, String key) {
		ObjectNode team = ownTeam(r, r.id());
		team.put(key, r.s(key));
		return ok().put("photoUrl", text(team, "photoUrl")).put("bannerUrl", text(team, "bannerUrl"));
	}
}
