// Stand-in for the com.brivevik chat SDK (a private support-chat SDK, not published): the app user the chat
// is for. getUserId is the chat's number for the user: there is no chat server here, so it is the
// user's unique key when that is a number, else -1.
package com.brivevik;

public class CaptureUserData {

    private final String userUniqueKey;
    private final String fullName;
    private final String email;
    private final String phoneNumber;

    private CaptureUserData(Builder builder) {
        userUniqueKey = builder.userUniqueKey;
        fullName = builder.fullName;
        email = builder.email;
        phoneNumber = builder.phoneNumber;
    }

    public Long getUserId() {
        try {
            return Long.valueOf(userUniqueKey);
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static class Builder {
        private String userUniqueKey;
        private String fullName;
        private String email;
        private String phoneNumber;

        public Builder userUniqueKey(String userUniqueKey) {
            this.userUniqueKey = userUniqueKey;
            return this;
        }

        public Builder fullName(String fullName) {
            this.fullName = fullName;
            return this;
        }

        public Builder email(String email) {
            this.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        public CaptureUserData build() {
            return new CaptureUserData(this);
        }
    }
}
