/*
 * Asks for the external storage write permission and, once it is granted, prepares the folder the
 * app keeps its data in. Each onResume first checks the permission and then rebuilds the click
 * handler of the single button, so coming back from the system dialog or from the app settings
 * screen is rechecked. While the permission was never asked or the system will still show its
 * dialog, the button requests it; once it was asked and the system no longer offers the dialog,
 * the button leads to the app settings instead. Before Android 6.0 the main screen is opened
 * directly.
 */
package jp.seltarel.zenterex.activity.intro;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import java.io.File;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class StoragePermissionRequestActivity extends BaseActivity {
    /**
     * Bound in initView and read by updateRequestButton in onResume, so initView must have run
     * before the first resume.
     */
    Button requestButton;

    /**
     * Only a grant leads on to prepareStorage; a missing grant does nothing here and leaves the
     * user to tap the button.
     */
    private void checkPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final int permissionCheckResult = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionCheckResult == PackageManager.PERMISSION_GRANTED) {
                prepareStorage();
            }
        }else{
            goToNextScreen();
        }
    }

    private void updateRequestButton() {
        requestButton.setOnClickListener(null);
        // shouldShowRequestPermissionRationale returns false both before the first request and
        // after a denial the system will not ask about again, so the stored count tells those two
        // apart. For example count 0 takes the request branch, count 1 with rationale true after a
        // plain denial asks again, and count 1 with rationale false takes this settings route.
        if (AppPreferences.getInstance().getStoragePermissionRequestCount() != 0
                && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.debug("!!!!! REDIRECT DETAIL SETTINGS ACTIVITY !!!!!");
                    // ボタン連打防止
                    requestButton.setClickable(false);
                    String message = getString(R.string.storage_permission_request_activity_custom_dialog_message);
                    String positiveButtonLabel = getString(R.string.storage_permission_request_activity_custom_dialog_positive_button_lable);
                    String negativeButtonLabel = getString(R.string.storage_permission_request_activity_custom_dialog_negative_button_lable);
                    // Only the positive choice runs the Runnable and opens the app settings;
                    // whatever the user changes there is picked up by the check in onResume.
                    showConfirmDialog(message, positiveButtonLabel, negativeButtonLabel, new Runnable() {
                        @Override
                        public void run() {
                            openPermissionSettings();
                        }
                    });
                    // ボタン連打防止
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestButton.setClickable(true);
                        }
                    }, 1000);
                }
            });
        } else {
            requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.debug("!!!!! WRITE_EXTERNAL_STORAGE : REQUEST !!!!!");
                    // ボタン連打防止
                    requestButton.setClickable(false);
                    // プリファレンスに保持
                    AppPreferences.getInstance().setStoragePermissionRequestCount(AppPreferences.getInstance().getStoragePermissionRequestCount() + 1);
                    // WRITE_EXTERNAL_STORAGE : 権限リクエスト
                    ActivityCompat.requestPermissions(StoragePermissionRequestActivity.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                    // ボタン連打防止
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestButton.setClickable(true);
                        }
                    }, 1000);
                }
            });
        }
    }

    // 権限リクエストの結果を受け取る
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, which matches the single permission requested. An empty
        // array, as after an interrupted request, or a denial leaves the screen as it is until the
        // next onResume rebuilds the button.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.debug("!!!!! WRITE_EXTERNAL_STORAGE : OK GRANT !!!!!");
            // 端末権限の獲得成功：保存先設定
            prepareStorage();
        }
    }

    // 再開した時にユーザーが設定から変えていたかも知れません
    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
        updateRequestButton();
    }

    private void prepareStorage(){
        // 端末権限の獲得が成功した場合

        // 保存してある保存先が存在するかチェック
        final File prefStorage = new File(AppPreferences.getInstance().getStorageRootPath());
        // An existing stored root means storage was set up before: a blank storage path is treated
        // as lost settings and stops with an error, skipping onStoragePrepared; otherwise the
        // storage cache is cleared and both migration paths are blanked.
        if (prefStorage.exists()) {
            // 保存してある保存先のPathが空
            if (StringUtils.isNullOrEmpty(AppPreferences.getInstance().getStoragePath())) {
                // プリファレンスから保存先を取得し、ない場合(例えば権限が失われOSにクリアされだ場合)
                showErrorMessage(R.string.common_error_message);
                return;
            }
            AppPreferences.getInstance().clearStorageCache();
            AppPreferences.getInstance().setMigrationSourcePath("");
            AppPreferences.getInstance().setMigrationTargetPath("");
        } else {
            // 例えば権限が失われOSにクリアされだ場合
            // 新しく保存先をセットする
            final String prefStorageStoragePath = AppPreferences.getInstance().getDefaultStorageRootPath();
            final String setPrefStorage = AppPreferences.getInstance().createStoragePath(prefStorageStoragePath);
            AppPreferences.getInstance().setStoragePath(setPrefStorage);
        }

        // Reached from both branches above, but not after the early error return.
        AppGlobalApplication.onStoragePrepared();
    }
    private void goToNextScreen(){
        // 本棚へ
        startActivity(IntentManager.getMainIntent(this));
        this.finish();
    }
    private void openPermissionSettings() {
        // No onActivityResult handles request code 0 here; the return from settings is handled by
        // the permission check in onResume.
        startActivityForResult(IntentManager.appSettingsIntent(this), 0);
    }

    @Override
    protected void readIntent() {
        super.readIntent();
    }

    @Override
    protected void initView() {
        super.initView();

        // 画面を設定
        setContentView(R.layout.activity_storage_permission_request);

        // コントロールを紐付け
        requestButton = (Button) findViewById(R.id.storage_permission_request_button);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
