/*
 * Stand-in routes of ask the expert: image and audio uploads, the user's queries with the experts'
 * answers (seed data/expert_queries.json first, then what users post), and their ratings.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

final class ExpertRoutes {
    /** Queries per page of GetUserQueryForMobile (counter 1, 2, ...). */
    static final int PAGE_SIZE = 5;

    /** The keys of a query row as GetUserQueryForMobile sends them. */
    private static final String[] ROW_KEYS = {"QueryTitle", "QueryContent", "QueryDate", "QueryImageFName",
            "SolQImageFName", "SolQSoundFName", "Solution", "SolutionText", "SolutionDate", "ratings", "ratingdate", "comments"};

    private ExpertRoutes() {
    }

    static void register(final StandInServer server) {
        // POST {"ImageModule","Image":base64} → {"FileName"}; "" when the image is missing or unreadable.
        server.route("SaveImage", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String module = request.param("ImageModule");
                return upload(server, request, "images", "Image", module.isEmpty() ? "Image" : module, ".jpg", "FileName");
            }
        });
        // POST {"Module":"Sound","Audio":base64} → {"AudioFileName"}; "" when the audio is missing or unreadable.
        server.route("SaveAudio", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return upload(server, request, "audio", "Audio", "Sound", ".amr", "AudioFileName");
            }
        });
        // POST {"QueryTitle","QueryContent","LocationID","ImageFileName","ImageGallery","QuerySoundFName"}
        // → {"result":"..."}; stored for the token's user, unanswered.
        server.route("SaveUserQueryDataMobile_SVAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                JsonObject reply = new JsonObject();
                if (user == null || request.param("QueryTitle").trim().isEmpty() || request.param("QueryContent").trim().isEmpty()) {
                    reply.addProperty("result", user == null ? "Invalid user" : "Subject and description are required");
                    return reply;
                }
                JsonObject query = new JsonObject();
                query.addProperty("QueryId", server.nextId());
                query.addProperty("userId", ShellRoutes.str(user, "userId"));
                query.addProperty("QueryTitle", request.param("QueryTitle"));
                query.addProperty("QueryContent", request.param("QueryContent"));
                query.addProperty("QueryDate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                query.addProperty("QueryImageFName", request.param("ImageFileName"));
                query.addProperty("QuerySoundFName", request.param("QuerySoundFName"));
                query.addProperty("SolQImageFName", "");
                query.addProperty("SolQSoundFName", "");
                query.addProperty("LocationID", request.param("LocationID"));
                query.addProperty("Solution", "Pending");
                query.addProperty("SolutionText", "");
                query.addProperty("SolutionDate", "");
                query.addProperty("ratings", "");
                query.addProperty("ratingdate", "");
                query.addProperty("comments", "");
                queries(server).add(query);
                reply.addProperty("result", "Your query is saved; an expert will answer it soon");
                return reply;
            }
        });
        // GET ?counter=N → the token's queries, newest first, PAGE_SIZE a page; [] past the end.
        server.route("GetUserQueryForMobile", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                List<JsonObject> mine = queriesOf(server, request.param("tokenId"));
                int counter = request.param("counter").isEmpty() ? 1 : Integer.parseInt(request.param("counter"));
                JsonArray out = new JsonArray();
                for (int i = (counter - 1) * PAGE_SIZE; i >= 0 && i < mine.size() && i < counter * PAGE_SIZE; i++) {
                    JsonObject q = mine.get(mine.size() - 1 - i);
                    JsonObject row = new JsonObject();
                    row.addProperty("QueryId", q.get("QueryId").getAsInt());
                    for (String key : ROW_KEYS) {
                        row.addProperty(key, ShellRoutes.str(q, key));
                    }
                    JsonObject state = ShellRoutes.state(server, ShellRoutes.str(q, "LocationID"));
                    row.addProperty("locationname", state == null ? "" : state.get("name").getAsString());
                    out.add(row);
                }
                return out;
            }
        });
        // GET ?queryid=Q → [{"querytitle","solutiontext"}] of the token's query, or [].
        server.route("GetQuerySolutionForQueryId", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject q = queryOf(server, request.param("tokenId"), request.param("queryid"));
                if (q != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("querytitle", ShellRoutes.str(q, "QueryTitle"));
                    row.addProperty("solutiontext", ShellRoutes.str(q, "SolutionText"));
                    out.add(row);
                }
                return out;
            }
        });
        // POST {"ModuleName","ModuleId":"3","Ratings","Comments","CatId","Queryid"} → "true" (quoted)
        // when the token's answered query took the rating, else "false".
        server.route("InsertUserRating_SVAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject q = queryOf(server, request.param("tokenId"), request.param("Queryid"));
                String rating = request.param("Ratings");
                if (q == null || !"Answered".equalsIgnoreCase(ShellRoutes.str(q, "Solution")) || !rating.matches("[1-5]")) {
                    return "\"false\"";
                }
                q.addProperty("ratings", rating);
                q.addProperty("comments", request.param("Comments"));
                q.addProperty("ratingdate", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
                return "\"true\"";
            }
        });
        // GET ?ModuleId=M&CatId=C → {"IsScuccess":"true"} when this user already rated that item:
        // ask the expert (module 3) on the query itself, other modules in the "ratings" records.
        server.route("CheckUserRatings", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String token = request.param("tokenId");
                String moduleId = request.param("ModuleId");
                String catId = request.param("CatId");
                boolean rated = false;
                if ("3".equals(moduleId)) {
                    JsonObject q = queryOf(server, token, catId);
                    rated = q != null && !ShellRoutes.str(q, "ratings").isEmpty();
                } else {
                    for (JsonObject r : new ArrayList<JsonObject>(server.records("ratings"))) {
                        rated |= token.equals(field(r, "tokenId")) && moduleId.equals(field(r, "ModuleId"))
                                && catId.equals(field(r, "CatId"));
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("IsScuccess", String.valueOf(rated));
                return reply;
            }
        });
    }

    /** Keeps an uploaded file's size under a new name in the collection and replies {replyKey: name}. */
    private static JsonObject upload(StandInServer server, StandInServer.Request request, String collection,
                                     String dataKey, String prefix, String suffix, String replyKey) {
        JsonObject reply = new JsonObject();
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(request.param(dataKey));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
        if (user == null || bytes.length == 0) {
            reply.addProperty(replyKey, "");
            return reply;
        }
        String name = prefix + "_" + server.nextId() + suffix;
        JsonObject file = new JsonObject();
        file.addProperty("name", name);
        file.addProperty("module", prefix);
        file.addProperty("userId", ShellRoutes.str(user, "userId"));
        file.addProperty("size", bytes.length);
        server.records(collection).add(file);
        reply.addProperty(replyKey, name);
        return reply;
    }

    /** Every query: the seed queries first (copied once into the store), then the posted ones. */
    static List<JsonObject> queries(StandInServer server) {
        List<JsonObject> queries = server.records("expertQueries");
        synchronized (queries) {
            if (queries.isEmpty()) {
                for (JsonElement e : server.seedArray("expert_queries")) {
                    queries.add(e.getAsJsonObject());
                }
            }
        }
        return queries;
    }

    /** The queries of the token's user, oldest first. */
    private static List<JsonObject> queriesOf(StandInServer server, String token) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonObject user = ShellRoutes.userByToken(server, token);
        if (user != null) {
            for (JsonObject q : new ArrayList<JsonObject>(queries(server))) {
                if (ShellRoutes.str(q, "userId").equals(ShellRoutes.str(user, "userId"))) {
                    out.add(q);
                }
            }
        }
        return out;
    }

    private static JsonObject queryOf(StandInServer server, String token, String queryId) {
        for (JsonObject q : queriesOf(server, token)) {
            if (ShellRoutes.str(q, "QueryId").equals(queryId.trim())) {
                return q;
            }
        }
        return null;
    }

    private static String field(JsonObject o, String name) {
        for (java.util.Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonPrimitive()) {
                return e.getValue().getAsString();
            }
        }
        return "";
    }
}
