/*
 * Shows a dialog-style screen for a gift of coins: the amount, the sender's message and, when it
 * can be parsed, the expiry time. readIntent copies the intent extras into the fields that
 * initView then renders, so it has to run first. Half a second after creation it also posts the
 * bookshelf notification reload event, which AppNotificationFragment listens for to fetch its list
 * again.
 */
package jp.seltarel.zenterex.activity.main;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.common.AppObserverNotificationManager;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.model.DateFormats;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class ReceivedGiftCoinDialogActivity extends BaseActivity {
    String message;
	int coin;
	String expiredAtText;
	Date expiredAt;

    @Override
    protected void readIntent() {
        super.readIntent();
        message = getIntent().getStringExtra(IntentKeys.EXTRA_MESSAGE);
        // A missing amount is shown as 0.
        coin = getIntent().getIntExtra(IntentKeys.EXTRA_COIN_AMOUNT, 0);
        expiredAtText = getIntent().getStringExtra(IntentKeys.EXTRA_EXPIRED_AT);
        // A missing or unparseable expiry is only logged and leaves expiredAt null, so initView
        // keeps whatever expiry text the layout has.
        try{
        	expiredAt = DateFormats.API_DATE_FORMAT.parse(expiredAtText);
        }catch(Exception e){
        	LogUtil.error(e);
        }
    }

    @Override
    protected void initView() {
        super.initView();
		setContentView(R.layout.activity_received_gift_coin_dialog);
		findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView coinInfoText = (TextView) findViewById(R.id.coin_info);
		coinInfoText.setText(Html.fromHtml(String.format(getString(R.string.received_gift_coin_dialog_activity_coin_info_message), StringUtils.formatNumberWithComma(coin))));
		TextView messageInfoText = (TextView) findViewById(R.id.message_info);
		// The message extra is put into the format string before Html.fromHtml, so any markup
		// inside it is rendered too.
		messageInfoText.setText(Html.fromHtml(String.format(getString(R.string.received_gift_coin_dialog_activity_message_info), message)));
		TextView expiredAtInfoText = (TextView) findViewById(R.id.expired_at_info);
        if(expiredAt != null) {
            // The expiry is shown to the minute, in the yyyy.MM.dd HH:mm pattern.
            expiredAtInfoText.setText(Html.fromHtml(String.format(getString(R.string.received_gift_coin_dialog_activity_exipred_at_info),
                    new SimpleDateFormat("yyyy.MM.dd HH:mm").format(expiredAt))));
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

        // 本棚通知の画面リロード
        final Handler handler = new Handler();
        // The reload event is posted 500 ms after creation rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppObserverNotificationManager.getInstance().post("FRAGMENT_MAIN_BOOKSHELF_APP_NOTIFICATION_EVENT_LIST_RELOAD");
            }
        }, 500);
    }
}
