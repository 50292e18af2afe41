package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.sytetec.utils.ResponseStatus;

/**
 * Backend stand-in module: parcel delivery orders and the merchant's saved pickup contacts. Each
 * merchant starts from a copy of the contacts and orders of stubs/data/delivery.json; fares come
 * from the vehicles' rates and the route length. A driver on the way moves along his route, and
 * each of his positions is published on the tracking broker under the order's session id, as the
 * driver's device does: [{"location": "[{\"lat\": .., \"lng\": ..}]"}].
 */
class DeliveryModule {

    static final String[] STAGES = {"", "Received", "Assigned", "Arrived", "Started", "Completed"};

    private final Backend backend;
    private final JsonObject seed = Backend.load("delivery.json").getAsJsonObject();
    private final Map<String, Vendor> vendors = new HashMap<>();
    private int nextOrderId = 5001;
    private int nextContactId = 101;
    private int nextDeliveryId = 9001;
    private ScheduledExecutorService driverClock;

    /** One merchant's contacts and orders (orders newest first). */
    private static class Vendor {
        final JsonArray contacts = new JsonArray();
        final List<JsonObject> orders = new ArrayList<>();
    }

    interface VendorHandler {
        Object handle(Backend.Req req, Vendor vendor) throws Exception;
    }

    DeliveryModule(Backend backend) {
        this.backend = backend;
        route("/get_contacts", (req, v) -> contacts(v, "Saved addresses"));
        route("/insert_contacts", this::insertContact);
        route("/delete_contacts", (req, v) -> {
            for (int i = 0; i < v.contacts.size(); i++) {
                if (v.contacts.get(i).getAsJsonObject().get("contact_id").getAsString().equals(req.param("contact_id"))) {
                    v.contacts.remove(i);
                    return contacts(v, "Address deleted");
                }
            }
            return failed("No such address");
        });
        route("/v1/vendor/get_city_from_pickup", this::cityFromPickup);
        route("/v2/search_delivery_by_phone", this::searchByPhone);
        route("/fetch_estimated_fare", this::estimateFare);
        route("/submit_order", this::submitOrder);
        route("/get_tasks_based_on_type", this::tasks);
        route("/get_task_details", (req, v) -> {
            JsonObject order = order(v, req.param("order_id"));
            if (order == null) {
                return failed("No such order");
            }
            JsonObject answer = Backend.answer(ResponseStatus.COMPLETE_STATUS, "");
            answer.add("data", datum(order));
            return answer;
        });
        route("/delete_delivery_from_app", this::deleteDelivery);
        route("/add_new_delivery_from_app", this::addDelivery);
        route("/cancel_task", this::cancel);
        route("/track_session", this::trackSession);
        route("/store_live_tracking_data", (req, v) -> Backend.answer(ResponseStatus.ACTION_COMPLETE, ""));
        for (JsonElement m : backend.merchants) {
            // A merchant with vehicles sends deliveries: its login data's saved contacts are this module's.
            JsonObject data = m.getAsJsonObject().getAsJsonObject("data");
            if (data.has("vehicle") && data.getAsJsonArray("vehicle").size() > 0) {
                data.add("saved_contacts", vendor(m.getAsJsonObject()).contacts);
            }
        }
    }

    private void route(String path, VendorHandler handler) {
        backend.route(path, req -> {
            JsonObject merchant = backend.merchant(req);
            if (merchant == null) {
                return Backend.invalidToken();
            }
            synchronized (this) {
                return handler.handle(req, vendor(merchant));
            }
        });
    }

    private Vendor vendor(JsonObject merchant) {
        String key = merchant.has("vendor_id") ? merchant.get("vendor_id").getAsString() : merchant.get("access_token").getAsString();
        Vendor vendor = vendors.get(key);
        if (vendor == null) {
            vendor = new Vendor();
            vendors.put(key, vendor);
            for (JsonElement c : seed.getAsJsonArray("contacts")) {
                JsonObject contact = c.getAsJsonObject().deepCopy();
                contact.addProperty("contact_id", nextContactId++);
                contact.addProperty("type", 0);
                vendor.contacts.add(contact);
            }
            for (JsonElement o : seed.getAsJsonArray("orders")) {
                JsonObject s = o.getAsJsonObject();
                JsonObject order = newOrder(s.get("type").getAsInt(), s.get("vehicle_type").getAsInt(), 0,
                        vendor.contacts.get(s.get("pickup").getAsInt()).getAsJsonObject(), s.getAsJsonArray("deliveries"), "", s.get("created").getAsString());
                order.addProperty("stage", s.get("stage").getAsInt());
                if (s.has("driver")) {
                    assignDriver(order, s.get("driver").getAsInt());
                }
                if (s.get("type").getAsInt() == 2) {
                    order.addProperty("status", 2);
                    for (JsonElement d : order.getAsJsonArray("deliveries")) {
                        d.getAsJsonObject().addProperty("status", 2);
                    }
                }
                vendor.orders.add(0, order);
            }
        }
        return vendor;
    }

    // ---- saved contacts and the pickup's city

    private Object insertContact(Backend.Req req, Vendor v) {
        if (!validPhone(req.param("mobile"))) {
            return failed("Enter a valid phone number");
        }
        if (req.param("name").trim().isEmpty() || req.param("tag_name").trim().isEmpty() || req.param("address").trim().isEmpty()) {
            return failed("Tag, name and address are required");
        }
        JsonObject contact = null;
        int at = -1;
        for (int i = 0; i < v.contacts.size(); i++) {
            if (v.contacts.get(i).getAsJsonObject().get("contact_id").getAsString().equals(req.param("contact_id"))) {
                contact = v.contacts.get(i).getAsJsonObject();
                at = i;
            }
        }
        if (contact == null) {
            contact = new JsonObject();
            contact.addProperty("contact_id", nextContactId++);
        } else {
            v.contacts.remove(at);
        }
        contact.addProperty("type", req.intParam("type", 0));
        for (String key : new String[]{"tag_name", "name", "mobile", "street_address", "address"}) {
            contact.addProperty(key, req.param(key));
        }
        contact.addProperty("lat", Double.parseDouble(req.param("lat")));
        contact.addProperty("lng", Double.parseDouble(req.param("lng")));
        JsonArray others = v.contacts.deepCopy();
        while (v.contacts.size() > 0) {
            v.contacts.remove(0);
        }
        v.contacts.add(contact);
        v.contacts.addAll(others);
        return contacts(v, "Address saved");
    }

    private static JsonObject contacts(Vendor v, String message) {
        JsonObject answer = Backend.answer(ResponseStatus.SUCCESS_COMPLETE, message);
        answer.add("saved_contacts", v.contacts);
        return answer;
    }

    private Object cityFromPickup(Backend.Req req, Vendor v) {
        JsonObject area = seed.getAsJsonObject("service_area");
        JsonObject data = new JsonObject();
        if (req.param("lat").isEmpty() && req.param("lng").isEmpty()) {
            data.addProperty("is_delivery_service_applicable", req.param("city_id").equals(area.get("city_id").getAsString()) ? 1 : 0);
        } else {
            double km = km(Double.parseDouble(req.param("lat")), Double.parseDouble(req.param("lng")),
                    area.get("latitude").getAsDouble(), area.get("longitude").getAsDouble());
            data.addProperty("is_delivery_service_applicable", km <= area.get("radius_km").getAsDouble() ? 1 : 0);
        }
        data.add("city_id", area.get("city_id"));
        data.add("city_name", area.get("city_name"));
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        answer.add("data", data);
        return answer;
    }

    /** Known customers with that number, and the stops this merchant sent to it before. */
    private Object searchByPhone(Backend.Req req, Vendor v) {
        String phone = last10(req.param("phone_number"));
        if (!validPhone(req.param("phone_number"))) {
            return failed("Enter a valid phone number");
        }
        JsonArray found = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("customers")) {
            addFound(found, seen, c.getAsJsonObject(), phone);
        }
        for (JsonObject order : v.orders) {
            for (JsonElement d : order.getAsJsonArray("deliveries")) {
                addFound(found, seen, d.getAsJsonObject(), phone);
            }
        }
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        answer.add("data", found);
        return answer;
    }

    private static void addFound(JsonArray found, List<String> seen, JsonObject stop, String phone) {
        String key = stop.get("street_address").getAsString() + "|" + stop.get("address").getAsString();
        if (last10(stop.get("phone").getAsString()).equals(phone) && !seen.contains(key)) {
            seen.add(key);
            JsonObject customer = new JsonObject();
            for (String k : new String[]{"name", "phone", "address", "street_address", "latitude", "longitude"}) {
                customer.add(k, stop.get(k));
            }
            customer.addProperty("locality", stop.has("locality") ? stop.get("locality").getAsString() : "");
            customer.addProperty("city", stop.has("city") ? stop.get("city").getAsString() : "");
            found.add(customer);
        }
    }

    // ---- fares and new orders

    private JsonObject vehicle(int type) {
        for (JsonElement e : seed.getAsJsonArray("vehicles")) {
            if (e.getAsJsonObject().get("vehicle_type").getAsInt() == type) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Route length in km: pickup, then each stop in turn, and back to the pickup when it returns. */
    private static double routeKm(double lat, double lng, JsonArray stops, boolean back) {
        double km = 0;
        double atLat = lat, atLng = lng;
        for (JsonElement e : stops) {
            JsonObject d = e.getAsJsonObject();
            km += km(atLat, atLng, d.get("latitude").getAsDouble(), d.get("longitude").getAsDouble());
            atLat = d.get("latitude").getAsDouble();
            atLng = d.get("longitude").getAsDouble();
        }
        return back ? km + km(atLat, atLng, lat, lng) : km;
    }

    /** Base fare, the rate per km of the route (the way back included), and loading when asked. */
    private static double fare(JsonObject vehicle, double km, boolean loading) {
        return Math.round(vehicle.get("base_fare").getAsDouble() + vehicle.get("per_km").getAsDouble() * km
                + (loading ? vehicle.get("loading").getAsDouble() : 0));
    }

    private Object estimateFare(Backend.Req req, Vendor v) {
        JsonObject vehicle = vehicle(req.json.has("vehicle_type") ? req.json.get("vehicle_type").getAsInt() : 0);
        JsonArray stops = req.json.has("deliveries") ? req.json.getAsJsonArray("deliveries") : new JsonArray();
        if (vehicle == null) {
            return failed("Choose a vehicle");
        }
        if (stops.size() == 0) {
            return failed("Add a delivery to see the fare");
        }
        boolean back = req.json.has("has_return") && req.json.get("has_return").getAsInt() == 1;
        double km = routeKm(req.json.get("pickup_latitude").getAsDouble(), req.json.get("pickup_longitude").getAsDouble(), stops, back);
        double fare = fare(vehicle, km, req.json.has("is_loading") && req.json.get("is_loading").getAsInt() == 1);
        JsonObject data = new JsonObject();
        data.addProperty("estimated_fare", fare);
        data.addProperty("distance", Math.round(km * 10) / 10.0);
        data.addProperty("fare_text", money(fare));
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        answer.add("data", data);
        return answer;
    }

    private Object submitOrder(Backend.Req req, Vendor v) {
        JsonObject task = req.json.has("task") ? req.json.getAsJsonObject("task") : new JsonObject();
        JsonArray pickups = task.has("pickups") ? task.getAsJsonArray("pickups") : new JsonArray();
        JsonArray stops = task.has("deliveries") ? task.getAsJsonArray("deliveries") : new JsonArray();
        int vehicleType = req.json.has("vehicle_type") ? req.json.get("vehicle_type").getAsInt() : 0;
        if (pickups.size() == 0) {
            return failed("Choose a pickup address");
        }
        if (stops.size() == 0) {
            return failed("Add at least one delivery");
        }
        if (stops.size() > seed.get("max_deliveries").getAsInt()) {
            return failed("At most " + seed.get("max_deliveries").getAsInt() + " deliveries in one order");
        }
        if (vehicle(vehicleType) == null) {
            return failed("Choose a vehicle");
        }
        for (JsonElement e : stops) {
            String error = stopError(e.getAsJsonObject());
            if (error != null) {
                return failed(error);
            }
        }
        JsonObject p = pickups.get(0).getAsJsonObject();
        JsonObject pickup = new JsonObject();
        pickup.add("contact_id", p.get("contact_id"));
        pickup.add("name", p.get("name"));
        pickup.add("mobile", p.get("phone"));
        pickup.add("address", p.get("address"));
        pickup.add("street_address", p.get("street_address"));
        pickup.add("lat", p.get("latitude"));
        pickup.add("lng", p.get("longitude"));
        JsonArray deliveries = new JsonArray();
        for (JsonElement e : stops) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("additional_services");
            deliveries.add(d);
        }
        boolean scheduled = req.json.has("is_schedule_order") && req.json.get("is_schedule_order").getAsInt() == 1;
        JsonObject order = newOrder(scheduled ? 3 : 1, vehicleType, req.json.has("has_return") ? req.json.get("has_return").getAsInt() : 0,
                pickup, deliveries, task.has("order_details") && !task.get("order_details").isJsonNull() ? task.get("order_details").getAsString() : "",
                java.time.Instant.now().toString().replaceFirst("(\\.\\d{3})?\\d*Z$", ".000Z"));
        v.orders.add(0, order);
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "Your order has been placed");
        answer.add("order_id", order.get("order_id"));
        return answer;
    }

    private static String stopError(JsonObject d) {
        if (!d.has("phone") || !validPhone(d.get("phone").getAsString())) {
            return "Enter a valid phone number for every delivery";
        }
        if (!d.has("address") || d.get("address").isJsonNull() || d.get("address").getAsString().trim().isEmpty()) {
            return "Enter an address for every delivery";
        }
        return null;
    }

    private JsonObject newOrder(int type, int vehicleType, int hasReturn, JsonObject pickup, JsonArray stops, String details, String created) {
        JsonObject order = new JsonObject();
        order.addProperty("order_id", nextOrderId++);
        order.addProperty("type", type);
        order.addProperty("stage", 1);
        order.addProperty("status", 0);
        order.addProperty("vehicle_type", vehicleType);
        order.addProperty("has_return", hasReturn);
        order.addProperty("driver", -1);
        order.addProperty("created", created);
        order.addProperty("order_details", details);
        order.addProperty("otp", 1000 + (order.get("order_id").getAsInt() * 37) % 9000);
        order.add("pickup", pickup.deepCopy());
        JsonArray deliveries = new JsonArray();
        for (JsonElement e : stops) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.addProperty("id", nextDeliveryId++);
            d.addProperty("status", 0);
            deliveries.add(d);
        }
        order.add("deliveries", deliveries);
        order.add("track", new JsonArray());
        refare(order);
        return order;
    }

    private void refare(JsonObject order) {
        JsonObject p = order.getAsJsonObject("pickup");
        double km = routeKm(p.get("lat").getAsDouble(), p.get("lng").getAsDouble(), order.getAsJsonArray("deliveries"), order.get("has_return").getAsInt() == 1);
        order.addProperty("distance", Math.round(km * 10) / 10.0);
        order.addProperty("fare", fare(vehicle(order.get("vehicle_type").getAsInt()), km, false));
    }

    private void assignDriver(JsonObject order, int driver) {
        order.addProperty("driver", driver);
        JsonArray start = seed.getAsJsonArray("drivers").get(driver).getAsJsonObject().getAsJsonArray("start");
        order.addProperty("driver_lat", start.get(0).getAsDouble());
        order.addProperty("driver_lng", start.get(1).getAsDouble());
    }

    // ---- order lists and details

    private JsonObject order(Vendor v, String id) {
        for (JsonObject order : v.orders) {
            if (order.get("order_id").getAsString().equals(id)) {
                return order;
            }
        }
        return null;
    }

    private Object tasks(Backend.Req req, Vendor v) {
        int start = req.json.has("start_index") && !req.json.get("start_index").isJsonNull() ? req.json.get("start_index").getAsInt() : 0;
        int size = seed.get("page_size").getAsInt();
        JsonObject groups = new JsonObject();
        for (JsonElement t : req.json.has("required_types") ? req.json.getAsJsonArray("required_types") : new JsonArray()) {
            JsonArray orders = new JsonArray();
            int total = 0;
            for (JsonObject order : v.orders) {
                if (order.get("type").getAsInt() == t.getAsInt()) {
                    if (total >= start && total < start + size) {
                        orders.add(datum(order));
                    }
                    total++;
                }
            }
            JsonObject group = new JsonObject();
            group.add("orders", orders);
            group.addProperty("total_count", total);
            groups.add(t.getAsString(), group);
        }
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        answer.add("order_data", groups);
        return answer;
    }

    private static boolean cancellable(JsonObject order) {
        return order.get("type").getAsInt() != 2 && order.get("stage").getAsInt() <= 2;
    }

    /** An order as the app reads it (models.Datum). */
    private JsonObject datum(JsonObject order) {
        int type = order.get("type").getAsInt();
        int stage = order.get("stage").getAsInt();
        int status = order.get("status").getAsInt();
        boolean cancellable = cancellable(order);
        JsonObject d = new JsonObject();
        d.add("order_id", order.get("order_id"));
        d.addProperty("order_type", type);
        d.addProperty("status", status);
        d.addProperty("live_tracking_status_value", status == 3 ? 0 : stage);
        JsonObject steps = new JsonObject();
        for (int i = 1; i < STAGES.length; i++) {
            steps.addProperty(String.valueOf(i), STAGES[i]);
        }
        d.add("live_tracking_status_text", steps);
        d.addProperty("order_status_text", status == 3 ? "Cancelled" : type == 3 ? "Scheduled" : STAGES[stage]);
        d.addProperty("color_status", status == 3 ? "D32F2F" : type == 2 ? "388E3C" : "F57C00");
        d.add("date_added_on", order.get("created"));
        d.add("created_at", order.get("created"));
        d.add("vendor_vehicle_type", order.get("vehicle_type"));
        d.addProperty("weight_type", 0);
        d.addProperty("is_map_applicable", 1);
        d.addProperty("is_task_cancellable", cancellable ? 1 : 0);
        d.addProperty("is_additional_services_applicable", 0);
        d.add("additional_services", new JsonArray());
        d.add("original_has_return", order.get("has_return"));
        d.add("order_details", order.get("order_details"));
        d.addProperty("order_otp", type == 2 ? 0 : order.get("otp").getAsInt());
        d.addProperty("support_category", 2);
        d.addProperty("is_false_order", 0);
        d.addProperty("vendor_fare", order.get("fare").getAsDouble());
        int driver = order.get("driver").getAsInt();
        JsonObject man = driver < 0 ? null : seed.getAsJsonArray("drivers").get(driver).getAsJsonObject();
        d.addProperty("driver_name", man == null ? "" : man.get("name").getAsString());
        d.addProperty("driver_phone", man == null ? "" : man.get("phone").getAsString());
        d.addProperty("driver_image", "");
        d.addProperty("vehicle_number", man == null ? "" : man.get("vehicle_number").getAsString());
        d.addProperty("driver_vehicle_name", man == null ? "" : man.get("vehicle_name").getAsString());
        d.addProperty("driver_eta", man != null && stage == 2 && type == 1 ? "10 mins" : "");
        if (man != null && type == 1) {
            d.addProperty("tookan_session_id", "session-" + order.get("order_id").getAsString());
            d.add("task_start_latitude", man.getAsJsonArray("start").get(0));
            d.add("task_start_longitude", man.getAsJsonArray("start").get(1));
        }
        JsonObject p = order.getAsJsonObject("pickup");
        JsonObject pickup = new JsonObject();
        pickup.add("contact_id", p.get("contact_id"));
        pickup.add("name", p.get("name"));
        pickup.add("phone", p.get("mobile"));
        pickup.add("address", p.get("address"));
        pickup.add("street_address", p.get("street_address"));
        pickup.add("latitude", p.get("lat"));
        pickup.add("longitude", p.get("lng"));
        pickup.addProperty("status", stage >= 4 ? 2 : 0);
        pickup.addProperty("status_color", "274BA0");
        JsonArray pickups = new JsonArray();
        pickups.add(pickup);
        d.add("pickups", pickups);
        JsonArray deliveries = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("deliveries")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject stop = new JsonObject();
            for (String k : new String[]{"id", "name", "phone", "address", "street_address", "latitude", "longitude", "collect_cash", "status"}) {
                stop.add(k, s.get(k));
            }
            stop.addProperty("locality", s.has("locality") ? s.get("locality").getAsString() : "");
            stop.addProperty("city", s.has("city") ? s.get("city").getAsString() : "");
            int stopStatus = s.get("status").getAsInt();
            stop.addProperty("status_text", stopStatus == 3 ? "Cancelled" : stopStatus == 2 ? "Delivered" : "Pending");
            stop.addProperty("status_color", stopStatus == 3 ? "D32F2F" : stopStatus == 2 ? "388E3C" : "F57C00");
            stop.addProperty("reason", s.has("reason") ? s.get("reason").getAsString() : "");
            stop.addProperty("is_delivery_cancellable", cancellable && stopStatus == 0 ? 1 : 0);
            stop.add("additional_services", new JsonArray());
            deliveries.add(stop);
        }
        d.add("deliveries", deliveries);
        JsonArray top = new JsonArray();
        top.add(fareRow("Total fare", "", money(order.get("fare").getAsDouble())));
        JsonArray mid = new JsonArray();
        JsonObject vehicle = vehicle(order.get("vehicle_type").getAsInt());
        mid.add(fareRow("Base fare", vehicle.get("name").getAsString(), money(vehicle.get("base_fare").getAsDouble())));
        mid.add(fareRow("Distance", order.get("distance").getAsString() + " km", money(order.get("fare").getAsDouble() - vehicle.get("base_fare").getAsDouble())));
        JsonArray bottom = new JsonArray();
        bottom.add(fareRow("Paid", "", money(order.get("fare").getAsDouble())));
        d.add("vendor_fare_top", top);
        d.add("vendor_fare_mid", mid);
        d.add("vendor_fare_bottom", bottom);
        return d;
    }

    private static JsonObject fareRow(String left, String center, String right) {
        JsonObject row = new JsonObject();
        row.addProperty("left", left);
        row.addProperty("center", center);
        row.addProperty("right", right);
        return row;
    }

    // ---- changes to an order

    private Object deleteDelivery(Backend.Req req, Vendor v) {
        JsonObject order = order(v, req.param("order_id"));
        if (order == null || !cancellable(order)) {
            return failed("This order can no longer be changed");
        }
        JsonArray deliveries = order.getAsJsonArray("deliveries");
        int pending = 0;
        int at = -1;
        for (int i = 0; i < deliveries.size(); i++) {
            JsonObject d = deliveries.get(i).getAsJsonObject();
            pending += d.get("status").getAsInt() == 0 ? 1 : 0;
            if (d.get("id").getAsString().equals(req.param("delivery_id"))) {
                at = i;
            }
        }
        if (at < 0) {
            return failed("No such delivery");
        }
        if (pending <= 1) {
            return failed("An order needs at least one delivery. Cancel the order instead.");
        }
        deliveries.remove(at);
        refare(order);
        return Backend.answer(ResponseStatus.SUCCESS_COMPLETE, "Delivery removed");
    }

    private Object addDelivery(Backend.Req req, Vendor v) {
        JsonObject order = order(v, req.param("order_id"));
        if (order == null || !cancellable(order)) {
            return failed("This order can no longer be changed");
        }
        if (order.getAsJsonArray("deliveries").size() >= seed.get("max_deliveries").getAsInt()) {
            return failed("At most " + seed.get("max_deliveries").getAsInt() + " deliveries in one order");
        }
        String error = stopError(req.json);
        if (error != null) {
            return failed(error);
        }
        JsonObject stop = new JsonObject();
        for (String k : new String[]{"name", "phone", "address", "street_address", "latitude", "longitude", "collect_cash", "locality", "city"}) {
            stop.add(k, req.json.has(k) && !req.json.get(k).isJsonNull() ? req.json.get(k) : new com.google.gson.JsonPrimitive(""));
        }
        stop.addProperty("id", nextDeliveryId++);
        stop.addProperty("status", 0);
        order.getAsJsonArray("deliveries").add(stop);
        refare(order);
        return Backend.answer(ResponseStatus.SUCCESS_COMPLETE, "Delivery added");
    }

    /** key_type 1 cancels the order, 2 the listed stops (the order too once none is left). */
    private Object cancel(Backend.Req req, Vendor v) {
        JsonObject order = order(v, req.json.has("order_id") ? req.json.get("order_id").getAsString() : "");
        if (order == null || !cancellable(order)) {
            return failed("This order can no longer be cancelled");
        }
        String reason = req.json.has("cancel_reason") && !req.json.get("cancel_reason").isJsonNull() ? req.json.get("cancel_reason").getAsString() : "";
        if (reason.trim().isEmpty()) {
            return failed("Choose a reason");
        }
        List<String> ids = new ArrayList<>();
        if (req.json.has("cancel_deliveries") && req.json.get("cancel_deliveries").isJsonArray()) {
            for (JsonElement id : req.json.getAsJsonArray("cancel_deliveries")) {
                ids.add(id.getAsString());
            }
        }
        boolean whole = req.json.get("key_type").getAsInt() == 1;
        int pending = 0;
        for (JsonElement e : order.getAsJsonArray("deliveries")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("status").getAsInt() == 0 && (whole || ids.contains(d.get("id").getAsString()))) {
                d.addProperty("status", 3);
                d.addProperty("reason", reason);
            }
            pending += d.get("status").getAsInt() == 0 ? 1 : 0;
        }
        if (pending == 0) {
            order.addProperty("type", 2);
            order.addProperty("status", 3);
            return Backend.answer(ResponseStatus.ACTION_COMPLETE, "Your order has been cancelled");
        }
        return Backend.answer(ResponseStatus.ACTION_COMPLETE, "The deliveries have been cancelled");
    }

    // ---- live tracking

    private Object trackSession(Backend.Req req, Vendor v) {
        JsonObject order = order(v, req.param("order_id"));
        if (order == null || order.get("driver").getAsInt() < 0) {
            return failed("No driver on this order yet");
        }
        startDriverClock();
        JsonArray track = order.getAsJsonArray("track").deepCopy();
        if (track.size() == 0) {
            track.add(point(order.get("driver_lat").getAsDouble(), order.get("driver_lng").getAsDouble()));
        }
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        answer.add("data", track);
        return answer;
    }

    private synchronized void startDriverClock() {
        if (driverClock == null) {
            driverClock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "driver-clock");
                t.setDaemon(true);
                return t;
            });
            driverClock.scheduleAtFixedRate(this::moveDrivers, 1, 1, TimeUnit.SECONDS);
        }
    }

    /** Each driver on the way to a pickup covers a tenth of the start distance a second. */
    private synchronized void moveDrivers() {
        for (Vendor v : vendors.values()) {
            for (JsonObject order : v.orders) {
                if (order.get("type").getAsInt() != 1 || order.get("driver").getAsInt() < 0 || order.get("stage").getAsInt() != 2) {
                    continue;
                }
                JsonObject p = order.getAsJsonObject("pickup");
                JsonArray start = seed.getAsJsonArray("drivers").get(order.get("driver").getAsInt()).getAsJsonObject().getAsJsonArray("start");
                double lat = order.get("driver_lat").getAsDouble();
                double lng = order.get("driver_lng").getAsDouble();
                double stepLat = (p.get("lat").getAsDouble() - start.get(0).getAsDouble()) / 10;
                double stepLng = (p.get("lng").getAsDouble() - start.get(1).getAsDouble()) / 10;
                if (Math.abs(p.get("lat").getAsDouble() - lat) <= Math.abs(stepLat) && Math.abs(p.get("lng").getAsDouble() - lng) <= Math.abs(stepLng)) {
                    lat = p.get("lat").getAsDouble();
                    lng = p.get("lng").getAsDouble();
                } else {
                    lat += stepLat;
                    lng += stepLng;
                }
                order.addProperty("driver_lat", lat);
                order.addProperty("driver_lng", lng);
                order.getAsJsonArray("track").add(point(lat, lng));
                JsonArray location = new JsonArray();
                location.add(point(lat, lng));
                JsonObject message = new JsonObject();
                message.addProperty("location", location.toString());
                JsonArray payload = new JsonArray();
                payload.add(message);
                try {
                    backend.publish("session-" + order.get("order_id").getAsString(), payload.toString());
                } catch (RuntimeException e) {
                    // The broker has stopped with its backend.
                }
            }
        }
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject point = new JsonObject();
        point.addProperty("lat", lat);
        point.addProperty("lng", lng);
        return point;
    }

    // ---- helpers

    private static JsonObject failed(String message) {
        JsonObject answer = Backend.answer(ResponseStatus.ACTION_FAILED, message);
        answer.addProperty("error", message);
        return answer;
    }

    /** A 10-digit mobile number (6-9 first, +91 allowed) or an 11-digit number starting with 0. */
    static boolean validPhone(String phone) {
        String p = phone.trim().replaceFirst("^\\+91", "");
        return p.matches("[6-9][0-9]{9}") || p.matches("0[0-9]{10}");
    }

    private static String last10(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String money(double amount) {
        return String.format(Locale.US, "\u20b9 %.2f", amount);
    }
}
