package com.belrozo.videobox.ptapp;

/** Stand-in for the sign-in engine's protocol messages: immutable values made through builders. */
public final class PTAppProtos {
    private PTAppProtos() {
    }

    /**
     * A sign-in that waits for a second factor: its token, the account's phone and which methods
     * the account has (authenticator app, SMS, phone call, recovery codes).
     */
    public static final class MultiFactorAuth {
        private static final MultiFactorAuth DEFAULT = newBuilder().build();

        private final String token;
        private final String phoneNumber;
        private final boolean phoneSet;
        private final boolean appEnabled;
        private final boolean smsEnabled;
        private final boolean phoneCallEnabled;
        private final boolean recoveryEnabled;

        private MultiFactorAuth(Builder builder) {
            token = builder.token;
            phoneNumber = builder.phoneNumber;
            phoneSet = builder.phoneSet;
            appEnabled = builder.appEnabled;
            smsEnabled = builder.smsEnabled;
            phoneCallEnabled = builder.phoneCallEnabled;
            recoveryEnabled = builder.recoveryEnabled;
        }

        public static MultiFactorAuth getDefaultInstance() {
            return DEFAULT;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getToken() {
            return token;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        /** True when the account has a phone number, so a code can also come by phone call. */
        public boolean getPhoneSet() {
            return phoneSet;
        }

        public boolean getAppEnabled() {
            return appEnabled;
        }

        public boolean getSmsEnabled() {
            return smsEnabled;
        }

        public boolean getPhoneCallEnabled() {
            return phoneCallEnabled;
        }

        public boolean getRecoveryEnabled() {
            return recoveryEnabled;
        }

        public static final class Builder {
            private String token = "";
            private String phoneNumber = "";
            private boolean phoneSet;
            private boolean appEnabled;
            private boolean smsEnabled;
            private boolean phoneCallEnabled;
            private boolean recoveryEnabled;

            /**
             * This stub stores a null token (and setPhoneNumber below a null number) as given, so
             * the getters can return null; builders generated by Protocol Buffers throw
             * NullPointerException when a string setter gets null.
             */
            public Builder setToken(String v) {
                token = v;
                return this;
            }

            public Builder setPhoneNumber(String v) {
                phoneNumber = v;
                return this;
            }

            public Builder setPhoneSet(boolean v) {
                phoneSet = v;
                return this;
            }

            public Builder setAppEnabled(boolean v) {
                appEnabled = v;
                return this;
            }

            public Builder setSmsEnabled(boolean v) {
                smsEnabled = v;
                return this;
            }

            public Builder setPhoneCallEnabled(boolean v) {
                phoneCallEnabled = v;
                return this;
            }

            public Builder setRecoveryEnabled(boolean v) {
                recoveryEnabled = v;
                return this;
            }

            public MultiFactorAuth build() {
                return new MultiFactorAuth(this);
            }
        }
    }
}
