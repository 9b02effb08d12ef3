/*
 * Handles the response to a bookmark-on request sent by BaseActivity.requestBookmarkAdd. A
 * response without response_time, or with a status other than success or bookmark overflow, shows
 * the delayed common error. On success it records the bookmark time, shows the added toast, clears
 * the bookmarks of products the server reports as removed, refreshes info for added products, runs
 * the callback and sends an Adjust event. On overflow it asks the user and, on confirmation,
 * resends in force mode with the same product and callback.
 */
package jp.seltarel.zenterex.activity;

import com.android.volley.Response;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.manager.AdjustTracker;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.ToastPopupWindow;
import jp.seltarel.zenterex.vo.product.ProductVO;

import org.json.JSONArray;
import org.json.JSONObject;

class BookmarkAddListener implements Response.Listener<JSONObject> {
    final BaseActivity activity;
    final long productId;
    final Runnable callBackRunnable;

    BookmarkAddListener(final BaseActivity activity, final long productId, final Runnable callBackRunnable) {
        this.activity = activity;
        this.productId = productId;
        this.callBackRunnable = callBackRunnable;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        LogUtil.logDebug(jsonObject.toString());

        String responseTime = jsonObject.optString("response_time");
        if (!StringUtils.isNullOrEmpty(responseTime)) {
            // A missing status defaults to the UNKNOWN code, which matches neither branch and ends
            // in the error toast.
            int status = jsonObject.optInt("status", ZenterexApi.ResultCode.UNKNOWN.getCode());
            JSONObject data = jsonObject.optJSONObject("data");
            if (status == ZenterexApi.ResultCode.SUCCEED.getCode()) {
                ProductVO productVO = new ProductVO();
                productVO.setId(productId);
                productVO.updateBookmarkAt(responseTime);

                boolean isRegister = true;
                ToastPopupWindow.showBookmarkToast(activity, isRegister);

                // Ids are read with optInt, so a non-numeric entry reads as 0 and is skipped by
                // the positive check.
                if (data != null && data.has("remove_products") && !data.isNull("remove_products")) {
                    JSONArray removeProducts = data.optJSONArray("remove_products");
                    if (removeProducts != null && removeProducts.length() > 0) {
                        for (int i = 0; i < removeProducts.length(); i++) {
                            long removedId = removeProducts.optInt(i);
                            if (removedId > 0) {
                                ProductVO removedProductVO = new ProductVO();
                                removedProductVO.setId(removedId);
                                removedProductVO.updateBookmarkAt("0000-00-00 00:00:00");
                            }
                        }
                    }
                }
                // Each entry is read as a string and parsed on its own; a malformed entry is
                // logged and skipped without stopping the loop.
                if (data != null && data.has("add_products_info") && !data.isNull("add_products_info")) {
                    JSONArray addedProductList = data.optJSONArray("add_products_info");
                    if (addedProductList != null && addedProductList.length() > 0) {
                        for (int i = 0; i < addedProductList.length(); i++) {
                            String addedProductJson = addedProductList.optString(i);
                            try {
                                JSONObject addedProduct = new JSONObject(addedProductJson);
                                ProductVO addedProductVO = new ProductVO();
                                addedProductVO.updateTimeSavingInfo(addedProduct);
                                addedProductVO.updateGiftTicket(addedProduct);
                                addedProductVO.updateWaitFreeCounts();
                                addedProductVO.updateSaleState();
                            } catch (Exception ex) {
                                LogUtil.logException(ex);
                            }
                        }
                    }
                }

                // The callback runs before the tracking event and only on the success path.
                if (callBackRunnable != null) {
                    callBackRunnable.run();
                }

                AdjustTracker.trackEvent(AdjustTracker.AdjustEventType.bookmarkAdd);
                return;
            } else if (status == ZenterexApi.ResultCode.BOOKMARK_OVERFLOW.getCode()) {
                String buyButtonMsg = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_use_ticket_confirm_dialog_positive_button_label);
                String cancelButtonMsg = AppGlobalApplication.getInstance().getString(R.string.product_home_activity_episode_use_ticket_confirm_dialog_negative_button_label);

                BaseActivity baseActivity = BookmarkAddListener.this.activity;
                final String msg = baseActivity.getString(R.string.product_home_activity_force_add_bookmark_notice_message);

                // On overflow, retry in force mode once the user confirms
                baseActivity.showConfirmDialogLabels(msg, buyButtonMsg, cancelButtonMsg, new Runnable() {
                    @Override
                    public void run() {
                        boolean forceMode = true;
                        // The original callback is passed through, so it runs once the forced add
                        // succeeds; another overflow answer would prompt again.
                        BookmarkAddListener.this.activity.requestBookmarkAdd(productId, callBackRunnable, forceMode);
                    }
                });
                return;
            }
        }
        activity.showErrorMessageDelayed(R.string.common_error_message);
    }
}
