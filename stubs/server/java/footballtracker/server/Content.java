// Backend replacement: a stand-in for the app's own server, which can't be had. Event news with
// goals, cards and comments, sponsors, galleries, the print cart, and the plans. It holds the
// billing stand-in: no payment is ever confirmed, so no call raises a plan.
package footballtracker.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import footballtracker.server.BackendServer.Req;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles event news, sponsors, photo galleries, a print cart and plans: each handler takes a Req
 * and returns a JSON node or throws an error carrying a status code. Readers get news through
 * newsView, which adds counts of goal and card reactions and of comments, whether the calling user
 * gave any, and the three newest comments. react toggles one reaction per user, news and kind.
 * Cart items are order rows with status 0 that share the id_order of the user's first open item,
 * and payInShop moves a cart's items to status 1. No handler here confirms a payment: payInApp and
 * getEphemeralKey always throw 402, validateCoupon rejects every coupon, and subscribePlan changes
 * the account's plan only when that plan's price is not above zero.
 */
final class Content extends Base {

	private static final String[] NEWS = {"headline", "content", "pinned", "published", "photoUrl"};
	private static final String[] SPONSOR = {"name", "message", "url", "photoUrl"};

	Content(BackendServer server) {
		super(server);
	}

	JsonNode addNews(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		ObjectNode news = o().put("id_event", id(event)).put("owner", id(r.user())).put("date", now());
		copy(news, r.body, NEWS);
		if (text(news, "headline").trim().isEmpty() || text(news, "content").trim().isEmpty()) {
			throw err(400, "The news needs a headline and a text");
		}
		return ok().put("_id", id(db.add("news", news)));
	}

	JsonNode updateNews(Req r) {
		ObjectNode news = eventNews(r, r.l("id_sponsor"));
		copy(news, r.body, NEWS);
		return ok();
	}

	JsonNode publishEventNews(Req r) {
		eventNews(r, r.id()).put("published", r.i("status"));
		return ok();
	}

	@Query
	JsonNode getEventNews(Req r) {
		ObjectNode event = need("event", r.id());
		boolean admin = ownsEvent(r.userOrNull(), event);
		List<ObjectNode> news = sorted(db.where("news", n -> l(n, "id_event") == id(event)
				&& (admin || i(n, "published") == 1)), Comparator.comparingInt((ObjectNode n) ->
				-i(n, "pinned")).thenComparing(byDate(true)));
		return timeline("news", newsViews(page(news, r.i("page_number")), r.userOrNull()));
	}

	@Query
	JsonNode getOrganiserNews(Req r) {
		List<ObjectNode> news = db.where("news", n -> i(n, "published") == 1 && owner(n) == r.id());
		return timeline("news", newsViews(page(sorted(news, byDate(true)), r.i("page_number")), r.userOrNull()));
	}

	@Query
	JsonNode getMainNews(Req r) {
		Set<Long> followed = new HashSet<>(followed(r.userOrNull(), "event"));
		List<ObjectNode> news = sorted(db.where("news", n -> i(n, "published") == 1
				&& (followed.contains(l(n, "id_event")) || db.get("event", l(n, "id_event"))
				.path("public").asBoolean())), Comparator.comparingInt((ObjectNode n) ->
				followed.contains(l(n, "id_event")) ? 0 : 1).thenComparing(byDate(true)));
		return list("news", newsViews(page(news, r.i("page_number")), r.userOrNull()));
	}

	@Query
	JsonNode getNews(Req r) {
		return newsView(need("news", r.id()), r.userOrNull());
	}

	JsonNode addNewsGoal(Req r) {
		return react(r, "goal");
	}

	JsonNode addNewsCard(Req r) {
		return react(r, "card");
	}

	@Query
	JsonNode addNewsComment(Req r) {
		ObjectNode user = r.user();
		ObjectNode news = need("news", r.id());
		String comment = r.s("comment");
		if (comment == null || comment.trim().isEmpty()) {
			throw err(400, "The comment is empty");
		}
		return db.add("comment", o().put("id_news", id(news)).put("owner", id(user)).put("name", wholeName(user))
				.put("username", wholeName(user)).put("photoUrl", text(user, "photoUrl")).put("comment", comment.trim())
				.put("time", now())).deepCopy();
	}

	@Query
	JsonNode getEventNewsComments(Req r) {
		return list("comments", comments(id(need("news", r.id()))));
	}

	JsonNode addSponsor(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		ObjectNode sponsor = o().put("id_event", id(event)).put("owner", id(r.user()));
		copy(sponsor, r.body, SPONSOR);
		if (text(sponsor, "name").trim().isEmpty()) {
			throw err(400, "The sponsor needs a name");
		}
		return ok().put("_id", id(db.add("sponsor", sponsor)));
	}

	JsonNode updateSponsor(Req r) {
		ObjectNode event = manageEvent(r, r.id());
		ObjectNode sponsor = need("sponsor", r.l("id_sponsor"));
		if (l(sponsor, "id_event") != id(event)) {
			throw err(404, "The sponsor is not in this event");
		}
		copy(sponsor, r.body, SPONSOR);
		return ok();
	}

	@Query
	JsonNode getEventSponsors(Req r) {
		return list("sponsors", db.by("sponsor", "id_event", id(need("event", r.id()))));
	}

	@Query
	JsonNode getFollowingCompetitionsTimeline(Req r) {
		List<Long> followed = followed(r.user(), "competition");
		// The followed competitions with their tables, the rows the app's competition list reads.
		List<ObjectNode> competitions = db.where("competition", c -> followed.contains(id(c)));
		return competitionTimeline(page(competitions, r.i("page_number")), r.user());
	}

	JsonNode addGalleryPhoto(Req r) {
		ObjectNode user = r.user();
		ObjectNode picture = o().put("owner", id(user)).put("date", now()).put("toBuy", true).put("name", "");
		long match = r.l("id_match"), home = r.l("home_team"), away = r.l("away_team");
		long competition = r.l("id_competition"), tournament = r.l("id_tournament");
		boolean allowed;
		String folder = "galleryEvent/";
		if (match > 0) {
			ObjectNode m = db.get("match", match);
			if (m == null) {
				throw err(904, "The match does not exist");
			}
			allowed = matchView(m, user).path("canUpload").asBoolean();
			picture.put("id_match", match).put("id_tournament", tournament).put("id_event", competition);
			picture.putArray("teams").add(home).add(away);
			folder = "galleryMatch/";
		} else if (competition > 0 && home > 0) {
			ObjectNode c = db.get("competition", competition);
			allowed = c != null && managesCompetition(user, c);
			picture.put("id_tournament", competition).put("id_event", home);
			folder = "galleryCompetition/";
		} else if (home > 0) {
			ObjectNode team = db.get("team", home);
			allowed = team != null && (l(team, "owner") == id(user) || isMember(home, id(user)));
			picture.putArray("teams").add(home);
			folder = "galleryTeam/";
		} else {
			allowed = ownsEvent(user, db.get("event", competition));
			picture.put("id_event", competition);
		}
		if (!allowed) {
			throw err(903, "You can't add photos here");
		}
		long id = id(db.add("picture", picture));
		// The app uploads the file afterwards to its folder plus this id, in the app's bucket.
		picture.put("photoUrl", storageUrl("fooballtracker.appspot.com/" + folder + id));
		return ok().put("value", String.valueOf(id));
	}

	/** The file:// address where the storage replacement keeps a file (the rule of its StorageReference). */
	static String storageUrl(String path) {
		String dir = System.getProperty("footballtracker.storage");
		File root = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "footballtracker-storage");
		return "file://" + new File(root, path).getAbsolutePath();
	}

	@Query
	JsonNode getMatchPictures(Req r) {
		return pictures(r, p -> l(p, "id_match") == r.id());
	}

	@Query
	JsonNode getTeamPictures(Req r) {
		return pictures(r, p -> {
		for (JsonNode team : p.path("teams")) {
			if (team.asLong() == r.id()) {
				return true;
			}
		}
		return false;
	});
	}

	@Query
	JsonNode getTournamentPictures(Req r) {
		return pictures(r, p -> l(p, "id_tournament") == r.id());
	}

	@Query
	JsonNode getCompetitionPictures(Req r) {
		return pictures(r, p -> l(p, "id_event") == r.id());
	}

	JsonNode addPictureToCart(Req r) {
		ObjectNode user = r.user();
		ObjectNode picture = need("picture", r.id());
		if (!b(picture, "toBuy")) {
			throw err(403, "This photo is not for sale");
		}
		JsonNode prints = server.reference.path("prints");
		ObjectNode item = db.first("order", x -> l(x, "id_user") == id(user) && i(x, "status") == 0
				&& l(x, "id_pic") == id(picture));
		if (item == null) {
			String order = openOrder(user);
			item = db.add("order", o().put("id_pic", id(picture))
					.put("name", text(picture, "name")).put("url", text(picture, "photoUrl"))
					.put("physical_quantity", 0).put("digital_price", i(prints, "digital_price"))
					.put("physical_price", i(prints, "physical_price")).put("status", 0)
					.put("id_user", id(user)));
			item.put("id_order", order != null ? order : "order-" + id(item));
		}
		return ok();
	}

	JsonNode getCart(Req r) {
		return list("orders", db.where("order", x -> l(x, "id_user") == id(r.user()) && i(x, "status") == 0));
	}

	JsonNode updateQuantity(Req r) {
		ObjectNode item = ownItem(r);
		if (r.i("quantity") < 0) {
			throw err(400, "The quantity can't be negative");
		}
		item.put("physical_quantity", r.i("quantity"));
		return ok();
	}

	JsonNode removePictureFromCart(Req r) {
		db.remove("order", id(ownItem(r)));
		return ok();
	}

	/** Paying at the shop: the order waits there for its payment. */
	JsonNode payInShop(Req r) {
		List<ObjectNode> items = db.where("order", x -> l(x, "id_user") == id(r.user())
				&& i(x, "status") == 0 && text(x, "id_order").equals(r.s("_id")));
		if (items.isEmpty()) {
			throw err(404, "The cart is empty");
		}
		items.forEach(i -> i.put("status", 1));
		return ok();
	}

	/** Billing stand-in: an in-app payment is never confirmed. */
	JsonNode payInApp(Req r) {
		throw err(402, "The payment could not be confirmed");
	}

	@Query
	JsonNode getUserPlan(Req r) {
		// The app reads the user's plan description as the name of its string resource for the plan
		ObjectNode plan = userPlan(r.user()).deepCopy();
		plan.set("description", plan.path("string_name"));
		return plan;
	}

	JsonNode getPlans(Req r) {
		ObjectNode answer = ok();
		answer.set("plans", server.reference.path("plans").deepCopy());
		long plan = r.userOrNull() == null ? l(server.reference, "free_plan") : id(userPlan(r.user()));
		List<ObjectNode> roles = new ArrayList<>();
		for (int role = 1; role <= 6; role++) {
			roles.add(o().put("_id", role).put("id_plan", plan));
		}
		answer.set("roles", arr(roles));
		return answer;
	}

	/** Billing stand-in: only a free plan can be chosen; a paid one stays unpaid. */
	JsonNode subscribePlan(Req r) {
		ObjectNode plan = plan(server.reference, r.l("id_plan"));
		if (plan == null) {
			throw err(404, "The plan does not exist");
		}
		if (i(plan, "price") > 0) {
			return ok().put("result", 402).put("error", "The payment was not completed, the plan stays the same");
		}
		db.get("account", id(r.user())).put("plan", id(plan));
		return ok().put("result", 200);
	}

	JsonNode validateCoupon(Req r) {
		return ok().put("result", 0).put("error", "This coupon is not valid");
	}

	JsonNode getEphemeralKey(Req r) {
		throw err(402, "Card payments are not available");
	}

	// region Helpers

	private long owner(ObjectNode news) {
		ObjectNode event = db.get("event", l(news, "id_event"));
		return event == null ? 0 : l(event, "owner");
	}

	/** News of the event the call names, which the user runs. */
	private ObjectNode eventNews(Req r, long id) {
		ObjectNode news = need("news", id);
		manageEvent(r, l(news, "id_event"));
		return news;
	}

	private List<ObjectNode> comments(long news) {
		return sorted(db.by("comment", "id_news", news), Comparator.comparing((ObjectNode c) -> text(c, "time"))
				.thenComparing(Base::id).reversed());
	}

	private ObjectNode newsView(ObjectNode news, ObjectNode user) {
		ObjectNode view = news.deepCopy().put("timelineType", "news");
		List<ObjectNode> reactions = db.by("reaction", "id_news", id(news));
		List<ObjectNode> comments = comments(id(news));
		for (String kind : new String[]{"goal", "card"}) {
			view.put(kind + "s", reactions.stream().filter(x -> text(x, "kind").equals(kind)).count());
			view.put(kind.equals("goal") ? "activeGoals" : "activeCards", reactions.stream().anyMatch(x ->
					text(x, "kind").equals(kind) && user != null && l(x, "id_player") == id(user)));
		}
		view.put("comments", comments.size());
		view.put("activeComments", comments.stream().anyMatch(c -> user != null && l(c, "owner") == id(user)));
		view.set("commentList", arr(comments.subList(0, Math.min(3, comments.size()))));
		return view;
	}

	private List<ObjectNode> newsViews(List<ObjectNode> news, ObjectNode user) {
		List<ObjectNode> views = new ArrayList<>();
		news.forEach(n -> views.add(newsView(n, user)));
		return views;
	}

	/** Gives or takes back the user's goal or card: "value" says "insert" or "delete". */
	private ObjectNode react(Req r, String kind) {
		ObjectNode user = r.user();
		ObjectNode news = need("news", r.id());
		ObjectNode old = db.first("reaction", x -> l(x, "id_news") == id(news)
				&& l(x, "id_player") == id(user) && text(x, "kind").equals(kind));
		if (old != null) {
			db.remove("reaction", id(old));
			return ok().put("value", "delete");
		}
		db.add("reaction", o().put("id_news", id(news)).put("id_player", id(user)).put("kind", kind));
		return ok().put("value", "insert");
	}

	private ObjectNode pictures(Req r, java.util.function.Predicate<ObjectNode> test) {
		ObjectNode answer = list("pictures", page(sorted(db.where("picture", test), byDate(true)), r.i("page")));
		answer.set("videos", a());
		return answer;
	}

	private String openOrder(ObjectNode user) {
		ObjectNode open = db.first("order", x -> l(x, "id_user") == id(user) && i(x, "status") == 0);
		return open != null ? text(open, "id_order") : null;
	}

	private ObjectNode ownItem(Req r) {
		ObjectNode item = need("order", r.id());
		if (l(item, "id_user") != id(r.user())) {
			throw err(403, "This item is not in your cart");
		}
		return item;
	}

	// endregion
}
