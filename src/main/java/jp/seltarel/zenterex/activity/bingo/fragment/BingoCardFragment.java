/*
 * Shows one bingo card inside BingoMainActivity, drawing on the activity's card cache keyed by
 * card id. t() uses a cached card when there is one and otherwise requests it. The response is
 * parsed on an AsyncTask into a new BingoCard, which handleResult stores in the cache before
 * reporting completed but unconfirmed missions as read and building the list. setupRecycler builds
 * the list only once the id, card, host and root view are all present, and viewsBound records that
 * it has, so later passes just refresh the adapter. Each new card request cancels the previous
 * one.
 */
package jp.seltarel.zenterex.activity.bingo.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.activity.bingo.BingoMainActivity;
import jp.seltarel.zenterex.model.bingo.BingoCard;
import jp.seltarel.zenterex.model.bingo.BingoMission;
import jp.seltarel.zenterex.net.ApiClient;
import jp.seltarel.zenterex.net.ApiRequest;
import jp.seltarel.zenterex.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BingoCardFragment extends BaseFragment {

	BingoMainActivity mainActivity;
	BingoCardAdapter adapter;
	BingoCard card;
	/**
	 * 0 until bound; while it is 0, setupRecycler builds nothing and t() does nothing.
	 */
	long cardId = 0;
	RecyclerView recyclerView;
	LinearLayoutManager layoutManager;
    ApiRequest request;
    BingoCardFragment.LoadCardTask loadTask;
	/**
	 * Set once setupRecycler has built the list; after that t() refreshes the adapter instead of
	 * rebuilding it.
	 */
	boolean viewsBound = false;
	
	/**
	 * Parsing is handed to a fresh LoadCardTask so it runs off the main thread; loadTask keeps
	 * only the latest one.
	 */
	Response.Listener<JSONObject> cardListener = new Response.Listener<JSONObject> () {

		@Override
		public void onResponse(JSONObject response) {			
			LogUtil.debug(response.toString());
			loadTask = new BingoCardFragment.LoadCardTask();
			loadTask.execute(new JSONObject[] { response });
		}
	};
	
	/**
	 * Hides the host's progress dialog and shows an error toast; unlike the prize feed screen, the
	 * fragment stays open.
	 */
	Response.ErrorListener errorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error (error.toString());
			mainActivity.hideProgressDialog();
			mainActivity.showToast(R.string.common_error_message);
		}
	};
	
	/**
	 * The mark-as-read result is only logged; nothing in the fragment changes on success or
	 * failure.
	 */
	Response.Listener<JSONObject> missionListener = new Response.Listener<JSONObject> () {

		@Override
		public void onResponse(JSONObject response) {
			LogUtil.debug(response.toString());
		}
	};
	
	Response.ErrorListener missionErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			LogUtil.error (error.toString());
		}
	};
	
	/**
	 * Raw AsyncTask: doInBackground and onPostExecute cast their values to JSONObject and hand
	 * them to parseCard and handleResult, and parsedCard carries the built card from the
	 * background thread to the main thread.
	 */
	private class LoadCardTask extends AsyncTask {
		
		BingoCard parsedCard;
		
		/**
		 * Runs in the background. It builds a new card from "data" for handleResult to cache. It
		 * returns null for a null response or any parse failure, so handleResult then does
		 * nothing.
		 */
		protected JSONObject parseCard (JSONObject... params) {
			JSONObject result = null;
			try {
				JSONObject response = params[0];
				
				if (response != null) {
					JSONArray nav = response.optJSONObject("data").optJSONArray("navigation");
					JSONObject cardResponse = response.optJSONObject("data").optJSONObject("bingo_card");					
					JSONArray mission = response.optJSONObject("data").optJSONArray("bingo_missions");
					JSONObject user = response.optJSONObject("data").optJSONObject("user_card");
					JSONArray userPrizes = response.optJSONObject("data").optJSONArray("user_prizes");
					JSONArray userMissions = response.optJSONObject("data").optJSONArray("user_missions");
					// Unlike the opt calls above, getString throws when response_time is missing,
					// so such a response yields no card.
					String responseTime = response.getString("response_time");
					
					BingoCard parsed = new BingoCard();
					parsed.setBingoCard(cardResponse);
					parsed.setResponseTime(responseTime);
					parsed.setNavigation(nav);
					parsed.setMissions(mission);
					parsed.setUserCard(user);
					parsed.setUserPrizes(userPrizes);
					parsed.setUserMissions(userMissions);
					
					parsedCard = parsed;
					result = response;
				}
			}
			catch (Exception ex) {
				LogUtil.exception(ex);
			}
			return result;
		}
		
		protected void handleResult(JSONObject result) {
			try {
				super.onPostExecute(result);				
				if (result != null) {
					card = parsedCard;
					// The new card replaces any cached entry with the same id, so later calls to
					// t() find it without a request.
					mainActivity.getCards().put(card.getId(), card);
					JSONObject cardResponse = result.optJSONObject("data").optJSONObject("bingo_card");					
					// The id is read again from the raw bingo_card JSON, and missions are marked
					// read only when the cache holds an entry under it.
					long cardId = cardResponse.optLong("id");
					if (mainActivity.getCards().get(cardId) != null) {
						markMissionsAsRead (card);
					}
					setupRecycler (s());
				}
			}
			catch (Exception ex) {
				LogUtil.exception(ex);
			}
		}
		
		@Override
		protected void onPreExecute () {
			super.onPreExecute();
		}
		
		@Override
		protected JSONObject doInBackground (Object[] params) { return parseCard ((JSONObject[]) params); }
		
		@Override
		protected void onPostExecute (Object result) {
			handleResult ((JSONObject) result);
		}
	}
	
	private void initView (View rootView) {
		
	}
	
	/**
	 * Each successful call builds a new adapter and layout manager over a one-item list. A failure
	 * logs the exception and closes the host with an error toast.
	 */
	private void setupRecycler (View rootView) {
		try {
			if (this.cardId != 0
					&& this.card != null
					&& this.mainActivity != null
					&& rootView != null) {
				ArrayList<BingoCard> list = new ArrayList<BingoCard>();
				list.add(this.card);
				this.recyclerView = (RecyclerView) rootView.findViewById(R.id.list_recycler_view);
				this.adapter = new BingoCardAdapter(this.mainActivity, list);
				this.adapter.setMainActivity(this.mainActivity);
				this.layoutManager = new LinearLayoutManager(j());
				this.adapter.setLayoutIds(
						R.layout.list_item_bingo_card_recycler_view_header,
						R.layout.list_item_bingo_card_recycler_view_footer,
						R.layout.list_item_bingo_card_recycler_view_normal);
				this.recyclerView.setAdapter(adapter);
				this.recyclerView.setLayoutManager(this.layoutManager);
				// Tapping the root view clears the adapter's selected mission.
				rootView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (adapter != null) adapter.setSelectedMission((BingoMission) null);						
					}
				});
				this.viewsBound = true;
			}
		}
		catch (Exception ex) {
			LogUtil.exception(ex);
			if (this.mainActivity != null) {
				this.mainActivity.showToast(R.string.common_error_message);
				this.mainActivity.finish();
			}
		}
	}
	
    /**
     * Creates a new instance of this fragment bound to the given
     * activity and bingo card.
     * @param activity The hosting bingo activity
     * @param cardId The id of the bingo card to show
     * @return Returns a new instance of this fragment
     */
	public synchronized static BingoCardFragment newInstance(BingoMainActivity activity, long cardId) {
		// The card id goes in the arguments too, so that a fragment rebuilt by the system binds it
		// again, with its host activity, in onCreateView.
		BingoCardFragment frag = new BingoCardFragment();
		Bundle args = new Bundle();
		args.putLong("card_id", cardId);
        frag.g(args);
        frag.bindArguments(activity, cardId);
        return frag;
	}

    /**
     * Stores the host activity and card id used by every later step; called from newInstance, and
     * again from onCreateView after a rebuild.
     */
    private synchronized void bindArguments (BingoMainActivity context, long cardId) {
    	this.mainActivity = context;
    	this.cardId = cardId;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		// A missing card_id argument reads as 0, which keeps setupRecycler and t() from acting.
		if (this.mainActivity == null) bindArguments ((BingoMainActivity) getActivity(), getArguments().getLong("card_id"));
		View rootView = inflater.inflate(R.layout.fragment_bingo_card, container, false);
		initView (rootView);
		// Builds the list now only if the card is already known; otherwise handleResult or t()
		// builds it later.
		setupRecycler (rootView);
        return rootView;
	}

	public BingoCard getCard () { return this.card; }
	
	/**
	 * Unlike the prize feed screen, no id check is made here; any earlier request is cancelled
	 * before the new one starts.
	 */
	public synchronized void loadCard (long cardId) {
		HashMap<String, String> hParam = new HashMap<String, String>();
		hParam.put("card_id", Long.toString(cardId));
		if (this.request != null) this.request.cancel();
		this.request = ApiClient.getInstance().requestBingoCard (hParam, this.cardListener, this.errorListener);
	}
	
	/**
	 * Joins the ids of missions that are completed but not yet confirmed with '@'. For example,
	 * missions 3 and 8 completed and unconfirmed and 5 confirmed give "3@8". No request is sent
	 * when none qualify.
	 */
	public synchronized void markMissionsAsRead (BingoCard card) {
		try {
			if (card != null
					&& card.getMissions() != null
					&& card.getMissions().size () > 0) {
				StringBuilder builder = new StringBuilder();
				for (BingoMission mission : card.getMissions()) {
					if (mission.getCompletedAt() != null
							&& mission.getConfirmedAt() == null) {
						if (builder.length() > 0) {
							builder.append("@").append(Long.toString(mission.getId()).toString());
						}
						else {
							builder.append(Long.toString(mission.getId()).toString());
						}
					}
				}
				String missionIds = builder.toString();
				
				HashMap<String, String> hParam = new HashMap<String, String>();
				hParam.put("mission_ids", missionIds);					
				if (missionIds.length() > 0)                    ApiClient.getInstance ().requestMissionsRead (hParam, missionListener, missionErrorListener);
			}
		}
		catch (Exception ex) {
			LogUtil.exception(ex);
		}
	}
	
	public BingoCardAdapter getAdapter () { return this.adapter; }

	/**
	 * Prefers the host's cached card: the first time it builds the list, and later it only
	 * refreshes the adapter. With nothing cached it requests the card, and any exception is only
	 * logged.
	 */
	@Override
	public void t() {
		super.t();
		try {
			if (this.cardId != 0) {
				BingoCard card = this.mainActivity.getCards().get(this.cardId);
				if (card != null) {
					this.card = card; 
					if (!this.viewsBound) {
						setupRecycler (s());
					}
					else {
						if (this.adapter != null) this.adapter.refresh();
					}
				}
				else {
					loadCard (this.cardId);
				}
			}
		}
		catch (Exception ex) {
			LogUtil.exception(ex);
		}
	}

	@Override
	public void u() {
		super.u();
	}
}
