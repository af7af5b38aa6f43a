/*
 * Stand-in routes of chat: the chat user of a token, the groups of the user's state, and the
 * messages of a group at a location (district), stored as they are sent and paged newest first.
 */
package standin;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ChatRoutes {
    /** Messages per history page. */
    static final int PAGE_SIZE = 10;

    private ChatRoutes() {
    }

    static void register(final StandInServer server) {
        // {"Status":"<chat user id>"}: the token's chat user, created on first call.
        server.route("SaveChatUser", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                JsonObject reply = new JsonObject();
                if (user == null) {
                    reply.addProperty("Status", "invalid token");
                    return new StandInServer.Reply(401, "application/json", StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
                reply.addProperty("Status", chatUserId(server, ShellRoutes.str(user, "userId")));
                return reply;
            }
        });
        // [{"ChatGroupId","GroupName","GroupImage"}]: the groups of every state and of the user's state.
        server.route("GetGroup", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                JsonArray out = new JsonArray();
                if (user == null) {
                    return out;
                }
                String stateId = ShellRoutes.str(user, "stateId");
                for (JsonElement e : server.seedArray("chat_groups")) {
                    JsonObject group = e.getAsJsonObject();
                    JsonArray states = group.getAsJsonArray("stateIds");
                    boolean hit = states.size() == 0;
                    for (JsonElement s : states) {
                        hit |= s.getAsString().equals(stateId);
                    }
                    if (hit) {
                        group.remove("stateIds");
                        out.add(group);
                    }
                }
                return json(out);
            }
        });
        // [{"ChatId","ChatUserId","Message","CreatedDate","DisplayName"}] of GroupId at LocationId:
        // page 1 holds the newest PAGE_SIZE messages, each page in time order; [] past the end.
        server.route("GetChatHistory", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                if (ShellRoutes.userByToken(server, request.param("tokenId")) == null) {
                    return out;
                }
                List<JsonObject> room = new ArrayList<JsonObject>();
                for (JsonObject m : messages(server)) {
                    if (ShellRoutes.str(m, "ChatGroupId").equals(request.param("GroupId"))
                            && ShellRoutes.str(m, "LocationId").equals(request.param("LocationId"))) {
                        room.add(m);
                    }
                }
                int page;
                try {
                    page = Integer.parseInt(request.param("PageIndex"));
                } catch (NumberFormatException e) {
                    page = 1;
                }
                page = Math.max(page, 1);
                int end = room.size() - (page - 1) * PAGE_SIZE;
                for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
                    JsonObject m = room.get(i);
                    JsonObject row = new JsonObject();
                    row.add("ChatId", m.get("ChatId"));
                    row.add("ChatUserId", m.get("ChatUserId"));
                    row.add("Message", m.get("Message"));
                    row.add("CreatedDate", m.get("CreatedDate"));
                    row.add("DisplayName", m.get("DisplayName"));
                    out.add(row);
                }
                return json(out);
            }
        });
        // A message as a form (ChatGroupId, ChatUserId, LocationId, message) or a JSON body (the same
        // keys and createdDate): stored in its room; {"inserted value":<ChatId>}.
        server.route("SaveChat", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                String group = request.param("ChatGroupId");
                String location = request.param("LocationId");
                String text = request.param("message");
                JsonObject reply = new JsonObject();
                if (user == null || !groupExists(server, group) || ShellRoutes.district(server, location) == null
                        || text.trim().isEmpty()) {
                    reply.addProperty("error", "not saved");
                    return reply;
                }
                JsonObject m = new JsonObject();
                m.addProperty("ChatId", String.valueOf(server.nextId()));
                m.addProperty("ChatGroupId", group);
                m.addProperty("LocationId", location);
                m.addProperty("ChatUserId", request.param("ChatUserId"));
                m.addProperty("DisplayName", ShellRoutes.str(user, "firstname"));
                m.addProperty("Message", text);
                m.addProperty("CreatedDate", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS", Locale.ENGLISH).format(new Date()));
                messages(server).add(m);
                reply.addProperty("inserted value", Integer.parseInt(m.get("ChatId").getAsString()));
                return reply;
            }
        });
    }

    /** The chat user id of a user: from chat_users.json, else a new one kept in the store. */
    static String chatUserId(StandInServer server, String userId) {
        List<JsonObject> chatUsers = server.records("chatUsers");
        synchronized (chatUsers) {
            if (chatUsers.isEmpty()) {
                for (JsonElement e : server.seedArray("chat_users")) {
                    chatUsers.add(e.getAsJsonObject());
                }
            }
            for (JsonObject c : chatUsers) {
                if (ShellRoutes.str(c, "userId").equals(userId)) {
                    return ShellRoutes.str(c, "ChatUserId");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("userId", userId);
            c.addProperty("ChatUserId", String.valueOf(server.nextId()));
            chatUsers.add(c);
            return ShellRoutes.str(c, "ChatUserId");
        }
    }

    /** Every message in time order: the seed ones first, then the ones sent here. */
    static List<JsonObject> messages(StandInServer server) {
        List<JsonObject> messages = server.records("chats");
        synchronized (messages) {
            if (messages.isEmpty()) {
                List<JsonObject> seed = new ArrayList<JsonObject>();
                for (JsonElement e : server.seedArray("chat_messages")) {
                    seed.add(e.getAsJsonObject());
                }
                Collections.sort(seed, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return ShellRoutes.str(a, "at").compareTo(ShellRoutes.str(b, "at"));
                    }
                });
                for (JsonObject m : seed) {
                    try {
                        Date at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(ShellRoutes.str(m, "at"));
                        m.addProperty("CreatedDate", new SimpleDateFormat("dd MMM yyyy HH:mm:ss:SSS", Locale.ENGLISH).format(at));
                    } catch (java.text.ParseException e) {
                        m.addProperty("CreatedDate", ShellRoutes.str(m, "at"));
                    }
                    m.addProperty("ChatId", String.valueOf(server.nextId()));
                    m.addProperty("ChatGroupId", ShellRoutes.str(m, "ChatGroupId"));
                    m.addProperty("LocationId", ShellRoutes.str(m, "LocationId"));
                    messages.add(m);
                }
            }
        }
        return messages;
    }

    /** JSON with its nulls kept (the app shows a null name as a blank). */
    static StandInServer.Reply json(JsonElement e) {
        return new StandInServer.Reply(200, "application/json; charset=utf-8",
                new GsonBuilder().serializeNulls().create().toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    static boolean groupExists(StandInServer server, String id) {
        for (JsonElement e : server.seedArray("chat_groups")) {
            if (e.getAsJsonObject().get("ChatGroupId").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
