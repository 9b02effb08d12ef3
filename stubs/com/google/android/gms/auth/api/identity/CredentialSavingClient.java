// Stand-in for Google Identity Services' CredentialSavingClient: with no signed-in account nothing is
// saved, and the request fails with SIGN_IN_REQUIRED.
package com.google.android.gms.auth.api.identity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CredentialSavingClient {
    CredentialSavingClient() {
    }

    public Task<SavePasswordResult> savePassword(SavePasswordRequest request) {
        return Tasks.forException(new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED, "No signed-in account"));
    }
}
