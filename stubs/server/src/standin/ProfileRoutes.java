/*
 * Stand-in routes of my profile (the profile host): the customer's personal details, the land,
 * crop, family and animal records, their option lists, and the profile photo. Everything is kept
 * per user, by token; the option lists come from data/profile_masters.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/**
 * Wires the profile routes onto the StandInServer: the option-list routes hand back arrays from
 * the "profile_masters" seed, and the customer record is built from the user found by token on
 * first use, then kept in "profileCustomers". The land, crop, family and animal kinds share
 * records(), which keeps each kind in a "profile"+kind collection tagged with the owner's token. A
 * save first fills a deep copy through its Filler and merges that copy into the stored record (or
 * a new one, given an Id from nextId) only when the Filler returns null, so a rejected save leaves
 * stored data as it was. SaveImage stores the decoded bytes as base64 under a new id, and the
 * ProfilePhotos/ route serves them back by matching id + ".jpg". Lookups walk copies of these
 * lists taken while holding each list's lock.
 */
final class ProfileRoutes {
    static final String SAVED = "Data saved successfully!";
    static final String DELETED = "Data delete successfully!";
    /** Where uploaded photos are served from (the profile host that the login reply names). */
    static final String PHOTO_BASE = ShellRoutes.PROFILE_APP_PATH + "ProfilePhotos/";

    private ProfileRoutes() {
    }

    static void register(final StandInServer server) {
        // Option lists: [{"mstId","value"}], [{"periodId","period"}], [{"categoryId","cropName"}].
        master(server, "QuickMaster/GetLandTypes", "landTypes");
        master(server, "QuickMaster/GetLandTopography", "landTopography");
        master(server, "QuickMaster/GetSoilType", "soilTypes");
        master(server, "QuickMaster/GetSeasons", "seasons");
        master(server, "QuickMaster/GetRelationships", "relationships");
        master(server, "QuickMaster/GetLiteracy", "literacy");
        master(server, "QuickMaster/GetAnimalTypes", "animalTypes");
        master(server, "Common/GetPeriod", "periods");
        // Id=0: every crop; otherwise the one with that categoryId.
        server.route("Common/GetCrops", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return byId(masters(server, "crops"), "categoryId", request.param("Id"));
            }
        });
        // Area and productivity units: [{"MasterId","MasterName"}].
        server.route("GetDataFromQuickMasterType?QuickMasterTypeId=7", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return masters(server, "units");
            }
        });

        // The customer record, with every key the app reads; [] for an unknown token.
        server.route("Customer/GetPersonalDetails", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject customer = customer(server, request.param("tokenId"));
                if (customer != null) {
                    out.add(publicCopy(customer));
                }
                return out;
            }
        });
        server.route("CustomerApi/SavePersonalDetails", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject customer = customer(server, request.param("tokenId"));
                JsonObject district = ShellRoutes.district(server, request.param("locationId"));
                if (customer == null || district == null) {
                    return message("Invalid customer or location");
                }
                JsonObject state = stateOf(server, request.param("locationId"));
                customer.addProperty("customerName", request.param("customerName"));
                customer.addProperty("gender", request.param("gender"));
                customer.addProperty("age", toInt(request.param("age")));
                customer.addProperty("EmailId", request.param("EmailId"));
                customer.addProperty("father_husband_name", request.param("father_husband_name"));
                customer.addProperty("village", request.param("villageId"));
                customer.addProperty("villageId", request.param("villageId"));
                customer.addProperty("primary_profession", request.param("primary_profession"));
                customer.addProperty("DistrictId", district.get("id").getAsInt());
                customer.addProperty("locationId", district.get("id").getAsInt());
                customer.addProperty("DistrictName", district.get("name").getAsString());
                customer.addProperty("district", district.get("name").getAsString());
                customer.addProperty("StateId", state.get("id").getAsInt());
                customer.addProperty("StateName", state.get("name").getAsString());
                return message(SAVED);
            }
        });
        // {"ImageModule":"Profile","Image":"<base64>"} -> [{"photoUrl"}]; [] when there is no image.
        server.route("CustomerApi/SaveImage", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject customer = customer(server, request.param("tokenId"));
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(request.param("Image"));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (customer == null || bytes.length == 0) {
                    return out;
                }
                JsonObject photo = new JsonObject();
                int id = server.nextId();
                photo.addProperty("id", id);
                photo.addProperty("tokenId", request.param("tokenId"));
                photo.addProperty("module", request.param("ImageModule"));
                photo.addProperty("bytes", Base64.getEncoder().encodeToString(bytes));
                server.records("profilePhotos").add(photo);
                String url = PHOTO_BASE + id + ".jpg";
                customer.addProperty("photoUrl", url);
                ShellRoutes.userByToken(server, request.param("tokenId")).addProperty("photoUrl", url);
                JsonObject row = new JsonObject();
                row.addProperty("photoUrl", url);
                out.add(row);
                return out;
            }
        });
        // The uploaded bytes, at the URL that SaveImage named.
        server.route("ProfilePhotos/", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                for (JsonObject photo : snapshot(server.records("profilePhotos"))) {
                    if (name.equals(photo.get("id").getAsString() + ".jpg")) {
                        return new StandInServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(photo.get("bytes").getAsString()));
                    }
                }
                return new StandInServer.Reply(404, "text/plain", "no photo".getBytes(StandardCharsets.UTF_8));
            }
        });
        // Personal detail edits are logged as content views of type 10.
        server.route("InsertContentUserLog?TypeId=10", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject log = new JsonObject();
                log.addProperty("tokenId", request.param("tokenId"));
                log.addProperty("TypeId", request.param("TypeId"));
                log.addProperty("DataId", request.param("DataId"));
                server.records("contentLogs").add(log);
                return "true";
            }
        });

        records(server, "Land", "GetLandDetails", "SaveLandDetails", "DeleteLandDetails", new Filler() {
            @Override
            public String fill(StandInServer server, StandInServer.Request request, JsonObject record) {
                JsonObject type = find(masters(server, "landTypes"), "mstId", request.param("landtypeId"));
                JsonObject topography = find(masters(server, "landTopography"), "mstId", request.param("landtopographyId"));
                JsonObject soil = find(masters(server, "soilTypes"), "mstId", request.param("soiltypeId"));
                JsonObject unit = find(masters(server, "units"), "MasterId", request.param("areaUnitId"));
                if (type == null || topography == null || soil == null || unit == null) {
                    return "Invalid land detail";
                }
                record.add("landtypeId", type.get("mstId"));
                record.add("landtype", type.get("value"));
                record.add("landtopographyId", topography.get("mstId"));
                record.add("landtopography", topography.get("value"));
                record.add("soiltypeId", soil.get("mstId"));
                record.add("soiltype", soil.get("value"));
                record.addProperty("area", toInt(request.param("area")));
                record.add("areaUnitId", unit.get("MasterId"));
                record.add("areaUnit", unit.get("MasterName"));
                return null;
            }
        });
        records(server, "Crop", "GetCropInfo", "SaveCropInfo", "DeleteCropDetails", new Filler() {
            @Override
            public String fill(StandInServer server, StandInServer.Request request, JsonObject record) {
                JsonObject period = find(masters(server, "periods"), "periodId", request.param("period"));
                JsonObject season = find(masters(server, "seasons"), "mstId", request.param("seasonId"));
                JsonObject crop = find(masters(server, "crops"), "categoryId", request.param("cropId"));
                JsonObject unit = find(masters(server, "units"), "MasterId", request.param("areaUnitId"));
                JsonObject prodUnit = find(masters(server, "units"), "MasterId", request.param("productivityUnitId"));
                String[] date = request.param("sowingDate").split("-");
                if (period == null || season == null || crop == null || unit == null || date.length != 3) {
                    return "Invalid crop detail";
                }
                record.add("period", period.get("periodId"));
                record.add("periodName", period.get("period"));
                record.add("seasonId", season.get("mstId"));
                record.add("seasonName", season.get("value"));
                record.add("cropId", crop.get("categoryId"));
                record.add("crop", crop.get("cropName"));
                record.addProperty("area", toInt(request.param("area")));
                record.add("areaUnitId", unit.get("MasterId"));
                record.add("areaUnit", unit.get("MasterName"));
                record.addProperty("productivity", toInt(request.param("productivity")));
                record.addProperty("productivityUnitId", prodUnit == null ? 0 : prodUnit.get("MasterId").getAsInt());
                record.add("productivityUnit", prodUnit == null ? new JsonPrimitive("") : prodUnit.get("MasterName"));
                record.addProperty("sowing_date", date[1] + "/" + date[2] + "/" + date[0]);
                return null;
            }
        });
        records(server, "Family", "GetFamilyInfo", "SaveFamilyInfo", "DeleteFamilyDetails", new Filler() {
            @Override
            public String fill(StandInServer server, StandInServer.Request request, JsonObject record) {
                JsonObject relation = find(masters(server, "relationships"), "mstId", request.param("relationshipId"));
                JsonObject literacy = find(masters(server, "literacy"), "mstId", request.param("literacy"));
                if (relation == null || request.param("family_member_name").trim().isEmpty()) {
                    return "Invalid family detail";
                }
                record.addProperty("family_member_name", request.param("family_member_name").trim());
                record.add("relationshipId", relation.get("mstId"));
                record.add("relationship", relation.get("value"));
                record.addProperty("age", toInt(request.param("age")));
                record.addProperty("literacy", literacy == null ? 0 : literacy.get("mstId").getAsInt());
                record.add("literacyName", literacy == null ? new JsonPrimitive("") : literacy.get("value"));
                return null;
            }
        });
        records(server, "Animal", "GetAnimalDetails", "SaveAnimalDetails", "DeleteAnimalDetails", new Filler() {
            @Override
            public String fill(StandInServer server, StandInServer.Request request, JsonObject record) {
                JsonObject animal = find(masters(server, "animalTypes"), "mstId", request.param("animalId"));
                if (animal == null) {
                    return "Invalid animal detail";
                }
                record.add("animaltype", animal.get("mstId"));
                record.add("animal", animal.get("value"));
                record.addProperty("animalCount", toInt(request.param("animalCount")));
                return null;
            }
        });
    }

    /** Fills a record from a save request; returns an error text, or null when it is valid. */
    interface Filler {
        String fill(StandInServer server, StandInServer.Request request, JsonObject record);
    }

    /** Get (Id=0: all of the user's records), save (Id 0 creates) and delete ({"id"}) of one kind. */
    private static void records(final StandInServer server, String kind, String get, String save, String delete,
                                final Filler filler) {
        final String collection = "profile" + kind;
        server.route("Customer/" + get, new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                String id = request.param("Id");
                for (JsonObject record : owned(server, collection, request.param("tokenId"))) {
                    if (toInt(id) == 0 || record.get("Id").getAsString().equals(id)) {
                        out.add(publicCopy(record));
                    }
                }
                return out;
            }
        });
        server.route("CustomerApi/" + save, new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String token = request.param("tokenId");
                JsonObject customer = customer(server, token);
                if (customer == null) {
                    return message("Invalid token");
                }
                // The query's Id is always 0: the record's own Id is in the body.
                JsonObject body = request.jsonBody();
                int id = body != null && body.has("Id") ? toInt(body.get("Id").getAsString()) : 0;
                JsonObject record = null;
                for (JsonObject r : owned(server, collection, token)) {
                    if (r.get("Id").getAsInt() == id) {
                        record = r;
                    }
                }
                if (id != 0 && record == null) {
                    return message("No record found");
                }
                JsonObject filled = record == null ? new JsonObject() : record.deepCopy();
                String error = filler.fill(server, request, filled);
                if (error != null) {
                    return message(error);
                }
                if (record == null) {
                    record = new JsonObject();
                    record.addProperty("Id", server.nextId());
                    record.addProperty("custId", customer.get("customerId").getAsInt());
                    record.add("mobileNo", customer.get("mobileNo"));
                    record.addProperty("tokenId", token);
                    server.records(collection).add(record);
                }
                for (Map.Entry<String, JsonElement> e : filled.entrySet()) {
                    if (!e.getKey().equals("Id")) {
                        record.add(e.getKey(), e.getValue());
                    }
                }
                return message(SAVED);
            }
        });
        server.route("CustomerApi/" + delete, new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject body = request.jsonBody();
                String id = body != null && body.has("id") ? body.get("id").getAsString() : "";
                for (JsonObject r : owned(server, collection, request.param("tokenId"))) {
                    if (r.get("Id").getAsString().equals(id)) {
                        server.records(collection).remove(r);
                        return message(DELETED);
                    }
                }
                return message("No record found");
            }
        });
    }

    private static void master(final StandInServer server, String key, final String list) {
        server.route(key, new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return masters(server, list);
            }
        });
    }

    static JsonArray masters(StandInServer server, String list) {
        return server.seed("profile_masters").getAsJsonObject().getAsJsonArray(list);
    }

    /** The user's customer record, made from the registered user on first use; null for an unknown token. */
    static JsonObject customer(StandInServer server, String token) {
        JsonObject user = ShellRoutes.userByToken(server, token);
        if (user == null) {
            return null;
        }
        for (JsonObject c : snapshot(server.records("profileCustomers"))) {
            if (c.get("tokenId").getAsString().equals(token)) {
                return c;
            }
        }
        JsonObject c = server.seed("profile_customer").getAsJsonObject().getAsJsonObject("defaults");
        JsonObject district = ShellRoutes.district(server, ShellRoutes.str(user, "districtId"));
        JsonObject state = ShellRoutes.state(server, ShellRoutes.str(user, "stateId"));
        c.addProperty("customerId", toInt(ShellRoutes.str(user, "userId")));
        c.addProperty("mobileNo", ShellRoutes.str(user, "username"));
        c.addProperty("customerName", ShellRoutes.str(user, "firstname"));
        c.addProperty("StateId", toInt(ShellRoutes.str(user, "stateId")));
        c.addProperty("StateName", state == null ? "" : state.get("name").getAsString());
        c.addProperty("DistrictId", toInt(ShellRoutes.str(user, "districtId")));
        c.addProperty("locationId", toInt(ShellRoutes.str(user, "districtId")));
        c.addProperty("DistrictName", district == null ? "" : district.get("name").getAsString());
        c.addProperty("district", district == null ? "" : district.get("name").getAsString());
        if (!ShellRoutes.str(user, "email").isEmpty()) {
            c.addProperty("EmailId", ShellRoutes.str(user, "email"));
        }
        if (!ShellRoutes.str(user, "photoUrl").isEmpty()) {
            c.addProperty("photoUrl", ShellRoutes.str(user, "photoUrl"));
        }
        c.addProperty("tokenId", token);
        server.records("profileCustomers").add(c);
        return c;
    }

    private static JsonObject stateOf(StandInServer server, String districtId) {
        for (JsonElement s : server.seedArray("locations")) {
            for (JsonElement d : s.getAsJsonObject().getAsJsonArray("districts")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(districtId)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static List<JsonObject> owned(StandInServer server, String collection, String token) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : snapshot(server.records(collection))) {
            if (r.get("tokenId").getAsString().equals(token)) {
                out.add(r);
            }
        }
        return out;
    }

    private static List<JsonObject> snapshot(List<JsonObject> list) {
        synchronized (list) {
            return new ArrayList<JsonObject>(list);
        }
    }

    /** A stored record without the owner's token. */
    private static JsonObject publicCopy(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("tokenId");
        return copy;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray byId(JsonArray list, String key, String id) {
        if (toInt(id) == 0) {
            return list;
        }
        JsonArray out = new JsonArray();
        JsonObject one = find(list, key, id);
        if (one != null) {
            out.add(one);
        }
        return out;
    }

    private static JsonObject message(String text) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", text);
        return reply;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
