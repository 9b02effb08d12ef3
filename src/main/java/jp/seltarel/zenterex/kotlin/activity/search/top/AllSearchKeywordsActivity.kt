package jp.seltarel.zenterex.kotlin.activity.search.top

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayoutMediator
import app.model2.SearchKeywordList
import app.ui.extension.setOnSafeClickListener as onSafeClick
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.databinding.AllSearchKeywordsBinding
import jp.seltarel.zenterex.kotlin.activity.search.top.fragment.AllSearchKeywordsFragment
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.net.http.ZenterexApi
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as VoResponse
import jp.seltarel.zenterex.util.LogUtil

class AllSearchKeywordsActivity : BaseActivity() {
    enum class SearchKeywordTab(val label: Int) {
        GENRE(R.string.all_search_keywords_tab_genre),
        RECOMMEND(R.string.all_search_keywords_tab_recommend);
        companion object {
            // Out-of-range indices fall back to GENRE.
            fun fromIndex(index: Int): SearchKeywordTab = if (entries.size > index) entries[index] else GENRE
        }
    }

    private lateinit var binding: AllSearchKeywordsBinding
    private var pagerAdapter: KeywordsPagerAdapter? = null
    private var searchKeywords: SearchKeywordList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AllSearchKeywordsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
        requestKeywords()
    }

    private fun requestKeywords() {
        ZenterexApi.instance.searchKeywordList()
            .apply {
                setOwner(this@AllSearchKeywordsActivity)
                onStart { showWaitingDialog() }
                onFinish { hideWaitingDialog() }
                onSuccess(this@AllSearchKeywordsActivity::onResponse)
                onError(this@AllSearchKeywordsActivity::onError)
            }
            .send()
    }

    private fun setupViews() {
        binding.actionBarBackButton.onSafeClick {
            finish()
        }
        // Fragments are created here and kept by the adapter. bindGenres writes into these same
        // instances, so their order must match SearchKeywordTab.entries.
        pagerAdapter = KeywordsPagerAdapter(this).apply {
            SearchKeywordTab.entries.forEach {
                addFragment(AllSearchKeywordsFragment.newInstance(it))
            }
        }
        binding.searchKeywordsViewPager.run {
            // With saving off, the pager does not restore old fragments after recreation. It shows
            // the fresh instances in pagerAdapter, which bindGenres fills.
            isSaveEnabled = false
            adapter = pagerAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateTabColors(position)
                }
            })
            // With two tabs, a limit of 1 keeps both pages created while either is shown.
            offscreenPageLimit = 1
            currentItem = 0
        }
        binding.searchKeywordsTabLayout.run {
            TabLayoutMediator(this, binding.searchKeywordsViewPager) { tab, position ->
                tab.setCustomView(R.layout.layout_tab_all_search_keywords)
                tab.customView?.run {
                    findViewById<TextView>(R.id.title)?.setText(SearchKeywordTab.fromIndex(position).label)
                }
            }.attach()
        }
    }

    /**
     * Without the keyword list the screen has nothing to show, so any error closes it.
     */
    private fun onError(error: VolleyError?): Boolean {
        LogUtil.logException(error)
        showToast(R.string.common_error_activity_message)
        finish()
        return true
    }

    private fun onResponse(response: VoResponse<SearchKeywordList>) {
        // data may be null; bindGenres then leaves every fragment untouched.
        searchKeywords = response.data
        bindGenres()
    }

    private fun bindGenres() {
        pagerAdapter?.run {
            // Each list index maps to a tab through fromIndex, relying on the entries order used
            // in setupViews.
            for ((idx, fragment) in fragments.withIndex()) {
                searchKeywords?.run {
                    fragment.run {
                        setKeywordGroups(when(SearchKeywordTab.fromIndex(idx)) {
                            SearchKeywordTab.GENRE -> genre
                            SearchKeywordTab.RECOMMEND -> recommend
                        })
                        updateAdapter()
                    }
                }
            }
        }
    }

    private fun updateTabColors(selected: Int) {
        for (tab in SearchKeywordTab.entries) {
            binding.searchKeywordsTabLayout.run {
                // Tabs may not exist yet when a page is first selected; the null-safe chain then
                // skips them.
                getTabAt(tab.ordinal)?.customView?.findViewById<TextView>(R.id.title)?.run {
                    setTextColor(ContextCompat.getColor(this@AllSearchKeywordsActivity, if (tab.ordinal == selected) R.color.app_font_color_black else R.color.app_font_color_light_gray_80))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs an impression on every resume, including a return from another screen.
        FirebaseAnalyticsManager.logEvent(
            FirebaseAnalyticsManager.Event.SEARCH_ALL_KEYWORD,
            mutableMapOf(
                FirebaseAnalyticsManager.Param.__EVENT_NAME to "IMP",
                FirebaseAnalyticsManager.Param.DIMEN_02 to "IMP",
                FirebaseAnalyticsManager.Param.ACTION to "IMP"
            )
        )
    }

    class KeywordsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        val fragments = ArrayList<AllSearchKeywordsFragment>()
        fun addFragment(fragment: AllSearchKeywordsFragment) {
            fragments.add(fragment)
            notifyItemInserted(fragments.size - 1)
        }
        override fun getItemCount(): Int = fragments.size
        /**
         * Returns the stored instance rather than a new one, so keyword groups set through
         * fragments reach the shown page.
         */
        override fun createFragment(position: Int): Fragment = fragments[position]
    }
}
