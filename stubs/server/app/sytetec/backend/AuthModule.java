package app.sytetec.backend;

import static app.sytetec.backend.Backend.answer;

import app.sytetec.utils.ResponseStatus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in module: sign-in, sign-up and session calls (issue: start). Merchants come from
 * stubs/data/merchants.json; each has a password, an email and a phone (+91...), optional Facebook and Google
 * links (fb_id, google_id_token) and a state: "active", "verify_phone" (its phone must be confirmed with the
 * OTP of stubs/data/auth.json) or "verify_account" (the support team has to verify it). Its login data is
 * auth.json's login_defaults overlaid with its own "data"; access_token and auth_key are the same value.
 */
public class AuthModule {

    private final Backend backend;
    private final JsonObject config = Backend.load("auth.json").getAsJsonObject();
    /** Support queries and installed-app reports received, by vendor id (read by tests). */
    public final Map<Integer, String> supportQueries = new ConcurrentHashMap<>();
    public final Map<Integer, String> installedApps = new ConcurrentHashMap<>();
    private int nextVendorId = 2001;

    AuthModule(Backend backend) {
        this.backend = backend;
        for (JsonElement e : backend.merchants) {
            // Other modules find a merchant's vendor id in its login data as well.
            e.getAsJsonObject().getAsJsonObject("data").add("vendor_id", e.getAsJsonObject().get("vendor_id"));
        }
        backend.route("/v1/vendor/login_using_access_token", this::loginUsingAccessToken);
        backend.route("/v1/vendor/login_using_email", this::loginUsingEmail);
        backend.route("/v1/vendor/login_using_facebook", req -> loginAs(find("fb_id", req.param("user_fb_id")), null));
        backend.route("/v1/vendor/login_using_google", req -> loginAs(find("google_id_token", req.param("google_access_token")), null));
        backend.route("/v1/vendor/register", req -> register(req, null, null));
        backend.route("/v1/vendor/register_using_facebook", req -> register(req, "fb_id", req.param("user_fb_id")));
        backend.route("/v1/vendor/register_using_google", req -> register(req, "google_id_token", req.param("google_access_token")));
        backend.route("/v1/vendor/request_dup_registration", this::requestDupRegistration);
        backend.route("/v1/vendor/verify_otp", this::verifyOtp);
        backend.route("/send_otp_via_call", this::sendOtpViaCall);
        backend.route("/v1/vendor/forgot_password", this::forgotPassword);
        backend.route("/submit_login_query", this::submitLoginQuery);
        backend.route("/get_sign_up_info", this::signUpInfo);
        backend.route("/v1/vendor/fetch_pre_login_data", req -> {
            JsonObject o = answer(ResponseStatus.ACTION_COMPLETE, "");
            o.addProperty("tnc_url", config.get("tnc_url").getAsString());
            o.addProperty("power_text_enabled", 0);
            return o;
        });
        backend.route("/tnc", req -> "<html><body><h1>Terms and Conditions</h1><p>Merchants agree to the delivery and"
                + " payment terms of the service.</p></body></html>");
        backend.route("/get_active_app_list", req -> {
            if (backend.merchant(req) == null) {
                return Backend.invalidToken();
            }
            JsonObject o = answer(ResponseStatus.ACTION_COMPLETE, "");
            o.add("app_list", config.get("app_list"));
            return o;
        });
        backend.route("/update_user_installed_app", req -> {
            JsonObject m = backend.merchant(req);
            if (m == null) {
                return Backend.invalidToken();
            }
            installedApps.put(m.get("vendor_id").getAsInt(), req.param("app_data"));
            return answer(ResponseStatus.ACTION_COMPLETE, "Saved");
        });
    }

    private JsonObject find(String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : backend.merchants) {
            JsonObject m = e.getAsJsonObject();
            if (m.has(key) && m.get(key).getAsString().equalsIgnoreCase(value)) {
                return m;
            }
        }
        return null;
    }

    private Object loginUsingAccessToken(Backend.Req req) {
        JsonObject m = backend.merchantByToken(req.param("access_token"));
        if (m == null) {
            return Backend.invalidToken();
        }
        return loginAs(m, null);
    }

    private Object loginUsingEmail(Backend.Req req) {
        JsonObject m = req.param("phone_no").isEmpty() ? find("email", req.param("email")) : find("phone", req.param("phone_no"));
        return loginAs(m, req.param("password"));
    }

    /** The answer to a login of m (null: unknown account); password null when the sign-in proves the account. */
    private JsonObject loginAs(JsonObject m, String password) {
        if (m == null) {
            JsonObject o = answer(ResponseStatus.AUTH_NOT_REGISTERED, null);
            o.remove("message");
            o.addProperty("error", "You are not registered with us. Please sign up.");
            return o;
        }
        if (password != null && !password.equals(m.get("password").getAsString())) {
            JsonObject o = answer(ResponseStatus.AUTH_LOGIN_FAILURE, "Incorrect password. Please try again.");
            o.addProperty("error", "Incorrect password");
            return o;
        }
        String state = m.get("state").getAsString();
        if (state.equals("verify_phone")) {
            JsonObject o = verificationRequired(m, "Please verify your phone number to continue.");
            o.addProperty("error", "Your phone number is not verified. We have sent an OTP to " + m.get("phone").getAsString() + ".");
            return o;
        }
        if (state.equals("verify_account")) {
            JsonObject o = answer(ResponseStatus.ACCOUNT_VERIFY_REQUIRED, "Tell us about your business and we will verify your account.");
            o.addProperty("error", "Your account is being verified by our team.");
            o.addProperty("vendor_id", m.get("vendor_id").getAsInt());
            return o;
        }
        JsonObject o = answer(ResponseStatus.AUTH_LOGIN_SUCCESSFUL, "Logged in successfully");
        o.add("data", loginData(m));
        return o;
    }

    /** The login data of an active merchant: the defaults, its own data, its token and offerings. */
    JsonObject loginData(JsonObject m) {
        JsonObject data = config.getAsJsonObject("login_defaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : m.getAsJsonObject("data").entrySet()) {
            data.add(e.getKey(), e.getValue());
        }
        data.addProperty("vendor_id", m.get("vendor_id").getAsInt());
        data.addProperty("vendor_email", m.get("email").getAsString());
        data.addProperty("vendor_phone_no", m.get("phone").getAsString());
        data.addProperty("access_token", m.get("access_token").getAsString());
        data.addProperty("auth_key", m.get("access_token").getAsString());
        if (m.has("circle_business_id")) {
            JsonObject offerings = new JsonObject();
            offerings.add("circle", CircleModule.offering(m));
            data.add("offerings", offerings);
        }
        if (m.has("update_popup")) {
            data.add("update_popup", m.get("update_popup"));
        }
        return data;
    }

    private JsonObject verificationRequired(JsonObject m, String message) {
        JsonObject o = answer(ResponseStatus.AUTH_VERIFICATION_REQUIRED, message);
        o.addProperty("phone_no", m.get("phone").getAsString());
        o.addProperty("user_email", m.get("email").getAsString());
        o.addProperty("access_token", m.get("access_token").getAsString());
        o.addProperty("reg_wallet_type", 0);
        o.addProperty("knowlarity_missed_call_number", config.get("missed_call_number").getAsString());
        o.addProperty("otp_via_call_enabled", 1);
        o.addProperty("otp_via_call_display_time_in_seconds", config.get("otp_via_call_display_time_in_seconds").getAsInt());
        return o;
    }

    /** Sign-up: linkKey/linkValue tie the new account to a Facebook or Google account. */
    private synchronized JsonObject register(Backend.Req req, String linkKey, String linkValue) {
        String email = req.param("email").isEmpty() ? req.param("fb_mail") : req.param("email");
        String phone = req.param("phone_no");
        if (find("email", email) != null || (linkKey != null && find(linkKey, linkValue) != null)) {
            JsonObject o = answer(ResponseStatus.AUTH_ALREADY_REGISTERED, null);
            o.remove("message");
            o.addProperty("error", "This account is already registered. Please log in.");
            return o;
        }
        String gst = req.param("gst_number");
        if (!gst.isEmpty() && !gst.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]")) {
            JsonObject o = answer(ResponseStatus.INVALID_GST, null);
            o.remove("message");
            o.addProperty("error", "The GST number is not valid.");
            return o;
        }
        if (email.isEmpty() || phone.isEmpty() || req.param("password").length() < 6) {
            JsonObject o = answer(ResponseStatus.AUTH_REGISTRATION_FAILURE, null);
            o.remove("message");
            o.addProperty("error", "Please fill in email, phone number and a password of at least six characters.");
            return o;
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : backend.merchants) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("phone").getAsString().equals(phone)) {
                JsonObject user = new JsonObject();
                user.addProperty("user_id", m.get("vendor_id").getAsInt());
                user.addProperty("user_name", m.getAsJsonObject("data").get("vendor_name").getAsString());
                user.addProperty("user_email", m.get("email").getAsString());
                user.addProperty("phone_no", m.get("phone").getAsString());
                user.addProperty("date_registered", "2026-01-05");
                users.add(user);
            }
        }
        if (users.size() > 0) {
            JsonObject o = answer(ResponseStatus.AUTH_DUPLICATE_REGISTRATION, "Accounts with this phone number are already registered.");
            o.addProperty("error", "Accounts with this phone number are already registered.");
            o.add("users", users);
            return o;
        }
        JsonObject m = create(req, email, phone, linkKey, linkValue);
        return verificationRequired(m, "We have sent an OTP to " + phone + ".");
    }

    /** Registers the sign-up anyway, after the app showed the accounts already using its phone number. */
    private synchronized JsonObject requestDupRegistration(Backend.Req req) {
        String email = req.param("email");
        if (email.isEmpty() || find("email", email) != null) {
            JsonObject o = answer(ResponseStatus.AUTH_ALREADY_REGISTERED, null);
            o.remove("message");
            o.addProperty("error", "This account is already registered. Please log in.");
            return o;
        }
        JsonObject m = create(req, email, req.param("phone_no"), req.param("user_fb_id").isEmpty() ? null : "fb_id", req.param("user_fb_id"));
        return verificationRequired(m, "We have sent an OTP to " + req.param("phone_no") + ".");
    }

    private JsonObject create(Backend.Req req, String email, String phone, String linkKey, String linkValue) {
        int vendorId = nextVendorId++;
        String name = req.param("user_name").isEmpty() ? req.param("user_fb_name") : req.param("user_name");
        JsonObject m = new JsonObject();
        m.addProperty("vendor_id", vendorId);
        m.addProperty("access_token", "tok-" + vendorId + "-" + UUID.randomUUID().toString().substring(0, 8));
        m.addProperty("password", req.param("password"));
        m.addProperty("email", email);
        m.addProperty("phone", phone);
        m.addProperty("state", "verify_phone");
        if (linkKey != null) {
            m.addProperty(linkKey, linkValue);
        }
        JsonObject data = new JsonObject();
        data.addProperty("vendor_id", vendorId);
        data.addProperty("vendor_name", name);
        data.addProperty("vendor_business_name", req.param("business_name").isEmpty() ? name : req.param("business_name"));
        data.addProperty("gst_number", req.param("gst_number"));
        int cityId = req.intParam("city", 1);
        for (JsonElement c : config.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("city_id").getAsInt() == cityId) {
                data.addProperty("city", cityId);
                data.addProperty("city_id", cityId);
                data.addProperty("city_name", c.getAsJsonObject().get("city_name").getAsString());
                data.addProperty("reg_city_name", c.getAsJsonObject().get("city_name").getAsString());
            }
        }
        for (JsonElement c : config.getAsJsonArray("categories")) {
            if (c.getAsJsonObject().get("category_id").getAsString().equals(req.param("category_id"))) {
                data.addProperty("category_name", c.getAsJsonObject().get("category_name").getAsString());
            }
        }
        m.add("data", data);
        backend.merchants.add(m);
        return m;
    }

    private Object verifyOtp(Backend.Req req) {
        JsonObject m = backend.merchantByToken(req.param("access_token"));
        if (m == null) {
            return Backend.invalidToken();
        }
        if (!config.get("otp").getAsString().equals(req.param("otp").trim())) {
            JsonObject o = answer(ResponseStatus.AUTH_LOGIN_FAILURE, null);
            o.remove("message");
            o.addProperty("error", "The OTP you entered is incorrect.");
            return o;
        }
        if (m.get("state").getAsString().equals("verify_phone")) {
            m.addProperty("state", "active");
        }
        return loginAs(m, null);
    }

    private Object sendOtpViaCall(Backend.Req req) {
        JsonObject m = find("phone", req.param("phone_no"));
        if (m == null) {
            JsonObject o = answer(ResponseStatus.ACTION_FAILED, null);
            o.remove("message");
            o.addProperty("error", "This phone number is not registered.");
            return o;
        }
        return answer(ResponseStatus.ACTION_COMPLETE, "You will get a call with your OTP shortly.");
    }

    private Object forgotPassword(Backend.Req req) {
        boolean byPhone = !req.param("phone_no").isEmpty();
        JsonObject m = byPhone ? find("phone", req.param("phone_no")) : find("email", req.param("email"));
        if (m == null) {
            JsonObject o = answer(ResponseStatus.ACTION_FAILED, null);
            o.remove("message");
            o.addProperty("error", (byPhone ? "This phone number" : "This email") + " is not registered with us.");
            return o;
        }
        return answer(ResponseStatus.ACTION_COMPLETE, byPhone
                ? "A link to reset your password has been sent by SMS to " + m.get("phone").getAsString() + "."
                : "A link to reset your password has been sent to " + m.get("email").getAsString() + ".");
    }

    private Object submitLoginQuery(Backend.Req req) {
        int vendorId = req.intParam("vendor_id", 0);
        if (find("vendor_id", String.valueOf(vendorId)) == null || req.param("support_query").trim().isEmpty()) {
            JsonObject o = answer(ResponseStatus.ACTION_FAILED, "Please write your query.");
            o.addProperty("error", "Please write your query.");
            return o;
        }
        supportQueries.put(vendorId, req.param("support_query"));
        return answer(ResponseStatus.ACTION_COMPLETE, "Thank you. Our team will contact you soon.");
    }

    private Object signUpInfo(Backend.Req req) {
        JsonObject o = answer(ResponseStatus.SUCCESS_COMPLETE, "");
        o.add("city", config.get("cities"));
        o.add("category", config.get("categories"));
        return o;
    }
}
