/*
 * Keeps restaurant orders and menus from the JSON seed in memory, and each call changes them
 * there. The constructor prices each seeded order and then registers each path through menu or
 * action. The menu helper refuses a call that has no signed-in merchant or no restaurant for that
 * merchant's vendor_id. The action helper also looks up the order by order_id and answers with the
 * changed order when its handler returns no message. Only the booking of a delivery partner holds
 * a lock, on the shared wallet, while it takes partner_fee from the balance and puts the charge
 * first in the transactions. Order lists put the last-added orders first and are paged five at a
 * time. A customer order copies new_order afresh, with ids counting up from 500.
 */
package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.sytetec.utils.ResponseStatus;

/**
 * Backend stand-in module: restaurant (menu) orders, menu items, invoices, restaurant profile and
 * the switch that starts or stops a restaurant taking orders. Restaurants, keyed by the merchant's
 * vendor_id, are seeded from stubs/data/menu.json.
 * Order statuses: 0 new, 8 accepted (delivery_type null until a delivery mode is chosen, 0 self
 * delivery, 1 delivery partner: booked once delivery_id is set, paid from the wallet), 4 dispatched, 2 delivered, 3 rejected, 5 returned. 0, 8 and 4 are
 * active; the rest are past.
 */
class MenuModule {

    private static final int PAGE_SIZE = 5;

    private final Backend backend;
    private final JsonObject seed = Backend.load("menu.json").getAsJsonObject();
    private final JsonArray restaurants = seed.getAsJsonArray("restaurants");
    private int nextOrderId = 500;

    MenuModule(Backend backend) {
        this.backend = backend;
        for (JsonElement r : restaurants) {
            for (JsonElement o : r.getAsJsonObject().getAsJsonArray("orders")) {
                price(o.getAsJsonObject());
            }
        }
        menu("/delivery/app/restaurant_orders", (req, m, r) -> {
            int pageFlag = req.intParam("page_flag", 0);
            int start = req.intParam("start_index", 0);
            JsonObject answer = ok("");
            if (!req.param("order_id").isEmpty()) {
                JsonObject order = order(r, req.param("order_id"));
                if (order == null) {
                    return Backend.answer(ResponseStatus.ACTION_FAILED, "Order not found");
                }
                answer.add("order_data", order);
            }
            JsonArray active = new JsonArray();
            JsonArray past = new JsonArray();
            for (int i = r.getAsJsonArray("orders").size() - 1; i >= 0; i--) {
                JsonObject o = r.getAsJsonArray("orders").get(i).getAsJsonObject();
                (isActive(o) ? active : past).add(o);
            }
            answer.add("active_orders", pageFlag == 2 ? new JsonArray() : page(active, pageFlag == 1 ? start : 0));
            answer.add("past_orders", pageFlag == 1 ? new JsonArray() : page(past, pageFlag == 2 ? start : 0));
            answer.addProperty("active_orders_count", active.size());
            answer.addProperty("past_orders_count", past.size());
            return answer;
        });
        action("/delivery/app/accept_order", (req, m, o) -> {
            if (status(o) != 0 && status(o) != 1) {
                return "This order can no longer be accepted.";
            }
            setStatus(o, 8);
            return null;
        });
        action("/delivery/app/reject_order", (req, m, o) -> {
            if (status(o) != 0 && status(o) != 1) {
                return "This order can no longer be rejected.";
            }
            if (req.param("reason").trim().isEmpty()) {
                return "Please give a reason for rejecting the order.";
            }
            o.addProperty("reject_reason", req.param("reason"));
            setStatus(o, 3);
            return null;
        });
        action("/delivery/app/set_delivery_type", (req, m, o) -> {
            if (status(o) != 8 || !o.get("delivery_id").getAsString().isEmpty()) {
                return "A delivery partner is already booked for this order.";
            }
            o.addProperty("delivery_type", 0);
            return null;
        });
        action("/delivery/app/self_delivery", (req, m, o) -> {
            String key = req.param("update_key");
            boolean self = !o.get("delivery_type").isJsonNull() && o.get("delivery_type").getAsInt() == 0;
            if ("dispatched".equals(key) && status(o) == 8 && self) {
                setStatus(o, 4);
            } else if ("delivered".equals(key) && status(o) == 4) {
                o.addProperty("delivered_at", now());
                setStatus(o, 2);
            } else if ("returned".equals(key) && status(o) == 4) {
                setStatus(o, 5);
            } else {
                return "This order cannot be marked " + key + " now.";
            }
            return null;
        });
        menu("/delivery/app/create_delivery_task", (req, m, r) -> {
            JsonObject o = order(r, req.param("order_id"));
            if (o == null || status(o) != 8 || !o.get("delivery_id").getAsString().isEmpty()) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, o == null ? "Order not found" : "A delivery partner is already booked for this order.");
            }
            double fee = r.get("partner_fee").getAsDouble();
            synchronized (backend.wallet) {
                JsonObject w = backend.wallet.wallet(m);
                double balance = w.get("wallet_balance").getAsDouble();
                if (balance < fee) {
                    JsonObject answer = Backend.answer(ResponseStatus.PAYTM_INSUFFICIENT_BALANCE,
                            "Your wallet balance is too low to book a delivery partner.");
                    answer.addProperty("wallet_balance", balance);
                    answer.addProperty("paytm_balance", 0);
                    answer.add("user_debt", w.get("user_debt"));
                    return answer;
                }
                w.addProperty("wallet_balance", balance - fee);
                JsonObject charge = new JsonObject();
                charge.addProperty("id", 9000 + o.get("order_id").getAsInt());
                charge.addProperty("amount", fee);
                charge.addProperty("type", 2);
                charge.addProperty("transaction_type", "Delivery partner");
                charge.add("order_id", o.get("order_id"));
                charge.addProperty("status", 1);
                charge.addProperty("created_at", now());
                JsonArray history = new JsonArray();
                history.add(charge);
                history.addAll(w.getAsJsonArray("transactions"));
                w.add("transactions", history);
            }
            o.addProperty("delivery_type", 1);
            o.addProperty("delivery_id", String.valueOf(9000 + o.get("order_id").getAsInt()));
            JsonObject answer = ok("A delivery partner is on the way.");
            answer.add("order_data", o);
            return answer;
        });
        menu("/delivery/app/get_cancellation_reasons", (req, m, r) -> {
            JsonObject answer = ok("");
            answer.add("reason_list", seed.get("cancel_reasons"));
            return answer;
        });
        menu("/delivery/app/get_restaurant_item", (req, m, r) -> {
            JsonArray items = new JsonArray();
            JsonArray categories = req.json.has("category") && req.json.get("category").isJsonArray() ? req.json.getAsJsonArray("category") : new JsonArray();
            for (JsonElement e : r.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (matches(item, "is_active", req.param("is_active")) && matches(item, "is_veg", req.param("is_veg"))
                        && (categories.size() == 0 || categories.contains(item.get("restaurant_category_id")))) {
                    items.add(item);
                }
            }
            JsonObject answer = ok("");
            answer.add("item_list", items);
            return answer;
        });
        menu("/delivery/app/update_menu_item", (req, m, r) -> {
            JsonArray ids = req.json.has("restaurant_item_id") && req.json.get("restaurant_item_id").isJsonArray()
                    ? req.json.getAsJsonArray("restaurant_item_id") : new JsonArray();
            int active = req.intParam("is_active", -1);
            if (ids.size() == 0 || (active != 0 && active != 1) || !req.param("vendor_id").equals(vendorId(m))) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "Select the items to change.");
            }
            for (JsonElement id : ids) {
                if (item(r, id.getAsString()) == null) {
                    return Backend.answer(ResponseStatus.ACTION_FAILED, "Item " + id.getAsString() + " not found");
                }
            }
            for (JsonElement id : ids) {
                item(r, id.getAsString()).addProperty("is_active", active);
            }
            return ok(ids.size() + (ids.size() == 1 ? " item " : " items ") + (active == 1 ? "enabled" : "disabled"));
        });
        menu("/delivery/app/get_category_list", (req, m, r) -> {
            JsonObject answer = ok("");
            answer.add("category_list", r.get("categories"));
            return answer;
        });
        menu("/delivery/app/menu_invoice", (req, m, r) -> {
            JsonObject answer = ok("");
            answer.add("invoices", r.get("invoices"));
            return answer;
        });
        menu("/delivery/app/restaurant_profile", (req, m, r) -> {
            JsonObject answer = ok("");
            answer.add("restaurant_info", r.getAsJsonObject("profile").get("restaurant_info"));
            answer.add("payment_info", r.getAsJsonObject("profile").get("payment_info"));
            return answer;
        });
        // The customer side: a new order at the restaurant of the merchant with this vendor_id (two
        // items of its menu), refused while the restaurant takes no orders. The push that
        // announces it names the order_id answered here.
        backend.route("/customer/place_order", req -> {
            for (JsonElement e : backend.merchants) {
                JsonObject m = e.getAsJsonObject();
                JsonObject r = restaurant(m);
                if (r != null && vendorId(m).equals(req.param("vendor_id"))) {
                    if (m.getAsJsonObject("data").get("is_restaurant_service_on").getAsInt() != 1) {
                        return Backend.answer(ResponseStatus.ACTION_FAILED, "The restaurant is not taking orders now.");
                    }
                    JsonObject o = Backend.load("menu.json").getAsJsonObject().getAsJsonObject("new_order");
                    o.addProperty("order_id", nextOrderId++);
                    o.addProperty("user_name", req.param("user_name").isEmpty() ? "Guest" : req.param("user_name"));
                    o.addProperty("order_created_at", now());
                    price(o);
                    r.getAsJsonArray("orders").add(o);
                    JsonObject answer = ok("");
                    answer.add("order_data", o);
                    return answer;
                }
            }
            return Backend.answer(ResponseStatus.ACTION_FAILED, "No such restaurant");
        });
        menu("/delivery/app/update_restaurant_profile", (req, m, r) -> {
            int status = req.intParam("activation_status", 0);
            if ((status != 1 && status != 2) || !req.param("vendor_id").equals(vendorId(m))) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "Could not change the restaurant status.");
            }
            m.getAsJsonObject("data").addProperty("is_restaurant_service_on", status);
            return ok(status == 1 ? "You are accepting new orders." : "You have stopped accepting new orders.");
        });
    }

    private interface MenuHandler {
        Object handle(Backend.Req req, JsonObject merchant, JsonObject restaurant) throws Exception;
    }

    /** An order action: the handler changes the order, or says why it can't. */
    private interface ActionHandler {
        String handle(Backend.Req req, JsonObject merchant, JsonObject order) throws Exception;
    }

    private void menu(String path, MenuHandler handler) {
        backend.route(path, req -> {
            JsonObject m = backend.merchant(req);
            if (m == null) {
                return Backend.invalidToken();
            }
            JsonObject r = restaurant(m);
            if (r == null) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "No restaurant is linked to this account.");
            }
            return handler.handle(req, m, r);
        });
    }

    /** The answer of an order action is the changed order in order_data. */
    private void action(String path, ActionHandler handler) {
        menu(path, (req, m, r) -> {
            JsonObject o = order(r, req.param("order_id"));
            String error = o == null ? "Order not found" : handler.handle(req, m, o);
            if (error != null) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, error);
            }
            JsonObject answer = ok("");
            answer.add("order_data", o);
            return answer;
        });
    }

    private JsonObject restaurant(JsonObject merchant) {
        for (JsonElement r : restaurants) {
            if (r.getAsJsonObject().get("vendor_id").getAsString().equals(vendorId(merchant))) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    private static String vendorId(JsonObject merchant) {
        return merchant.get("vendor_id").getAsString();
    }

    private static JsonObject order(JsonObject restaurant, String orderId) {
        return find(restaurant.getAsJsonArray("orders"), "order_id", orderId);
    }

    private static JsonObject item(JsonObject restaurant, String itemId) {
        return find(restaurant.getAsJsonArray("items"), "restaurant_item_id", itemId);
    }

    private static JsonObject find(JsonArray list, String key, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get(key).getAsString().equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean matches(JsonObject item, String key, String wanted) {
        return wanted.isEmpty() || item.get(key).getAsString().equals(wanted);
    }

    private static boolean isActive(JsonObject order) {
        return status(order) == 0 || status(order) == 1 || status(order) == 8 || status(order) == 4;
    }

    private static int status(JsonObject order) {
        return order.get("order_status").getAsInt();
    }

    private static final String[][] STATUS_TEXT = {{"0", "New order", "#F8A300"}, {"1", "New order", "#F8A300"},
            {"8", "Accepted", "#1E5AA8"}, {"4", "Dispatched", "#4CB353"}, {"2", "Delivered", "#4CB353"},
            {"3", "Rejected", "#DD614E"}, {"5", "Returned", "#808080"}};

    private static void setStatus(JsonObject order, int status) {
        order.addProperty("order_status", status);
        for (String[] s : STATUS_TEXT) {
            if (s[0].equals(String.valueOf(status))) {
                order.addProperty("order_status_text", s[1]);
                order.addProperty("order_status_color", s[2]);
            }
        }
    }

    /** Fills the status texts and the bill of a seeded order from its items: 5% GST, packing and delivery. */
    private static void price(JsonObject order) {
        setStatus(order, status(order));
        double sub = 0;
        for (JsonElement e : order.getAsJsonArray("order_items")) {
            sub += e.getAsJsonObject().get("item_amount").getAsDouble();
        }
        double gst = Math.round(sub * 5) / 100.0;
        double packing = order.has("packing_charges") ? order.get("packing_charges").getAsDouble() : 0;
        double delivery = order.has("delivery_charges") ? order.get("delivery_charges").getAsDouble() : 0;
        double discount = order.has("discount") ? order.get("discount").getAsDouble() : 0;
        order.addProperty("order_sub_amount", sub);
        order.addProperty("service_tax", 0.0);
        order.addProperty("value_added_tax", 0.0);
        order.addProperty("gst_amount", gst);
        order.addProperty("packing_charges", packing);
        order.addProperty("delivery_charges", delivery);
        order.addProperty("discount", discount);
        order.addProperty("final_amount", sub + gst + packing + delivery - discount);
        if (!order.has("delivery_type")) {
            order.add("delivery_type", JsonNull.INSTANCE);
        }
    }

    private static JsonArray page(JsonArray all, int start) {
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + PAGE_SIZE; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static JsonObject ok(String message) {
        return Backend.answer(ResponseStatus.ACTION_COMPLETE, message);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }
}
