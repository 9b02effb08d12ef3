/*
 * Hosts DebugFragment and keeps the live activity in a static field between onPreCreate and
 * onDestroy.
 */
package jp.seltarel.zenterex.activity.debug;

import android.annotation.SuppressLint;
import android.os.Bundle;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.databinding.DebugActivityBinding;

/**
 * Debug screen for non-production builds: DebugFragment in the drawer layout's container.
 */
public class DebugActivity extends BaseActivity {

    @SuppressLint("StaticFieldLeak")
    public static DebugActivity instance;

    @Override
    protected void onPreCreate() {
        super.onPreCreate();

        instance = this;
        DebugActivityBinding binding = DebugActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // After recreation the fragment manager restores the fragment, so adding only when the
        // container is empty avoids a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new DebugFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears only if the field is still this activity, so a newer activity's reference
        // survives an older one's destroy.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
