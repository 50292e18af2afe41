package app.sytetec.backend;

import app.sytetec.utils.ResponseStatus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in module: profile (details, GST number, phone number change with its OTP),
 * notifications, support panel and tickets, user settings, business tools, boost-listing
 * campaigns, order images and the web pages of the drawer. Seeded from stubs/data/account.json;
 * every merchant starts from the same seed and keeps its own state for the run. Profile changes
 * are written into the merchant (email, phone) and its login data, so a later login sees them.
 */
class AccountModule {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int NOTIFICATIONS_PAGE = 10;

    /** What one merchant did in this run. */
    private static class Account {
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> campaigns = new ArrayList<>();
        final Map<Integer, Boolean> interested = new HashMap<>();
        String pendingMobile;
    }

    private final Backend backend;
    private final JsonObject seed;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, byte[]> orderImages = new HashMap<>();
    private int nextTicket = 1001;
    private int nextCampaign = 501;

    AccountModule(Backend backend) {
        this.backend = backend;
        this.seed = Backend.load("account.json").getAsJsonObject();
        backend.route("/v1/vendor/edit_profile_details", this::editProfile);
        backend.route("/v1/vendor/verify_my_contact_number", this::verifyNumber);
        backend.route("/v1/vendor/add_gst_number", this::addGst);
        backend.route("/fetch_pushes_for_merchant", this::notifications);
        backend.route("/fetch_app_support_data", this::supportPanel);
        backend.route("/generate_support_ticket", this::ticket);
        backend.route("/v1/vendor/update_vendor_attribute_app", this::updateAttributes);
        backend.route("/delivery/app/fetch_business_tools", this::businessTools);
        backend.route("/delivery/app/update_business_tool_interest", this::toolInterest);
        backend.route("/delivery/app/get_restaurants", this::restaurants);
        backend.route("/delivery/app/campaign/details", this::campaignDetails);
        backend.route("/delivery/app/campaign/create", this::createCampaign);
        backend.route("/delivery/app/campaign/fetch", this::campaigns);
        backend.route("/upload_vendor_order_img", this::uploadOrderImage);
        for (Map.Entry<String, JsonElement> page : seed.getAsJsonObject("web_pages").entrySet()) {
            final String html = page.getValue().getAsString();
            backend.route(page.getKey(), req -> html);
        }
    }

    /** The merchant's own login data (AuthModule adds the email, phone and token of the merchant). */
    private static JsonObject loginData(JsonObject merchant) {
        return merchant.getAsJsonObject("data");
    }

    private Account account(JsonObject merchant) {
        String key = merchant.get("access_token").getAsString();
        Account account = accounts.get(key);
        if (account == null) {
            account = new Account();
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC);
            int minutes = 0;
            for (JsonElement e : seed.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                minutes += 95;
                n.addProperty("notification_id", account.notifications.size() + 1);
                n.addProperty("timePushArrived", TIME.format(now.minusMinutes(minutes)));
                account.notifications.add(n);
            }
            for (JsonElement e : seed.getAsJsonArray("campaigns")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("restaurant_campaign_id", nextCampaign++);
                account.campaigns.add(c);
            }
            accounts.put(key, account);
        }
        return account;
    }

    private void notify(Account account, String title, String message) {
        JsonObject n = new JsonObject();
        n.addProperty("notification_id", account.notifications.size() + 1);
        n.addProperty("title", title);
        n.addProperty("message", message);
        n.addProperty("timePushArrived", TIME.format(LocalDateTime.now(ZoneOffset.UTC)));
        account.notifications.add(0, n);
    }

    private static JsonObject ok(String message) {
        return Backend.answer(ResponseStatus.ACTION_COMPLETE, message);
    }

    private static JsonObject failed(String message) {
        return Backend.answer(ResponseStatus.ACTION_FAILED, message);
    }

    private static boolean isMobile(String number) {
        return number.matches("[6-9]\\d{9}");
    }

    /** The last ten digits of a phone number. */
    private static String mobileOf(String phone) {
        return phone.length() > 10 ? phone.substring(phone.length() - 10) : phone;
    }

    private Object editProfile(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        String mobile = mobileOf(req.param("data[new_mobile]").replaceAll("[^0-9]", ""));
        if (!req.param("data[new_mobile]").trim().isEmpty()) {
            if (!isMobile(mobile)) {
                return failed("Please enter a valid 10 digit mobile number.");
            }
            for (JsonElement e : backend.merchants) {
                if (mobile.equals(mobileOf(e.getAsJsonObject().get("phone").getAsString()))) {
                    return failed(e == m ? "This is already your registered number." : "This number is registered with another account.");
                }
            }
            account(m).pendingMobile = mobile;
            return ok("An OTP has been sent to " + mobile + ".");
        }
        String business = req.param("data[business_name]").trim();
        String name = req.param("data[name]").trim();
        String email = req.param("data[email]").trim();
        if (business.isEmpty() || name.isEmpty()) {
            return failed("Business name and name can't be empty.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return failed("Please enter a valid email address.");
        }
        loginData(m).addProperty("vendor_business_name", business);
        loginData(m).addProperty("vendor_name", name);
        m.addProperty("email", email);
        return ok("Your profile has been updated.");
    }

    private Object verifyNumber(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        Account account = account(m);
        String mobile = mobileOf(req.param("new_mobile").replaceAll("[^0-9]", ""));
        if (account.pendingMobile == null || !account.pendingMobile.equals(mobile)) {
            return failed("Please ask for an OTP for " + mobile + " first.");
        }
        if (!seed.get("otp").getAsString().equals(req.param("otp").trim())) {
            return failed("The OTP you entered is incorrect.");
        }
        m.addProperty("phone", "+91" + mobile);
        account.pendingMobile = null;
        notify(account, "Phone number changed", "Your registered number is now " + mobile + ".");
        return ok("Your registered number has been changed.");
    }

    /** A GSTIN: 2 digits, 5 letters, 4 digits, a letter, a character, Z and the check character. */
    static boolean isValidGstin(String gstin) {
        if (!gstin.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
            return false;
        }
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int product = chars.indexOf(gstin.charAt(i)) * (i % 2 == 0 ? 1 : 2);
            sum += product / 36 + product % 36;
        }
        return chars.charAt((36 - sum % 36) % 36) == gstin.charAt(14);
    }

    private Object addGst(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        String gst = req.param("gst_number").trim().toUpperCase();
        if (!isValidGstin(gst)) {
            return Backend.answer(ResponseStatus.INVALID_GST, "Please enter a valid GST number.");
        }
        loginData(m).addProperty("gst_number", gst);
        return ok("Your GST number has been added.");
    }

    private Object notifications(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        List<JsonObject> all = account(m).notifications;
        int offset = Math.max(0, req.intParam("offset", 0));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + NOTIFICATIONS_PAGE); i++) {
            page.add(all.get(i));
        }
        JsonObject answer = ok("");
        answer.add("data", page);
        answer.addProperty("total_count", all.size());
        return answer;
    }

    private Object supportPanel(Backend.Req req) {
        if (backend.merchant(req) == null) {
            return Backend.invalidToken();
        }
        JsonObject answer = ok("");
        answer.add("support_data", seed.get("support_panel"));
        return answer;
    }

    private Object ticket(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        String text = req.param("support_feedback_text").trim();
        if (text.isEmpty()) {
            return failed("Please describe your issue.");
        }
        int ticket = nextTicket++;
        // The order form of a ticket names its order (order_id, order_date); the vendor form has order_id 0.
        String order = req.intParam("order_id", 0) == 0 ? "" : " for order #" + req.param("order_id") + " of " + req.param("order_date");
        notify(account(m), "Ticket #" + ticket + order + ": " + req.param("issue_title"), text);
        return ok("Ticket #" + ticket + order + " has been raised. We will get back to you soon.");
    }

    private Object updateAttributes(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        JsonObject data = loginData(m);
        JsonArray saved = data.has("vendor_attributes") ? data.getAsJsonArray("vendor_attributes") : new JsonArray();
        Map<Integer, Integer> status = new HashMap<>();
        for (JsonElement e : saved) {
            status.put(e.getAsJsonObject().get("attribute_id").getAsInt(), e.getAsJsonObject().get("status").getAsInt());
        }
        for (JsonElement e : req.json.getAsJsonArray("attributes")) {
            status.put(e.getAsJsonObject().get("attribute_id").getAsInt(), e.getAsJsonObject().get("status").getAsInt());
        }
        // A delivery can't be booked with neither the pickup nor the delivery address shown.
        if (status.getOrDefault(2, 1) == 0 && status.getOrDefault(3, 1) == 0) {
            return failed("The pickup or the delivery address must stay shown.");
        }
        JsonArray updated = new JsonArray();
        for (Map.Entry<Integer, Integer> e : status.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("attribute_id", e.getKey());
            a.addProperty("status", e.getValue());
            updated.add(a);
        }
        data.add("vendor_attributes", updated);
        return ok("Your settings have been saved.");
    }

    private Object businessTools(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        Account account = account(m);
        JsonArray tools = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("business_tools")) {
            JsonObject tool = e.getAsJsonObject().deepCopy();
            boolean interested = account.interested.getOrDefault(tool.get("tool_id").getAsInt(), false);
            tool.addProperty("is_interested", interested ? 1 : 0);
            tool.addProperty("button_text", interested ? "Interested" : "I'm interested");
            tools.add(tool);
        }
        JsonObject answer = ok("");
        answer.add("data", tools);
        return answer;
    }

    private Object toolInterest(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        int id = req.intParam("tool_id", -1);
        for (JsonElement e : seed.getAsJsonArray("business_tools")) {
            if (e.getAsJsonObject().get("tool_id").getAsInt() == id) {
                Account account = account(m);
                String name = e.getAsJsonObject().get("name").getAsString();
                if (account.interested.getOrDefault(id, false)) {
                    return failed("You have already asked for " + name + ".");
                }
                account.interested.put(id, true);
                return ok("Thanks! Our team will call you about " + name + ".");
            }
        }
        return failed("No such business tool.");
    }

    private Object restaurants(Backend.Req req) {
        if (backend.merchant(req) == null) {
            return Backend.invalidToken();
        }
        JsonObject answer = ok("");
        answer.add("data", seed.get("restaurants"));
        return answer;
    }

    private JsonObject restaurant(Backend.Req req) {
        for (JsonElement e : seed.getAsJsonArray("restaurants")) {
            if (e.getAsJsonObject().get("restaurant_id").getAsInt() == req.intParam("restaurant_id", -1)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object campaignDetails(Backend.Req req) {
        if (backend.merchant(req) == null) {
            return Backend.invalidToken();
        }
        JsonObject restaurant = restaurant(req);
        if (restaurant == null) {
            return failed("No such restaurant.");
        }
        JsonObject details = seed.getAsJsonObject("campaign_rules").deepCopy();
        details.addProperty("users_count", restaurant.get("users_count").getAsString());
        details.addProperty("campaign_start_date", LocalDate.now().plusDays(1).toString());
        JsonObject answer = ok("");
        answer.add("campaign_details", details);
        return answer;
    }

    private Object createCampaign(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        JsonObject restaurant = restaurant(req);
        if (restaurant == null) {
            return failed("No such restaurant.");
        }
        JsonObject rules = seed.getAsJsonObject("campaign_rules");
        LocalDate start;
        LocalDate end;
        try {
            start = LocalDate.parse(req.param("start_date"));
            end = LocalDate.parse(req.param("end_date"));
        } catch (DateTimeParseException e) {
            return failed("Please choose the campaign's dates.");
        }
        long days = ChronoUnit.DAYS.between(start, end) + 1;
        int amount = req.intParam("amount", 0);
        if (start.isBefore(LocalDate.now().plusDays(1)) || days < 1) {
            return failed("A campaign runs from tomorrow on.");
        }
        if (amount < rules.get("min_amount").getAsInt() || amount > rules.get("max_amount").getAsInt()) {
            return failed("The budget must be between ₹" + rules.get("min_amount").getAsString() + " and ₹"
                    + rules.get("max_amount").getAsString() + ".");
        }
        if (amount / days < rules.get("min_budget").getAsInt()) {
            return failed("The minimum budget is ₹" + rules.get("min_budget").getAsString() + " per day.");
        }
        JsonObject c = new JsonObject();
        c.addProperty("restaurant_campaign_id", nextCampaign++);
        c.addProperty("restaurant_id", restaurant.get("restaurant_id").getAsInt());
        c.addProperty("restaurant_name", restaurant.get("name").getAsString());
        c.addProperty("amount", String.valueOf(amount));
        c.addProperty("daily_amount", String.valueOf(amount / days));
        c.addProperty("no_of_days", days);
        c.addProperty("start_date", start.toString());
        c.addProperty("end_date", end.toString());
        c.addProperty("created_at", TIME.format(LocalDateTime.now(ZoneOffset.UTC)));
        c.addProperty("approval_status", 0);
        c.addProperty("campaign_status", "");
        c.addProperty("impressions", "0");
        c.addProperty("spent_amount", "0");
        account(m).campaigns.add(0, c);
        return ok("Your campaign has been created and is waiting for approval.");
    }

    private Object campaigns(Backend.Req req) {
        JsonObject m = backend.merchant(req);
        if (m == null) {
            return Backend.invalidToken();
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : account(m).campaigns) {
            list.add(c);
        }
        JsonObject answer = ok("");
        answer.add("campaigns_list", list);
        return answer;
    }

    /** A multipart upload: the part named "file" is kept under a new name. */
    private Object uploadOrderImage(Backend.Req req) {
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        int name = body.indexOf("name=\"file\"");
        int start = body.indexOf("\r\n\r\n", name);
        int boundary = req.contentType.indexOf("boundary=");
        if (name < 0 || start < 0 || boundary < 0) {
            return failed("Please choose an image.");
        }
        int end = body.indexOf("\r\n--" + req.contentType.substring(boundary + 9), start + 4);
        byte[] image = java.util.Arrays.copyOfRange(req.body, start + 4, end < 0 ? req.body.length : end);
        String file = "order_img_" + (orderImages.size() + 1) + ".jpg";
        orderImages.put(file, image);
        JsonObject answer = ok("The image has been uploaded.");
        JsonObject data = new JsonObject();
        data.addProperty("file_name", file);
        answer.add("data", data);
        return answer;
    }
}
