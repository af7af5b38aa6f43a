/*
 * Stand-in routes of mandi prices: service sources, commodities by source, the state → district →
 * mandi cascade by commodity, price rows (data/mandi_prices.json) and each user's saved mandi
 * preferences, which decide the preferred prices. Districts and states come from the shared
 * locations (data/locations.json) through the mandis' districtId.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

final class MandiRoutes {
    /** Where the commodity pictures are (the app appends commodityimgpath to this base). */
    static final String IMAGE_BASE = "http://www.agriportal.example/images/categoryimages/";
    /** Price rows keep their JSON nulls (a mandi may report only a modal price). */
    private static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().create();

    private MandiRoutes() {
    }

    static void register(final StandInServer server) {
        server.route("GetMarketSources", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonElement e : server.seedArray("mandi_sources")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("ServiceSource_ID", e.getAsJsonObject().get("id").getAsInt());
                    row.addProperty("ServiceSourceName", e.getAsJsonObject().get("name").getAsString());
                    out.add(row);
                }
                return out;
            }
        });
        server.route("GetCommoditybyservice", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonElement e : server.seedArray("mandi_commodities")) {
                    JsonObject c = e.getAsJsonObject();
                    if (has(c.getAsJsonArray("sources"), request.param("ServiceSourceId"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("commoditygroupname", c.get("group").getAsString());
                        row.addProperty("commodityID", c.get("id").getAsInt());
                        row.addProperty("commodityname", c.get("name").getAsString());
                        row.addProperty("commodityimgpath", c.get("image").getAsString());
                        out.add(row);
                    }
                }
                return out;
            }
        });
        // States, districts and mandis that trade the commodity for the source ("0" = any state).
        server.route("GetStateByCommodity", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                TreeSet<String> names = new TreeSet<String>();
                for (JsonObject m : mandis(server, request.param("servicesourceid"), request.param("commodityname"), "0", "")) {
                    names.add(stateOf(server, m).get("name").getAsString());
                }
                return strings(names);
            }
        });
        server.route("GetDistrictByCommodity", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                TreeSet<String> names = new TreeSet<String>();
                for (JsonObject m : mandis(server, request.param("servicesourceid"), request.param("commodityname"),
                        request.param("statename"), "")) {
                    names.add(districtOf(server, m).get("name").getAsString());
                }
                return strings(names);
            }
        });
        server.route("GetMandi", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                TreeSet<String> names = new TreeSet<String>();
                for (JsonObject m : mandis(server, request.param("servicesourceid"), request.param("commodityname"),
                        request.param("Statename"), request.param("Districtname"))) {
                    names.add(m.get("name").getAsString());
                }
                return strings(names);
            }
        });
        server.route("GetMarketData", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject commodity = commodityByName(server, request.param("selectedCommodity"));
                JsonArray out = new JsonArray();
                for (String mandi : request.param("selectedMandiNames").split(",")) {
                    out.addAll(prices(server, request.param("servicesourceid"), commodity, mandi.trim(),
                            request.param("selectedLocation")));
                }
                return withNulls(out);
            }
        });
        server.route("GetMarketDataPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject p : preferences(server, request.param("tokenId"))) {
                    JsonObject commodity = commodityById(server, p.get("commodity").getAsString());
                    for (JsonElement e : prices(server, p.get("source").getAsString(), commodity, p.get("mandi").getAsString(),
                            p.get("district").getAsString())) {
                        rows.add(e.getAsJsonObject());
                    }
                }
                Collections.sort(rows, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byDistrict = a.get("DistrictName").getAsString().compareTo(b.get("DistrictName").getAsString());
                        return byDistrict != 0 ? byDistrict
                                : a.get("CommodityName").getAsString().compareTo(b.get("CommodityName").getAsString());
                    }
                });
                JsonArray out = new JsonArray();
                for (JsonObject row : rows) {
                    out.add(row);
                }
                return withNulls(out);
            }
        });
        server.route("GetPreferenceMarketLocations", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return preferenceList(server, request.param("tokenId"));
            }
        });
        server.route("SetPreferenceMarketSave", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                JsonObject commodity = commodityById(server, request.param("CommodityId"));
                JsonObject mandi = mandiByName(server, request.param("MarketName"));
                JsonObject reply = new JsonObject();
                if (user == null || commodity == null || mandi == null || source(server, request.param("ServiceSource_ID")) == null
                        || !districtOf(server, mandi).get("name").getAsString().equalsIgnoreCase(request.param("LocationName"))) {
                    reply.addProperty("result", "false");
                    return reply;
                }
                JsonObject pref = preference(server, ShellRoutes.str(user, "username"), request.param("ServiceSource_ID"),
                        commodity.get("id").getAsString(), mandi);
                pref.addProperty("id", server.nextId());
                preferences(server).add(pref);
                reply.addProperty("result", "true");
                reply.add("marketPref", preferenceList(server, request.param("tokenId")));
                return reply;
            }
        });
        server.route("SetPreferenceMarketRemove", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject reply = new JsonObject();
                reply.addProperty("result", "failed");
                for (JsonObject p : preferences(server, request.param("tokenId"))) {
                    if (p.get("id").getAsString().equals(request.param("marketpreferenceid"))) {
                        preferences(server).remove(p);
                        reply.addProperty("result", "success");
                    }
                }
                return reply;
            }
        });
        // What the user looked at: content type 6 is a mandi commodity.
        server.route("InsertContentUserLog?TypeId=6", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject log = new JsonObject();
                log.addProperty("tokenId", request.param("tokenId"));
                log.addProperty("typeId", request.param("TypeId"));
                log.addProperty("dataId", request.param("DataId"));
                server.records("contentLogs").add(log);
                return "true";
            }
        });
    }

    // ---------------------------------------------------------------- preferences

    /** Every stored preference; the seed users' saved mandis are stored on first use. */
    static List<JsonObject> preferences(StandInServer server) {
        synchronized (server.store) {
            if (!server.store.containsKey("mandiPrefs")) {
                List<JsonObject> prefs = server.records("mandiPrefs");
                for (JsonElement e : server.seedArray("mandi_preferences")) {
                    JsonObject s = e.getAsJsonObject();
                    JsonObject pref = preference(server, s.get("username").getAsString(), s.get("source").getAsString(),
                            s.get("commodity").getAsString(), mandiByName(server, s.get("mandi").getAsString()));
                    pref.addProperty("id", server.nextId());
                    prefs.add(pref);
                }
            }
        }
        return server.records("mandiPrefs");
    }

    /** The preferences of the user with this token, oldest first. */
    static List<JsonObject> preferences(StandInServer server, String token) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonObject user = ShellRoutes.userByToken(server, token);
        if (user != null) {
            for (JsonObject p : new ArrayList<JsonObject>(preferences(server))) {
                if (p.get("username").getAsString().equals(ShellRoutes.str(user, "username"))) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    private static JsonObject preference(StandInServer server, String username, String sourceId, String commodityId, JsonObject mandi) {
        JsonObject pref = new JsonObject();
        pref.addProperty("username", username);
        pref.addProperty("source", sourceId);
        pref.addProperty("commodity", commodityId);
        pref.addProperty("mandi", mandi.get("name").getAsString());
        pref.addProperty("district", districtOf(server, mandi).get("name").getAsString());
        pref.addProperty("state", stateOf(server, mandi).get("name").getAsString());
        return pref;
    }

    /** The saved list as the app reads it (GetPreferenceMarketLocations and marketPref). */
    private static JsonArray preferenceList(StandInServer server, String token) {
        JsonArray out = new JsonArray();
        for (JsonObject p : preferences(server, token)) {
            JsonObject commodity = commodityById(server, p.get("commodity").getAsString());
            JsonObject row = new JsonObject();
            row.addProperty("UserMandiPreferences_ID", p.get("id").getAsInt());
            row.addProperty("DistrictName", p.get("district").getAsString());
            row.addProperty("ServiceSource_Name", source(server, p.get("source").getAsString()).get("name").getAsString());
            row.addProperty("GroupName", commodity.get("group").getAsString());
            row.addProperty("CommodityName", commodity.get("name").getAsString());
            row.addProperty("MandiName", p.get("mandi").getAsString());
            row.addProperty("StateName", p.get("state").getAsString());
            out.add(row);
        }
        return out;
    }

    // ---------------------------------------------------------------- prices and places

    /** Price rows of the source, commodity and mandi (in the named district), newest last. */
    private static JsonArray prices(StandInServer server, String sourceId, JsonObject commodity, String mandiName, String district) {
        JsonArray out = new JsonArray();
        JsonObject mandi = mandiByName(server, mandiName);
        if (commodity == null || mandi == null || !districtOf(server, mandi).get("name").getAsString().equalsIgnoreCase(district.trim())) {
            return out;
        }
        JsonObject source = source(server, sourceId);
        for (JsonElement e : server.seedArray("mandi_prices")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("source").getAsString().equals(sourceId) && p.get("commodity").getAsString().equals(commodity.get("id").getAsString())
                    && p.get("mandi").getAsString().equals(mandi.get("name").getAsString())) {
                JsonObject row = new JsonObject();
                row.addProperty("imagename", IMAGE_BASE + commodity.get("image").getAsString());
                row.addProperty("DistrictName", districtOf(server, mandi).get("name").getAsString());
                row.addProperty("CommodityName", commodity.get("name").getAsString());
                row.addProperty("MandiName", mandi.get("name").getAsString());
                row.add("MinPrice", p.get("min"));
                row.add("MaxPrice", p.get("max"));
                row.add("Qty", p.get("qty"));
                row.add("Date", p.get("date"));
                row.addProperty("source", source.get("name").getAsString());
                row.add("Modal_Price", p.get("modal"));
                out.add(row);
            }
        }
        return out;
    }

    /** Mandis of the source that trade the commodity, in the state ("0": any) and district ("": any). */
    private static List<JsonObject> mandis(StandInServer server, String sourceId, String commodityName, String state, String district) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonObject commodity = commodityByName(server, commodityName);
        if (commodity == null) {
            return out;
        }
        for (JsonElement e : server.seedArray("mandi_mandis")) {
            JsonObject m = e.getAsJsonObject();
            if (has(m.getAsJsonArray("sources"), sourceId) && has(m.getAsJsonArray("commodities"), commodity.get("id").getAsString())
                    && (state.equals("0") || stateOf(server, m).get("name").getAsString().equalsIgnoreCase(state))
                    && (district.isEmpty() || districtOf(server, m).get("name").getAsString().equalsIgnoreCase(district))) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject districtOf(StandInServer server, JsonObject mandi) {
        return ShellRoutes.district(server, mandi.get("districtId").getAsString());
    }

    private static JsonObject stateOf(StandInServer server, JsonObject mandi) {
        for (JsonElement s : server.seedArray("locations")) {
            if (find(s.getAsJsonObject().getAsJsonArray("districts"), "id", mandi.get("districtId").getAsString()) != null) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject mandiByName(StandInServer server, String name) {
        return find(server.seedArray("mandi_mandis"), "name", name);
    }

    private static JsonObject commodityByName(StandInServer server, String name) {
        return find(server.seedArray("mandi_commodities"), "name", name);
    }

    private static JsonObject commodityById(StandInServer server, String id) {
        return find(server.seedArray("mandi_commodities"), "id", id);
    }

    private static JsonObject source(StandInServer server, String id) {
        return find(server.seedArray("mandi_sources"), "id", id);
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement e : rows) {
            if (e.getAsJsonObject().get(key).getAsString().equalsIgnoreCase(value.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean has(JsonArray ids, String id) {
        for (JsonElement e : ids) {
            if (e.getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static StandInServer.Reply withNulls(JsonArray rows) {
        return new StandInServer.Reply(200, "application/json; charset=utf-8", WITH_NULLS.toJson(rows).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonArray strings(Iterable<String> names) {
        JsonArray out = new JsonArray();
        for (String name : names) {
            out.add(name);
        }
        return out;
    }
}
