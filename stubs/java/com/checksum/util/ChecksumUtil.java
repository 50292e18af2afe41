// Stand-in for the payment gateway's checksum helper (com.checksum.util, a vendor library that is not
// published): the checksum of a request text is the lower-case hex HMAC-SHA256 of the text (UTF-8)
// keyed with the merchant's secret key.
package com.checksum.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ChecksumUtil {

    public static String computeChecksum(String text, String secretKey) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
