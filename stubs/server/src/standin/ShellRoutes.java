/*
 * Stand-in routes of the app's start: languages, labels, help, users (device and mobile look-ups,
 * registration and login), and the states, districts and talukas that every module reads.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ShellRoutes {
    /** Where the login reply points the app's profile calls (reached through the proxy too). */
    static final String PROFILE_APP_PATH = "http://crm.agrimobile.example/CRMNew/CRM/";

    private ShellRoutes() {
    }

    static void register(final StandInServer server) {
        // [{"LanguageId","Language_Name","LanguageName_InEnglish","Culture"}]
        server.route("GetAllLanguagesWithoutToken", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return server.seedArray("languages");
            }
        });
        // POST {"LanguageId":"2"}: the body must be exactly true.
        server.route("UpdateUserLanguage", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = userByToken(server, request.param("tokenId"));
                JsonObject language = language(server, request.param("LanguageId"));
                if (user == null || language == null) {
                    return "false";
                }
                user.addProperty("culture", language.get("Culture").getAsString());
                return "true";
            }
        });
        // [{"RsKey","RsValue"}] of a culture; a culture with no labels gives [].
        server.route("getbylanguage", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonElement labels = server.seed("labels").getAsJsonObject().get(request.param("Language"));
                if (labels != null) {
                    for (java.util.Map.Entry<String, JsonElement> e : labels.getAsJsonObject().entrySet()) {
                        JsonObject row = new JsonObject();
                        row.addProperty("RsKey", e.getKey());
                        row.add("RsValue", e.getValue());
                        out.add(row);
                    }
                }
                return out;
            }
        });
        // [{"ScreenName","PageContent","ImagePath"}] by culture, or by the language of the token's user.
        server.route("GetHelp", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String culture = request.param("Language");
                if (culture.isEmpty()) {
                    JsonObject user = userByToken(server, request.param("tokenId"));
                    culture = user == null ? "" : user.get("culture").getAsString();
                }
                JsonElement pages = server.seed("help").getAsJsonObject().get(culture);
                return pages == null ? new JsonArray() : pages;
            }
        });
        // [] or [{"username","firstname","LocationID","Districtid","Talukaid","refferelcode","tokenid"}]
        server.route("GetLoginDetailsbyMobId", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String deviceId = request.param("MobileId");
                String username = request.param("username");
                JsonArray out = new JsonArray();
                for (JsonObject user : users(server)) {
                    boolean hit = !deviceId.isEmpty() ? deviceId.equals(str(user, "deviceId"))
                            : !username.isEmpty() && username.equals(str(user, "username"));
                    if (hit) {
                        JsonObject row = new JsonObject();
                        row.addProperty("username", str(user, "username"));
                        // A user registered elsewhere may have no name or referral code: JSON null.
                        row.add("firstname", nullable(user, "firstname"));
                        row.addProperty("LocationID", str(user, "stateId"));
                        row.addProperty("Districtid", str(user, "districtId"));
                        row.addProperty("Talukaid", str(user, "talukaId"));
                        row.add("refferelcode", nullable(user, "refCode"));
                        row.addProperty("tokenid", str(user, "token"));
                        out.add(row);
                        break;
                    }
                }
                return out;
            }
        });
        // Registration and login in one: creates or updates the user keyed by mobile and device.
        server.route("MOB_UserLogin_SVAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = login(server, request.param("UserName"), request.param("MobileId"),
                        request.param("firstname"), request.param("stateId"), request.param("districtId"),
                        request.param("talukaid"), request.param("LanguageCulture"));
                user.addProperty("refCode", request.param("RefCode"));
                user.addProperty("latitude", request.param("Latitude"));
                user.addProperty("longitude", request.param("Longitude"));
                return loginReply(server, user);
            }
        });
        server.route("InsertUserLog", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject log = new JsonObject();
                log.addProperty("tokenId", request.param("tokenId"));
                log.addProperty("url", request.param("url"));
                server.records("pageLogs").add(log);
                return "true";
            }
        });

        // Adverts (banner and splash share the URL): the ads of a module (0 = every module), limited
        // to the user's state where an ad names states; an unknown token gets none.
        server.route("GetAdvertisement_SVAM", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = userByToken(server, request.param("tokenid"));
                String module = request.param("moduleid");
                JsonArray out = new JsonArray();
                if (user == null) {
                    return out;
                }
                for (JsonElement e : server.seedArray("shell_adverts")) {
                    JsonObject ad = e.getAsJsonObject();
                    boolean inModule = module.isEmpty() || module.equals("0") || module.equals(str(ad, "moduleid"));
                    boolean inState = !ad.has("stateIds") || ad.getAsJsonArray("stateIds").contains(
                            new com.google.gson.JsonPrimitive(str(user, "stateId")));
                    if (inModule && inState) {
                        ad.remove("stateIds");
                        out.add(ad);
                    }
                }
                return out;
            }
        });
        // [{"Id","Text","IsRead","QueryID","NotificationType","NavigateUrl","Title"}]: the
        // notifications for everyone and for the token's user (seed, then any that other areas
        // stored in records("notifications") with a "for" username), newest first; IsRead follows
        // UpdateNotificationStatus.
        server.route("GetNotification", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = userByToken(server, request.param("tokenId"));
                JsonArray out = new JsonArray();
                if (user == null) {
                    return out;
                }
                for (JsonObject n : notifications(server, user)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("Id", str(n, "Id"));
                    row.addProperty("Text", str(n, "Text"));
                    row.addProperty("IsRead", isRead(server, user, str(n, "Id")));
                    row.addProperty("QueryID", str(n, "QueryID"));
                    row.addProperty("NotificationType", str(n, "NotificationType"));
                    row.addProperty("NavigateUrl", str(n, "NavigateUrl"));
                    row.addProperty("Title", str(n, "Title"));
                    out.add(row);
                }
                return out;
            }
        });
        // POST {"NotificationId":"N"}: marks the user's notification read.
        server.route("UpdateNotificationStatus", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = userByToken(server, request.param("tokenId"));
                String id = request.param("NotificationId");
                if (user == null) {
                    return "false";
                }
                for (JsonObject n : notifications(server, user)) {
                    if (str(n, "Id").equals(id)) {
                        if (!isRead(server, user, id)) {
                            JsonObject read = new JsonObject();
                            read.addProperty("userId", str(user, "userId"));
                            read.addProperty("notificationId", id);
                            server.records("notificationReads").add(read);
                        }
                        return "true";
                    }
                }
                return "false";
            }
        });
        // POST {"searchtxt":q}: [{"Content","Title","ModuleName","ImageName"}] of the content whose
        // title, text or module holds every word of the query (any case).
        server.route("CommonSearch", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                String query = request.param("searchtxt").trim().toLowerCase();
                if (userByToken(server, request.param("tokenId")) == null || query.isEmpty()) {
                    return out;
                }
                for (JsonElement e : server.seedArray("shell_search")) {
                    JsonObject c = e.getAsJsonObject();
                    String text = (str(c, "Title") + " " + str(c, "Content") + " " + str(c, "ModuleName")).toLowerCase();
                    boolean all = true;
                    for (String word : query.split("\\s+")) {
                        all &= text.contains(word);
                    }
                    if (all) {
                        out.add(c);
                    }
                }
                return out;
            }
        });

        // Image bytes of every image host: a small picture whose colour follows the path.
        server.route("images/", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) throws Exception {
                // Whatever image the path names, the reply is a generated solid-colour picture. A
                // real image host would serve the stored image file at that path instead.
                return StandInServer.picture(request.path);
            }
        });

        // States, districts and talukas, on every host and in every spelling the app uses.
        StandInServer.Route states = new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonElement s : server.seedArray("locations")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("LocationID", s.getAsJsonObject().get("id").getAsInt());
                    row.addProperty("LocationName", s.getAsJsonObject().get("name").getAsString());
                    out.add(row);
                }
                return out;
            }
        };
        server.route("Getlocationsstateformobilewithouttoken", states);
        server.route("Getlocationsstateformobile", states);
        StandInServer.Route districts = new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                for (JsonObject d : districts(server, request.param("stateId"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("LocationId", d.get("id").getAsInt());
                    row.addProperty("Location", d.get("name").getAsString());
                    out.add(row);
                }
                return out;
            }
        };
        server.route("Getlocationsdistrictformobilewithouttoken", districts);
        server.route("Getlocationsdistrictformobile", districts);
        server.route("GetTalukaForDistrict", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String districtId = request.param("districtid");
                JsonArray out = new JsonArray();
                JsonObject district = district(server, districtId);
                if (district != null) {
                    for (JsonElement t : district.getAsJsonArray("talukas")) {
                        JsonObject row = new JsonObject();
                        row.addProperty("Talukaid", t.getAsJsonObject().get("id").getAsInt());
                        row.addProperty("TalukaName", t.getAsJsonObject().get("name").getAsString());
                        out.add(row);
                    }
                }
                return out;
            }
        });
    }

    // ---------------------------------------------------------------- users, shared by every area

    /** Seed users (stubs/server/data/users.json) first, then the ones registered here. */
    static java.util.List<JsonObject> users(StandInServer server) {
        java.util.List<JsonObject> users = server.records("users");
        synchronized (users) {
            if (users.isEmpty()) {
                for (JsonElement e : server.seedArray("users")) {
                    users.add(e.getAsJsonObject());
                }
            }
        }
        return users;
    }

    static JsonObject userByToken(StandInServer server, String token) {
        for (JsonObject user : users(server)) {
            if (str(user, "token").equals(token)) {
                return user;
            }
        }
        return null;
    }

    /** Creates or updates the user with this mobile number and device, and gives it a token. */
    static JsonObject login(StandInServer server, String mobile, String deviceId, String name, String stateId,
                            String districtId, String talukaId, String culture) {
        JsonObject user = null;
        for (JsonObject u : users(server)) {
            if (str(u, "username").equals(mobile)) {
                user = u;
            }
        }
        if (user == null) {
            user = new JsonObject();
            int id = server.nextId();
            user.addProperty("userId", String.valueOf(id));
            user.addProperty("username", mobile);
            user.addProperty("token", "tok" + id);
            users(server).add(user);
        }
        user.addProperty("deviceId", deviceId);
        user.addProperty("firstname", name);
        user.addProperty("stateId", stateId);
        user.addProperty("districtId", districtId);
        user.addProperty("talukaId", talukaId);
        if (!culture.isEmpty()) {
            user.addProperty("culture", culture);
        } else if (!user.has("culture")) {
            user.addProperty("culture", "en-US");
        }
        return user;
    }

    /** The login reply: {"user":{...every key the app reads...},"AppPath":{"CRM"},"photoUrl":{"photoUrl"}}. */
    static JsonObject loginReply(StandInServer server, JsonObject user) {
        JsonObject state = state(server, str(user, "stateId"));
        JsonObject district = district(server, str(user, "districtId"));
        JsonObject u = new JsonObject();
        u.addProperty("userID", str(user, "userId"));
        u.addProperty("userName", str(user, "username"));
        u.addProperty("userEmail", str(user, "email"));
        u.addProperty("userDisplayName", str(user, "firstname"));
        u.addProperty("userRolesID", "3");
        u.addProperty("userRolesName", "Farmer");
        u.addProperty("userCulture", str(user, "culture"));
        u.addProperty("userLocationText", state == null ? "" : state.get("name").getAsString());
        u.addProperty("userLocationID", str(user, "stateId"));
        u.addProperty("userDistrictID", str(user, "districtId"));
        u.addProperty("userDistrictName", district == null ? "" : district.get("name").getAsString());
        u.addProperty("userCategoryText", "Farmer");
        u.addProperty("userCategoryid", "1");
        u.addProperty("hasPreferences", "false");
        u.addProperty("tokenId", str(user, "token"));
        u.addProperty("userPassword", str(user, "username"));
        u.addProperty("Latitude", str(user, "latitude"));
        u.addProperty("Longitude", str(user, "longitude"));
        u.addProperty("IsPortal", false);
        u.addProperty("productID", "1");
        u.addProperty("productName", "Farmer services");
        u.addProperty("packageID", "1");
        u.addProperty("packageName", "Basic");
        u.addProperty("RefCode", str(user, "refCode"));
        u.addProperty("RegistrationId", "");
        u.addProperty("usertype", "Farmer");
        u.addProperty("ParentUserId", 0);
        u.addProperty("FarmerType", 1);
        JsonObject reply = new JsonObject();
        reply.add("user", u);
        JsonObject appPath = new JsonObject();
        appPath.addProperty("CRM", PROFILE_APP_PATH);
        reply.add("AppPath", appPath);
        JsonObject photo = new JsonObject();
        photo.addProperty("photoUrl", str(user, "photoUrl"));
        reply.add("photoUrl", photo);
        return reply;
    }

    /** The notifications of a user: seed ones for everyone or for the user, then stored ones, newest first. */
    private static java.util.List<JsonObject> notifications(StandInServer server, JsonObject user) {
        java.util.List<JsonObject> all = new java.util.ArrayList<JsonObject>();
        for (JsonElement e : server.seedArray("shell_notifications")) {
            all.add(e.getAsJsonObject());
        }
        synchronized (server.records("notifications")) {
            all.addAll(server.records("notifications"));
        }
        java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        for (JsonObject n : all) {
            String to = str(n, "for");
            if (to.equals("*") || to.equals(str(user, "username"))) {
                out.add(0, n);
            }
        }
        return out;
    }

    private static boolean isRead(StandInServer server, JsonObject user, String notificationId) {
        synchronized (server.records("notificationReads")) {
            for (JsonObject r : server.records("notificationReads")) {
                if (str(r, "userId").equals(str(user, "userId")) && str(r, "notificationId").equals(notificationId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- locations, shared by every area

    static JsonObject language(StandInServer server, String id) {
        for (JsonElement l : server.seedArray("languages")) {
            if (l.getAsJsonObject().get("LanguageId").getAsString().equals(id)) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject state(StandInServer server, String id) {
        for (JsonElement s : server.seedArray("locations")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    static java.util.List<JsonObject> districts(StandInServer server, String stateId) {
        java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
        JsonObject state = state(server, stateId);
        if (state != null) {
            for (JsonElement d : state.getAsJsonArray("districts")) {
                out.add(d.getAsJsonObject());
            }
        }
        return out;
    }

    static JsonObject district(StandInServer server, String id) {
        for (JsonElement s : server.seedArray("locations")) {
            for (JsonElement d : s.getAsJsonObject().getAsJsonArray("districts")) {
                if (d.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonElement nullable(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null ? com.google.gson.JsonNull.INSTANCE : e;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
