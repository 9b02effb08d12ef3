/*
 * Keeps an in-memory cache of VoChannel objects keyed by id, plus the list of ids the user is
 * registered to. updateRegistration replaces that list and writes a "Y" or "N" flag onto each
 * channel cached at that moment, so channels put in later keep the flag they came with. clear()
 * empties both collections together.
 */
package jp.seltarel.zenterex.kotlin.manager

import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannel
import jp.seltarel.zenterex.util.LogUtil

object ChannelCacheManager {

    private val channelMap = HashMap<Long, VoChannel>()
    private val registeredIds = ArrayList<Long>()

    fun putChannels(channelList: java.util.ArrayList<VoChannel>) {
        for (channel in channelList) {
            putChannel(channel)
        }
    }
    fun putChannel(voChannel: VoChannel) {
        channelMap[voChannel.id] = voChannel
    }

    fun clear() {
        channelMap.clear()
        registeredIds.clear()
    }
    fun getChannel(id: Long): VoChannel? {
        return channelMap[id]
    }
    fun getChannels(): java.util.ArrayList<VoChannel> {
        // Returns a new list, so callers may change it freely; its order follows the HashMap, not
        // insertion order.
        return ArrayList(channelMap.values)
    }
    fun getRegisteredIds(): ArrayList<Long> {
        // Returns the backing list itself, so edits by the caller change the cached registration
        // ids.
        return registeredIds
    }

    fun getChannelsByIds(channelIds: ArrayList<Long>): ArrayList<VoChannel> {
        try {
            val channelList = getChannels()
            if (channelList.isEmpty() || channelIds.isEmpty()) {
                return ArrayList()
            }

            val result = ArrayList<VoChannel>()
            // The result follows the order of channelIds; unknown ids are logged and skipped.
            for (id in channelIds) {
                val channel = getChannels().firstOrNull { it.id == id }
                if (channel == null) {
                    LogUtil.log(Exception("id:$id is not exist in channelList."))
                } else {
                    result.add(channel)
                }
            }
            return result

        } catch (e: Exception) {
            LogUtil.log(e)
            return ArrayList()
        }
    }

    fun updateRegistration(channelIdList: ArrayList<Long>, channelId: Long? = null) {
        this.registeredIds.clear()
        this.registeredIds.addAll(channelIdList)

        for (id in channelMap.keys) {
            val channel = channelMap[id] ?: continue
            channel.isRegisteredString = if (registeredIds.contains(channel.id)) "Y" else "N"

            if (channelId != null && channel.id == channelId) {
                val registered = channel.isRegistered
                val count = channel.channelUserCount
                // Only the channel named by channelId has its count moved: for example, 10 becomes
                // 11 if isRegistered is true, and 9 otherwise.
                channel.channelUserCount = if (registered) { count+1 } else { count-1 }
            }
        }
    }
}
