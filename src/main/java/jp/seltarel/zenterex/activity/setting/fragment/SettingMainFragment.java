/*
 * Builds the main settings list and handles the push notification toggle, which is the only row
 * that talks to the server. The rows are, in order: storage, divider, notification checkbox,
 * divider, user code, data migration, user agreement, divider, version. Tapping the checkbox calls
 * setPushActivate, which shows a loading indicator and sends the push_activate flag through
 * ApiClient. The result then arrives in one of two listener fields. The success listener writes
 * the returned flag to AppPreferences and calls c() on the shared adapter field. Both the success
 * and error listeners call hideLoading, so they must stay paired with the showLoading in
 * setPushActivate.
 */
package jp.seltarel.zenterex.activity.setting.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.activity.setting.SettingAdapter;
import jp.seltarel.zenterex.activity.setting.SettingCheckboxItem;
import jp.seltarel.zenterex.activity.setting.SettingItem;
import jp.seltarel.zenterex.activity.setting.SettingItem.SettingItemBuilder;
import jp.seltarel.zenterex.activity.setting.SettingItem.SettingItemType;
import jp.seltarel.zenterex.activity.setting.SettingItem.SettingViewType;
import jp.seltarel.zenterex.api.ApiClient;
import jp.seltarel.zenterex.common.AnalyticsTracker;
import jp.seltarel.zenterex.common.AnalyticsTracker.AnalyticsEvent;
import jp.seltarel.zenterex.common.AppInfo;
import jp.seltarel.zenterex.common.AppPreferences;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.common.NetworkState;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.viewer.storage.cache.CacheDialogHelper;

import org.json.JSONObject;

public class SettingMainFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Read by pushSettingListener, so the notification toggle depends on onCreateView having set
     * this field before any response arrives.
     */
    SettingAdapter adapter;

    private List<SettingItem> buildMenuItems() {
        List<SettingItem> result = new ArrayList<SettingItem>();

        // 저장공간관리
        SettingItem storageItem = new SettingItem(SettingItemType.DELETE_CACHE_DATA, SettingViewType.DEFAULT_VIEW, a(R.string.setting_main_activity_list_item_storage_management));
        storageItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the host is a BaseActivity. The analytics
                // event below is sent on every tap, even if no dialog is shown and before the user
                // confirms.
                if (k() instanceof BaseActivity) {
                    ((BaseActivity)k()).showConfirmDialog(a(R.string.setting_delete_cache_confirm_dialog_message),
                            a(R.string.setting_delete_cache_confirm_dialog_positive_button_lable),
                            a(R.string.setting_delete_cache_confirm_dialog_negative_button_lable),
                            new Runnable() {
                                @Override
                                public void run() {
                                    // 다운로드된 작품 전체 삭제 실행
                                    CacheDialogHelper.deleteCache((AppCompatActivity) getActivity(), CacheDialogHelper.DeleteType.DELETE_ALL);
                                }
                            });
                }
                AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingStorageManageDeleteCacheButton);
            }
        });
        result.add(storageItem);

        // 절취선
        result.add((new SettingItemBuilder(SettingItemType.SECTION_DIVIDER, SettingViewType.SECTION_DIVIDER, "")).build());

        // 알림 설정
        SettingCheckboxItem noticeItem = new SettingCheckboxItem(SettingItemType.NOTICE, SettingViewType.CHECKBOX_VIEW, a(R.string.setting_main_activity_list_item_notice));
        noticeItem.setSubText(a(R.string.setting_main_activity_list_item_notice_sub));
        noticeItem.setCheckboxBinder(new SettingCheckboxItem.CheckboxBinder() {
            @Override
            public void bind(View v) {
                // The row shows as on only if both the stored preference and the system
                // notification permission are on. For example, a preference of true with
                // notifications disabled at the OS level still shows the row as off.
                if (AppPreferences.getInstance().isPushActivated() && NetworkState.getInstance().isNotificationEnabled()) {
                    v.setSelected(true);
                } else {
                    v.setSelected(false);
                }
            }
        });
        noticeItem.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When system notifications are off, a tap never changes the preference. It offers
                // a shortcut to the app's system settings page instead.
                if(NetworkState.getInstance().isNotificationEnabled()) {
                    // The current selected state decides the request, so a selected row requests
                    // off. The view itself is not flipped here; the new value is stored only when
                    // the server responds.
                    if (v.isSelected()) {
                        setPushActivate(false);
                        AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingMarketingPush, AnalyticsEvent.ClickSettingMarketingPush.getEventName(), "OFF");
                    } else {
                        setPushActivate(true);
                        AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingMarketingPush, AnalyticsEvent.ClickSettingMarketingPush.getEventName(), "ON");
                    }
                } else {
                    ((BaseActivity)j()).showConfirmDialog(j().getString(R.string.common_disable_status_push_setting_message)
                            , j().getString(R.string.common_disable_status_push_setting_button_for_redirect_setting)
                            , j().getString(R.string.common_disable_status_push_setting_button_for_no_redirect_setting)
                            , new Runnable() {
                                @Override
                                public void run() {
                                    // The package: URI sends this app's package name, so the
                                    // system details page opens for this app.
                                    Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.parse("package:" + AppInfo.getInstance().getPackageName()));
                                    ((BaseActivity)j()).startActivityForResult(i, 0);
                                }
                            });
                }
            }
        });
        result.add(noticeItem);

        // 절취선
        result.add((new SettingItemBuilder(SettingItemType.SECTION_DIVIDER, SettingViewType.SECTION_DIVIDER, "")).build());

        // 유저 코드
        SettingItem userCodeItem = new SettingItem(SettingItemType.USER_CODE, SettingViewType.DEFAULT_VIEW, a(R.string.setting_main_activity_list_item_user_code));
        // The user code is read once when rows are built. A later change appears only after the
        // rows are rebuilt.
        userCodeItem.setSubText(AppPreferences.getInstance().getUserCode());
        userCodeItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = IntentManager.userSerialCodeIntent(k());
                a(i);
                // The user code is sent as the event label, along with the event's own name.
                AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingUserSerialCode, AnalyticsEvent.ClickSettingUserSerialCode.getEventName(), AppPreferences.getInstance().getUserCode());
            }
        });
        result.add(userCodeItem);

        // 기기변경과 연동하기
        SettingItem dataMigrationItem = new SettingItem(SettingItemType.DATA_MIGRATION_WITH_CHANGING_DEVICE, SettingViewType.DEFAULT_VIEW, a(R.string.setting_main_activity_list_item_data_migration_with_changing_device));
        dataMigrationItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.getDataMigrationIntent(k());
                a(intent);
                AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingDataTransfer);
            }
        });
        result.add(dataMigrationItem);

        // 서비스 및 개인정보 취급방침
        SettingItem userAgreementItem = new SettingItem(SettingItemType.USER_AGREEMENT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_main_activity_list_item_user_agreement));
        userAgreementItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.getUserAgreementIntent(j());
                a(intent);
                AnalyticsTracker.getInstance().sendEvent(AnalyticsEvent.ClickSettingPolicy);
            }
        });
        result.add(userAgreementItem);


        // 절취선
        result.add((new SettingItemBuilder(SettingItemType.SECTION_DIVIDER, SettingViewType.SECTION_DIVIDER, "")).build());

        // 버전 정보
        SettingItem versionInfoItem = new SettingItem(SettingItemType.VERSION_INFO, SettingViewType.DEFAULT_VIEW, a(R.string.setting_main_activity_list_item_version_info));
        // Like the user code, the version name is captured at build time.
        versionInfoItem.setSubText(AppInfo.getInstance().getVersionName());
        versionInfoItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.versionCheckIntent(k());
                a(intent);
            }
        });
        result.add(versionInfoItem);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_main, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(k()));

        adapter = new SettingAdapter(k(), buildMenuItems());
        recyclerView.setAdapter(adapter);

        return view;
    }


    /**
     * 알림 설정 변경 내용을 ApiClient를 통해 서버로 전송한다.
     *
     * @param pressed 푸시 알림 활성화 여부
     */
    private synchronized void setPushActivate(boolean pressed) {
        ((BaseActivity)k()).showLoading();
        // The request carries one key, push_activate, set to "Y" when enabling and "N" when
        // disabling. showLoading has already been called, so both listeners below must run
        // hideLoading.
        HashMap<String, String> params = new HashMap<String, String>();
        if (pressed) {
            params.put("push_activate", "Y");
        } else {
            params.put("push_activate", "N");
        }

        // request the setting for push.
        ApiClient.getInstance().requestPushSetting(params, pushSettingListener, errorListener);
    }


    /**
     * Field initializers run at construction, so this listener exists before any tap can call
     * setPushActivate.
     */
    Response.Listener<JSONObject> pushSettingListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            LogUtil.info(response.toString());
            // A missing or empty "data" counts as failure: the preference stays as it was and the
            // adapter is not touched, but the loading indicator is still hidden.
            if (!StringUtils.isNullOrEmpty(response.optString("data"))) {
                // 알림 ON/OFF 동작 성공 시
                if ("Y".equals(response.optJSONObject("data").optString("push_activate").toUpperCase())) {
                    AppPreferences.getInstance().setPushActivated(true);
                } else {
                    AppPreferences.getInstance().setPushActivated(false);
                }

                adapter.c();
            }
            ((BaseActivity)k()).hideLoading();
        }
    };

    /**
     * On a request error, the preference and the row are left unchanged. The checkbox therefore
     * keeps showing its previous state, and only the log and the hidden loading indicator reflect
     * the failure.
     */
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            LogUtil.error(error.toString());
            ((BaseActivity)k()).hideLoading();
        }
    };
}
