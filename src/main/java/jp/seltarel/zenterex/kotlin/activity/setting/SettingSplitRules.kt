/*
 * Sets up activity embedding so the settings main screen can show its detail screens side by side
 * in large windows. install builds one pair filter per detail activity, each with
 * SettingMainActivity as primary, and wraps them all in a single split-pair rule. It then adds a
 * placeholder rule that opens VersionCheckActivity beside SettingMainActivity when no detail is
 * shown. Both rules share the same half-and-half, left-to-right attributes and the same 580 dp
 * size thresholds, and both are registered through RuleController.
 */
package jp.seltarel.zenterex.kotlin.activity.setting

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.window.embedding.ActivityFilter
import androidx.window.embedding.EmbeddingAspectRatio
import androidx.window.embedding.RuleController
import androidx.window.embedding.SplitAttributes
import androidx.window.embedding.SplitPairFilter
import androidx.window.embedding.SplitPairRule
import androidx.window.embedding.SplitPlaceholderRule
import androidx.window.embedding.SplitRule
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity
import jp.seltarel.zenterex.kotlin.activity.account.AccountMainActivity
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity

class SettingSplitRules {
    companion object {
        // Registers the split rules pairing the settings screen with its detail screens
        @JvmStatic
        fun install(context: Context) {
            // Seven detail activities, each paired with SettingMainActivity through its own
            // filter.
            val filters: Set<SplitPairFilter> = createFilters(
                context,
                AccountActivity::class.java,
                AccountMainActivity::class.java,
                CommonWebViewActivity::class.java,
                StorageManagementActivity::class.java,
                UserSerialCodeActivity::class.java,
                SettingEtcActivity::class.java,
                VersionCheckActivity::class.java
            )
            // ratio(0.5f) gives each side half of the window, with the primary on the left.
            val splitAttributes = SplitAttributes.Builder()
                .setSplitType(SplitAttributes.SplitType.ratio(0.5f))
                .setLayoutDirection(SplitAttributes.LayoutDirection.LEFT_TO_RIGHT)
                .build()
            // The split applies only when width, height and smallest width are all at least 580
            // dp. Finishing the detail closes the main screen only while the two are adjacent, and
            // finishing the main screen always closes the detail. clearTop replaces any existing
            // detail container when a new pair is launched.
            val splitPairRule: SplitPairRule = SplitPairRule.Builder(filters)
                .setDefaultSplitAttributes(splitAttributes)
                .setMinWidthDp(580)
                .setMinHeightDp(580)
                .setMinSmallestWidthDp(580)
                .setMaxAspectRatioInLandscape(EmbeddingAspectRatio.ALWAYS_ALLOW)
                .setFinishPrimaryWithSecondary(SplitRule.FinishBehavior.ADJACENT)
                .setFinishSecondaryWithPrimary(SplitRule.FinishBehavior.ALWAYS)
                .setClearTop(true)
                .build()

            val ruleController: RuleController = RuleController.getInstance(context)
            ruleController.addRule(splitPairRule)

            // When SettingMainActivity starts with no detail beside it and the size limits are
            // met, VersionCheckActivity is launched as a placeholder in the secondary pane.
            val versionInfoSplitRule = SplitPlaceholderRule.Builder(
                setOf(
                    ActivityFilter(
                        ComponentName(context, SettingMainActivity::class.java),
                        null
                    )
                ),
                Intent(context, VersionCheckActivity::class.java)
            )
                .setDefaultSplitAttributes(splitAttributes)
                .setMinWidthDp(580)
                .setMinHeightDp(580)
                .setMinSmallestWidthDp(580)
                .setMaxAspectRatioInLandscape(EmbeddingAspectRatio.ALWAYS_ALLOW)
                .setFinishPrimaryWithPlaceholder(SplitRule.FinishBehavior.ADJACENT)
                .setSticky(false)
                .build()

            ruleController.addRule(versionInfoSplitRule)
        }

        /**
         * Builds one filter per class in argument order and returns them as a Set for
         * SplitPairRule.Builder.
         */
        private fun createFilters(context: Context, vararg statustop: Class<*>): Set<SplitPairFilter> {
            val filters: MutableSet<SplitPairFilter> = LinkedHashSet<SplitPairFilter>()
            for (top: Class<*> in statustop) {
                filters.add(createPairFilter(context, top))
            }
            return filters.toSet()
        }

        /**
         * The primary is always SettingMainActivity. The null intent action lets the secondary
         * match on its component alone.
         */
        private fun createPairFilter(context: Context, top: Class<*>): SplitPairFilter {
            return SplitPairFilter(
                ComponentName(context, SettingMainActivity::class.java),
                ComponentName(context, top),
                null
            )
        }
    }
}
