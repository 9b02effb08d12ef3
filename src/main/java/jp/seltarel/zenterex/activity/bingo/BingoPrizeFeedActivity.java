/*
 * Lists the prizes of the current bingo card over a popup whose title bar takes the card's theme
 * colour. loadIntentData requires the intent's card id to match the card held by
 * AppGlobalApplication, and bindViews builds the RecyclerView around that same card object. From
 * the second onResume on, the card is fetched again and only its user prizes are replaced from the
 * response before the adapter's c() is called. At most one request is tracked; starting a new one
 * or destroying the activity cancels it.
 */
package jp.seltarel.zenterex.activity.bingo;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.model.bingo.BingoCard;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BingoPrizeFeedActivity extends BaseActivity {
	
	long cardId = 0;
	BingoPrizeFeedAdapter adapter;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
	BingoCard card;
	boolean resumed = false;
	ApiRequest request;
	
	/**
	 * Writes data.user_prizes onto the card object that was handed to the adapter. If the response
	 * has no data object, the exception is only logged and the list is left as it was.
	 */
	Response.Listener<JSONObject> cardListener = new Response.Listener<JSONObject> () {

		@Override
		public void onResponse(JSONObject response) {
			LogUtil.info(response.toString());
			try {
				JSONObject data = response.optJSONObject("data");					
				JSONArray userPrizes = data.optJSONArray("user_prizes");
				card.setUserPrizes(userPrizes);
				recyclerView.getAdapter().c();
			}
			catch (Exception ex) {
				LogUtil.exception(ex);
			}
		}
	};
	
	/**
	 * Any network error closes the activity after the error toast.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error (error.toString());
			showToast(R.string.common_error_message);
			finish();
		}
	};
	
	public synchronized void loadCard (long cardId) {
		// A non-positive id closes the activity instead of sending a request.
		if (cardId <= 0) {
			showToast(R.string.common_error_message);
			finish();
		}
		else {
			HashMap<String, String> hParam = new HashMap<String, String>();
			hParam.put("card_id", Long.toString(cardId));
			if (this.request != null) this.request.cancel();
			this.request = ApiClient.getInstance().requestBingoCard (hParam, cardListener, errorListener);
		}
	}
	
	@Override
	protected void loadIntentData() {
		super.loadIntentData();
		this.cardId = getIntent().getLongExtra(IntentKeys.BINGO_CARD_ID, 0);
		this.card = AppGlobalApplication.getCurrentBingoCard();
		// Same check as the completed popup: the intent must name the card currently held
		// globally.
		if (this.cardId == 0 ||
				this.card == null ||
				this.cardId != this.card.getId()) {
			showToast(R.string.common_error_message);
			finish();
		}
	}

	@Override
	protected void bindViews () {
		super.bindViews();
		setContentView(R.layout.activity_bingo_prize_feed);
		try {
			View layoutHeader = findViewById(R.id.title_bar_layout_view);
			GradientDrawable drawable = (GradientDrawable) layoutHeader.getBackground();
			// The theme colour is stored without the leading hash, so it is added here, e.g.
			// FF8800 becomes #FF8800. A bad value or a non-gradient background throws and closes
			// the activity below.
			drawable.setColor(Color.parseColor("#" + this.card.getThemeColor()));
			
			ImageButton button = (ImageButton) findViewById(R.id.close_button);
			button.setOnClickListener (new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			recyclerView = (RecyclerView) findViewById(R.id.list_recycler_view);
			layoutManager = new LinearLayoutManager(this);
			this.adapter = new BingoPrizeFeedAdapter(this, this.card);			
			// Separate layouts for the header row, footer row and ordinary rows.
			this.adapter.setLayoutIds(
					R.layout.list_item_activity_bingo_prize_feed_recycler_view_header,
					R.layout.list_item_activity_bingo_prize_feed_recycler_view_footer,
					R.layout.list_item_activity_bingo_prize_feed_recycler_view_normal);
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(layoutManager);
			
			View view = findViewById(R.id.bingo_prize_feed_layout_view);
			view.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bingo_prize_popup));
		}
		catch (Exception ex) {
			showToast(R.string.common_error_message);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Cancels a request still in flight when the activity goes away.
			if (this.request != null) this.request.cancel();
		}
		catch (Exception ex) {
			LogUtil.exception(ex);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume happens right after creation; reload only on later ones
		if (this.resumed) {
			loadCard(this.cardId);
		}
		else {
			this.resumed = true;
		}
	}
}
