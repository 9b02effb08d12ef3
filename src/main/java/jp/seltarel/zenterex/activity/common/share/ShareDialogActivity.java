/*
 * Shows a share dialog for one product and launches the share for the target the user taps.
 * initData resolves the product, first through AppGlobalApplication.getProduct and then by parsing
 * the JSON extra, and finishes with an error message when neither gives one. onClickShare builds a
 * share intent from the product's share title and text, starts it, and then records the share. The
 * dialog finishes whenever it is paused.
 */
package jp.seltarel.zenterex.activity.common.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.core.AnalyticsTracker;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.core.PickRecorder;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.model.product.Product;
import jp.seltarel.zenterex.model.content.ContentType;

import org.json.JSONObject;

public class ShareDialogActivity extends BaseActivity {
    /**
     * Defaults to 0 when the intent carries no product id.
     */
    long productId;
    String productJson;
    Product product;

    void trackShare(long productId) {
        PickRecorder.record(ContentType.ContentKind.PRODUCT, productId);
    }
    //region override
    @Override
    protected void initData() {
        super.initData();
        productId = getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0);
        productJson = getIntent().getStringExtra(IntentKeys.PRODUCT_JSON);
        product = AppGlobalApplication.getProduct(productId);
        // The JSON fallback runs only when the lookup by id returned null and the extra is
        // non-empty. A parse failure logs the error, shows the message and finishes.
        if (product == null && !StringUtils.isNullOrEmpty(productJson)) {
            try {
                product = new Product();
                JSONObject productObject = new JSONObject(productJson);
                product.parseJson(productObject);
            } catch (Exception e) {
                LogUtil.error(e);
                showMessage(R.string.common_error_message);
                finish();
            }
        }
        // 로딩이 되지 않았을 경우를 대비
        if (product == null) {
            // With no id extra, crashData reads "[ShareDialogActivity-OnCreate] PRODUCT_ID : 0".
            // The analytics call has its own try, so a failure there still reaches showMessage and
            // finish.
            try {
                String crashData = String.format("[ShareDialogActivity-OnCreate] PRODUCT_ID : %d", productId);
                AnalyticsTracker.getInstance().logEvent(
                    AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog,
                    AnalyticsTracker.AnalyticsEvent.AndroidCrashDebugLog.getValue(),
                    crashData
                );
                LogUtil.log(crashData);
            } catch (Exception e) {
                LogUtil.error(e);
            }
            showMessage(R.string.common_error_message);
            finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // 메인화면 지정
        setContentView(R.layout.activity_share_dialog);
    }
    //endregion
    //region Override BaseActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Starting the share app pauses this activity, so the dialog closes as the target opens.
        // It also closes if the user leaves it any other way.
        finish();
    }
    //endregion
    public void onClickShare(View v) {
        try {
            Intent intent = new Intent();
            // Dispatches on the tapped view's id, and ids not listed do nothing. If startActivity
            // throws, for example ActivityNotFoundException when no app handles the intent, the
            // catch shows the error message and trackShare is skipped, because it runs only after
            // a successful launch.
            switch (v.getId()) {
                // 닫기
                case R.id.close_button:
                    finish();
                    break;
                case R.id.share_line: {
                    intent = PickRecorder.createShareIntent(PickRecorder.ShareTarget.LINE, product.getShareTitle(), product.getShareText());
                    startActivity(intent);
                    trackShare(productId);
                    break;
                }
                case R.id.share_facebook: {
                    intent = PickRecorder.createShareIntent(PickRecorder.ShareTarget.FACEBOOK, product.getShareTitle(), product.getShareText());
                    startActivity(intent);
                    trackShare(productId);
                    break;
                }
                case R.id.share_twitter: {
                    intent = PickRecorder.createShareIntent(PickRecorder.ShareTarget.TIWITTER, product.getShareTitle(), product.getShareText());
                    startActivity(intent);
                    trackShare(productId);
                    break;
                }
                case R.id.share_os: {
                    intent = PickRecorder.createShareIntent(PickRecorder.ShareTarget.OS, product.getShareTitle(), product.getShareText());
                    startActivity(intent);
                    trackShare(productId);
                    break;
                }
            }
        } catch(Exception e) {
            LogUtil.error(e);
            showMessage(R.string.common_error_message);
        }
    }
}
