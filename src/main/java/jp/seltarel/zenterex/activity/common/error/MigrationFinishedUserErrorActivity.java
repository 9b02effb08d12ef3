/*
 * Lays out a fixed error screen and attaches a handler to each of its two buttons in onCreate. The
 * screen reads no intent extras and keeps no state of its own.
 */
package jp.seltarel.zenterex.activity.common.error;

import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.UserManager2;

/**
 * Offers two ways out: close through ActivityCompat.finishAffinity, or wipe the stored user data and restart the app.
 */
public class MigrationFinishedUserErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migration_finished_user_error);
        // 닫기
        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity along with the activities below it in the
                // task that share its affinity, and starts nothing new.
                ActivityCompat.finishAffinity(MigrationFinishedUserErrorActivity.this);
            }
        });
        // 데이터 지우기
        Button clearAndRestartButton = (Button)findViewById(R.id.user_data_clear_and_restart_button);
        // The reset has to run before restartApp, so that the restarted app finds no stored user
        // data.
        clearAndRestartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 설정 삭제
                UserManager2.getInstance().resetUserData();
                // 재시작
                AppGlobalApplication.restartApp();
            }
        });
    }
}
