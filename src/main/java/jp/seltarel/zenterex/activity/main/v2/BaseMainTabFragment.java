/*
 * Base for the main tab fragments: it keeps the hosting MainTabActivity and a listener, and offers
 * empty tab-shown, tab-hidden and tab-reselected hooks for subclasses to override.
 */
package jp.seltarel.zenterex.activity.main.v2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.seltarel.zenterex.activity.BaseFragment;

public class BaseMainTabFragment extends BaseFragment implements MainTabListener {
    protected MainTabActivity activity;

    protected MainTabListener listener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The hosting context must be a MainTabActivity, otherwise this cast throws.
        activity = (MainTabActivity)context;

        // The fragment is its own listener until a caller replaces it through setListener.
        setListener(this);
    }

    @Override
    public void b(final Bundle bundle) {
        super.b(bundle);
    }

    @Override
    public void e(final Bundle bundle) {
        super.e(bundle);
    }

    @Override
    public void i(final Bundle bundle) {
        super.i(bundle);
    }

    public void setListener(final MainTabListener listener) {
        this.listener = listener;
    }

    public void onTabShown() {

    }

    public void onTabHidden() {

    }

    public void onTabReselected() {

    }
}
