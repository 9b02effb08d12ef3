/*
 * Shows the popup for a completed bingo on the current card. loadIntentData takes the card id and
 * completion type from the intent, checks them against the card held by AppGlobalApplication and
 * reads that type's prize text. bindViews then uses those fields to pick the all-clear or
 * line-clear artwork and show the text, so it needs them filled first. Any failed check shows an
 * error toast and closes the popup.
 */
package jp.seltarel.zenterex.activity.bingo;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.model.bingo.BingoCard;
import jp.seltarel.zenterex.model.bingo.BingoCardKind;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

public class BingoCompletedPopupActivity extends BaseActivity {

	/**
	 * 0 means no id came with the intent, and loadIntentData rejects it.
	 */
	long cardId = 0;
	String cardType;
	String prizeInfo;
	BingoCard card;
	
	@Override
	protected void loadIntentData() {
		super.loadIntentData();
		this.cardId = getIntent().getLongExtra(IntentKeys.BINGO_CARD_ID, 0);
		this.cardType = getIntent().getStringExtra(IntentKeys.BINGO_COMPLETED_TYPE);
		// A missing current card or no prize for this type throws here; the exception is logged
		// and the popup closes.
		try {
			this.card = AppGlobalApplication.getCurrentBingoCard();
			this.prizeInfo = this.card.getPrizes().get(this.cardType).getPrizeInfo();
		}
		catch (Exception ex) {
			LogUtil.exception(ex);
			showToast(R.string.common_error_message);
			finish();
		}
		// Rejects a missing id, no current card, a card other than the one the intent names
		// (intent says 12, current card is 15), an empty or unknown type, or empty prize text.
		if (this.cardId == 0 ||
				this.card == null ||
				this.cardId != this.card.getId() ||
				StringUtils.isNullOrEmpty(this.cardType) ||
			BingoCardKind.BingoCardKindType.fromValue(this.cardType) == BingoCardKind.BingoCardKindType.UNKNOWN ||
				StringUtils.isNullOrEmpty(this.prizeInfo)) {
			showToast(R.string.common_error_message);
			finish();
		}
	}

	@Override
	protected void bindViews () {
		super.bindViews();
		
		setContentView(R.layout.activity_bingo_completed_popup);
		
		View view = findViewById(R.id.completed_message_layout_view);
		ImageView backImageView = (ImageView) findViewById(R.id.bingo_completed_back_image);
		ImageView completedImageView = (ImageView) findViewById(R.id.bingo_completed_image);
		// The ALL type gets the all-clear image plus a spinning back image; every other type gets
		// the line-clear image with the back image removed.
		if (BingoCardKind.BingoCardKindType.fromValue(this.cardType) == BingoCardKind.BingoCardKindType.ALL) {
			completedImageView.setImageDrawable (ContextCompat.getDrawable(AppGlobalApplication.getInstance().getApplicationContext(), R.drawable.bingo_completed_all_clear));
			backImageView.setVisibility(View.VISIBLE);
			
			// One full turn about the image's own centre every 20,000 ms with a linear
			// interpolator, repeated forever: a steady 18 degrees per second.
			RotateAnimation animation = new RotateAnimation (0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(20000);
			animation.setRepeatCount(Animation.INFINITE);
			backImageView.startAnimation(animation);
		}
		else {
			// Clears the completed image's margins, which happens only in the line-clear case.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) completedImageView.getLayoutParams();
			params.setMargins(0, 0, 0, 0);			
			completedImageView.setImageDrawable (ContextCompat.getDrawable(AppGlobalApplication.getInstance().getApplicationContext(), R.drawable.bingo_completed_line_clear));
			backImageView.setVisibility(View.GONE);
		}
		
		((AnimationDrawable) completedImageView.getDrawable()).start();

		TextView textView = (TextView) findViewById(R.id.bingo_prize_info_message);
		textView.setText(this.prizeInfo);
		
		Button button = (Button) findViewById(R.id.open_bingo_prize_popup_button);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bingo_popup));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
