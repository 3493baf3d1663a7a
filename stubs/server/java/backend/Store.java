/*
 * The backend replacement's data: tables of JSON records, loaded from seed.json and changed by requests.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {

	private final Map<String, List<JsonObject>> tables = new HashMap<>();

	public Store() {
		reset();
	}

	/** Back to the seed data. */
	public synchronized void reset() {
		tables.clear();
		try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
			JsonObject seed = JsonParser.parseReader(reader).getAsJsonObject();
			for (Map.Entry<String, JsonElement> table : seed.entrySet()) {
				for (JsonElement row : table.getValue().getAsJsonArray()) {
					table(table.getKey()).add(row.getAsJsonObject());
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed.json", e);
		}
	}

	public List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, n -> new ArrayList<>());
	}

	public List<JsonObject> where(String table, Predicate<JsonObject> test) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject row : table(table)) {
			if (test.test(row)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The first row whose field has the value (compared as text), or null. */
	public JsonObject find(String table, String field, Object value) {
		for (JsonObject row : table(table)) {
			if (row.has(field) && row.get(field).getAsString().equals(String.valueOf(value))) {
				return row;
			}
		}
		return null;
	}

	/** Adds the row with the next free integer "id" and returns it. */
	public JsonObject insert(String table, JsonObject row) {
		int id = 0;
		for (JsonObject other : table(table)) {
			id = Math.max(id, other.has("id") ? other.get("id").getAsInt() : 0);
		}
		row.addProperty("id", id + 1);
		table(table).add(row);
		return row;
	}

	public static JsonObject state(String state) {
		JsonObject answer = new JsonObject();
		answer.addProperty("state", state);
		return answer;
	}

	public static JsonObject state(String state, String msg) {
		JsonObject answer = state(state);
		answer.addProperty("msg", msg);
		return answer;
	}

	/** Rows as a JSON array. */
	public static JsonArray array(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row.deepCopy());
		}
		return array;
	}
}
