/*
 * Stand-in routes of news, jobs and videos (with the YouTube Data API).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class ContentRoutes {
    /** News items per GetNews_New page. */
    static final int NEWS_PAGE_SIZE = 5;

    private ContentRoutes() {
    }

    static void register(final StandInServer server) {
        // [{Title, Date, descriptions, Imagename, Soundfile, Doc, CatPath, FSID}]: Id=0 gives page
        // "counter" of the news for every state and the user's state, newest first ([] past the
        // end); any other Id gives that one item (a notification's news).
        server.route("GetNews_New", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                if (user == null) {
                    return out;
                }
                String id = request.param("Id");
                List<JsonObject> news = new ArrayList<JsonObject>();
                for (JsonElement e : server.seedArray("content_news")) {
                    JsonObject n = e.getAsJsonObject();
                    boolean hit = id.isEmpty() || "0".equals(id)
                            ? "0".equals(ShellRoutes.str(n, "stateId")) || ShellRoutes.str(n, "stateId").equals(ShellRoutes.str(user, "stateId"))
                            : ShellRoutes.str(n, "FSID").equals(id);
                    if (hit) {
                        news.add(n);
                    }
                }
                Collections.sort(news, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return date("dd-MMM-yyyy", ShellRoutes.str(b, "Date")).compareTo(date("dd-MMM-yyyy", ShellRoutes.str(a, "Date")));
                    }
                });
                int page = Math.max(1, number(request.param("counter"), 1));
                for (int i = (page - 1) * NEWS_PAGE_SIZE; i < Math.min(news.size(), page * NEWS_PAGE_SIZE); i++) {
                    JsonObject n = news.get(i);
                    JsonObject row = new JsonObject();
                    row.addProperty("Title", ShellRoutes.str(n, "Title"));
                    row.addProperty("Date", ShellRoutes.str(n, "Date"));
                    row.addProperty("descriptions", ShellRoutes.str(n, "descriptions"));
                    row.addProperty("Imagename", ShellRoutes.str(n, "Imagename"));
                    row.addProperty("Soundfile", ShellRoutes.str(n, "Soundfile"));
                    row.addProperty("Doc", ShellRoutes.str(n, "Doc"));
                    row.addProperty("CatPath", ShellRoutes.str(n, "CatPath"));
                    row.addProperty("FSID", n.get("FSID").getAsInt());
                    out.add(row);
                }
                return out;
            }
        });

        // The job portals valid today, by Showorder.
        server.route("GetPostedJobs", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                if (ShellRoutes.userByToken(server, request.param("tokenId")) == null) {
                    return out;
                }
                Date today = new Date();
                List<JsonObject> jobs = new ArrayList<JsonObject>();
                for (JsonElement e : server.seedArray("content_jobs")) {
                    JsonObject j = e.getAsJsonObject();
                    if (!date("dd-MMM-yyyy", ShellRoutes.str(j, "Valid_from")).after(today)
                            && date("dd-MMM-yyyy", ShellRoutes.str(j, "Valid_to")).after(today)) {
                        jobs.add(j);
                    }
                }
                Collections.sort(jobs, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return a.get("Showorder").getAsInt() - b.get("Showorder").getAsInt();
                    }
                });
                for (JsonObject j : jobs) {
                    out.add(j);
                }
                return out;
            }
        });

        // YouTube Data API search: the channel's videos by order (viewCount or date), maxResults a
        // page; pageToken is the offset that the previous page's nextPageToken named.
        server.route("v3/search", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                if (request.param("key").isEmpty()) {
                    return youTubeError(400, "The request is missing a valid API key.", "forbidden");
                }
                String token = request.param("pageToken");
                // The real YouTube Data API's page tokens are opaque strings that a client only
                // passes back unchanged. This stub instead accepts nothing but "CA" followed by a
                // decimal offset, and it reads the offset out of the token, so a token taken from
                // the real service is refused here.
                if (!token.isEmpty() && !token.matches("CA[0-9]+")) {
                    return youTubeError(400, "The request specifies an invalid page token.", "invalidPageToken");
                }
                List<JsonObject> videos = new ArrayList<JsonObject>();
                for (JsonElement e : server.seedArray("content_videos")) {
                    if (ShellRoutes.str(e.getAsJsonObject(), "channelId").equals(request.param("channelId"))) {
                        videos.add(e.getAsJsonObject());
                    }
                }
                final boolean byViews = "viewCount".equals(request.param("order"));
                Collections.sort(videos, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return byViews ? b.get("viewCount").getAsInt() - a.get("viewCount").getAsInt()
                                : ShellRoutes.str(b, "publishedAt").compareTo(ShellRoutes.str(a, "publishedAt"));
                    }
                });
                int size = Math.min(50, Math.max(0, number(request.param("maxResults"), 5)));
                int from = token.isEmpty() ? 0 : Integer.parseInt(token.substring(2));
                JsonArray items = new JsonArray();
                for (int i = from; i < Math.min(videos.size(), from + size); i++) {
                    JsonObject v = videos.get(i);
                    JsonObject id = new JsonObject();
                    id.addProperty("kind", "youtube#video");
                    id.addProperty("videoId", ShellRoutes.str(v, "videoId"));
                    JsonObject item = new JsonObject();
                    item.addProperty("kind", "youtube#searchResult");
                    item.add("id", id);
                    item.add("snippet", snippet(v, ShellRoutes.str(v, "defaultLanguage")));
                    items.add(item);
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("kind", "youtube#searchListResponse");
                if (from + size < videos.size()) {
                    reply.addProperty("nextPageToken", "CA" + (from + size));
                }
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("totalResults", videos.size());
                pageInfo.addProperty("resultsPerPage", size);
                reply.add("pageInfo", pageInfo);
                reply.add("items", items);
                return reply;
            }
        });

        // YouTube Data API videos: the snippets of the ids (comma separated) in the language hl;
        // a video that has no text in that language answers 400 with the "Youtube error" message.
        server.route("v3/videos", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                if (request.param("key").isEmpty()) {
                    return youTubeError(400, "The request is missing a valid API key.", "forbidden");
                }
                List<String> ids = java.util.Arrays.asList(request.param("id").split(","));
                JsonArray items = new JsonArray();
                for (JsonElement e : server.seedArray("content_videos")) {
                    JsonObject v = e.getAsJsonObject();
                    if (ids.contains(ShellRoutes.str(v, "videoId"))) {
                        String hl = request.param("hl").isEmpty() ? ShellRoutes.str(v, "defaultLanguage") : request.param("hl");
                        // The real videos endpoint does not fail when hl names a language the
                        // video has no localization for; its snippet.localized then carries the
                        // default-language text. Here such a video ends the whole request with a
                        // 400.
                        if (!v.getAsJsonObject("localizations").has(hl)) {
                            return youTubeError(400, "Youtube error", "invalidHl");
                        }
                        JsonObject item = new JsonObject();
                        item.addProperty("kind", "youtube#video");
                        item.addProperty("id", ShellRoutes.str(v, "videoId"));
                        // In the real API, snippet.title and snippet.description stay in the
                        // video's default language and only snippet.localized follows hl. This
                        // stub puts the hl text in both.
                        item.add("snippet", snippet(v, hl));
                        items.add(item);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("kind", "youtube#videoListResponse");
                reply.add("items", items);
                return reply;
            }
        });
    }

    /** A video's snippet with its title and description in the language (also as "localized"). */
    private static JsonObject snippet(JsonObject video, String language) {
        JsonObject text = video.getAsJsonObject("localizations").getAsJsonObject(language);
        JsonObject high = new JsonObject();
        high.addProperty("url", ShellRoutes.str(video, "thumbnail"));
        JsonObject thumbnails = new JsonObject();
        thumbnails.add("high", high);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("publishedAt", ShellRoutes.str(video, "publishedAt"));
        snippet.addProperty("channelId", ShellRoutes.str(video, "channelId"));
        snippet.addProperty("title", ShellRoutes.str(text, "title"));
        snippet.addProperty("description", ShellRoutes.str(text, "description"));
        snippet.add("thumbnails", thumbnails);
        snippet.addProperty("channelTitle", ShellRoutes.str(video, "channelTitle"));
        snippet.add("localized", text);
        return snippet;
    }

    /** An error reply in the YouTube Data API's shape. */
    private static StandInServer.Reply youTubeError(int status, String message, String reason) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("domain", "youtube.parameter");
        error.addProperty("reason", reason);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.addProperty("code", status);
        body.addProperty("message", message);
        body.add("errors", errors);
        JsonObject reply = new JsonObject();
        reply.add("error", body);
        return new StandInServer.Reply(status, "application/json; charset=utf-8",
                StandInServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static Date date(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(value);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
