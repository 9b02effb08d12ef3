/*
 * Hosts an offer wall: it reads a campaign id and an extra parameter from the launching intent,
 * asks the server for an entry URL and loads that URL in a web view fragment. The success listener
 * turns the response into a URL and installs the fragment, while the error listener shows a
 * message and closes the screen. A separate button opens Tapjoy content after a connect call. A
 * window insets listener hides that button while the soft keyboard is showing. Back presses go to
 * the web view first.
 */
package jp.seltarel.zenterex.kotlin.activity.payment.offerwall

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ui.extension.setOnSafeClickListener
import com.android.volley.Response
import com.android.volley.VolleyError
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.OfferwallActivityBinding
import jp.seltarel.zenterex.kotlin.activity.payment.offerwall.fragment.OfferWallWebViewFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.TapjoyManager
import jp.seltarel.zenterex.manager.IntentManager
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil
import org.json.JSONObject

class OfferWallActivity : BaseActivity() {
    
    companion object {
        const val TYPE_1 = "1"
        const val TYPE_2 = "2"
        const val TYPE_3 = "3"
        const val TYPE_4 = "4"
        const val TYPE_5 = "5"
        const val TYPE_6 = "6"
        const val TYPE_7 = "7"
        const val TYPE_8 = "8"
    }
    
    // ViewBinding
    private lateinit var binding: OfferwallActivityBinding
    
    // 웹뷰 프래그먼트
    private lateinit var webViewFragment: OfferWallWebViewFragment
    
    // 파라미터
    private var campaignId = ""
    
    // spram2 파라미터
    private var extraParam = ""
    
    override fun onPreCreate() {
        super.onPreCreate()
        
        LogUtil.log("OfferWallActivity - initUI")
        
        binding = OfferwallActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
    
    override fun onAppReady() {
        super.onAppReady()
        LogUtil.log("OfferWallActivity - initObject")
        
        // A missing extra becomes an empty string, which makes requestOfferWall send no c_id.
        campaignId = intent.getStringExtra(IntentManager.cId) ?: ""
        extraParam = intent.getStringExtra(IntentManager.spram2) ?: ""
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        LogUtil.log("OfferWallActivity - onCreate")
        
        // Both calls read binding and campaignId, so they depend on onPreCreate and onAppReady
        // having filled those fields by this point.
        setupClickListeners()
        requestOfferWall(campaignId)
    }
    
    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsManager.trackScreenView(this, FirebaseAnalyticsManager.ScreenName.OFFERWALL)
    }
    
    /**
     * Tapjoy 버튼 클릭 리스너 및 윈도우 인셋 리스너 설정
     */
    private fun setupClickListeners() {
        try {
            // Tapjoy 버튼 클릭 리스너
            binding.tapjoyButton.setOnSafeClickListener {
                // When Tapjoy is not available, the click does nothing and no loading indicator is
                // shown.
                if (!TapjoyManager.isTapjoyAvailable(this@OfferWallActivity)) {
                    return@setOnSafeClickListener
                }
                
                showLoadingWithDelay(null, -1)
                
                // Tapjoy 유저 ID로 연결
                val tapjoyUserId = UserManager2.getInstance().tapjoyUserId
                // The connect callbacks may not arrive on the main thread, so each one posts its
                // UI work to the main looper. The isFinishing check keeps placement content from
                // opening over a screen that is closing.
                TapjoyManager.connect(tapjoyUserId, {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            hideLoadingDefault()
                            if (!isFinishing) {
                                TapjoyManager.showPlacementContent()
                            }
                        } catch (e: Exception) {
                            LogUtil.logError(e)
                        }
                    }
                }) {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            showErrorMessageDelayed(R.string.error_message_for_network_is_unavailable)
                            hideLoadingDefault()
                        } catch (e: Exception) {
                            LogUtil.logError(e)
                        }
                    }
                }
                
                // 클릭 이벤트 로그
                FirebaseAnalyticsManager.logEvent(
                    FirebaseAnalyticsManager.Event.CLK_BTN,
                    hashMapOf(
                        FirebaseAnalyticsManager.Param.LOCATION_ELEMENT to 
                            "${FirebaseAnalyticsManager.ScreenName.OFFERWALL}-楽コースへ"
                    )
                )
            }
            
            // 윈도우 인셋 리스너 콜백 설정
            ViewCompat.setOnApplyWindowInsetsListener(window.decorView.rootView) { _, insets ->
                try {
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    // An open keyboard hides the button. When the keyboard closes, the button
                    // shows again only if Tapjoy is available.
                    setTapjoyButtonVisible(imeVisible)
                } catch (e: Exception) {
                    LogUtil.logError(e)
                }
                // The insets are returned unchanged, so normal inset handling still applies.
                insets
            }
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }
    
    override fun onBackPressed() {
        try {
            // The lateinit check is needed because the fragment exists only after a successful
            // request. Before that, back falls through to the default behaviour.
            if (::webViewFragment.isInitialized && webViewFragment.webView != null) {
                if (webViewFragment.webView != null) {
                    try {
                        // A true result means the web view used the back press itself, for example
                        // by going back in its own history, so the activity stays open.
                        if (webViewFragment.handleBack()) {
                            return
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
        
        super.onBackPressed()
    }
    
    /**
     * Offer Wall 요청
     */
    private fun requestOfferWall(campaignId: String) {
        val params = HashMap<String, String>()
        
        // An empty id is left out of the request altogether rather than sent as an empty value.
        if (campaignId.isNotEmpty()) {
            params["c_id"] = campaignId
        }
        
        showLoadingWithDelay(null, -1)
        ZenterexApi.getInstance().offerwallSkyflagEntry(params, successListener, errorListener)
    }
    
    /**
     * Volley calls this with the parsed JSON body. The body must contain a data object holding
     * redirect_url.
     */
    private val successListener = Response.Listener<JSONObject> { response ->
        onRequestSuccess(response)
    }
    
    private fun onRequestSuccess(response: JSONObject) {
        LogUtil.log(response.toString())
        
        // A missing data key gives the empty default, and the screen closes. A present data object
        // is not empty here, so the code goes on to read redirect_url.
        if ("" == response.optString("data", "")) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }
        
        val result = response.optJSONObject("data")?.optString("redirect_url") ?: ""
        
        var url = result
        if (extraParam.isNotEmpty()) {
            url += (if (url.contains("?")) "&" else "?") + "spram2=" + extraParam
        }
        
        showWebViewFragment(url)
        // Passing false means "keyboard not shown", so the button becomes visible exactly when
        // Tapjoy is available.
        setTapjoyButtonVisible(false)
    }
    
    private val errorListener = Response.ErrorListener { error ->
        onRequestError(error)
    }
    
    private fun onRequestError(error: VolleyError) {
        LogUtil.logError(error)
        hideLoadingDefault()
        
        // Only the disabled offer wall case waits for the user to dismiss the message before
        // finishing. Every other error finishes right away.
        when (ZenterexApi.toErrorCode(error)) {
            ZenterexApi.ErrorCode.OFFER_WALL_DISABLE -> {
                showMessageResWithCallback(R.string.error_message_for_disable_offer_wall) {
                    finish()
                }
            }
            
            else -> {
                showErrorMessageDelayed(R.string.common_error_message)
                finish()
            }
        }
    }
    
    private fun showWebViewFragment(url: String) {
        // An empty URL can come from a missing redirect_url, and it closes the screen instead of
        // loading a blank page.
        if (url.isEmpty()) {
            showErrorMessageDelayed(R.string.common_error_message)
            finish()
            return
        }
        
        try {
            val fragmentManager = supportFragmentManager
            
            val args = Bundle()
            args.putString(IntentManager.webViewRedirectUrl, url)
            
            webViewFragment = OfferWallWebViewFragment()
            webViewFragment.setArguments(args)
            
            // commitAllowingStateLoss keeps the commit from throwing if the response arrives after
            // the activity state has been saved. executePendingTransactions applies it at once, so
            // the fragment is attached when this method returns.
            fragmentManager.beginTransaction()
                .replace(binding.layoutFragment.id, webViewFragment)
                .commitAllowingStateLoss()
            fragmentManager.executePendingTransactions()
        } catch (e: Exception) {
            LogUtil.logError(e)
        }
    }
    
    private fun setTapjoyButtonVisible(keyboardVisible: Boolean) {
        // The button shows only when Tapjoy is available and the keyboard is hidden. Either
        // condition failing sets it to GONE, which frees its layout space.
        binding.tapjoyButton.visibility = 
            if (TapjoyManager.isTapjoyAvailable(this) && !keyboardVisible) View.VISIBLE else View.GONE
    }
}
