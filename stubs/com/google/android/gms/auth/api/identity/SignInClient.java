// Stand-in for Google One Tap's SignInClient: no Google account is signed in on this device, so every
// sign-in attempt fails with SIGN_IN_REQUIRED.
package com.google.android.gms.auth.api.identity;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    SignInClient() {
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "No signed-in account"));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        throw new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "No signed-in account");
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
