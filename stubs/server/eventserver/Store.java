// Stand-in for the event platform's REST server: its in-memory tables, seeded from seed.json.
package eventserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Tables of JSON rows keyed by name; rows are matched on key/value pairs compared as text. */
final class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final JsonObject app;

    Store(JsonObject seed) {
        app = seed.getAsJsonObject("app");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            tables.put(e.getKey(), rows);
        }
    }

    static String text(Object v) {
        if (v == null || v instanceof JsonElement && ((JsonElement) v).isJsonNull()) return null;
        return v instanceof JsonElement ? ((JsonElement) v).getAsString() : String.valueOf(v);
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Rows whose keys equal the given values: where("products", "exhibitor_id", 5, "status", 1). */
    List<JsonObject> where(String table, Object... keyValues) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject row : all(table)) {
            for (int i = 0; i < keyValues.length; i += 2) {
                String want = text(keyValues[i + 1]);
                if (want == null || !want.equals(text(row.get((String) keyValues[i])))) continue next;
            }
            out.add(row);
        }
        return out;
    }

    JsonObject first(String table, Object... keyValues) {
        List<JsonObject> rows = where(table, keyValues);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Rows whose key is one of the ids in the array (a missing array gives an empty one). */
    JsonArray in(String table, String key, JsonElement ids) {
        JsonArray out = new JsonArray();
        if (ids != null && ids.isJsonArray()) for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject row = first(table, key, id);
            if (row != null) out.add(row);
        }
        return out;
    }

    /** Adds the row under the next free id in idKey and returns it. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        int max = 0;
        for (JsonObject r : all(table)) max = Math.max(max, r.get(idKey).getAsInt());
        row.addProperty(idKey, max + 1);
        all(table).add(row);
        return row;
    }

    void delete(String table, List<JsonObject> rows) {
        all(table).removeAll(rows);
    }
}
