/*
 * Shows one attendance card in a list inside a popup-animated layout. At creation it either parses
 * a cached check-in response or asks the server for the card whose id came in the intent. Either
 * way the JSON goes to LoadAttendanceTask, which fills the shared card and the one-element cards
 * list in the background. On the main thread it then hides loading, builds the RecyclerView and
 * clears the cached response. A failure at any stage shows a generic error message and closes the
 * screen. When the card is not yet animated, a preference flag is set to 1 and the next prize is
 * animated after one second.
 */
package jp.seltarel.zenterex.activity.event.attendance;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.CacheManager;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.event.attendance.AttendanceCard;
import jp.seltarel.zenterex.model.event.attendance.AttendanceItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceActivity extends BaseActivity {
    ImageButton closeButton;
    RecyclerView recyclerView;
    /**
     * Holds at most the one loaded card after a load, and is the list the adapter is built on.
     */
    ArrayList<AttendanceCard> cards;
    /**
     * Reused across loads, so a later load overwrites the same object rather than creating
     * another.
     */
    AttendanceCard card;
    AttendanceAdapter adapter;
    LinearLayoutManager layoutManager;
    ApiRequest request;
    LoadAttendanceTask loadTask;

    /**
     * Filled by readIntent from the intent extra, and stays 0 if the extra is missing.
     */
    long cardId = 0;

    /**
     * Called only after a load has succeeded, so the adapter is created over a cards list that
     * already holds the card.
     */
    private void setupRecyclerView() {
        recyclerView = (RecyclerView) this.findViewById(R.id.list_recycler_view);
        adapter = new AttendanceAdapter(this, cards);
        layoutManager = new LinearLayoutManager(this);
        adapter.setLayoutIds(R.layout.list_item_attendance_recycler_view_header, R.layout.list_item_attendance_recycler_view_footer, R.layout.list_item_attendance_recycler_view_normal);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.debug(response.toString());
            // optJSONObject returns null for a missing key, so either a missing "data" or a
            // missing "attendance_card" inside it gives null and ends the screen here.
            JSONObject obj = response.optJSONObject("data") == null ? null : response.optJSONObject("data").optJSONObject("attendance_card");
            if(obj == null) {
                hideLoading();
                showMessage(R.string.common_error_message);
                finish();
                return;
            }
            // Parsing goes to a background task, as in the cached path, so both paths end in the
            // same onPostExecute handling.
            loadTask = new LoadAttendanceTask();
            loadTask.execute(response);
        }
    };

    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
            hideLoading();
            showMessage(R.string.common_error_message);
            finish();
        }
    };

    /**
     * Uses the cardId field set by readIntent; when it is still 0, the request is sent with id
     * "0".
     */
    public synchronized void loadAttendance(long cardId) {
        try {
            // A cached check-in response is used instead of asking the server again
            String response = CacheManager.getInstance().get(CacheManager.CacheKey.getAttendanceLastCheckInResponse);
            if(!StringUtils.isNullOrEmpty(response)) {
                try {
                    JSONObject obj = new JSONObject(response);
                    loadTask = new LoadAttendanceTask();
                    loadTask.execute(obj);
                } catch (Exception ex) {
                    LogUtil.logException(ex);
                    showMessage(R.string.common_error_message);
                    finish();
                }
            } else {
                HashMap<String, String> param = new HashMap<>();
                param.put("attendance_card_id", Long.toString(cardId));
                // Cancelling the earlier request means only the newest one can reach the
                // listeners.
                if(request != null) {
                    request.cancel();
                }
                request = ApiClient.getInstance().getAttendanceCard(param, successListener, errorListener);
            }
        } catch(Exception ex) {
            // Catches only failures while starting the load; parse errors in the cached path are
            // handled by the inner catch, which also closes the screen.
            LogUtil.logException(ex);
        }
    }

    @Override
    protected void readIntent() {
        super.readIntent();

        cardId = getIntent().getLongExtra(IntentKeys.EXTRA_ATTENDANCE_CARD_ID, 0);
        cards = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.setContentView(R.layout.activity_attendance);
        closeButton = (ImageButton) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        View layoutView = (View)findViewById(R.id.layout_view);
        layoutView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bingo_prize_popup));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoading runs after the load is started, but both paths deliver their result later on
        // the main thread, so hideLoading still comes after it.
        loadAttendance(cardId);
        showLoading();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the request keeps the listeners from running on a destroyed activity.
        super.onDestroy();
        try {
            if(request != null) {
                request.cancel();
            }
        } catch (Exception ex) {
            LogUtil.logException(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter stays null until the first successful load has built the list, so nothing is
        // refreshed before then.
        if(adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Takes one response object, parses it into the card off the main thread and returns the same
     * response on success or null on any failure, which onPostExecute treats as an error.
     */
    private class LoadAttendanceTask extends AsyncTask<JSONObject, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(JSONObject... params) {
            JSONObject result = null;
            try {
                JSONObject response = params[0];
                if(response != null) {
                    // Throws when the response has no "data" entry
                    response.getString("data");
                    // "data" is known to exist here because of the getString check, so
                    // optJSONObject("data") is not null; its inner entries may still be null.
                    JSONObject attObj = response.optJSONObject("data").optJSONObject("attendance_card");
                    JSONArray attPrizesArray = response.optJSONObject("data").optJSONArray("attendance_prizes");
                    JSONArray myPrizeArray = response.optJSONObject("data").optJSONArray("user_attendance_prizes");
                    String isAnimated = response.optJSONObject("data").optString("is_animated");
                    if (card == null) {
                        card = new AttendanceCard();
                    }
                    card.setCard(attObj);
                    card.setIsAnimated(isAnimated);
                    card.setPrizes(attPrizesArray);
                    card.setUserPrizes(myPrizeArray);

                    if(cards == null) {
                        cards = new ArrayList<>();
                    }

                    // Clearing before adding keeps the list at exactly one card across repeated
                    // loads.
                    cards.clear();
                    cards.add(card);
                    result = response;
                }
            } catch (Exception ex) {
                LogUtil.logException(ex);
            }

            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                super.onPostExecute(result);
                if(result == null) {
                    // Dropping the cached response on failure makes the next opening ask the
                    // server instead of reusing the same response.
                    CacheManager.getInstance().remove(CacheManager.CacheKey.getAttendanceLastCheckInResponse);
                    showMessage(R.string.common_error_message);
                    finish();
                } else {
                    // A non-null result only proves "data" existed; "attendance_card" may still be
                    // missing, which the cached path has not checked before.
                    JSONObject obj = result.optJSONObject("data").optJSONObject("attendance_card");
                    if (obj == null) {
                        CacheManager.getInstance().remove(CacheManager.CacheKey.getAttendanceLastCheckInResponse);
                        showMessage(R.string.common_error_message);
                        finish();
                    } else {
                        if (!card.isAnimated()) {
                            AppPreferences.getInstance().setAttendanceFlag(1);
                        }

                        // The Handler is created on the main thread here, so the view setup runs
                        // as a later main-thread message.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                setupRecyclerView();
                                // The cache is cleared only after the list is built, so each
                                // cached check-in response is shown once.
                                CacheManager.getInstance().remove(CacheManager.CacheKey.getAttendanceLastCheckInResponse);
                            }
                        });

                        if (!card.isAnimated()) {
                            // Animate the prize that follows the ones the user already has
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // For example, with 3 user prizes, indexes 0 to 2 are taken
                                    // and get(3) is the fourth prize, the next one. The 1000 ms
                                    // delay puts this after the posted setup, so the adapter
                                    // exists.
                                    int checkedInItemCount = card.getUserPrizes().size();
                                    AttendanceItem item = (AttendanceItem) card.getPrizes().get(checkedInItemCount);
                                    adapter.animateItem(item);
                                }
                            }, 1000);
                        }
                    }
                }
            } catch (Exception ex) {
                LogUtil.logException(ex);
            }
        }
    }
}
