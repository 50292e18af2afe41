// Stand-in for the payment gateway's checksum helper (com.security.checksum, a vendor library that is
// not published): the checksum of a request text is the lower-case hex HMAC-SHA256 of the text
// (UTF-8) keyed with the merchant's secret key, as in the com.checksum.util stand-in.
package com.security.checksum;

import java.security.GeneralSecurityException;

public class ChecksumUtil {

    public static String generateChecksum(String text, String secretKey) throws GeneralSecurityException {
        return com.checksum.util.ChecksumUtil.computeChecksum(text, secretKey);
    }
}
