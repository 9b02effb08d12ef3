/*
 * Extends PromotionSection and adds only a public no-argument constructor.
 */
package jp.seltarel.zenterex.kotlin.vogson.channel;

import zenterex.model.PromotionSection;

public final class ChannelSection extends PromotionSection {
    public ChannelSection() {
    }
}
