/*
 * Builds a developer screen by inflating a layout and wiring its buttons to test actions: opening
 * screens through IntentManager, toggling a forced end-ads flag, firing or scheduling local
 * notifications, wiping user or device state, deleting the account through ZenterexApi, and
 * running AsyncTask experiments. onCreateView inflates the view and passes it to initViews, which
 * looks up the controls by id and installs their listeners. Activity launches go through
 * startActivitySafely or startActivityForResultSafely, which skip null intents. Several handlers
 * cast the host activity to BaseActivity to show dialogs, so the fragment must be hosted by a
 * BaseActivity.
 */
package jp.seltarel.zenterex.activity.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.Executors;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.db.MyProductDbHelper;
import jp.seltarel.zenterex.kotlin.manager.AppEpisodeDownloadManager;
import jp.seltarel.zenterex.kotlin.manager.ReviewRequester;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.PushNotifier;
import jp.seltarel.zenterex.kotlin.manager.user.uuid.UserUuidManager;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.DateUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;

import org.json.JSONObject;

public class DebugFragment extends BaseFragment {
    /**
     * Volley success callback that logs a fixed marker line and ignores the response body.
     */
    Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.logInfo(" !!!!! Request OK !!!!! ");
        }
    };

    /**
     * Volley error callback that logs a fixed marker line and ignores the error details.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.logInfo(" ###### Request NG ###### ");

        }
    };

    /**
     * Forwards to doSyncRequest on the given fragment; the sync button and runAllNetworkRequests
     * call this from AsyncTask.doInBackground, so the request runs on a worker thread there.
     */
    static void runSyncRequest(final DebugFragment fragment) {
        fragment.doSyncRequest();
    }

    private void doSyncRequest(){


    }




    /**
     * Forwards to doAsyncRequest; unlike runSyncRequest, the async button calls this straight from
     * its click handler, so it runs on the main thread.
     */
    static void runAsyncRequest(final DebugFragment fragment) {
        fragment.doAsyncRequest();
    }

    private void doAsyncRequest() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself; initViews runs before returning so the listeners exist once the
        // view is shown.
        View v = inflater.inflate(R.layout.__fragment_debug, container, false);
        initViews(v);
        return v;
    }

    // Logs the call and starts the activity only when an intent is given.
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        // The log call comes before the null check, so the marker is written even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    // Logs the call and starts the activity for a result only when an intent is given.
    private static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // Both callers in this class pass request code 0, so the code alone does not tell their
        // results apart.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Suppresses the static-field-leak lint warning for the anonymous AsyncTasks created here,
     * which keep an implicit reference to this fragment.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(final View v) {
        // Only this lookup is null-checked; most other controls below are dereferenced directly
        // and would throw NullPointerException if the layout lacked their id.
        final Button forceEndAdsButton = v.findViewById(R.id.force_display_viewer_end_ads_btn);
        if (forceEndAdsButton != null) {
            // Starts in the stored state so the button shows the current setting; toggleEndAds
            // then flips the view and the flag together.
            forceEndAdsButton.setSelected(UserManager2.getInstance().isForceDisplayViewerEndAds());
            v.findViewById(R.id.force_display_viewer_end_ads_btn).setOnClickListener(DebugFragment::toggleEndAds);
        }

        // Runs AdIdFetchTask, which reads the advertising id off the main thread and shows it in a
        // dialog.
        v.findViewById(R.id.adid_button).setOnClickListener(this::startAdIdFetch);

        // Opens the AppLovin SDK mediation debugger for the host activity.
        v.findViewById(R.id.debug_tool).setOnClickListener(this::showMediationDebugger);

        v.findViewById(R.id.go_gacha_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so the latest text is used; an empty field does
                // nothing.
                TextView gachaIdView = v.findViewById(R.id.gacha_id);
                String gachaId = gachaIdView.getText().toString();
                if (!StringUtils.isNullOrEmpty(gachaId)) {
                    // The raw string is passed on, so no numeric parsing happens here, unlike the
                    // attendance and product buttons.
                    startActivitySafely(DebugFragment.this, IntentManager.gachaDetailIntent(getContext(), gachaIdView.getText().toString()));
                }
            }
        });

        v.findViewById(R.id.iap_subscription_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = DateUtils.getCurrentDate().getTime();

            }
        });

        v.findViewById(R.id.iap_subscription_upgrade_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long now = DateUtils.getCurrentDate().getTime();
            }
        });


        // Captured as final so the click handler below can read its text when clicked.
        final EditText attendanceIdEdit = (EditText)v.findViewById(R.id.attendance_id);
        Button attendanceBtn = (Button)v.findViewById(R.id.attendance_home_button);
        attendanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Scheduled on every click, before the id is checked, so the alarm is set even
                // when the id field is invalid; the current time is embedded in the message text.
                PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(
                        AppGlobalApplication.getInstance(),
                        System.currentTimeMillis(),
                        ( (long) 239),
                        "local push test"+System.currentTimeMillis()+"3000"
                );


                try {
                    // Long.parseLong throws NumberFormatException for empty or non-numeric input
                    // such as "" or "12a" and for values beyond long range; the catch turns that
                    // into a prompt dialog plus a log entry.
                    long attendanceId = Long.parseLong(attendanceIdEdit.getText().toString());
                    Intent i = IntentManager.attendanceIntent(getContext());
                    // Stored as a long extra under IntentManager.attendanceId, so the receiving
                    // screen must read it as a long.
                    i.putExtra(IntentManager.attendanceId, attendanceId);
                    startActivitySafely(DebugFragment.this, i);
                }catch(Exception exception){
                    ((BaseActivity)getActivity()).showMessageDialog("出席イベント Idを入力して下さい。");
                    LogUtil.logException(exception);
                }
            }
        });

        Button mainBtn = (Button)v.findViewById(R.id.main_home_button);
        mainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main tab screen with no extras.
                Intent i = IntentManager.mainTabIntent(getContext());
                startActivitySafely(DebugFragment.this, i);
            }
        });

        final EditText productIdEdit = (EditText)v.findViewById(R.id.product_home_input_product_id);
        Button productBtn = (Button)v.findViewById(R.id.product_home_button);
        productBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same parse rule as the attendance button: "42" opens product 42, while "" or
                    // "4.2" lands in the catch and shows a prompt.
                    long productId = Long.parseLong(productIdEdit.getText().toString());
                    Intent i = IntentManager.productHomeWithIdIntent(getContext(), productId);
                    startActivitySafely(DebugFragment.this, i);
                }catch(Exception exception){
                    ((BaseActivity)getActivity()).showMessageDialog("Product Idを入力して下さい。");
                    LogUtil.logException(exception);
                }
            }
        });

        Button searchBtn = (Button)v.findViewById(R.id.product_category_list_button);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product search screen.
                Intent i = IntentManager.productSearchIntent(getContext());
                startActivitySafely(DebugFragment.this, i);
            }
        });

        Button myBoxButton = (Button)v.findViewById(R.id.mybox_button);
        myBoxButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        Button localPushButton = (Button)v.findViewById(R.id.local_push_button);
        localPushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a notification immediately, unlike the alarm buttons, which schedule one.
                PushNotifier.getInstance().showSimpleNotification("타이틀", "Local Push 잘되는가 !!!!! \n 안녕ㄹ암ㄴㄹ머ㅣㄹㅇ먼람니ㅓㅣ ");
            }
        });

        Button localAlarmButton = (Button)v.findViewById(R.id.alarm_local_push_button);
        localAlarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Schedules relative to the current time and passes the host activity as context,
                // whereas the attendance handler passes the application instance.
                PushNotifier.getInstance().scheduleLegacyAlarm(getActivity(), System.currentTimeMillis());
            }
        });

        v.findViewById(R.id.reset_user_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).showConfirmDialogLabels(
                        "ユーザ情報を初期化しますか？",
                        "はい",
                        "いいえ",
                        new Runnable() {
                            @Override
                            public void run() {
                                // Runs only after the user confirms: stored user data is cleared
                                // first, shared resources are disposed next, and the restart comes
                                // last.
                                UserManager2.getInstance().resetUserData();

                                AppGlobalApplication.getInstance().disposeSharedResources();
                                AppGlobalApplication.restartApp();
                            }
                        }
                );
            }
        });

        v.findViewById(R.id.reset_device_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).showConfirmDialogLabels(
                        "初期化しますか？",
                        "はい",
                        "いいえ",
                        new Runnable() {
                            @Override
                            public void run() {
                                // Confirmed device reset: clears download state, every preference
                                // in the app-state store, the user identifiers and the local
                                // product tables, then ends the process.
                                AppEpisodeDownloadManager.INSTANCE.reset();

                                // 保存データを削除。
                                SharedPreferences sharedPreferences = AppGlobalApplication.getApplicationInstance().getAppStateManager().getPreferences();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                // commit() writes synchronously, so the cleared preferences reach
                                // disk before the process is killed below; apply() would write
                                // asynchronously and might not finish in time.
                                editor.commit();

                                LogUtil.logEvent("DebugFragment - reset_device_button.onClick");

                                // Clears the remaining user fields, sets the session and account
                                // ids to empty strings, and resets the stored UUID.
                                UserManager2.getInstance().clearUserDataPartial();
                                UserManager2.getInstance().setUserSessionId("");
                                UserManager2.getInstance().setAccountId("");
                                UserUuidManager.resetUuid();

                                // Empties both the local product table and the episode table.
                                MyProductDbHelper.getInstance().truncateProducts();
                                MyProductDbHelper.getInstance().truncateEpisodes();
                                // kill app
                                new Handler(Looper.getMainLooper()).postDelayed(()->killApp(), 200);
                            }

                            // Posted to the main looper with a 200 ms delay after the wipe rather
                            // than called inline.
                            private void killApp(){
                                // Ends this process by its own pid, so normal lifecycle shutdown
                                // callbacks do not run.
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }

                        }
                );
            }
        });
        // Asks for confirmation, then sends the account deletion request.
        v.findViewById(R.id.account_remove_button).setOnClickListener(this::confirmAccountRemoval);
        v.findViewById(R.id.sync_network_request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // doInBackground calls runSyncRequest on a worker thread so blocking calls there
                // do not freeze the UI; onPostExecute adds nothing beyond the default.
                AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void[] params) {
                        runSyncRequest(DebugFragment.this);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                    }
                };
                // execute() uses AsyncTask's serial executor, so this waits behind any AsyncTask
                // already queued in the process, such as a running AdIdFetchTask.
                task.execute();
            }
        });
        v.findViewById(R.id.async_network_request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called directly on the main thread, with no AsyncTask.
                runAsyncRequest(DebugFragment.this);
            }
        });
        v.findViewById(R.id.local_db_viewer_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the local database viewer screen.
                Intent i = IntentManager.debugDbIntent(getContext());
                startActivitySafely(DebugFragment.this, i);
            }
        });

        v.findViewById(R.id.redirect_system_detail_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentManager.appSettingsIntent(getContext());
                // Opens the system settings screen for this app for a result.
                startActivityForResultSafely(DebugFragment.this, i, 0);
            }
        });

        // Triggers ReviewRequester for the host activity.
        v.findViewById(R.id.in_app_review_test).setOnClickListener(this::showInAppReview);

        Executors.newFixedThreadPool(1);

        v.findViewById(R.id.async_task_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tasks go to SERIAL_EXECUTOR, so aa2's doInBackground starts only after
                // aa1's finishes; the logged ids show which pool thread ran each background step,
                // while onPostExecute always runs on the main thread.
                new NamedJsonTask("aa1").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new JSONObject());
                new NamedJsonTask("aa2").executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new JSONObject());
            }
        });

        v.findViewById(R.id.okhttp_test_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ImageView imageView = v.findViewById(R.id.sample_image);

        v.findViewById(R.id.account_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens sign-in for a result, also with request code 0.
                Intent i = IntentManager.signinIntent(getContext());
                startActivityForResultSafely(DebugFragment.this, i, 0);
            }
        });
        // Opens the debug storage screen through startStorageWriter.
        v.findViewById(R.id.storage_writer_button).setOnClickListener(this::startStorageWriter);
    }

    /**
     * Non-static inner task, so it holds a reference to the fragment until it finishes; the
     * annotation silences the matching lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private class AdIdFetchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // getAdvertisingIdInfo blocks and must not run on the main thread, hence
            // doInBackground; on failure the exception message becomes the result, so the dialog
            // shows either the id or the error text, and a null message shows as "adid=null".
            AdvertisingIdClient.Info adInfo = null;
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(DebugFragment.this.getActivityHost());
                return adInfo.getId();
            } catch (Exception exception) {
                LogUtil.logException(exception);
                return exception.getMessage();

            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread; any exception from reaching the host or showing the dialog
            // is logged instead of being thrown.
            try {
                DebugFragment.this.getActivityHost().showMessageDialog("adid=" + result);
            } catch (Exception exception) {
                LogUtil.logException(exception);
            }
        }
    }

    /**
     * Flips the view first and then stores its new state, so view and flag stay equal: an
     * unselected button becomes selected and the flag becomes true.
     */
    private static void toggleEndAds(final View view) {
        view.setSelected(!view.isSelected());
        UserManager2.getInstance().setForceDisplayViewerEndAds(view.isSelected());
    }

    /**
     * A new task is created per click because an AsyncTask instance can be executed only once.
     */
    private void startAdIdFetch(View view) {
        new AdIdFetchTask().execute();
    }

    private void showMediationDebugger(View view) {
        AppLovinSdk.getInstance(getActivityHost()).showMediationDebugger();
    }

    /**
     * Logs the full JSON, then casts the activity to BaseActivity to show it; a host of any other
     * type throws ClassCastException.
     */
    private static void showSuccessMessage(Activity activity, JSONObject jsonObject) {
        LogUtil.logMessage(jsonObject.toString());
        ((BaseActivity)activity).showMessageDialog("Success : "+jsonObject.toString());
    }

    /**
     * The dialog shows only a generic "Error" text; the error details go to the log alone.
     */
    private static void showErrorMessage(Activity activity, VolleyError error) {
        LogUtil.logException(error);
        ((BaseActivity)activity).showMessageDialog("Error");
    }

    /**
     * Both listeners capture the activity passed in; Volley delivers callbacks on the main thread
     * by default, so the dialogs can be shown directly from these lambdas, and the request is sent
     * with an empty parameter map.
     */
    private static void sendDebugRequest(Activity activity){
        Response.Listener<JSONObject> successListener = (jsonObject)-> showSuccessMessage(activity, jsonObject);
        Response.ErrorListener errorListener = (error)-> showErrorMessage(activity, error);
        ZenterexApi.getInstance().deleteAccount(new HashMap<>(), successListener, errorListener);
    }

    private void confirmAccountRemoval(View view) {
        Activity activity = getActivity();
        // Returns early when detached because the dialog needs a host; the captured activity is
        // reused when the confirm lambda fires later.
        if (activity == null) {
            return;
        }

        ((BaseActivity)activity).showConfirmDialogLabels(
                "アカウント情報を削除すると閲覧できなくなります。\n削除しますか？",
                "はい",
                "いいえ",
                ()-> sendDebugRequest(activity)
        );
    }

    private void showInAppReview(View view) {
        ReviewRequester.requestReview(getActivityHost(), "");
    }

    private void startStorageWriter(View view) {
        // A null intent from IntentManager is skipped by startActivitySafely.
        Intent i = IntentManager.debugStorageIntent(getContext());
        startActivitySafely(this, i);
    }
    
    /**
     * Test task that returns its first JSON argument unchanged and logs the thread id in both the
     * background and post-execute steps.
     */
    private class NamedJsonTask extends AsyncTask<JSONObject, Void, JSONObject> {
        String taskName;
        public NamedJsonTask(final String taskName) {
            this.taskName = taskName;
        }
        @Override
        protected JSONObject doInBackground(JSONObject... jsonObjects) {
            // Reads index 0, so at least one argument is required; executing with none throws
            // ArrayIndexOutOfBoundsException.
            JSONObject result = jsonObjects[0];
            // Renames the pooled worker thread; the name stays on that thread after the task ends,
            // so later tasks running on it inherit the name unless they rename it too.
            Thread.currentThread().setName(taskName);
            LogUtil.logFormatted("!!!!! (%s) doInBackground Current Thread ID : %d ",taskName, Thread.currentThread().getId());
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // Runs on the main thread, so its logged id differs from the doInBackground line.
            LogUtil.logFormatted("----- (%s) onPostExecute Current Thread ID : %d ",taskName, Thread.currentThread().getId());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Starts the async request on the calling thread first, then queues the sync request on a
     * worker thread, so the two may run at the same time.
     */
    private void runAllNetworkRequests(){
        doAsyncRequest();
        AsyncTask<Void, Void, Void> syncTask =  new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void[] params) {
                runSyncRequest(DebugFragment.this);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        // Goes to the serial executor, like the sync button's task.
        syncTask.execute();
    }
}
