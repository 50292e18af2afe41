package app.sytetec.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.sytetec.utils.ResponseStatus;

/**
 * Backend stand-in module: the merchant's wallet (balance, transactions, NEFT references) and the
 * stand-ins of the recharge services, PayU and Paytm (OTP link, unlink, add money), seeded from
 * stubs/data/wallet.json. A recharge opens a payment page (/payu/checkout, /paytm/checkout) that
 * redirects to the failure URL: payments are never made here, unless test code calls
 * setPaymentsPaid(true). The Paytm stand-in accepts the OTP of wallet.json.
 */
public class WalletModule {

    private static volatile boolean paymentsPaid = false;

    private final JsonObject seed = Backend.load("wallet.json").getAsJsonObject();
    private final JsonObject paytmAccounts = seed.getAsJsonObject("paytm_accounts");
    private final Map<String, JsonObject> wallets = new HashMap<>();
    private final Map<String, JsonObject> payments = new HashMap<>();
    private final Set<String> neftReferences = new HashSet<>();
    private final Backend backend;
    private int nextId = 100;

    /** Test code only: the payment pages report recharges as paid (until the next Backend). */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    WalletModule(Backend backend) {
        this.backend = backend;
        paymentsPaid = false;
        route("/fetch_wallet_balance", (req, w) -> {
            JsonObject o = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
            o.add("wallet_balance", w.get("wallet_balance"));
            o.addProperty("paytm_balance", linked(w) ? paytmAccounts.get(phone(w)).getAsDouble() : 0);
            o.addProperty("paytm_enabled", linked(w) ? 1 : 0);
            o.add("user_debt", w.get("user_debt"));
            return o;
        });
        route("/get_transaction_history", (req, w) -> {
            JsonObject o = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
            o.add("data", w.get("transactions"));
            return o;
        });
        route("/insert_neft_details", (req, w) -> {
            String reference = req.param("neft_reference_id").trim();
            if (reference.isEmpty()) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "Please enter the NEFT reference.");
            }
            if (!neftReferences.add(reference.toUpperCase(Locale.ENGLISH))) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "This NEFT reference has already been submitted.");
            }
            double amount = amount(req);
            return Backend.answer(ResponseStatus.ACTION_COMPLETE, "NEFT reference " + reference
                    + (amount > 0 ? " for Rs. " + money(amount) : "")
                    + " received. Your wallet will be credited once the transfer is verified.");
        });
        route("/create_payu_transaction", (req, w) -> startPayment(req, w, "payu"));
        route("/v1/paytm/add_money", (req, w) -> linked(w) ? startPayment(req, w, "paytm")
                : Backend.answer(ResponseStatus.PAYTM_WALLET_NOT_ADDED, "Please link your Paytm wallet first."));
        route("/v1/paytm/request_otp", (req, w) -> {
            String phone = req.param("phone_no").replaceAll("\\D", "");
            if (!phone.matches("[6-9][0-9]{9}")) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "Please enter a valid 10-digit mobile number.");
            }
            w.addProperty("otp_phone", phone);
            return Backend.answer(ResponseStatus.ACTION_COMPLETE, "An OTP has been sent to " + phone + ".");
        });
        route("/v1/paytm/login_with_otp", (req, w) -> {
            String phone = w.has("otp_phone") ? w.get("otp_phone").getAsString() : "";
            if (phone.isEmpty()) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "Please request an OTP first.");
            }
            if (!seed.get("paytm_otp").getAsString().equals(req.param("otp").trim())) {
                return Backend.answer(ResponseStatus.ACTION_FAILED, "The OTP you entered is incorrect.");
            }
            w.remove("otp_phone");
            w.addProperty("paytm_phone", phone);
            if (!paytmAccounts.has(phone)) {
                paytmAccounts.addProperty(phone, 0.0);
            }
            return Backend.answer(ResponseStatus.ACTION_COMPLETE, "Your Paytm wallet is linked.");
        });
        route("/v1/paytm/auth/unlink", (req, w) -> {
            w.addProperty("paytm_phone", "");
            return Backend.answer(ResponseStatus.ACTION_COMPLETE, "Your Paytm wallet has been removed.");
        });
        backend.route("/payu/checkout", this::checkout);
        backend.route("/paytm/checkout", this::checkout);
        backend.route("/payment/success", req -> "Payment successful");
        backend.route("/payment/failure", req -> "Payment not completed");
    }

    private interface WalletHandler {
        Object handle(Backend.Req req, JsonObject wallet) throws Exception;
    }

    private void route(String path, WalletHandler handler) {
        backend.route(path, req -> {
            synchronized (this) {
                JsonObject merchant = backend.merchant(req);
                return merchant == null ? Backend.invalidToken() : handler.handle(req, wallet(merchant));
            }
        });
    }

    /** The wallet of a merchant: its wallet.json entry, else its login balance and no history. */
    JsonObject wallet(JsonObject merchant) {
        String key = merchant.has("vendor_id") ? merchant.get("vendor_id").getAsString() : merchant.get("access_token").getAsString();
        JsonObject w = wallets.get(key);
        if (w == null) {
            for (JsonElement e : seed.getAsJsonArray("wallets")) {
                if (e.getAsJsonObject().get("vendor_id").getAsString().equals(key)) {
                    w = e.getAsJsonObject().deepCopy();
                }
            }
            if (w == null) {
                w = new JsonObject();
                JsonObject login = backend.auth.loginData(merchant);
                w.add("wallet_balance", login.get("wallet_balance"));
                w.add("user_debt", login.get("user_debt"));
                w.addProperty("paytm_phone", "");
                w.add("transactions", new JsonArray());
            }
            wallets.put(key, w);
        }
        return w;
    }

    private static String phone(JsonObject wallet) {
        return wallet.get("paytm_phone").getAsString();
    }

    private static boolean linked(JsonObject wallet) {
        return !phone(wallet).isEmpty();
    }

    private static double amount(Backend.Req req) {
        try {
            return Double.parseDouble(req.param("amount").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.format(Locale.ENGLISH, "%.2f", amount);
    }

    /** A recharge: the payment page to open (data.file_name) and the URLs it ends on (surl, furl). */
    private JsonObject startPayment(Backend.Req req, JsonObject wallet, String service) {
        double amount = amount(req);
        if (!(amount > 0)) {
            return Backend.answer(ResponseStatus.ACTION_FAILED, "Please enter a valid amount.");
        }
        String id = "TXN" + (nextId++);
        JsonObject payment = new JsonObject();
        payment.addProperty("service", service);
        payment.addProperty("amount", amount);
        payment.addProperty("status", "pending");
        payment.add("wallet", wallet);
        payments.put(id, payment);
        JsonObject o = Backend.answer(ResponseStatus.ACTION_COMPLETE, "");
        JsonObject data = new JsonObject();
        data.addProperty("file_name", req.base + "/" + service + "/checkout?txn=" + id);
        o.add("data", data);
        o.addProperty("surl", req.base + "/payment/success");
        o.addProperty("furl", req.base + "/payment/failure");
        return o;
    }

    /** The payment page: ends on the failure URL unless payments are set paid, then credits once. */
    private synchronized Object checkout(Backend.Req req) {
        String id = req.param("txn");
        JsonObject payment = payments.get(id);
        if (payment == null) {
            return new Backend.Status(404, "No such payment");
        }
        if (payment.get("status").getAsString().equals("pending")) {
            payment.addProperty("status", paymentsPaid ? "paid" : "unpaid");
            if (paymentsPaid) {
                credit(payment);
            }
        }
        boolean paid = payment.get("status").getAsString().equals("paid");
        return new Backend.Status(302, req.base + (paid ? "/payment/success" : "/payment/failure") + "?txn=" + id);
    }

    private void credit(JsonObject payment) {
        JsonObject wallet = payment.getAsJsonObject("wallet");
        double amount = payment.get("amount").getAsDouble();
        if (payment.get("service").getAsString().equals("paytm")) {
            paytmAccounts.addProperty(phone(wallet), paytmAccounts.get(phone(wallet)).getAsDouble() + amount);
            return;
        }
        wallet.addProperty("wallet_balance", wallet.get("wallet_balance").getAsDouble() + amount);
        JsonObject t = new JsonObject();
        t.addProperty("id", nextId++);
        t.addProperty("amount", amount);
        t.addProperty("type", 1);
        t.addProperty("transaction_type", "Recharge by PayU");
        t.addProperty("status", 1);
        t.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        JsonArray list = new JsonArray();
        list.add(t);
        list.addAll(wallet.getAsJsonArray("transactions"));
        wallet.add("transactions", list);
    }
}
