/*
 * Shows the first-run intro screen and, when its start button is tapped, records that the intro
 * was finished, opens the next screen and finishes itself. On Android 6.0 and later the next
 * screen is the storage permission request, because that permission has to be granted at run time
 * there; on older versions it goes straight to the main screen. The intro-shown flag is set on
 * every creation, whether or not the button is ever tapped, while the intro-finished flag is set
 * only by the tap.
 */
package jp.seltarel.zenterex.activity.intro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.util.LogUtil;

public class IntroActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        final Button startButton = (Button) findViewById(R.id.start_button);
        // The click handler is only attached when the layout actually has the start button.
        if (startButton != null) {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        // Disabled at once so a second quick tap cannot save the flag and start
                        // the next screen a second time.
                        startButton.setClickable(false);

                        // プリファレンスにイントロが終わった情報を保持保存
                        AppPreferences.getInstance().setIntroFinished(true);

                        // 6.0以上の場合は許可設定へ
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // From API 23 the storage permission must be requested at run time, so
                            // the user is sent to the request screen first.
                            final Intent intent = IntentManager.storagePermissionIntent(IntroActivity.this);
                            startActivity(intent);

                            // 遷移後このActivityは不要なので終了
                            finish();
                        } else {
                            // 6.0未満の場合は必要ないので遷移、本棚TOPへ
                            final Intent intent = IntentManager.getMainIntent(IntroActivity.this);
                            // Below API 23 the permission was granted at install, so there is
                            // nothing to ask and the main screen opens directly.
                            startActivity(intent);

                            // 遷移後このActivityは不要なので終了
                            finish();
                        }
                    } catch (final Exception e) {
                        // Any failure is only logged; the button stays unclickable and the user
                        // stays on the intro.
                        LogUtil.error(e);
                    }
                }
            });
        }

        // 初回か否かのフラグを変える
        AppPreferences.getInstance().setIntroShown(true);
    }
}
