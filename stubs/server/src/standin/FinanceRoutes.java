/*
 * Stand-in routes of gold, loan and insurance: gold types and enquiries (main host), loan types
 * and brands, loan applications (location host), and the delete that serves both. Enquiries and
 * applications are kept per user: the seed ones (stubs/server/data/finance_gold_enquiries.json,
 * finance_loans.json) first, then what the app sends. The states and districts of the loan form
 * come from ShellRoutes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class FinanceRoutes {
    private FinanceRoutes() {
    }

    static void register(final StandInServer server) {
        for (JsonElement e : server.seedArray("finance_gold_enquiries")) {
            gold(server).add(e.getAsJsonObject());
        }
        for (JsonElement e : server.seedArray("finance_loans")) {
            loans(server).add(e.getAsJsonObject());
        }
        // [{TypeId, TypeName}]
        server.route("GetGoldType", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                if (ShellRoutes.userByToken(server, request.param("tokenId")) == null) {
                    return new JsonArray();
                }
                return server.seedArray("finance_gold_types");
            }
        });
        // [{Name, ProductType (the type's name), Remarks, ContactNo, CreatedDate, GoldId}] of the
        // token's user: all of them for GoldId=0, else the one with that id.
        server.route("GetGoldDetails", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                String id = request.param("GoldId");
                if (user == null) {
                    return out;
                }
                synchronized (gold(server)) {
                    for (JsonObject g : gold(server)) {
                        if (str(g, "userId").equals(str(user, "userId")) && (id.isEmpty() || id.equals("0") || id.equals(str(g, "GoldId")))) {
                            JsonObject row = new JsonObject();
                            row.addProperty("Name", str(g, "Name"));
                            JsonObject type = goldType(server, str(g, "TypeId"));
                            row.addProperty("ProductType", type == null ? "" : str(type, "TypeName"));
                            row.addProperty("Remarks", str(g, "Remarks"));
                            row.addProperty("ContactNo", str(g, "ContactNo"));
                            row.addProperty("CreatedDate", str(g, "CreatedDate"));
                            row.addProperty("GoldId", str(g, "GoldId"));
                            out.add(row);
                        }
                    }
                }
                return out;
            }
        });
        // Form Name, ProductType (a TypeId), Remarks, DistrictId, MobileNo, StateId: stores the
        // enquiry and answers its GoldId; an unknown user, type or place gets an empty body.
        server.route("InsertGoldDetails", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                JsonObject district = ShellRoutes.district(server, request.param("DistrictId"));
                if (user == null || goldType(server, request.param("ProductType")) == null || district == null
                        || !inState(server, request.param("StateId"), request.param("DistrictId"))
                        || request.param("Name").trim().isEmpty() || request.param("MobileNo").trim().isEmpty()) {
                    return "";
                }
                JsonObject g = new JsonObject();
                g.addProperty("userId", str(user, "userId"));
                g.addProperty("GoldId", String.valueOf(server.nextId()));
                g.addProperty("Name", request.param("Name"));
                g.addProperty("TypeId", request.param("ProductType"));
                g.addProperty("Remarks", request.param("Remarks"));
                g.addProperty("ContactNo", request.param("MobileNo"));
                g.addProperty("StateId", request.param("StateId"));
                g.addProperty("DistrictId", request.param("DistrictId"));
                g.addProperty("CreatedDate", today());
                gold(server).add(g);
                return str(g, "GoldId");
            }
        });
        // JSON {GoldId, Type: "Gold"|"Loan"}: removes the user's enquiry, or the application whose
        // LoanForId is GoldId; "true" when one was removed, else an empty body.
        server.route("DELETEGOLDDETAILS", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                String type = request.param("Type");
                List<JsonObject> records = type.equalsIgnoreCase("Gold") ? gold(server)
                        : type.equalsIgnoreCase("Loan") ? loans(server) : null;
                if (user == null || records == null) {
                    return "";
                }
                String idKey = type.equalsIgnoreCase("Gold") ? "GoldId" : "LoanForId";
                String userKey = type.equalsIgnoreCase("Gold") ? "userId" : "userid";
                synchronized (records) {
                    for (Iterator<JsonObject> it = records.iterator(); it.hasNext(); ) {
                        JsonObject r = it.next();
                        if (str(r, idKey).equals(request.param("GoldId")) && str(r, userKey).equals(str(user, "userId"))) {
                            it.remove();
                            return "true";
                        }
                    }
                }
                return "";
            }
        });

        // JSON {QuickMasterTypeId: 1} gives the loan types, 2 the tractor brands: [{Masterid, MasterName}].
        server.route("GetLoanType", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonElement list = server.seed("finance_loan_types").getAsJsonObject().get(request.param("QuickMasterTypeId"));
                return list == null ? new JsonArray() : list;
            }
        });
        // JSON {loanid}: the token's user's applications (all for 0), with the names resolved.
        server.route("GetLoanDetailOfUsers", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonArray out = new JsonArray();
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                String id = request.param("loanid");
                if (user == null) {
                    return out;
                }
                synchronized (loans(server)) {
                    for (JsonObject l : loans(server)) {
                        if (str(l, "userid").equals(str(user, "userId")) && (id.isEmpty() || id.equals("0") || id.equals(str(l, "LoanForId")))) {
                            JsonObject row = l.deepCopy();
                            row.addProperty("Loantype", masterName(server, "1", str(l, "QuickMasterId_LoanFor")));
                            row.addProperty("brandname", masterName(server, "2", str(l, "QuickMasterId_Brand")));
                            JsonObject state = ShellRoutes.state(server, str(l, "StateId"));
                            JsonObject district = ShellRoutes.district(server, str(l, "DistrictId"));
                            row.addProperty("statename", state == null ? "" : str(state, "name"));
                            row.addProperty("districtname", district == null ? "" : str(district, "name"));
                            out.add(row);
                        }
                    }
                }
                return out;
            }
        });
        // JSON {MasterTypeId, brand, FirstName, MobileNo, stateId, DistrictId, Address,
        // PermanentAddress, AlterNo, CostOfTractor, RequirementOfLoan, OtherRemarks, ...}: stores
        // the application and answers its number. Refusals: an unknown user gets an empty body, a
        // pending application of the same loan type a JSON message, bad fields a plain message.
        server.route("InsertLoanDetails", new StandInServer.Route() {
            @Override
            public Object handle(StandInServer.Request request) {
                JsonObject user = ShellRoutes.userByToken(server, request.param("tokenId"));
                if (user == null) {
                    return "";
                }
                String type = request.param("MasterTypeId");
                String brand = request.param("brand");
                if (masterName(server, "1", type).isEmpty()) {
                    return "Invalid loan type";
                }
                if (masterName(server, "1", type).equalsIgnoreCase("Tractor") && masterName(server, "2", brand).isEmpty()) {
                    return "Invalid brand";
                }
                if (!request.param("MobileNo").matches("[1-9][0-9]{9}")) {
                    return "Invalid mobile number";
                }
                if (!inState(server, request.param("stateId"), request.param("DistrictId"))) {
                    return "Invalid district";
                }
                long cost = amount(request.param("CostOfTractor"));
                long need = amount(request.param("RequirementOfLoan"));
                if (cost <= 0 || need <= 0 || need > cost) {
                    return "Invalid amount";
                }
                synchronized (loans(server)) {
                    for (JsonObject l : loans(server)) {
                        if (str(l, "userid").equals(str(user, "userId")) && str(l, "QuickMasterId_LoanFor").equals(type)
                                && str(l, "Status").equals("Pending")) {
                            JsonObject message = new JsonObject();
                            message.addProperty("Message", "Application " + str(l, "LoanForId") + " for this loan is pending");
                            return message;
                        }
                    }
                }
                JsonObject l = new JsonObject();
                l.addProperty("userid", str(user, "userId"));
                l.addProperty("LoanForId", String.valueOf(server.nextId()));
                l.addProperty("QuickMasterId_LoanFor", type);
                l.addProperty("QuickMasterId_Brand", masterName(server, "2", brand).isEmpty() ? "0" : brand);
                l.addProperty("FirstName", request.param("FirstName"));
                l.addProperty("MobileNo", request.param("MobileNo"));
                l.addProperty("AlterNo", request.param("AlterNo"));
                l.addProperty("StateId", request.param("stateId"));
                l.addProperty("DistrictId", request.param("DistrictId"));
                l.addProperty("Address", request.param("Address"));
                l.addProperty("PermanentAddress", request.param("PermanentAddress"));
                l.addProperty("CostOfTractor", request.param("CostOfTractor"));
                l.addProperty("RequirementOfLoan", request.param("RequirementOfLoan"));
                l.addProperty("OtherRemarks", request.param("OtherRemarks"));
                l.addProperty("Status", "Pending");
                l.addProperty("ApprovalAuthorityRemarks", "");
                l.addProperty("CreatedOnDate", today());
                loans(server).add(l);
                return str(l, "LoanForId");
            }
        });
    }

    /** Gold enquiries: the seed ones, then those the app sent. */
    static List<JsonObject> gold(StandInServer server) {
        return server.records("financeGold");
    }

    /** Loan applications: the seed ones, then those the app sent. */
    static List<JsonObject> loans(StandInServer server) {
        return server.records("financeLoans");
    }

    private static JsonObject goldType(StandInServer server, String id) {
        for (JsonElement e : server.seedArray("finance_gold_types")) {
            if (str(e.getAsJsonObject(), "TypeId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The name of a loan type (kind "1") or brand (kind "2"), "" when unknown. */
    private static String masterName(StandInServer server, String kind, String id) {
        for (JsonElement e : server.seed("finance_loan_types").getAsJsonObject().getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "Masterid").equals(id)) {
                return str(e.getAsJsonObject(), "MasterName");
            }
        }
        return "";
    }

    private static boolean inState(StandInServer server, String stateId, String districtId) {
        for (JsonObject d : ShellRoutes.districts(server, stateId)) {
            if (str(d, "id").equals(districtId)) {
                return true;
            }
        }
        return false;
    }

    private static long amount(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return ShellRoutes.str(o, key);
    }
}
