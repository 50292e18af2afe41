/*
 * Maps each backend status name to its numeric code, which getOrdinal returns.
 */
package app.sytetec.utils;

/**
 * The values of "flag" and "status" in the backend's answers.
 */
public enum ResponseStatus {
    INVALID_ACCESS_TOKEN(101),
    SHOW_ERROR_MESSAGE(102),
    SHOW_MESSAGE(103),

    ACTION_COMPLETE(200),
    /**
     * ACTION_COMPLETE, SUCCESS_COMPLETE and COMPLETE_STATUS all carry 200, so a lookup by code
     * cannot tell them apart.
     */
    SUCCESS_COMPLETE(200),
    COMPLETE_STATUS(200),
    ACTION_FAILED(201),

    AUTH_LOGIN_SUCCESSFUL(300),
    AUTH_LOGIN_FAILURE(301),
    AUTH_NOT_REGISTERED(302),
    AUTH_VERIFICATION_REQUIRED(303),
    ACCOUNT_VERIFY_REQUIRED(304),
    AUTH_REGISTRATION_FAILURE(305),
    AUTH_ALREADY_REGISTERED(306),
    AUTH_DUPLICATE_REGISTRATION(307),
    PAYTM_WALLET_NOT_ADDED(308),
    INVALID_GST(309),

    PAYTM_INSUFFICIENT_BALANCE(401);

    /**
     * getOrdinal returns this code, not Enum.ordinal(). For AUTH_LOGIN_SUCCESSFUL, getOrdinal
     * gives 300 while ordinal() gives its position, 7.
     */
    private final int ordinal;

    ResponseStatus(int ordinal) {
        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
