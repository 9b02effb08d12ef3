// Stand-in for Google Identity Services' SavePasswordRequest and its builder.
package com.google.android.gms.auth.api.identity;

/**
 * Stores the pair without a getter, unlike the real request's getSignInPassword.
 */
public class SavePasswordRequest {
    private final SignInPassword signInPassword;

    private SavePasswordRequest(SignInPassword signInPassword) {
        this.signInPassword = signInPassword;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private SignInPassword signInPassword;

        public Builder setSignInPassword(SignInPassword signInPassword) {
            this.signInPassword = signInPassword;
            return this;
        }

        public SavePasswordRequest build() {
            return new SavePasswordRequest(signInPassword);
        }
    }
}
