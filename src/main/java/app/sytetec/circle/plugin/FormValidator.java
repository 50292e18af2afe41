package app.sytetec.circle.plugin;

import android.content.Context;

import app.sytetec.R;

import java.util.regex.Pattern;

/**
 * Checks the point-of-sale form fields. Each check returns true when the field is valid; otherwise
 * it shows the reason on the field and returns false.
 */
public class FormValidator {

    private static final Pattern PHONE = Pattern.compile("[6-9][0-9]{9}");
    private static final Pattern NAME = Pattern.compile("[\\p{L} .'-]+");
    private static final Pattern OTP = Pattern.compile("[0-9]{4,8}");
    private static final Pattern VPA = Pattern.compile("[A-Za-z0-9._-]{2,}@[A-Za-z][A-Za-z0-9.]+");

    private final Context context;

    public FormValidator(Context context) {
        this.context = context;
    }

    /** A 10-digit Indian mobile number. */
    public boolean isValidPhone(MaterialEditText field) {
        return check(field, PHONE.matcher(text(field)).matches(), context.getString(R.string.circle_invalid_phone));
    }

    public boolean isValidName(MaterialEditText field) {
        return check(field, NAME.matcher(text(field)).matches(), context.getString(R.string.circle_invalid_name));
    }

    public boolean isNotEmpty(MaterialEditText field, String message) {
        return check(field, !text(field).isEmpty(), message);
    }

    public boolean validateOtp(String otp, MaterialEditText field) {
        return check(field, OTP.matcher(otp).matches(), context.getString(R.string.circle_invalid_otp));
    }

    /** A UPI address (VPA) such as name@bank; unlike the checks above, true when the field has an error. */
    public boolean validate(MaterialEditText field) {
        return !check(field, VPA.matcher(text(field)).matches(), context.getString(R.string.circle_invalid_vpa));
    }

    private static String text(MaterialEditText field) {
        return field.getText().toString().trim();
    }

    private static boolean check(MaterialEditText field, boolean valid, String message) {
        field.setError(valid ? null : message);
        if (!valid) {
            field.requestFocus();
        }
        return valid;
    }
}
