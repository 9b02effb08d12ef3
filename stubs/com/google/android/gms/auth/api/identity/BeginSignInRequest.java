// Stand-in for Google One Tap's BeginSignInRequest and its option builders.
package com.google.android.gms.auth.api.identity;

/**
 * Options are kept with no getters, unlike the real request, so nothing can read a request back;
 * unset options stay null, and the sign-in client stub refuses every request with SIGN_IN_REQUIRED
 * whatever it holds.
 */
public class BeginSignInRequest {
    private final PasswordRequestOptions passwordRequestOptions;
    private final GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
    private final boolean autoSelectEnabled;

    private BeginSignInRequest(Builder builder) {
        passwordRequestOptions = builder.passwordRequestOptions;
        googleIdTokenRequestOptions = builder.googleIdTokenRequestOptions;
        autoSelectEnabled = builder.autoSelectEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private PasswordRequestOptions passwordRequestOptions;
        private GoogleIdTokenRequestOptions googleIdTokenRequestOptions;
        private boolean autoSelectEnabled;

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            passwordRequestOptions = options;
            return this;
        }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            googleIdTokenRequestOptions = options;
            return this;
        }

        public Builder setAutoSelectEnabled(boolean enabled) {
            autoSelectEnabled = enabled;
            return this;
        }

        public BeginSignInRequest build() {
            return new BeginSignInRequest(this);
        }
    }

    public static class PasswordRequestOptions {
        private final boolean supported;

        private PasswordRequestOptions(boolean supported) {
            this.supported = supported;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private boolean supported;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public PasswordRequestOptions build() {
                return new PasswordRequestOptions(supported);
            }
        }
    }

    public static class GoogleIdTokenRequestOptions {
        private final boolean supported;
        private final String serverClientId;
        private final boolean filterByAuthorizedAccounts;

        private GoogleIdTokenRequestOptions(Builder builder) {
            supported = builder.supported;
            serverClientId = builder.serverClientId;
            filterByAuthorizedAccounts = builder.filterByAuthorizedAccounts;
        }

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private boolean supported;
            private String serverClientId;
            private boolean filterByAuthorizedAccounts;

            public Builder setSupported(boolean supported) {
                this.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                this.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                filterByAuthorizedAccounts = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return new GoogleIdTokenRequestOptions(this);
            }
        }
    }
}
