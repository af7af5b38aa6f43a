/*
 * Stand-in routes of buy and sell: units, the product catalogue, buy and sell posts stored per
 * user (seeded by data/business_posts.json), the sellers' photos, the searches over every user's
 * posts by district and product, the poster's profile and the content log.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class BusinessRoutes {
    /** Where the products' pictures are (the app's own base, served by the images/ route). */
    static final String PRODUCT_IMAGE_BASE = "http://www.agri-portal.example/images/categoryimages/";
    /** Where the sellers' uploaded photos are served back. */
    static final String PHOTO_BASE = "http://www.agrimobile.example/MobileApi/MarketImages/";

    private BusinessRoutes() {
    }

    static void register(final StandInServer server) {
        for (String kind : new String[]{"buy", "sell"}) {
            for (JsonElement e : server.seed("business_posts").getAsJsonObject().getAsJsonArray(kind)) {
                posts(server, kind).add(e.getAsJsonObject());
            }
        }
        // Units of measure: [{"MasterId","MasterName"}].
        server.route("GetDataFromQuickMasterType?QuickMasterTypeId=8", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return server.seedArray("business_units");
            }
        });
        // {"CEREALS":[{"parentcatid","ParentCatName","catid","category","Image"}]}, rows grouped by parent.
        server.route("SelectCategoryNEW?moduletype=Market", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject out = new JsonObject();
                if (ShellRoutes.userByToken(server, request.param("tokenId")) != null) {
                    out.add("CEREALS", server.seedArray("business_products"));
                }
                return out;
            }
        });
        server.route("AddBuyer", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return add(server, request, "buy", "Buyer");
            }
        });
        server.route("AddSeller", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return add(server, request, "sell", "Seller");
            }
        });
        // POST {"ImageModule":"Market","Image":<base64>} -> {"FileName"}; "" when nothing could be stored.
        server.route("SaveImage?ImageModule=Market", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject out = new JsonObject();
                String name = "";
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(request.param("Image"));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
                if (user != null && bytes.length > 0) {
                    name = "market_" + server.nextId() + ".jpg";
                    JsonObject photo = new JsonObject();
                    photo.addProperty("name", name);
                    photo.addProperty("userId", ShellRoutes.str(user, "userId"));
                    photo.addProperty("data", Base64.getEncoder().encodeToString(bytes));
                    server.records("marketPhotos").add(photo);
                }
                out.addProperty("FileName", name);
                return out;
            }
        });
        server.route("MarketImages/", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                String name = request.path.substring(request.path.lastIndexOf('/') + 1);
                for (JsonObject photo : server.records("marketPhotos")) {
                    if (ShellRoutes.str(photo, "name").equals(name)) {
                        return new StandInServer.Reply(200, "image/jpeg", Base64.getDecoder().decode(ShellRoutes.str(photo, "data")));
                    }
                }
                return new StandInServer.Reply(404, "text/plain", new byte[0]);
            }
        });
        // The token user's own posts.
        server.route("GetBuyer", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return own(server, request, "buy");
            }
        });
        server.route("GetSeller", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return own(server, request, "sell");
            }
        });
        // POST {"Id"}: the body is exactly true when the token user's post was removed.
        server.route("DeleteBuyer", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return delete(server, request, "buy");
            }
        });
        server.route("DeleteSeller", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return delete(server, request, "sell");
            }
        });
        // Named from the seller's side: SearchSeller finds buy posts, SearchBuyer sell posts.
        server.route("SearchSeller", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return search(server, request, "buy");
            }
        });
        server.route("SearchBuyer", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                return search(server, request, "sell");
            }
        });
        // The poster of post Id (a buy post when IsSeller is "true"), placed at the post's coordinates.
        server.route("GetProfile", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                String kind = request.param("IsSeller").equalsIgnoreCase("true") ? "buy" : "sell";
                JsonObject post = find(server, kind, request.param("Id"));
                JsonObject owner = post == null ? null : owner(server, post);
                if (ShellRoutes.userByToken(server, request.param("tokenId")) != null && owner != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("UserID", ShellRoutes.str(owner, "userId"));
                    row.addProperty("Username", ShellRoutes.str(owner, "username"));
                    row.addProperty("FirstName", ShellRoutes.str(owner, "firstname"));
                    row.addProperty("MiddleName", "");
                    row.addProperty("LastName", "");
                    row.addProperty("Email", ShellRoutes.str(owner, "email"));
                    row.addProperty("DisplayName", ShellRoutes.str(owner, "firstname"));
                    row.addProperty("Longitude", ShellRoutes.str(post, "Longitude"));
                    row.addProperty("Latitude", ShellRoutes.str(post, "Latitude"));
                    out.add(row);
                }
                return out;
            }
        });
        server.route("InsertContentUserLog?TypeId=7", new StandInServer.Route() {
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
    }

    /** Stores the body as a post of the token user: {"result"} contains "Successfully" when stored. */
    private static JsonObject add(StandInServer server, StandInServer.Request request, String kind, String word) {
        JsonObject out = new JsonObject();
        JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
        JsonObject body = request.jsonBody();
        if (user == null || body == null) {
            out.addProperty("result", "Invalid request");
        } else if (product(server, request.param("CategoryId")) == null) {
            out.addProperty("result", "Invalid product");
        } else {
            body.addProperty("Id", server.nextId());
            body.addProperty("userId", ShellRoutes.str(user, "userId"));
            body.addProperty("CreatedDate", new SimpleDateFormat("dd-MM-yyyy").format(new Date()));
            posts(server, kind).add(body);
            out.addProperty("result", word + " Added Successfully");
        }
        return out;
    }

    private static JsonArray own(StandInServer server, StandInServer.Request request, String kind) {
        JsonArray out = new JsonArray();
        JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
        if (user != null) {
            for (JsonObject post : posts(server, kind)) {
                if (ShellRoutes.str(post, "userId").equals(ShellRoutes.str(user, "userId"))) {
                    out.add(row(server, post, kind));
                }
            }
        }
        return out;
    }

    private static String delete(StandInServer server, StandInServer.Request request, String kind) {
        JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
        List<JsonObject> posts = posts(server, kind);
        synchronized (posts) {
            for (Iterator<JsonObject> it = posts.iterator(); it.hasNext(); ) {
                JsonObject post = it.next();
                if (user != null && ShellRoutes.str(post, "Id").equals(request.param("Id"))
                        && ShellRoutes.str(post, "userId").equals(ShellRoutes.str(user, "userId"))) {
                    it.remove();
                    return "true";
                }
            }
        }
        return "false";
    }

    /** Every user's posts of a district and product; 0 stands for any. */
    private static JsonArray search(StandInServer server, StandInServer.Request request, String kind) {
        JsonArray out = new JsonArray();
        if (ShellRoutes.userByToken(server, request.param("tokenId")) == null) {
            return out;
        }
        String district = request.param("DistrictID");
        String catId = request.param("CatId");
        for (JsonObject post : posts(server, kind)) {
            if ((district.equals("0") || district.equals(ShellRoutes.str(post, "DistrictId")))
                    && (catId.equals("0") || catId.equals(ShellRoutes.str(post, "CategoryId")))) {
                JsonObject row = row(server, post, kind);
                JsonObject owner = owner(server, post);
                String name = owner == null ? "" : ShellRoutes.str(owner, "firstname");
                row.addProperty("DisplayName", name);
                row.addProperty("customerName", name);
                row.addProperty("catid", toInt(ShellRoutes.str(post, "CategoryId")));
                out.add(row);
            }
        }
        return out;
    }

    /** A post as the lists read it. */
    private static JsonObject row(StandInServer server, JsonObject post, String kind) {
        JsonObject product = product(server, ShellRoutes.str(post, "CategoryId"));
        JsonObject row = new JsonObject();
        row.addProperty("Id", toInt(ShellRoutes.str(post, "Id")));
        row.addProperty("userId", toInt(ShellRoutes.str(post, "userId")));
        if (kind.equals("buy")) {
            row.addProperty("price", toInt(ShellRoutes.str(post, "PriceTo")));
            row.addProperty("pricefrom", toInt(ShellRoutes.str(post, "PriceFrom")));
            row.addProperty("priceto", toInt(ShellRoutes.str(post, "PriceTo")));
        } else {
            row.addProperty("price", toInt(ShellRoutes.str(post, "Price")));
        }
        row.addProperty("Quantity", toInt(ShellRoutes.str(post, "Quantity")));
        row.addProperty("ContactVenue", ShellRoutes.str(post, "ContactVenue"));
        row.addProperty("CatName", product == null ? "" : ShellRoutes.str(product, "category"));
        String photo = ShellRoutes.str(post, "Image");
        row.addProperty("Image", !photo.isEmpty() ? PHOTO_BASE + photo
                : product == null ? "" : PRODUCT_IMAGE_BASE + ShellRoutes.str(product, "Image"));
        row.addProperty("UOMName", unitName(server, ShellRoutes.str(post, "UnitId")));
        row.addProperty("Grade", ShellRoutes.str(post, "Grade"));
        row.addProperty("Variety", ShellRoutes.str(post, "Variety"));
        row.addProperty("KeyFeatures", ShellRoutes.str(post, "KeyFeatures"));
        row.addProperty("CreatedDate", ShellRoutes.str(post, "CreatedDate"));
        return row;
    }

    /** The stored posts of a kind ("buy" or "sell"). */
    static List<JsonObject> posts(StandInServer server, String kind) {
        return server.records("business_" + kind);
    }

    private static JsonObject find(StandInServer server, String kind, String id) {
        for (JsonObject post : posts(server, kind)) {
            if (ShellRoutes.str(post, "Id").equals(id)) {
                return post;
            }
        }
        return null;
    }

    private static JsonObject owner(StandInServer server, JsonObject post) {
        for (JsonObject user : ShellRoutes.users(server)) {
            if (ShellRoutes.str(user, "userId").equals(ShellRoutes.str(post, "userId"))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject product(StandInServer server, String catId) {
        for (JsonElement p : server.seedArray("business_products")) {
            if (p.getAsJsonObject().get("catid").getAsString().equals(catId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static String unitName(StandInServer server, String unitId) {
        for (JsonElement u : server.seedArray("business_units")) {
            if (u.getAsJsonObject().get("MasterId").getAsString().equals(unitId)) {
                return u.getAsJsonObject().get("MasterName").getAsString();
            }
        }
        return "";
    }

    private static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
