// Stand-in for Google One Tap's SignInCredential: an account id with its saved password, if any.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String id;
    private final String password;

    public SignInCredential(String id, String password) {
        this.id = id;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getPassword() {
        return password;
    }
}
