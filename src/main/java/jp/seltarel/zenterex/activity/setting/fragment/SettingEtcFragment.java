/*
 * Builds a settings screen of five rows, each of which opens one document in a shared web view
 * screen. buildMenuItems creates every row with the same item and view type and gives each its own
 * label and click listener. Each listener gets an intent from IntentManager.webViewIntent, tags it
 * with one CommonWebViewFragment.PageType code under EXTRA_WEB_VIEW_PAGE_TYPE, and passes it to
 * a(intent). onCreateView inflates the layout, attaches a vertical linear layout manager, and
 * hands a freshly built row list to SettingAdapter.
 */
package jp.seltarel.zenterex.activity.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseFragment;
import jp.seltarel.zenterex.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.activity.setting.SettingAdapter;
import jp.seltarel.zenterex.activity.setting.SettingItem;
import jp.seltarel.zenterex.activity.setting.SettingItem.SettingItemType;
import jp.seltarel.zenterex.activity.setting.SettingItem.SettingViewType;
import jp.seltarel.zenterex.common.IntentKeys;
import jp.seltarel.zenterex.manager.IntentManager;

public class SettingEtcFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Package-private; each onCreateView call replaces it with a new adapter over a new row list.
     */
    SettingAdapter adapter;

    /**
     * Row order in the returned list is the display order. Each call returns a new list with new
     * listener objects, so rows hold no state between view creations.
     */
    private List<SettingItem> buildMenuItems() {
        List<SettingItem> result = new ArrayList<SettingItem>();

        // 이용약관
        SettingItem termsOfServiceItem = new SettingItem(SettingItemType.DEFAULT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_etc_activity_menu_item_for_terms_of_service));
        termsOfServiceItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page type code is the only difference between the five click handlers. The
                // row label and the PageType constant must be kept in step, or a row will open
                // another row's document.
                Intent intent = IntentManager.webViewIntent(j());
                intent.putExtra(IntentKeys.EXTRA_WEB_VIEW_PAGE_TYPE, CommonWebViewFragment.PageType.TERMS_OF_SERVICE.getCode());
                a(intent);
            }
        });
        result.add(termsOfServiceItem);

        // 개인정보 취급방침
        SettingItem privacyPolicyItem = new SettingItem(SettingItemType.DEFAULT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_etc_activity_menu_item_for_privacy_policy));
        privacyPolicyItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.webViewIntent(j());
                intent.putExtra(IntentKeys.EXTRA_WEB_VIEW_PAGE_TYPE, CommonWebViewFragment.PageType.PRIVACY_POLICY.getCode());
                a(intent);
            }
        });
        result.add(privacyPolicyItem);

        // 특정 상거래법에 기초한 표기
        SettingItem commercialTransactionLawItem = new SettingItem(SettingItemType.DEFAULT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_etc_activity_menu_item_for_specified_commercial_transaction_law));
        commercialTransactionLawItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.webViewIntent(j());
                intent.putExtra(IntentKeys.EXTRA_WEB_VIEW_PAGE_TYPE, CommonWebViewFragment.PageType.SPECIFIED_COMMERCIAL_TRANSACTION_LAW.getCode());
                a(intent);
            }
        });
        result.add(commercialTransactionLawItem);

        // 금융결제법에 기초한 표기
        SettingItem financialSystemItem = new SettingItem(SettingItemType.DEFAULT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_etc_activity_menu_item_for_finacial_system));
        financialSystemItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.webViewIntent(j());
                intent.putExtra(IntentKeys.EXTRA_WEB_VIEW_PAGE_TYPE, CommonWebViewFragment.PageType.FINACIAL_SYSTEM.getCode());
                a(intent);
            }
        });
        result.add(financialSystemItem);

        // 오픈소스 라이선스
        SettingItem licenseItem = new SettingItem(SettingItemType.DEFAULT, SettingViewType.DEFAULT_VIEW, a(R.string.setting_etc_activity_menu_item_for_license));
        licenseItem.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = IntentManager.webViewIntent(j());
                intent.putExtra(IntentKeys.EXTRA_WEB_VIEW_PAGE_TYPE, CommonWebViewFragment.PageType.OPEN_SOURCE_LICENSE.getCode());
                a(intent);
            }
        });
        result.add(licenseItem);

        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is the same one SettingMainFragment inflates, so both screens depend on it
        // containing R.id.recycler_view.
        View view = inflater.inflate(R.layout.fragment_setting_main, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // LinearLayoutManager with only a context lays rows out vertically. RecyclerView must have
        // a layout manager before it can show any rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(k()));

        // The rows are built here rather than in a field initializer, so every recreated view gets
        // its own adapter and listeners.
        adapter = new SettingAdapter(k(), buildMenuItems());
        recyclerView.setAdapter(adapter);

        return view;
    }
}
