/*
 * Shows a dialog-style screen telling the user how many welcome coins they got today, when those
 * coins expire and, if any more are due tomorrow, how many. onCreate reads the intent extras into
 * the three fields first and only then inflates the layout and fills the texts, so showCoinInfo
 * depends on readIntent having run. A failure in either step is logged, a short error message is
 * shown and the activity finishes. Tapping the close image also finishes it.
 */
package jp.seltarel.zenterex.activity.event.welcome.coin;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.JsonVo;

public class WelcomeCoinDialogActivity extends BaseActivity {
	/**
	 * Coin counts taken from the intent; a missing extra leaves 0.
	 */
	private int todayCoin, tomowwowCoin;
	private Date expiredAt;
    @SuppressLint("SimpleDateFormat")
    private void showCoinInfo() {
        // ボタンイベント設定
        final View closeButton = findViewById(R.id.image_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelcomeCoinDialogActivity.this.finish();
            }
        });
        final TextView coinInfoText = (TextView) findViewById(R.id.coin_info);
        coinInfoText.setText(Html.fromHtml(String.format(getString(R.string.welcome_coin_dialog_activity_today_coin_info_message), StringUtils.formatNumberWithComma(todayCoin))));
        final TextView expiredAtInfoText = (TextView) findViewById(R.id.expired_at_info);
        // The expiry is shown only to the day, in the yyyy.MM.dd pattern, regardless of the time
        // part it was parsed with.
        expiredAtInfoText.setText(Html.fromHtml(String.format(getString(R.string.welcome_coin_dialog_activity_expire_info), new SimpleDateFormat("yyyy.MM.dd").format(expiredAt))));
        final TextView messageText = (TextView) findViewById(R.id.message_info);
        // A positive count picks the tomorrow message with the formatted number; 0 or a negative
        // count picks the plain enjoy-the-service text instead. For example tomorrow 0 shows the
        // plain text, tomorrow 5 shows the tomorrow message.
        if (tomowwowCoin > 0) {
            messageText.setText(Html.fromHtml(String.format(getString(R.string.welcome_coin_dialog_activity_tomorrow_coin_info_message), StringUtils.formatNumberWithComma(tomowwowCoin))));
        } else {
            messageText.setText(getString(R.string.welcome_coin_dialog_activity_enjoy_service));
        }
    }
    private void showErrorAndFinish() {
        try {
            showToast(R.string.common_error_message_simple);
            this.finish();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }
    protected void readIntent() {

        try {
			todayCoin = getIntent().getIntExtra(IntentKeys.EXTRA_COIN_AMOUNT, 0);
			tomowwowCoin = getIntent().getIntExtra(IntentKeys.EXTRA_TOMORROW_COIN_AMOUNT, 0);
			// The expiry extra must match JsonVo.DEFAULT_DATE_FORMAT_STRING; a missing extra or
			// one in another format throws here, which logs it and ends the screen with the error
			// message.
			expiredAt = new SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING).parse(getIntent().getStringExtra(IntentKeys.EXTRA_EXPIRED_AT));
		}catch (Exception e) {
            LogUtil.error(e);
            showErrorAndFinish();
        }

    }
    protected void initView() {
        setContentView(R.layout.activity_welcome_coin_dialog);
        try {
            showCoinInfo();
        } catch (Exception e) {
            LogUtil.error(e);
            showErrorAndFinish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initView();
    }
}
