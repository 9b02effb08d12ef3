/*
 * Decides which popup to show on a product screen. A cross popup built from a CrossPopupItem takes
 * priority, and the review-request check runs only when no cross popup is shown. The review side
 * keeps its state in PopupHistory, which reads a JSON record from UserManager2 when the manager is
 * constructed and writes it back each time a review popup is shown. Callers set the current review
 * key through setReviewPopupKey before calling showPopupIfNeeded, because an empty key blocks the
 * review popup. The singleton registers itself with the application as a shared resource, and
 * clearInstance drops it so the next getInstance reloads the record.
 */
package jp.seltarel.zenterex.manager;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.Gson;

import java.util.ArrayList;

import shared.Resettable;
import app.popup2.CrossPopupItem;
import app.model3.ProductItem;
import app.record.PopupRecord;
import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.product.preview.ProductPreviewActionSheetDialog;
import jp.seltarel.zenterex.kotlin.manager.FirebaseRemoteConfigManager;
import jp.seltarel.zenterex.kotlin.manager.ReviewRequester;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.view.ReviewRequestPopup;
import jp.seltarel.zenterex.vo.product.ProductVO;

public class CrossPopupManager implements Resettable {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile CrossPopupManager instance;
    // state
    private PopupHistory state = new PopupHistory();

    /**
     * The stored review record is read once per instance; after clearInstance, a new instance
     * reads it again.
     */
    private CrossPopupManager() {
        state.loadRecord();
    }

    public static CrossPopupManager getInstance() {
        if (instance == null) {
            synchronized (CrossPopupManager.class) {
                if (instance == null) {
                    instance = new CrossPopupManager();
                    // Registration lets the application reset this singleton through
                    // Resettable.clearInstance.
                    AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Cross Popup(독자팝업) 보여주기
     */
    public boolean showCrossPopup(final BaseActivity activity, final CrossPopupItem voCrossPopup) {
        // A null item means there is no cross popup, so false is returned and the caller can fall
        // through to the review popup.
        if (voCrossPopup != null) {
            try {
                return openCrossPopup(activity, voCrossPopup);
            } catch (Exception e) {
                LogUtil.logException(e);
            }
        }
        return false;
    }

    public boolean openCrossPopup(final BaseActivity activity, final CrossPopupItem voCrossPopup) {
        try {
            // An empty product id list shows nothing and returns false.
            if(voCrossPopup != null && !voCrossPopup.getProductIdList().isEmpty()) {
                ProductItem selectedProduct = new ProductItem();
                selectedProduct.id = voCrossPopup.getProductId();

                ArrayList<ProductItem> productList = new ArrayList<>();
                int torosItemPosition = 0;
                for(long productId : voCrossPopup.getProductIdList()) {
                    ProductItem item = new ProductItem();
                    item.id = productId;
                    // Positions follow list order: ids 11, 12 and 13 get torosItemPosition 0, 1
                    // and 2.
                    item.torosItemPosition = torosItemPosition++;
                    productList.add(item);
                }

                ProductPreviewActionSheetDialog.Param param = new ProductPreviewActionSheetDialog.Param();
                param.setTitle(voCrossPopup.getTitle());
                param.setSelectedProduct(selectedProduct);
                param.setProductList(productList);
                param.setRcmId(voCrossPopup.getRcmId());
                param.setPreviewType(ProductPreviewActionSheetDialog.PreviewType.PRODUCT_HOME_CROSS_POPUP);
                param.setVoCrossPopup(voCrossPopup);
                param.setLocation("CROSS_POPUP");


                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, normally the main thread; otherwise the constructor throws and the
                // method returns false. The dialog opens 100 ms later, after true has already been
                // returned.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProductPreviewActionSheetDialog.show(activity, param, () -> null);
                    }
                }, 100);

                return true;
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * 독자 팝업 혹은 리뷰 팝업 보여주기 --> Cross Popup(독자팝업) 우선 처리
     */
    public void showPopupIfNeeded(final BaseActivity activity, final ProductVO productVO, final CrossPopupItem voCrossPopup) {
        try {
            // The || short-circuits: when the cross popup is shown, tryShow is never called, so
            // the review record stays unchanged. Either popup stamps the shared open time.
            if (showCrossPopup(activity, voCrossPopup) || state.tryShow(activity, productVO)) {
                UserManager2.getInstance().setCrossPopupGroupOpenDateTime(System.currentTimeMillis());
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    @Override
    public void clearInstance() {
        instance = null;
    }

    public void setReviewPopupKey(final String key) {
        // An empty key keeps tryShow from showing anything.
        state.popupKey = key;
    }

    static class PopupHistory {
        PopupRecord record;
        String popupKey = "";

        void loadRecord() {
            this.record = JsonUtils.parseObjectFromJson(UserManager2.getInstance().getReviewPopupUserInfoJson(), PopupRecord.class);
            // When the parse yields null, an empty record is used instead.
            if (this.record == null) {
                this.record = new PopupRecord();
            }
        }

        boolean tryShow(final Activity activity, final ProductVO productVO) {
            boolean result = false;
            long elapsedTime = (System.currentTimeMillis() - record.recentDisplayedDate);
            // All of these must hold: a non-empty key, a key different from the last one shown,
            // enough time since the last display, and at least 5 wait-free reads. The wait is 10
            // minutes (600,000 ms) in dev builds and 15 days (1,296,000,000 ms, which still fits
            // in int) otherwise. Because && short-circuits, productVO is read only after the
            // earlier checks pass.
            if (!StringUtils.isNullOrEmpty(popupKey) && !popupKey.equals(record.recentPopupKey) && (((AppConfig.IS_DEV && elapsedTime >= 10 * 60 * 1000) || (!AppConfig.IS_DEV && elapsedTime >= 15 * 24 * 60 * 60 * 1000)) && (productVO.getWaitFreeReadCount() >= 5))) {
                // The record is saved before the popup is shown, so the key and time are stored
                // even if showing it fails afterward.
                saveRecord();
                if (FirebaseRemoteConfigManager.googleInAppReviewEnable) {
                    // The cast holds for calls from showPopupIfNeeded, which always passes a
                    // BaseActivity.
                    ReviewRequester.requestReview((BaseActivity) activity, popupKey);
                } else {
                    ReviewRequestPopup reviewRequestPopup = new ReviewRequestPopup(activity, popupKey);
                    reviewRequestPopup.showDialog();
                }
                result = true;
            }
            return result;
        }

        void saveRecord() {
            record.recentPopupKey = popupKey;
            record.recentDisplayedDate = System.currentTimeMillis();
            UserManager2.getInstance().setReviewPopupUserInfoJson(new Gson().toJson(record, PopupRecord.class));
        }
    }
}
