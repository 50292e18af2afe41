/*
 * Serves the merchant grocery calls from the JSON seed, changing the seeded objects in memory. The
 * constructor first turns each order's day offsets into a delivery_date string. It then registers
 * each path through route, which refuses a call without a signed-in merchant, picks that
 * merchant's store and runs the handler while holding this module's lock, so two of its handlers
 * never run at once. Order amounts are not stored. Each time an order is listed or shown, summary
 * works them out from quantity times unit price, or from the bill once bill_order has set one,
 * adds the delivery charges and takes off the discount.
 */
package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Locale;

import app.sytetec.utils.ResponseStatus;

/**
 * Backend stand-in module: grocery orders and inventory (/merchant/...). The catalogue, its super
 * categories and categories, and one store per vendor (its products with price and availability,
 * its orders) are seeded from stubs/data/fresh.json; an order's delivery_day is days from today (from this day
 * delivery_year years away when it has one).
 * Order statuses: 0 placed, 1 processing, 2 delivered, 3 cancelled, 4 dispatched, 5 billed,
 * 6 completed, 7 returned.
 */
class FreshModule {

    private final JsonObject seed = Backend.load("fresh.json").getAsJsonObject();
    private final JsonArray catalogue = seed.getAsJsonArray("catalogue");
    private final JsonArray categories = seed.getAsJsonArray("categories");
    private final JsonArray superCategories = seed.getAsJsonArray("super_categories");
    private final JsonArray stores = seed.getAsJsonArray("stores");

    private interface StoreHandler {
        Object handle(Backend.Req req, JsonObject store);
    }

    FreshModule(Backend backend) {
        for (JsonElement s : stores) {
            for (JsonElement o : s.getAsJsonObject().getAsJsonArray("orders")) {
                JsonObject order = o.getAsJsonObject();
                LocalDate year = LocalDate.now().plusYears(order.has("delivery_year") ? order.get("delivery_year").getAsInt() : 0);
                order.addProperty("delivery_date", year.plusDays(order.get("delivery_day").getAsInt()).toString());
            }
        }
        route(backend, "/merchant/get_vendor_orders", (req, store) -> {
            JsonArray orders = new JsonArray();
            for (JsonElement o : store.getAsJsonArray("orders")) {
                JsonObject order = o.getAsJsonObject();
                if (req.param("delivery_date").isEmpty() || req.param("delivery_date").equals(order.get("delivery_date").getAsString())) {
                    JsonObject row = summary(order);
                    row.addProperty("order_amount", String.format(Locale.US, "%.2f", row.get("order_amount").getAsDouble()));
                    orders.add(row);
                }
            }
            JsonObject answer = ok("");
            answer.add("orders", orders);
            return answer;
        });
        route(backend, "/merchant/view_order_detail", (req, store) -> {
            JsonObject order = order(store, req);
            if (order == null) {
                return failed("No such order");
            }
            JsonObject detail = summary(order);
            JsonArray items = new JsonArray();
            for (JsonElement i : order.getAsJsonArray("items")) {
                items.add(item(i.getAsJsonObject()));
            }
            detail.add("order_items", items);
            JsonObject slot = new JsonObject();
            slot.addProperty("start_time", order.get("start_time").getAsString());
            slot.addProperty("end_time", order.get("end_time").getAsString());
            detail.add("delivery_info", slot);
            JsonObject answer = ok("");
            answer.add("order", detail);
            return answer;
        });
        route(backend, "/merchant/update_order", (req, store) -> {
            JsonObject order = order(store, req);
            int status = req.intParam("status", -1);
            if (order == null) {
                return failed("No such order");
            }
            if (status != 2 && status != 4 && status != 7) {
                return failed("Choose dispatch, complete or return");
            }
            if (closed(order)) {
                return failed("This order is already " + statusName(order).toLowerCase(Locale.US));
            }
            order.addProperty("order_status", status);
            return ok("Order " + statusName(order).toLowerCase(Locale.US));
        });
        route(backend, "/merchant/bill_order", (req, store) -> {
            JsonObject order = order(store, req);
            if (order == null) {
                return failed("No such order");
            }
            int status = order.get("order_status").getAsInt();
            if (status != 0 && status != 1) {
                return failed("This order is already billed");
            }
            double grocery = number(req.param("grocery_amount"));
            double fresh = number(req.param("fresh_amount"));
            if (!(grocery >= 0 && fresh >= 0 && Math.abs(grocery + fresh - number(req.param("amount"))) <= 0.005)) {
                return failed("The bill amount does not add up");
            }
            if (req.json.has("item_update_list")) {
                for (JsonElement e : req.json.getAsJsonArray("item_update_list")) {
                    JsonObject update = e.getAsJsonObject();
                    for (JsonElement i : order.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        if (item.get("sub_item_id").getAsInt() == update.get("sub_item_id").getAsInt()) {
                            item.addProperty("quantity", update.get("quantity").getAsInt());
                            item.addProperty("unit_price", number(update.get("unit_price").getAsString()));
                        }
                    }
                }
            }
            JsonObject bill = new JsonObject();
            bill.addProperty("grocery_amount", grocery);
            bill.addProperty("fresh_amount", fresh);
            order.add("bill", bill);
            order.addProperty("order_status", 5);
            return ok("Order billed");
        });
        route(backend, "/merchant/get_vendor_products", (req, store) -> {
            JsonArray products = new JsonArray();
            for (JsonElement s : superCategories) {
                JsonObject superCategory = s.getAsJsonObject();
                int superId = superCategory.get("super_category_id").getAsInt();
                if (!req.param("super_category_id").isEmpty() && req.intParam("super_category_id", -1) != superId) {
                    continue;
                }
                JsonArray cats = new JsonArray();
                for (JsonElement c : categories) {
                    JsonObject category = c.getAsJsonObject();
                    int categoryId = category.get("category_id").getAsInt();
                    if (category.get("super_category_id").getAsInt() != superId
                            || (!req.param("category_id").isEmpty() && req.intParam("category_id", -1) != categoryId)) {
                        continue;
                    }
                    JsonArray subItems = new JsonArray();
                    for (JsonElement p : store.getAsJsonArray("products")) {
                        JsonObject product = p.getAsJsonObject();
                        JsonObject entry = catalogueItem(product.get("sub_item_id").getAsInt());
                        if (entry.get("category_id").getAsInt() == categoryId) {
                            JsonObject subItem = entry.deepCopy();
                            subItem.remove("category_id");
                            subItem.add("price", product.get("price"));
                            subItem.add("is_enabled", product.get("is_enabled"));
                            subItems.add(subItem);
                        }
                    }
                    if (subItems.size() > 0) {
                        JsonObject cat = new JsonObject();
                        cat.add("category_id", category.get("category_id"));
                        cat.add("category_name", category.get("category_name"));
                        cat.add("sub_items", subItems);
                        cats.add(cat);
                    }
                }
                if (cats.size() > 0) {
                    JsonObject product = superCategory.deepCopy();
                    product.add("categories", cats);
                    products.add(product);
                }
            }
            JsonObject info = new JsonObject();
            info.add("products", products);
            JsonObject answer = ok("");
            answer.add("product_info", info);
            return answer;
        });
        route(backend, "/merchant/update_vendor_product", (req, store) -> {
            JsonObject product = storeProduct(store, req.intParam("sub_item_id", -1));
            if (product == null) {
                return failed("This product is not in your store");
            }
            if (req.param("price").isEmpty() && req.param("is_available").isEmpty()) {
                return failed("Enter a valid price");
            }
            if (!req.param("price").isEmpty()) {
                double price = number(req.param("price"));
                if (!(price > 0)) {
                    return failed("Enter a valid price");
                }
                product.addProperty("price", price);
            }
            if (!req.param("is_available").isEmpty()) {
                int available = req.intParam("is_available", -1);
                if (available != 0 && available != 1) {
                    return failed("Availability must be 0 or 1");
                }
                product.addProperty("is_enabled", available);
            }
            return ok("Product updated");
        });
        route(backend, "/merchant/search_catalogue_items", (req, store) -> {
            String query = req.param("search_string").trim().toLowerCase(Locale.US);
            if (query.length() < 3) {
                return failed("Type at least 3 letters");
            }
            JsonArray products = new JsonArray();
            for (JsonElement c : catalogue) {
                JsonObject entry = c.getAsJsonObject();
                if (entry.get("sub_item_name").getAsString().toLowerCase(Locale.US).contains(query)
                        && storeProduct(store, entry.get("sub_item_id").getAsInt()) == null) {
                    JsonObject product = new JsonObject();
                    product.add("sub_item_id", entry.get("sub_item_id"));
                    product.add("sub_item_name", entry.get("sub_item_name"));
                    product.add("base_unit", entry.get("base_unit"));
                    products.add(product);
                }
            }
            JsonObject answer = ok("");
            answer.add("products", products);
            return answer;
        });
        route(backend, "/merchant/add_vendor_product", (req, store) -> {
            int id = req.intParam("sub_item_id", -1);
            JsonObject entry = catalogueItem(id);
            double price = number(req.param("price"));
            if (entry == null) {
                return failed("No such catalogue product");
            }
            if (storeProduct(store, id) != null) {
                return failed(entry.get("sub_item_name").getAsString() + " is already in your store");
            }
            if (!(price > 0)) {
                return failed("Enter a valid price");
            }
            JsonObject product = new JsonObject();
            product.addProperty("sub_item_id", id);
            product.addProperty("price", price);
            product.addProperty("is_enabled", "0".equals(req.param("is_available")) ? 0 : 1);
            store.getAsJsonArray("products").add(product);
            return ok(entry.get("sub_item_name").getAsString() + " added to your store");
        });
        route(backend, "/merchant/get_super_categories", (req, store) -> {
            JsonObject answer = ok("");
            answer.add("category_info", superCategories);
            return answer;
        });
        route(backend, "/merchant/get_categories", (req, store) -> {
            JsonArray found = new JsonArray();
            for (JsonElement c : categories) {
                if (c.getAsJsonObject().get("super_category_id").getAsInt() == req.intParam("super_category_id", -1)) {
                    found.add(c);
                }
            }
            if (found.size() == 0) {
                return failed("No such super category");
            }
            JsonObject answer = ok("");
            answer.add("category_info", found);
            return answer;
        });
    }

    /** A call of a signed-in vendor, handled on its store (the store seeded for its vendor_id, else the first). */
    private void route(Backend backend, String path, StoreHandler handler) {
        backend.route(path, req -> {
            JsonObject merchant = backend.merchant(req);
            if (merchant == null) {
                return Backend.invalidToken();
            }
            JsonObject store = stores.get(0).getAsJsonObject();
            for (JsonElement s : stores) {
                if (merchant.has("vendor_id") && merchant.get("vendor_id").getAsInt() == s.getAsJsonObject().get("vendor_id").getAsInt()) {
                    store = s.getAsJsonObject();
                }
            }
            synchronized (this) {
                return handler.handle(req, store);
            }
        });
    }

    /** The fields of an order that the list and the detail share, with its amounts worked out. */
    private JsonObject summary(JsonObject order) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"order_id", "order_status", "delivery_date", "start_time", "end_time", "user_name",
                "user_email", "phone_no", "delivery_address", "delivery_charges", "discount", "jugnoo_deducted",
                "payment_status_string", "support_category"}) {
            row.add(key, order.get(key));
        }
        row.addProperty("order_status_string", statusName(order));
        double grocery = 0;
        double fresh = 0;
        for (JsonElement i : order.getAsJsonArray("items")) {
            JsonObject item = i.getAsJsonObject();
            double amount = item.get("quantity").getAsInt() * item.get("unit_price").getAsDouble();
            if (item.get("is_grocery").getAsInt() == 1) {
                grocery += amount;
            } else {
                fresh += amount;
            }
        }
        if (order.has("bill")) {
            grocery = order.getAsJsonObject("bill").get("grocery_amount").getAsDouble();
            fresh = order.getAsJsonObject("bill").get("fresh_amount").getAsDouble();
        }
        double amount = grocery + fresh + order.get("delivery_charges").getAsDouble() - order.get("discount").getAsDouble();
        row.addProperty("grocery_amount", grocery);
        row.addProperty("fresh_amount", fresh);
        row.addProperty("order_amount", amount);
        row.addProperty("to_collect", Math.max(0, amount - order.get("jugnoo_deducted").getAsDouble()));
        return row;
    }

    private JsonObject item(JsonObject item) {
        JsonObject entry = catalogueItem(item.get("sub_item_id").getAsInt());
        int quantity = item.get("quantity").getAsInt();
        double price = item.get("unit_price").getAsDouble();
        JsonObject row = new JsonObject();
        row.add("sub_item_id", item.get("sub_item_id"));
        row.add("sub_item_name", entry.get("sub_item_name"));
        row.add("unit_name", entry.get("base_unit"));
        row.add("base_unit_id", entry.get("base_unit_id"));
        row.add("is_grocery", item.get("is_grocery"));
        row.addProperty("quantity", quantity);
        row.addProperty("original_quantity", quantity);
        row.addProperty("total_quantity", String.valueOf(quantity));
        row.addProperty("total_original_quantity", String.valueOf(quantity));
        row.addProperty("unit_price", String.format(Locale.US, "%.2f", price));
        row.addProperty("sub_item_amount", String.format(Locale.US, "%.2f", quantity * price));
        return row;
    }

    private String statusName(JsonObject order) {
        return seed.getAsJsonArray("status_names").get(order.get("order_status").getAsInt()).getAsString();
    }

    private static boolean closed(JsonObject order) {
        int status = order.get("order_status").getAsInt();
        return status == 2 || status == 3 || status == 6 || status == 7;
    }

    private static JsonObject order(JsonObject store, Backend.Req req) {
        for (JsonElement o : store.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("order_id").getAsString().equals(req.param("order_id"))) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject catalogueItem(int id) {
        for (JsonElement c : catalogue) {
            if (c.getAsJsonObject().get("sub_item_id").getAsInt() == id) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject storeProduct(JsonObject store, int id) {
        for (JsonElement p : store.getAsJsonArray("products")) {
            if (p.getAsJsonObject().get("sub_item_id").getAsInt() == id) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static JsonObject ok(String message) {
        return Backend.answer(ResponseStatus.ACTION_COMPLETE, message);
    }

    private static JsonObject failed(String message) {
        return Backend.answer(ResponseStatus.ACTION_FAILED, message);
    }
}
