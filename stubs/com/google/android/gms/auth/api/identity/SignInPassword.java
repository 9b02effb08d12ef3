// Stand-in for Google Identity Services' SignInPassword: an id and password pair to save.
package com.google.android.gms.auth.api.identity;

public class SignInPassword {
    private final String id;
    private final String password;

    public SignInPassword(String id, String password) {
        this.id = id;
        this.password = password;
    }
}
