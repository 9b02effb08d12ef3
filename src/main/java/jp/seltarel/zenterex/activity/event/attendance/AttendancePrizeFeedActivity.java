/*
 * Shows the prize feed of an attendance card that the caller passes in through a static field
 * before starting the screen. readIntent requires the intent's card id to match that card, or the
 * screen closes with an error. initViews tints the title bar with the card's theme color and
 * builds the feed adapter over the same card object. On each resume after the first, the card is
 * fetched again and its contents are overwritten in place before the list is redrawn. Creating the
 * screen resets the attendance preference flag to 0.
 */
package jp.seltarel.zenterex.activity.event.attendance;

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
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendancePrizeFeedActivity extends BaseActivity {
    /**
     * Shared by all instances; setCurrentCard must be called before the screen starts, and
     * readIntent copies it into the card field.
     */
    private static AttendanceCard currentCard;

    AttendanceCard card;
    PrizeFeedAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ApiRequest request;

    long cardId = 0;

    /**
     * The first resume follows initViews, which has just shown the card, so only later resumes
     * reload it.
     */
    boolean resumed = false;

    public static synchronized void setCurrentCard(AttendanceCard card) {
        currentCard = card;
    }

    public synchronized void loadCard(long cardId) {
        // An id of 0 or below is refused without a request.
        if(cardId <= 0) {
            showMessage(R.string.common_error_message);
            finish();
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("attendance_card_id", Long.toString(cardId));
            if (request != null) {
                request.cancel();
            }
            request = ApiClient.getInstance().getAttendanceCard(param, successListener, errorListener);
        }
    }

    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.debug(response.toString());
            try {
                if(card == null) {
                    showMessage(R.string.common_error_message);
                    finish();
                }
                // Throws when the response has no "response_time" entry
                response.getString("response_time");
                JSONObject attObj = response.optJSONObject("data").optJSONObject("attendance_card");
                JSONArray attPrizesArray = response.optJSONObject("data").optJSONArray("attendance_prizes");
                JSONArray myPrizeArray = response.optJSONObject("data").optJSONArray("user_attendance_prizes");
                String isAnimated = response.optJSONObject("data").optString("is_animated");
                // These setters change the card the adapter already holds, so notifyDataSetChanged
                // redraws the new data without a new adapter.
                card.setCard(attObj);
                card.setIsAnimated(isAnimated);
                card.setPrizes(attPrizesArray);
                card.setUserPrizes(myPrizeArray);

                recyclerView.getAdapter().notifyDataSetChanged();
            } catch (Exception ex) {
                LogUtil.logException(ex);
            }
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
            showMessage(R.string.common_error_message);
            finish();
        }
    };

    @Override
    protected void readIntent() {
        super.readIntent();

        cardId = getIntent().getLongExtra(IntentKeys.EXTRA_ATTENDANCE_CARD_ID, 0);
        card = currentCard;

        // For example, intent id 42 with a card of id 42 passes; a missing extra (0), no card, or
        // a card with id 41 shows the error and closes.
        if(cardId == 0 || card == null || cardId != card.getId()) {
            showMessage(R.string.common_error_message);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.setContentView(R.layout.activity_attendance_prize_feed);

        try {
            GradientDrawable layoutBg = (GradientDrawable) findViewById(R.id.title_bar_layout_view).getBackground();
            // The stored color lacks a leading "#", so "FF8800" becomes "#FF8800". A malformed
            // color or a missing card throws, and the catch below closes the screen.
            layoutBg.setColor(Color.parseColor("#" + card.getThemeColor()));

            ((ImageButton) findViewById(R.id.close_button)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            recyclerView = (RecyclerView) this.findViewById(R.id.list_recycler_view);
            layoutManager = new LinearLayoutManager(this);
            adapter = new PrizeFeedAdapter(this, card);
            adapter.setLayoutIds(R.layout.list_item_activity_bingo_prize_feed_recycler_view_header,
                    R.layout.list_item_activity_bingo_prize_feed_recycler_view_footer,
                    R.layout.list_item_activity_bingo_prize_feed_recycler_view_normal);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);

            View layoutView = (View)findViewById(R.id.layout_view);
            layoutView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bingo_prize_popup));
        } catch (Exception ex) {
            showMessage(R.string.common_error_message);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets to 0 the same preference flag that AttendanceActivity sets to 1 when a card is not
        // yet animated.
        AppPreferences.getInstance().setAttendanceFlag(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if(request != null) {
                // With the request cancelled, the listeners do not run against the views nulled
                // below.
                request.cancel();
            }
            if(recyclerView != null) {
                recyclerView = null;
            }
            if(adapter != null) {
                adapter = null;
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The card is reloaded on every resume except the first one
        if(resumed) {
            loadCard(cardId);
        } else {
            resumed = true;
        }
    }
}
