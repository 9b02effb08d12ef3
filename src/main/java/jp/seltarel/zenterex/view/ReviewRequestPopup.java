/*
 * Builds, once per instance, a cancelable alert asking the user to leave a review. Its positive
 * button opens the store page from IntentManager. showDialog is the entry point and only shows
 * while the Activity is alive and not finishing.
 */
package jp.seltarel.zenterex.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.util.LogUtil;

public class ReviewRequestPopup {
    private Activity activity;
    private String popupKey;
    private boolean reviewed = false;
    private AlertDialog dialog;

    public ReviewRequestPopup(Activity activity, String popupKey) {
        this.activity = activity;
        this.popupKey = popupKey;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.PopupThemeDarkForSystemDialog);
        builder.setCancelable(true);
        builder.setTitle(R.string.popup_review_title);
        builder.setMessage(R.string.popup_review_message);
        builder.setPositiveButton(R.string.popup_review_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                openReviewPage();
                reviewed = true;
            }
        });
        // A null listener still closes the dialog on the negative button, with no other action.
        builder.setNegativeButton(R.string.popup_review_cancel, null);

        dialog = builder.create();
        // Dismissal goes through dismissDialog, which only dismisses a dialog that is
        // showing.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissDialog();
            }
        });
    }

    private void openReviewPage() {
        try {
            // Returns early when the Activity is finishing. A null market intent is also skipped,
            // and any exception is logged rather than thrown.
            if(activity.isFinishing()) return;

            Intent intent    = IntentManager.marketIntent();
            if( null != intent ) {
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    public void showDialog() {
        // Checks for a null or finishing Activity before showing.
        if(activity != null && ! activity.isFinishing()) {
            dialog.show();
        }
    }

}
