/*
 * Stand-in routes of advisories and the agri library.
 *
 * Seed data: advisory_categories.json (the OBD and IBD category trees), advisory_items.json
 * (advisories with category, district, date, picture and sound file) and advisory_library.json
 * (agri library items). Saved preferences ("advisoryPrefs", "libraryPrefs") and ratings
 * ("ratings") are kept per user token in the store.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registers the advisory and agri library routes on the given server. Each handler reads request
 * parameters, filters the seed arrays or the per-token record lists, and builds Gson objects with
 * the field names the app reads. List filtering goes through matches, where "0" or an empty id
 * means any. Rows are shaped by advisoryRow or libraryRow, which resolve category and location
 * paths from the seed data. Saving a preference needs a known token and refuses an exact repeat.
 * The record lists are the only state that persists between requests.
 */
final class AdvisoryRoutes {
    /** Where the advisory pictures and sounds are served from (pictures by ShellRoutes' images/). */
    static final String FILE_HOST = "http://www.farm-portal.example/";

    private AdvisoryRoutes() {
    }

    /**
     * Every handler closes over the same server and reads the seed data and record lists on each
     * request, so a preference saved by one route is seen by the next.
     */
    static void register(final StandInServer server) {
        // {"CEREALS":[{"catid","parentcategoryid","ParentCatName","category","Image"}]}
        server.route("SelectCategoryNEW?moduletype=OBD", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // The seed keeps the parent id under "parentId"; categories() writes it under the
                // key passed here.
                return categories(server, "OBD", "parentcategoryid");
            }
        });
        // The same for the agri library, whose parent key is "parentcatid".
        server.route("SelectCategoryNEW?moduletype=IBD", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return categories(server, "IBD", "parentcatid");
            }
        });

        // ---------------------------------------------------------------- advisory (OBD)

        // POST {"CatId","LocId"}: {"result":[{"alert":"save"}]}; the same preference twice: 418.
        server.route("SaveUserOBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // Writes to "advisoryPrefs" and resolves the category in the OBD tree, so the
                // stored CatPath and imagename come from that tree.
                return savePreference(server, "advisoryPrefs", "OBD", request);
            }
        });
        // [{"Id","locationName","CatPath"}] of this user's advisory preferences.
        server.route("GetUserSavedOBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                // Only this token's preferences are listed; unlike the IBD list, these rows leave
                // out CatId and imagename.
                for (JsonObject pref : preferences(server, "advisoryPrefs", request.param("tokenId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Id", pref.get("Id").getAsInt());
                    row.addProperty("locationName", pref.get("locationName").getAsString());
                    row.addProperty("CatPath", pref.get("CatPath").getAsString());
                    out.add(row);
                }
                return out;
            }
        });
        // POST {"Id":"7"}: [{"status":"delete"}] or [{"status":"failed"}].
        server.route("DeleteUserSavedOBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // Here the id parameter is "Id"; the IBD delete route reads "id".
                return deletePreference(server, "advisoryPrefs", request.param("tokenId"), request.param("Id"));
            }
        });
        // {"OBDdt1":[...]} of the advisories that match this user's saved preferences; [] for none.
        server.route("GetUserPreferenceOBDData_New", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // With no saved preferences, the loop below adds nothing and the reply is a bare
                // [].
                List<JsonObject> prefs = preferences(server, "advisoryPrefs", request.param("tokenId"));
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.seedArray("advisory_items")) {
                    JsonObject item = e.getAsJsonObject();
                    for (JsonObject pref : prefs) {
                        // The break keeps an item from being added twice when several preferences
                        // match it; a preference with LocId and CatId both "0" matches every item.
                        if (matches(item, pref.get("LocId").getAsString(), pref.get("CatId").getAsString())) {
                            rows.add(advisoryRow(server, item));
                            break;
                        }
                    }
                }
                // An empty result is sent as a bare array, not as {"OBDdt1":[]};
                // BindSeletedCategoryOBDData always wraps its rows.
                if (rows.size() == 0) {
                    return new JsonArray();
                }
                JsonObject out = new JsonObject();
                out.add("OBDdt1", rows);
                return out;
            }
        });
        // POST {"locid","catId"} ("0" = any): {"OBDdt1":[...]} of the matching advisories.
        server.route("BindSeletedCategoryOBDData", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.seedArray("advisory_items")) {
                    // This route filters only by the posted ids, not by the user; locid "0" with
                    // catId "12" gives every advisory in category 12 from all districts.
                    if (matches(e.getAsJsonObject(), request.param("locid"), request.param("catId"))) {
                        rows.add(advisoryRow(server, e.getAsJsonObject()));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("OBDdt1", rows);
                return out;
            }
        });
        // The advisories' sound files: a short silent WAV whose length follows the advisory.
        server.route("advisorysounds/", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // The file name is whatever follows the last '/', so any folder part of the path
                // is ignored.
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                for (JsonElement e : server.seedArray("advisory_items")) {
                    if (e.getAsJsonObject().get("sound").getAsString().equals(name)) {
                        // The first advisory with that sound name wins, and its length is 1 + id %
                        // 3 seconds: id 7 gives 2 seconds, id 9 gives 1.
                        return new StandInServer.Reply(200, "audio/wav", silence(1 + e.getAsJsonObject().get("id").getAsInt() % 3));
                    }
                }
                // An unknown file name gives 404 with an empty body.
                return new StandInServer.Reply(404, "text/plain", new byte[0]);
            }
        });

        // ---------------------------------------------------------------- agri library (IBD)

        server.route("SaveUserIBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // Same rules as the OBD save, but stored in "libraryPrefs" and resolved against
                // the IBD tree.
                return savePreference(server, "libraryPrefs", "IBD", request);
            }
        });
        // [{"Id","CatId","locationName","CatPath","imagename"}]
        server.route("GetUserSavedIBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonObject pref : preferences(server, "libraryPrefs", request.param("tokenId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Id", pref.get("Id").getAsInt());
                    // CatId is stored as a string and sent back as a number, so a saved value that
                    // is not all digits throws NumberFormatException here.
                    row.addProperty("CatId", Integer.parseInt(pref.get("CatId").getAsString()));
                    row.addProperty("locationName", pref.get("locationName").getAsString());
                    row.addProperty("CatPath", pref.get("CatPath").getAsString());
                    // This is the category's Image, or "" when the preference covers all
                    // categories.
                    row.addProperty("imagename", pref.get("imagename").getAsString());
                    out.add(row);
                }
                return out;
            }
        });
        // POST {"id":7}
        server.route("DeleteUserSavedIBDPreference", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return deletePreference(server, "libraryPrefs", request.param("tokenId"), request.param("id"));
            }
        });
        // POST {"locid","catId"} ("0" = any): {"ibdData":[...]}
        server.route("GetSearchIBDData", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.seedArray("advisory_library")) {
                    // Same filter as the advisory search, applied to the library seed and likewise
                    // independent of the user.
                    if (matches(e.getAsJsonObject(), request.param("locid"), request.param("catId"))) {
                        rows.add(libraryRow(server, e.getAsJsonObject()));
                    }
                }
                JsonObject out = new JsonObject();
                out.add("ibdData", rows);
                return out;
            }
        });
        // POST {"CatId"}: the category's items at the places this user saved for it (all places
        // when none is saved), or [] when there are none.
        server.route("GetUserPreferenceIBDData_New", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // The category comes from the request; the preferences supply only the places
                // saved for it.
                String catId = request.param("CatId");
                List<String> places = new ArrayList<String>();
                for (JsonObject pref : preferences(server, "libraryPrefs", request.param("tokenId"))) {
                    if (pref.get("CatId").getAsString().equals(catId)) {
                        places.add(pref.get("LocId").getAsString());
                    }
                }
                // With saved places "3" and "5" for CatId "12", items in category 12 in either
                // district are returned; with none, "0" lets every district match.
                if (places.isEmpty()) {
                    places.add("0");
                }
                JsonArray rows = new JsonArray();
                for (JsonElement e : server.seedArray("advisory_library")) {
                    for (String place : places) {
                        // The break keeps an item from being added once for each matching place.
                        if (matches(e.getAsJsonObject(), place, catId)) {
                            rows.add(libraryRow(server, e.getAsJsonObject()));
                            break;
                        }
                    }
                }
                // As with advisories, an empty result is a bare [].
                if (rows.size() == 0) {
                    return new JsonArray();
                }
                JsonObject out = new JsonObject();
                out.add("ibdData", rows);
                return out;
            }
        });

        // POST {"ModuleName","ModuleId","Ratings","Comments","CatId"}: "true" with its quotes once
        // stored; a rating outside 1..5 or an unknown user gives "false".
        server.route("InsertUserRating", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                // matches needs the whole value to be a single digit from 1 to 5, so "3" passes
                // and "10", "0" or "" fail.
                String token = request.param("tokenId");
                String ratings = request.param("Ratings");
                if (ShellRoutes.userByToken(server, token) == null || !ratings.matches("[1-5]")) {
                    // The reply is a JSON string literal, quotes included, not a JSON boolean.
                    return "\"false\"";
                }
                JsonObject rating = new JsonObject();
                rating.addProperty("tokenId", token);
                rating.addProperty("ModuleName", request.param("ModuleName"));
                rating.addProperty("ModuleId", request.param("ModuleId"));
                rating.addProperty("CatId", request.param("CatId"));
                rating.addProperty("Ratings", ratings);
                rating.addProperty("Comments", request.param("Comments"));
                // No earlier rating is looked up, so each accepted call appends a new record.
                server.records("ratings").add(rating);
                return "\"true\"";
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject categories(StandInServer server, String module, String parentKey) {
        // Builds new rows so that the seed's "parentId" appears under parentKey; the seed objects
        // are only read.
        JsonArray rows = new JsonArray();
        // getAsJsonArray gives null when the tree has no such module, and the loop would then
        // throw.
        for (JsonElement e : server.seed("advisory_categories").getAsJsonObject().getAsJsonArray(module)) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("catid", c.get("catid").getAsInt());
            row.addProperty(parentKey, c.get("parentId").getAsInt());
            row.addProperty("ParentCatName", c.get("ParentCatName").getAsString());
            row.addProperty("category", c.get("category").getAsString());
            row.addProperty("Image", c.get("Image").getAsString());
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("CEREALS", rows);
        return out;
    }

    private static JsonObject category(StandInServer server, String module, String catId) {
        // Compares catid as text, so a numeric 12 in the seed matches the string "12"; the first
        // match wins, and null is returned when none matches.
        for (JsonElement e : server.seed("advisory_categories").getAsJsonObject().getAsJsonArray(module)) {
            if (e.getAsJsonObject().get("catid").getAsString().equals(catId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String catPath(JsonObject category) {
        // A null category, from "0" or an unknown id, becomes "All categories"; otherwise the
        // parent and the category are joined by " > ".
        return category == null ? "All categories"
                : category.get("ParentCatName").getAsString() + " > " + category.get("category").getAsString();
    }

    /** "Maharashtra > Pune" for a district id; "All locations" for "0". */
    private static String locationPath(StandInServer server, String districtId) {
        // A district that ShellRoutes.district does not return gives "All locations"; for a known
        // one, its state is found by scanning the "locations" seed for a state whose districts
        // list holds the id.
        JsonObject district = ShellRoutes.district(server, districtId);
        if (district == null) {
            return "All locations";
        }
        for (JsonElement s : server.seedArray("locations")) {
            for (JsonElement d : s.getAsJsonObject().getAsJsonArray("districts")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(districtId)) {
                    return s.getAsJsonObject().get("name").getAsString() + " > " + district.get("name").getAsString();
                }
            }
        }
        // Reached when the district exists but no state lists it.
        return "All locations";
    }

    /** An item is in a district and a category; "0" or "" in the request means any. */
    private static boolean matches(JsonObject item, String locId, String catId) {
        // Ids are compared as text on both sides; locId "" with catId "4" matches category 4 in
        // any district.
        boolean place = locId.isEmpty() || locId.equals("0") || item.get("districtId").getAsString().equals(locId);
        boolean kind = catId.isEmpty() || catId.equals("0") || item.get("catId").getAsString().equals(catId);
        return place && kind;
    }

    private static List<JsonObject> preferences(StandInServer server, String collection, String token) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject pref : server.records(collection)) {
            // Keeps the token's records in stored order; a null token matches none, because
            // equals(null) is false.
            if (pref.get("tokenId").getAsString().equals(token)) {
                out.add(pref);
            }
        }
        return out;
    }

    private static Object savePreference(StandInServer server, String collection, String module, StandInServer.Request request) {
        String token = request.param("tokenId");
        // An empty CatId or LocId becomes "0" before the duplicate check, so "" and "0" count as
        // the same preference.
        String catId = request.param("CatId").isEmpty() ? "0" : request.param("CatId");
        String locId = request.param("LocId").isEmpty() ? "0" : request.param("LocId");
        // An unknown token gets 401 before any duplicate check or write.
        if (ShellRoutes.userByToken(server, token) == null) {
            return new StandInServer.Reply(401, "text/plain", new byte[0]);
        }
        for (JsonObject pref : preferences(server, collection, token)) {
            // Only the exact pair of CatId and LocId counts as a duplicate; the same category at
            // another place is stored.
            if (pref.get("CatId").getAsString().equals(catId) && pref.get("LocId").getAsString().equals(locId)) {
                return new StandInServer.Reply(418, "text/plain", "Record already exist".getBytes());
            }
        }
        // Resolved in the module's own tree; null for "0" or an unknown id, which gives "All
        // categories" and an empty imagename below.
        JsonObject category = category(server, module, catId);
        JsonObject pref = new JsonObject();
        pref.addProperty("Id", server.nextId());
        pref.addProperty("tokenId", token);
        pref.addProperty("CatId", catId);
        pref.addProperty("LocId", locId);
        // locationName and CatPath are computed once here and stored as text; the list routes
        // return them as saved.
        pref.addProperty("locationName", locationPath(server, locId));
        pref.addProperty("CatPath", catPath(category));
        pref.addProperty("imagename", category == null ? "" : category.get("Image").getAsString());
        // From here the preference is seen by the list, data and delete routes for the same token.
        server.records(collection).add(pref);
        JsonObject alert = new JsonObject();
        alert.addProperty("alert", "save");
        JsonArray result = new JsonArray();
        result.add(alert);
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out;
    }

    private static JsonArray deletePreference(StandInServer server, String collection, String token, String id) {
        // Stays "failed" unless at least one record with both this token and this id is removed.
        String status = "failed";
        List<JsonObject> prefs = server.records(collection);
        // Holds the list's monitor while removing, and removes every record that matches, not only
        // the first.
        synchronized (prefs) {
            for (Iterator<JsonObject> it = prefs.iterator(); it.hasNext(); ) {
                JsonObject pref = it.next();
                // Both ids are compared as text, and the token must also match, so only this
                // token's own records are removed.
                if (pref.get("tokenId").getAsString().equals(token) && pref.get("Id").getAsString().equals(id)) {
                    it.remove();
                    status = "delete";
                }
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("status", status);
        JsonArray out = new JsonArray();
        out.add(row);
        return out;
    }

    /** One "OBDdt1" row with the 14 keys the app requires. */
    private static JsonObject advisoryRow(StandInServer server, JsonObject item) {
        // catId is parsed to an int for the last key, so an item whose catId is not all digits
        // throws NumberFormatException.
        String catId = item.get("catId").getAsString();
        JsonObject row = new JsonObject();
        // The id, title and date are each sent under two keys, and the image is sent both as a
        // full address and as a bare name.
        row.addProperty("cId", item.get("id").getAsInt());
        row.addProperty("OBDID", item.get("id").getAsInt());
        row.addProperty("Title", item.get("title").getAsString());
        row.addProperty("OBDTitle", item.get("title").getAsString());
        row.addProperty("soundfilename", FILE_HOST + "AdvisorySounds/" + item.get("sound").getAsString());
        row.addProperty("ModifiedDate", item.get("date").getAsString());
        row.addProperty("CreatedDate", item.get("date").getAsString());
        row.addProperty("CatPath", catPath(category(server, "OBD", catId)));
        row.addProperty("LocationPath", locationPath(server, item.get("districtId").getAsString()));
        row.addProperty("Image", FILE_HOST + "images/advisory/" + item.get("image").getAsString());
        row.addProperty("MsgLocal", item.get("message").getAsString());
        row.addProperty("obdimage", item.get("image").getAsString());
        // adpath is always empty.
        row.addProperty("adpath", "");
        row.addProperty("catId", Integer.parseInt(catId));
        return row;
    }

    /** One "ibdData" row; several pictures are joined by ",". */
    private static JsonObject libraryRow(StandInServer server, JsonObject item) {
        String catId = item.get("catId").getAsString();
        StringBuilder images = new StringBuilder();
        // Each picture gets FILE_HOST and "images/library/" in front, with a comma before every
        // picture but the first: ["a.jpg","b.jpg"] gives two addresses joined by one comma, and an
        // empty list gives "".
        for (JsonElement image : item.getAsJsonArray("images")) {
            images.append(images.length() == 0 ? "" : ",").append(FILE_HOST).append("images/library/").append(image.getAsString());
        }
        JsonObject row = new JsonObject();
        row.addProperty("FSID", item.get("id").getAsInt());
        row.addProperty("Title", item.get("title").getAsString());
        row.addProperty("CatPath", catPath(category(server, "IBD", catId)));
        row.addProperty("LocationPath", locationPath(server, item.get("districtId").getAsString()));
        row.addProperty("Imagename", images.toString());
        // Unlike advisory rows, the sound is the bare file name, not an address.
        row.addProperty("Soundfile", item.get("sound").getAsString());
        row.addProperty("Doc", item.get("doc").getAsString());
        row.addProperty("catid", Integer.parseInt(catId));
        row.addProperty("descriptions", item.get("description").getAsString());
        row.addProperty("showorder", item.get("order").getAsString());
        return row;
    }

    /** A mono 8 kHz 8-bit WAV of the given seconds of silence. */
    private static byte[] silence(int seconds) {
        // One byte per sample at 8000 samples a second: 2 seconds gives 16000 samples in a
        // 16044-byte array.
        int samples = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 44 - 8 + samples = 36 + samples.
        b.put("RIFF".getBytes()).putInt(36 + samples).put("WAVE".getBytes());
        // Format chunk of 16 bytes: PCM (1), one channel, 8000 Hz, a byte rate of 8000 × 1 channel
        // × 1 byte, block align 1, and 8 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes()).putInt(samples);
        for (int i = 0; i < samples; i++) {
            // 8-bit WAV samples are unsigned, so 0x80 is the zero level and the result is silent.
            b.put((byte) 0x80);
        }
        // The header and samples fill the buffer exactly, so the whole backing array is the file.
        return b.array();
    }
}
