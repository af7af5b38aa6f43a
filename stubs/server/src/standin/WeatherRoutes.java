/*
 * Stand-in routes of weather (WeatherActivity, SearchWeatherActivity): the weather sources and
 * states, the districts of a state, the user's saved weather locations (stored per user by token)
 * and the forecast rows of data/weather_rows.json for those locations or for a searched one.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class WeatherRoutes {
    private WeatherRoutes() {
    }

    static void register(final StandInServer server) {
        // [{"ServiceSource_ID","ServiceSourceName"}]
        server.route("GetWeatherSources", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return user(server, request) == null ? new JsonArray() : server.seedArray("weather_sources");
            }
        });
        // [{"value": state name}]
        server.route("getWeatherState", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonElement s : server.seedArray("locations")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("value", s.getAsJsonObject().get("name").getAsString());
                    out.add(row);
                }
                return out;
            }
        });
        // [{"districtid", "state": district name}] of the state named by "state".
        server.route("getWeatherDistrict_ForSWAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject state = stateByName(server, request.param("state"));
                if (state != null) {
                    for (JsonObject d : ShellRoutes.districts(server, state.get("id").getAsString())) {
                        JsonObject row = new JsonObject();
                        row.addProperty("districtid", d.get("id").getAsInt());
                        row.addProperty("state", d.get("name").getAsString());
                        out.add(row);
                    }
                }
                return out;
            }
        });
        // The token's saved locations of product "pid".
        server.route("GetPreferenceWeatherLocations", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = user(server, request);
                return json(user == null ? new JsonArray() : prefRows(server, user, request.param("pid")));
            }
        });
        // POST {"ServiceSource_ID","Weather_States","LocationID","LocationName","Talukaid",...}:
        // {"result": "true" | "alreadyexist", "weatherPref": [the user's saved locations]}
        server.route("SetPreferenceWeatherSave_For_SWAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = user(server, request);
                JsonObject reply = new JsonObject();
                if (user == null) {
                    reply.addProperty("result", "false");
                    return reply;
                }
                String userId = user.get("userId").getAsString();
                String sourceId = request.param("ServiceSource_ID");
                String districtId = request.param("LocationID");
                String talukaId = request.param("Talukaid");
                String productId = request.param("ProductMaster_ID");
                boolean exists = false;
                for (JsonObject p : prefs(server, userId)) {
                    exists |= ShellRoutes.str(p, "sourceId").equals(sourceId) && ShellRoutes.str(p, "districtId").equals(districtId)
                            && ShellRoutes.str(p, "talukaId").equals(talukaId) && ShellRoutes.str(p, "productId").equals(productId);
                }
                if (!exists) {
                    JsonObject pref = new JsonObject();
                    pref.addProperty("id", server.nextId());
                    pref.addProperty("userId", userId);
                    pref.addProperty("sourceId", sourceId);
                    pref.addProperty("state", request.param("Weather_States"));
                    pref.addProperty("districtId", districtId);
                    pref.addProperty("districtName", request.param("LocationName"));
                    pref.addProperty("talukaId", talukaId);
                    pref.addProperty("productId", productId);
                    server.records("weatherPrefs").add(pref);
                }
                reply.addProperty("result", exists ? "alreadyexist" : "true");
                reply.add("weatherPref", prefRows(server, user, productId));
                return json(reply);
            }
        });
        // POST {"weatherpreferenceid"}: {"result": "success"} when the token's location was removed.
        server.route("SetPreferenceWeatherRemove", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = user(server, request);
                JsonObject reply = new JsonObject();
                boolean removed = false;
                if (user != null) {
                    for (JsonObject p : prefs(server, user.get("userId").getAsString())) {
                        if (ShellRoutes.str(p, "id").equals(request.param("weatherpreferenceid"))) {
                            removed = server.records("weatherPrefs").remove(p);
                        }
                    }
                }
                reply.addProperty("result", removed ? "success" : "failed");
                return reply;
            }
        });
        // The forecast rows of every saved location of the token, station by station.
        server.route("GetWeatherDataPreference_For_SWAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject user = user(server, request);
                if (user != null) {
                    for (JsonObject p : prefs(server, user.get("userId").getAsString())) {
                        addRows(server, out, ShellRoutes.str(p, "districtId"), ShellRoutes.str(p, "talukaId"), ShellRoutes.str(p, "sourceId"));
                    }
                }
                return out;
            }
        });
        // The forecast rows of one searched station (state and district by name, taluka and source by id).
        server.route("GetWeatherData_SVAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject state = stateByName(server, request.param("state"));
                if (user(server, request) != null && state != null) {
                    for (JsonObject d : ShellRoutes.districts(server, state.get("id").getAsString())) {
                        if (d.get("name").getAsString().equalsIgnoreCase(request.param("districtname"))) {
                            addRows(server, out, d.get("id").getAsString(), request.param("talukaid"), request.param("servicesourceid"));
                        }
                    }
                }
                return out;
            }
        });
        // Content view log: kept, the app ignores the reply.
        server.route("InsertContentUserLog", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject log = new JsonObject();
                log.addProperty("tokenId", request.param("tokenId"));
                log.addProperty("TypeId", request.param("TypeId"));
                log.addProperty("DataId", request.param("DataId"));
                server.records("contentLogs").add(log);
                return "";
            }
        });
    }

    /** JSON with its nulls kept (a saved location without a taluka has "Talukaname": null). */
    private static StandInServer.Reply json(JsonElement e) {
        return new StandInServer.Reply(200, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject user(StandInServer server, StandInServer.Request request) {
        return ShellRoutes.userByToken(server, request.param("tokenId"));
    }

    private static JsonObject stateByName(StandInServer server, String name) {
        for (JsonElement s : server.seedArray("locations")) {
            if (s.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<JsonObject> prefs(StandInServer server, String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (server.records("weatherPrefs")) {
            for (JsonObject p : server.records("weatherPrefs")) {
                if (ShellRoutes.str(p, "userId").equals(userId)) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** [{"UserWeatherPreferences_ID","LocationName","Talukaname" (null without a taluka),"ServiceSource_Name"}] */
    private static JsonArray prefRows(StandInServer server, JsonObject user, String productId) {
        JsonArray out = new JsonArray();
        for (JsonObject p : prefs(server, user.get("userId").getAsString())) {
            if (!productId.isEmpty() && !productId.equals(ShellRoutes.str(p, "productId"))) {
                continue;
            }
            JsonObject taluka = taluka(server, ShellRoutes.str(p, "districtId"), ShellRoutes.str(p, "talukaId"));
            JsonObject row = new JsonObject();
            row.addProperty("UserWeatherPreferences_ID", p.get("id").getAsInt());
            row.addProperty("LocationName", ShellRoutes.str(p, "districtName"));
            row.add("Talukaname", taluka == null ? JsonNull.INSTANCE : taluka.get("name"));
            row.addProperty("ServiceSource_Name", sourceName(server, ShellRoutes.str(p, "sourceId")));
            out.add(row);
        }
        return out;
    }

    private static JsonObject taluka(StandInServer server, String districtId, String talukaId) {
        JsonObject district = ShellRoutes.district(server, districtId);
        if (district != null) {
            for (JsonElement t : district.getAsJsonArray("talukas")) {
                if (t.getAsJsonObject().get("id").getAsString().equals(talukaId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String sourceName(StandInServer server, String sourceId) {
        for (JsonElement s : server.seedArray("weather_sources")) {
            if (s.getAsJsonObject().get("ServiceSource_ID").getAsString().equals(sourceId)) {
                return s.getAsJsonObject().get("ServiceSourceName").getAsString();
            }
        }
        return "";
    }

    /**
     * Appends the rows of one source for a taluka of the district (or, for taluka -1, for each of
     * its talukas): StationName is the taluka's name, rows in date order.
     */
    private static void addRows(StandInServer server, JsonArray out, String districtId, String talukaId, String sourceId) {
        JsonObject district = ShellRoutes.district(server, districtId);
        if (district == null) {
            return;
        }
        String stateName = "";
        for (JsonElement s : server.seedArray("locations")) {
            for (JsonElement d : s.getAsJsonObject().getAsJsonArray("districts")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(districtId)) {
                    stateName = s.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        for (JsonElement t : district.getAsJsonArray("talukas")) {
            JsonObject taluka = t.getAsJsonObject();
            if (!talukaId.equals("-1") && !taluka.get("id").getAsString().equals(talukaId)) {
                continue;
            }
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonElement r : server.seed("weather_rows").getAsJsonObject().getAsJsonArray("rows")) {
                JsonObject row = r.getAsJsonObject();
                if (row.get("talukaId").getAsString().equals(taluka.get("id").getAsString())
                        && row.get("sourceId").getAsString().equals(sourceId)) {
                    row.remove("talukaId");
                    row.remove("sourceId");
                    row.addProperty("state", stateName);
                    row.addProperty("StationName", taluka.get("name").getAsString());
                    row.addProperty("source", sourceName(server, sourceId));
                    rows.add(row);
                }
            }
            Collections.sort(rows, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Long.compare(day(a), day(b));
                }
            });
            for (JsonObject row : rows) {
                out.add(row);
            }
        }
    }

    private static long day(JsonObject row) {
        try {
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).parse(row.get("Date").getAsString()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
