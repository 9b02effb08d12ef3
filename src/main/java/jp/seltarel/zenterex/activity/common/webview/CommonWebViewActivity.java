/*
 * Shows a single CommonWebViewFragment full screen, set up by the intent's page type and argument
 * extras. onCreate resolves the page type before calling super.onCreate. createFragment builds the
 * fragment's arguments from that type and the intent extras. onKeyDown routes back presses into
 * the web view history, and onDestroy tears down the fragment's web view.
 */
package jp.seltarel.zenterex.activity.common.webview;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.common.IntentKeys;

public class CommonWebViewActivity extends BaseActivity {
    CommonWebViewFragment.PageType pageType;
    CommonWebViewFragment fragment;

    //region override
    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.common_activity_frame_layout);
    }

    /**
     * Dereferences pageType, which onCreate sets before calling the base class. Each long extra
     * that is missing becomes 0 and each missing string becomes null; the Bundle is handed to
     * readArguments on the new fragment.
     */
    @Override
    protected void createFragment() {
        fragment = new CommonWebViewFragment();
        Bundle args = new Bundle();
        args.putInt(IntentKeys.PAGE_TYPE, pageType.getCode());
        args.putLong(IntentKeys.PRODUCT_ID, getIntent().getLongExtra(IntentKeys.PRODUCT_ID, 0));
        args.putLong(IntentKeys.WEB_VIEW_LONG_ARG, getIntent().getLongExtra(IntentKeys.WEB_VIEW_LONG_ARG, 0));
        args.putLong(IntentKeys.WEB_VIEW_SECOND_LONG_ARG, getIntent().getLongExtra(IntentKeys.WEB_VIEW_SECOND_LONG_ARG, 0));
        args.putString(IntentKeys.WEB_VIEW_STRING_ARG, getIntent().getStringExtra
            (IntentKeys.WEB_VIEW_STRING_ARG));
        args.putLong(IntentKeys.WEB_VIEW_THIRD_LONG_ARG, getIntent().getLongExtra(IntentKeys.WEB_VIEW_THIRD_LONG_ARG, 0));
        args.putString(IntentKeys.WEB_VIEW_SECOND_STRING_ARG, getIntent().getStringExtra(IntentKeys.WEB_VIEW_SECOND_STRING_ARG));
        fragment.readArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.a().a(R.id.layout_fragment, fragment, CommonWebViewFragment.class.getName()).b();
        fragmentManager.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read from the intent on every creation, and the base class gets null instead of the
        // saved bundle. For the PICK type only, RESULT_OK is passed to setActivityResult before
        // the base onCreate runs.
        int pageTypeValue = getIntent().getIntExtra(IntentKeys.PAGE_TYPE, 0);
        pageType = CommonWebViewFragment.PageType.fromCode(pageTypeValue);

        if (pageType == CommonWebViewFragment.PageType.PICK) {
            setActivityResult(null, Integer.valueOf(RESULT_OK));
        }

        super.onCreate(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (fragment != null) {
            fragment.destroyWebView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history while the web view exists and can go back, except on
        // PRODUCT_BUY_TICKET_LIST, where it always goes to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && pageType != CommonWebViewFragment.PageType.PRODUCT_BUY_TICKET_LIST
                && fragment.getWebView() != null
                && fragment.getWebView().canGoBack()) {
            fragment.getWebView().goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //endregion
}
