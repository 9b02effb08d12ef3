/*
 * Shows a maintenance screen whose text can be replaced by a message from the launching intent,
 * and whose single button restarts the app.
 */
package jp.seltarel.zenterex.activity.common.error;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.util.StringUtils;

/**
 * 메인터넌스 화면
 */
public class CommonMaintenanceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_maintenance);
        // intent
        String message = getIntent().getStringExtra(IntentKeys.MAINTENANCE_MESSAGE);
        // A null or empty extra leaves the message view with the text from the layout.
        if (!StringUtils.isNullOrEmpty(message)) {
            ((TextView) findViewById(R.id.message)).setText(message);
        }
        // button
        Button restartButton = (Button) findViewById(R.id.restart_button);
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared before the restart, so stored user data carries over into the
                // restarted app.
                AppGlobalApplication.restartApp();
            }
        });
    }
}
