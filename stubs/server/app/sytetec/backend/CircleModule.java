package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Backend stand-in module: the point-of-sale backend (/api/...) and the payment gateway
 * (/gateway/...). Businesses with their catalog, customers, delivery modes and orders are seeded
 * from stubs/data/circle.json. The gateway sends the OTP of circle.json and never sees a payment
 * unless test code calls setGatewayPaid(true).
 */
public class CircleModule {

    private static final String[] PAYMENT_TYPES = {"", "paytm", "freecharge", "mobikwik", "upi", "cash", "credit/debit card"};

    private static volatile boolean gatewayPaid = false;

    private final Backend backend;
    private final JsonObject seed = Backend.load("circle.json").getAsJsonObject();
    private final JsonArray businesses = seed.getAsJsonArray("businesses");
    private final JsonObject otpByPhone = new JsonObject();
    private final JsonObject collectRequests = new JsonObject();
    private int nextId = 2000;

    /** Test code only: the gateway reports wallet debits and UPI collect requests as paid (until the next Backend). */
    public static void setGatewayPaid(boolean paid) {
        gatewayPaid = paid;
    }

    /** The point-of-sale offering of the login data (data.offerings.circle) of a merchant. */
    static JsonObject offering(JsonObject merchant) {
        JsonArray all = Backend.load("circle.json").getAsJsonObject().getAsJsonArray("businesses");
        for (JsonElement b : all) {
            if (merchant.has("circle_business_id") && merchant.get("circle_business_id").getAsInt() == b.getAsJsonObject().get("business_id").getAsInt()) {
                return b.getAsJsonObject().getAsJsonObject("offering");
            }
        }
        return all.get(0).getAsJsonObject().getAsJsonObject("offering");
    }

    CircleModule(Backend backend) {
        this.backend = backend;
        gatewayPaid = false;
        api("/api/category/catalog", (req, b) -> {
            JsonObject data = new JsonObject();
            data.add("categories", b.get("categories"));
            data.add("extra_charges", b.get("extra_charges"));
            return ok(data);
        });
        api("/api/order/orders", (req, b) -> list(b, true));
        api("/api/order/getSales", (req, b) -> list(b, false));
        api("/api/order/getOrderDetails", (req, b) -> {
            JsonObject order = order(b, req.param("order_id"));
            return order == null ? error(404, "No such order") : ok(summary(b, order, true));
        });
        api("/api/delivery/getDeliveryModes", (req, b) -> {
            JsonObject data = new JsonObject();
            data.add("order_modes", b.get("delivery_modes"));
            return ok(data);
        });
        api("/api/customers/customerList", (req, b) -> {
            JsonArray found = new JsonArray();
            JsonObject customer = customerByPhone(b, req.param("customer_phone"));
            if (customer != null) {
                found.add(customer);
            }
            JsonObject data = new JsonObject();
            data.add("customers", found);
            return ok(data);
        });
        api("/api/customers/addCustomer", (req, b) -> {
            String phone = req.param("customer_phone");
            if (!phone.matches("[6-9][0-9]{9}")) {
                return error(400, "Enter a valid 10-digit mobile number");
            }
            if (customerByPhone(b, phone) != null) {
                return error(400, "A customer with this mobile number exists");
            }
            JsonObject customer = new JsonObject();
            customer.addProperty("customer_id", nextId++);
            customer.addProperty("customer_name", req.param("customer_name"));
            customer.addProperty("customer_phone", phone);
            customer.add("address", new JsonArray());
            Object added = addAddress(customer, req);
            if (added != null) {
                return added;
            }
            b.getAsJsonArray("customers").add(customer);
            return ok(null);
        });
        api("/api/customers/addAddress", (req, b) -> {
            JsonObject customer = customerById(b, req.param("customer_id"));
            if (customer == null) {
                return error(400, "No such customer");
            }
            Object added = addAddress(customer, req);
            return added != null ? added : ok(null);
        });
        api("/api/order/finalOrder", (req, b) -> {
            JsonObject order = new JsonObject();
            order.addProperty("order_id", nextId++);
            order.addProperty("created_at", now());
            Object refused = fill(b, order, req);
            if (refused != null) {
                return refused;
            }
            b.getAsJsonArray("orders").add(order);
            JsonObject data = new JsonObject();
            data.addProperty("record_id", order.get("order_id").getAsInt());
            return ok(data);
        });
        api("/api/order/editOrders", (req, b) -> {
            JsonObject order = order(b, req.param("record_id"));
            if (order == null) {
                return error(404, "No such order");
            }
            if (order.get("payment_status").getAsInt() == 1) {
                return error(400, "This order is already paid");
            }
            JsonObject edited = order.deepCopy();
            Object refused = fill(b, edited, req);
            if (refused != null) {
                return refused;
            }
            for (String key : edited.keySet()) {
                order.add(key, edited.get(key));
            }
            return ok(null);
        });

        gateway("/gateway/debit/debitWalletOTP", request -> {
            String phone = text(request, "customerMobileNo");
            if (!phone.matches("[0-9]{10}") || !text(request, "walletProvider").matches("Paytm|FCHG|MBKW")) {
                return gatewayAnswer("FAILED", "Invalid mobile number or wallet", null);
            }
            otpByPhone.addProperty(phone, seed.get("gateway_otp").getAsString());
            return gatewayAnswer("success", "OTP sent to " + phone, null);
        });
        gateway("/gateway/debit/debitwallet", request -> {
            String phone = text(request, "customerMobileNo");
            if (!otpByPhone.has(phone)) {
                return gatewayAnswer("FAILED", "Request an OTP first", null);
            }
            if (!otpByPhone.get(phone).getAsString().equals(text(request, "otp"))) {
                return gatewayAnswer("FAILED", "Invalid OTP", null);
            }
            if (!gatewayPaid) {
                return gatewayAnswer("FAILED", "The wallet did not confirm the payment", null);
            }
            otpByPhone.remove(phone);
            return gatewayAnswer("success", "Payment received", "TXN" + nextId++);
        });
        gateway("/gateway/upi/collectRequest", request -> {
            if (!text(request, "customerVPA").matches("[A-Za-z0-9._-]{2,}@[A-Za-z][A-Za-z0-9.]+")) {
                return gatewayAnswer("FAILED", "Invalid VPA", null);
            }
            String transId = "UPI" + nextId++;
            collectRequests.addProperty(transId, text(request, "amount"));
            return gatewayAnswer("PENDING", "Payment request sent", transId);
        });
        gateway("/gateway/upi/statusCall", request -> {
            String transId = text(request, "transactionId");
            if (!collectRequests.has(transId)) {
                return gatewayAnswer("FAILED", "No such transaction", transId);
            }
            return gatewayPaid ? gatewayAnswer("CONFIRMED", "Payment received", transId)
                    : gatewayAnswer("PENDING", "Waiting for the customer", transId);
        });
    }

    private interface ApiHandler {
        Object handle(Backend.Req req, JsonObject business) throws Exception;
    }

    private interface GatewayHandler {
        JsonObject handle(JsonObject request);
    }

    /** A point-of-sale call: a known access token (else 403) and business. */
    private void api(String path, ApiHandler handler) {
        backend.route(path, req -> {
            if (backend.merchant(req) == null) {
                return error(403, "Your session has expired. Please log in again.");
            }
            for (JsonElement b : businesses) {
                if (b.getAsJsonObject().get("business_id").getAsString().equals(req.param("business_id"))) {
                    synchronized (this) {
                        return handler.handle(req, b.getAsJsonObject());
                    }
                }
            }
            return error(400, "No such business");
        });
    }

    /** A gateway call: the form field "request" holds the JSON request. */
    private void gateway(String path, GatewayHandler handler) {
        backend.route(path, req -> {
            synchronized (this) {
                return handler.handle(new JsonParser().parse(req.param("request")).getAsJsonObject());
            }
        });
    }

    private static JsonObject gatewayAnswer(String status, String message, String transId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        answer.addProperty("transId", transId);
        return answer;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(Backend.Req req, String key) {
        try {
            return Double.parseDouble(req.param(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", 200);
        answer.addProperty("message", "OK");
        answer.add("data", data);
        return answer;
    }

    private static Backend.Status error(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("statusCode", code);
        answer.addProperty("message", message);
        return new Backend.Status(code, answer);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** Open orders (not completed or cancelled), or every order as sales (null when none); newest first. */
    private JsonObject list(JsonObject b, boolean open) {
        JsonArray orders = new JsonArray();
        JsonArray all = b.getAsJsonArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject order = all.get(i).getAsJsonObject();
            int status = order.get("order_status").getAsInt();
            if (!open || (status != 80 && status != 90)) {
                orders.add(summary(b, order, false));
            }
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders.size() == 0 && !open ? null : orders);
        return ok(data);
    }

    private JsonObject summary(JsonObject b, JsonObject order, boolean details) {
        JsonObject out = order.deepCopy();
        out.addProperty("order_id", order.get("order_id").getAsString());
        out.addProperty("payment_type", PAYMENT_TYPES[order.get("payment_mode").getAsInt()]);
        out.addProperty("email", "");
        out.addProperty("support_category", 5);
        JsonObject customer = customerById(b, order.get("customer_id").getAsString());
        String address = "";
        if (customer != null) {
            for (JsonElement a : customer.getAsJsonArray("address")) {
                JsonObject ad = a.getAsJsonObject();
                if (ad.get("address_id").getAsInt() == order.get("address_id").getAsInt()) {
                    address = ad.get("house_no").getAsString() + ", " + ad.get("address").getAsString() + ", " + ad.get("landmark").getAsString();
                }
            }
        }
        out.addProperty("address", address);
        if (!details) {
            out.remove("order_items");
            out.remove("extra_charges");
            out.remove("tax_applied");
        }
        return out;
    }

    private static JsonObject order(JsonObject b, String id) {
        for (JsonElement o : b.getAsJsonArray("orders")) {
            if (o.getAsJsonObject().get("order_id").getAsString().equals(id)) {
                return o.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject customerByPhone(JsonObject b, String phone) {
        for (JsonElement c : b.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("customer_phone").getAsString().equals(phone)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject customerById(JsonObject b, String id) {
        for (JsonElement c : b.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("customer_id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the request's address to the customer; an error answer when it has none. */
    private Object addAddress(JsonObject customer, Backend.Req req) {
        if (req.param("address").trim().isEmpty()) {
            return error(400, "Enter the address");
        }
        JsonObject address = new JsonObject();
        address.addProperty("address_id", nextId++);
        address.addProperty("address", req.param("address"));
        address.addProperty("house_no", req.param("house_no"));
        address.addProperty("landmark", req.param("landmark"));
        address.addProperty("latitude", num(req, "latitude"));
        address.addProperty("longitude", num(req, "longitude"));
        customer.getAsJsonArray("address").add(address);
        return null;
    }

    /**
     * Fills an order from a finalOrder/editOrders request: its items, charges and taxes, amounts
     * that must add up, the payment, and for a delivery the mode and the customer with the address.
     * An error answer when the request is refused.
     */
    private Object fill(JsonObject b, JsonObject order, Backend.Req req) {
        int mode = req.intParam("order_mode", -1);
        if (mode < 0 || mode > 2) {
            return error(400, "Unknown order mode");
        }
        JsonArray items;
        try {
            items = new JsonParser().parse(req.param("order_items")).getAsJsonArray();
        } catch (RuntimeException e) {
            items = new JsonArray();
        }
        if (items.size() == 0) {
            return error(400, "An order needs at least one item");
        }
        double original = 0;
        for (JsonElement i : items) {
            original += i.getAsJsonObject().get("item_cost").getAsDouble() * i.getAsJsonObject().get("item_qty").getAsInt();
        }
        JsonArray charges = req.param("extra_charges").isEmpty() ? new JsonArray() : new JsonParser().parse(req.param("extra_charges")).getAsJsonArray();
        JsonArray taxes = req.param("tax_applied").isEmpty() ? new JsonArray() : new JsonParser().parse(req.param("tax_applied")).getAsJsonArray();
        double total = original - num(req, "total_discount_amount");
        for (JsonElement c : charges) {
            total += c.getAsJsonObject().get("value").getAsDouble();
        }
        for (JsonElement t : taxes) {
            total += t.getAsJsonObject().get("amount").getAsDouble();
        }
        double finalAmount = num(req, "final_amount");
        if (Math.abs(original - num(req, "original_amount")) > 0.01 || Math.abs(total - finalAmount) > 0.01) {
            return error(400, "The order's amounts don't add up");
        }
        int paid = req.intParam("payment_status", 0);
        int paymentMode = req.intParam("payment_mode", 0);
        if (paid == 1 && (paymentMode < 1 || paymentMode > 6)) {
            return error(400, "Unknown payment mode");
        }
        if (mode == 2 && order.get("customer_id") == null) {
            Object refused = deliverTo(b, order, req);
            if (refused != null) {
                return refused;
            }
        }
        if (!order.has("customer_id")) {
            order.addProperty("customer_id", 0);
            order.addProperty("address_id", 0);
            order.addProperty("customer_name", "");
            order.addProperty("customer_phone", "");
            order.addProperty("delivery_mode", 0);
            order.addProperty("delivery_status", 0);
        }
        order.addProperty("order_mode", mode);
        order.addProperty("payment_status", paid);
        order.addProperty("payment_mode", paid == 1 ? paymentMode : 0);
        order.addProperty("transaction_id", req.param("transaction_id"));
        order.addProperty("order_status", paid == 0 ? 0 : mode == 2 ? 10 : 90);
        order.addProperty("final_amount", finalAmount);
        order.addProperty("tax_amount", num(req, "tax_amount"));
        order.addProperty("original_amount", original);
        order.addProperty("total_discount_amount", num(req, "total_discount_amount"));
        order.addProperty("discount_amount", num(req, "discount_amount"));
        order.addProperty("discount_percent", num(req, "discount_percent"));
        order.add("order_items", items);
        order.add("extra_charges", charges);
        order.add("tax_applied", taxes);
        return null;
    }

    /** The delivery mode and the customer of a delivery order: a saved one, or a new one by phone. */
    private Object deliverTo(JsonObject b, JsonObject order, Backend.Req req) {
        boolean knownMode = false;
        for (JsonElement m : b.getAsJsonArray("delivery_modes")) {
            knownMode |= m.getAsJsonObject().get("delivery_mode").getAsString().equals(req.param("delivery_mode"));
        }
        if (!knownMode) {
            return error(400, "Choose how the order is delivered");
        }
        if (req.param("address_id").isEmpty() && req.param("address").trim().isEmpty()) {
            return error(400, "Enter the address");
        }
        JsonObject customer;
        if (!req.param("customer_id").isEmpty()) {
            customer = customerById(b, req.param("customer_id"));
            if (customer == null) {
                return error(400, "No such customer");
            }
        } else {
            if (!req.param("customer_phone").matches("[6-9][0-9]{9}")) {
                return error(400, "Enter a valid 10-digit mobile number");
            }
            customer = customerByPhone(b, req.param("customer_phone"));
            if (customer == null) {
                customer = new JsonObject();
                customer.addProperty("customer_id", nextId++);
                customer.addProperty("customer_phone", req.param("customer_phone"));
                customer.add("address", new JsonArray());
                b.getAsJsonArray("customers").add(customer);
            }
        }
        customer.addProperty("customer_name", req.param("customer_name"));
        JsonArray addresses = customer.getAsJsonArray("address");
        if (req.param("address_id").isEmpty()) {
            addAddress(customer, req);
        }
        String addressId = req.param("address_id").isEmpty()
                ? addresses.get(addresses.size() - 1).getAsJsonObject().get("address_id").getAsString() : req.param("address_id");
        boolean ownAddress = false;
        for (JsonElement a : addresses) {
            ownAddress |= a.getAsJsonObject().get("address_id").getAsString().equals(addressId);
        }
        if (!ownAddress) {
            return error(400, "No such address for this customer");
        }
        order.addProperty("customer_id", customer.get("customer_id").getAsInt());
        order.addProperty("address_id", Integer.parseInt(addressId));
        order.addProperty("customer_name", customer.get("customer_name").getAsString());
        order.addProperty("customer_phone", customer.get("customer_phone").getAsString());
        order.addProperty("delivery_mode", Integer.parseInt(req.param("delivery_mode")));
        order.addProperty("delivery_status", 0);
        return null;
    }
}
