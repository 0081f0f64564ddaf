// Backend replacement: a stand-in for the app's own server, which can't be had. This is its one
// generic in-memory store: JSON objects per kind, with ids from one shared sequence.
package footballtracker.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Objects of each kind ("player", "team", "match", ...) keyed by "_id". Ids start at 2, because
 * the app keeps id 1 for "none / others", skip 4, 1322 and 1323, which the app never opens as
 * teams, and are unique across kinds.
 */
final class Store {

	private final Map<String, LinkedHashMap<Long, ObjectNode>> kinds = new HashMap<>();
	/** Session token to player id. */
	final Map<String, Long> tokens = new HashMap<>();
	private long next = 2;

	void clear() {
		kinds.clear();
		tokens.clear();
		next = 2;
	}

	private Map<Long, ObjectNode> kind(String kind) {
		return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
	}

	ObjectNode add(String kind, ObjectNode object) {
		long id = next++;
		while (id == 4 || id == 1322 || id == 1323) {
			id = next++;
		}
		object.put("_id", id);
		kind(kind).put(id, object);
		return object;
	}

	/** Stores the object under an id it already has (an account keyed by its player). */
	ObjectNode put(String kind, long id, ObjectNode object) {
		kind(kind).put(id, object);
		return object;
	}

	ObjectNode get(String kind, long id) {
		return kind(kind).get(id);
	}

	List<ObjectNode> all(String kind) {
		return new ArrayList<>(kind(kind).values());
	}

	List<ObjectNode> where(String kind, Predicate<ObjectNode> test) {
		List<ObjectNode> found = new ArrayList<>();
		for (ObjectNode object : kind(kind).values()) {
			if (test.test(object)) {
				found.add(object);
			}
		}
		return found;
	}

	/** Objects whose numeric key holds the value. */
	List<ObjectNode> by(String kind, String key, long value) {
		return where(kind, o -> o.path(key).asLong() == value);
	}

	ObjectNode first(String kind, Predicate<ObjectNode> test) {
		List<ObjectNode> found = where(kind, test);
		return found.isEmpty() ? null : found.get(0);
	}

	boolean remove(String kind, long id) {
		return kind(kind).remove(id) != null;
	}

	void removeWhere(String kind, Predicate<ObjectNode> test) {
		kind(kind).values().removeIf(test);
	}
}
