/*
 * Shows one slot of a pick list as a grid of product tiles. initialize picks the slot id by index,
 * loadPickSlot requests the slot detail, and the response runs through a CoroutineTask with
 * resultCallback, which turns products into tile items and hands them to renderItems. onResult
 * also reports the slot to the owning activity, either as shown or as empty, and stores the result
 * so onResume stops requesting again. A picker swap record is written at most once, and only after
 * the swap cache id and update time are both positive and the fragment is resumed, so it can come
 * from onResult or from a later onResume.
 */
package jp.seltarel.zenterex.kotlin.activity.pick_list.detail.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import jp.seltarel.zenterex.application.AppGlobalApplication as ZenterexApp
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.CommonRecyclerViewLayoutBinding
import jp.seltarel.zenterex.kotlin.activity.BaseBindingFragment
import jp.seltarel.zenterex.kotlin.activity.BaseRecyclerViewItem
import jp.seltarel.zenterex.kotlin.activity.RecyclerItemType
import jp.seltarel.zenterex.kotlin.activity.pick_list.detail.PickListDetailActivity
import jp.seltarel.zenterex.kotlin.manager.PickListManager
import jp.seltarel.zenterex.kotlin.net.http.PickListApi
import jp.seltarel.zenterex.kotlin.util.SpanCountCalculator
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncCallback
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.AsyncResult
import jp.seltarel.zenterex.kotlin.util.asynctask.coroutine.CoroutineTask
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse as ZenterexResponse
import jp.seltarel.zenterex.kotlin.vogson.pick_list.detail.VoPickListSlotDetailResponse
import jp.seltarel.zenterex.manager.PickerSwapManager
import jp.seltarel.zenterex.util.LogUtil as ZenterexLogger
import org.json.JSONObject

class PickListDetailFragment :
    BaseBindingFragment<CommonRecyclerViewLayoutBinding>(CommonRecyclerViewLayoutBinding::inflate) {
    private var binding: CommonRecyclerViewLayoutBinding? = null
    private var pickListActivity: PickListDetailActivity? = null
    private var intentParam = PickListDetailActivity.PickListIntentParam()
    private var slotIndex = 0
    private var slotIdList: ArrayList<String> = ArrayList()
    private var pickListKey = ""
    private var slotId = ""
    /**
     * Set only in onResult when the response has a body; while it is null, each onResume sends the
     * slot request again.
     */
    private var result: AsyncResult? = null
    private var asyncTask: CoroutineTask? = null
    /**
     * Filled from the slot's picker swap cache in onResult, and both must be above zero before
     * recordPickerSwap acts.
     */
    private var pickerSwapCacheId = 0L
    private var pickerSwapCacheUpdatedTime = 0L
    /**
     * recorded limits recordPickerSwap to one record per fragment instance; resumed is true
     * between onResume and onPause and also gates that record.
     */
    private var recorded = false
    private var resumed = false

    private var loadCount = 0
    /**
     * Maps each item type built in this fragment to the layout the adapter inflates for it.
     */
    private val viewTypeLayouts = HashMap<RecyclerItemType, Int>().apply {
        put(RecyclerItemType.COMM_LIST_ITEM_FOR_TILE, R.layout.y5)
        put(RecyclerItemType.COMM_ERROR_FOR_DATA_EMPTY, R.layout.z7)
    }

    /**
     * Must run before the view loads, because loadPickSlot reads pickListKey and slotId set here.
     * slotIndex must lie within slotIdList or the lookup throws; for example, index 2 of a
     * three-item list picks the third id.
     */
    fun initialize(
        activity: PickListDetailActivity,
        intentParam: PickListDetailActivity.PickListIntentParam,
        slotIdList: ArrayList<String>,
        slotIndex: Int
    ) {
        this.pickListActivity = activity
        this.intentParam = intentParam
        this.slotIdList = slotIdList
        this.slotIndex = slotIndex
        this.slotId = slotIdList[slotIndex]
        this.pickListKey = intentParam.pickListKey.value
    }

    /**
     * Falls back to three columns when no current activity is available.
     */
    private fun getSpanCount(): Int {
        ZenterexApp.getCurrentActivity()?.let {
            return SpanCountCalculator(it).calculate()
        }

        return 3
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is kept in a nullable field so callbacks that finish after onDestroyView
        // find null and skip their view work.
        binding = createBinding()
        binding!!.onStyle()

        return binding!!.root
    }

    private fun CommonRecyclerViewLayoutBinding.onStyle() {
        this.recyclerView.setBackgroundColor(ContextCompat.getColor(ZenterexApp.getContext(), R.color.R2))
        val padding = ZenterexApp.getContext().resources.getDimension(R.dimen.HL).toInt()
        this.recyclerView.setPadding(padding,0,padding,0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Cancels any CoroutineTask still handling a response once the view is gone.
        asyncTask?.cancel()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true

        // result stays null after a failed load or while the first load is still running, so in
        // either case another request goes out here.
        if (result == null) {
            loadPickSlot()
        }

        // Tried on every resume because the swap values may have arrived while the fragment was
        // paused, when resumed blocked the record.
        recordPickerSwap()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadPickSlot()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        try {
            // Rebinds all items for the new configuration; the grid's column count is set only
            // when renderItems builds its layout manager.
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }

    private fun loadPickSlot() {
        val request = PickListApi
            .getPickSlotDetail(
                pickListKey = pickListKey,
                slotId = slotId
            )

        // Callbacks are registered before execute. onComplete hides the loading view once the
        // request finishes.
        request.apply {
            setActivity(zenterexActivity)

            onStart {
                showLoading()
            }

            onSuccess { response ->
                loadCount += 1
                // Parsing and item building run through resultCallback inside a CoroutineTask, and
                // the task is kept so onDestroyView can cancel it.
                asyncTask = CoroutineTask(resultCallback, response)
                asyncTask?.execute()
            }

            onError { e ->
                ZenterexLogger.error(e)
                // On failure the activity shows this slot as empty.
                pickListActivity?.showSlotEmpty(slotIndex)

                true
            }

            onComplete {
                try {
                    hideLoading()
                } catch (e: Exception) {
                    ZenterexLogger.error(e)
                }
            }
        }.execute()
    }

    private fun hideLoading() {
        binding?.loadingView?.visibility = View.GONE
    }

    private fun showLoading() {
        binding?.loadingView?.visibility = View.VISIBLE
    }

    /**
     * Replaces the grid with one full-width empty-data item, using a fresh AsyncResult that is not
     * stored in the result field.
     */
    private fun showEmptyState() {
        val list = ArrayList<BaseRecyclerViewItem>()
        list.add(
            BaseRecyclerViewItem(
                RecyclerItemType.COMM_ERROR_FOR_DATA_EMPTY
            )
        )

        val result = AsyncResult()
        result.items = list
        binding?.renderItems(result)
    }

    private fun recordPickerSwap() {
        if (recorded) {
            return
        }

        // Needs the cache id and update time set in onResult and a resumed fragment; if the
        // fragment is not yet resumed, onResume tries again.
        if (pickerSwapCacheUpdatedTime > 0 && pickerSwapCacheId > 0 && resumed) {
            PickerSwapManager.getInstance()
                .recordPickerSwap(pickerSwapCacheId, pickerSwapCacheUpdatedTime)
            recorded = true
        }
    }

    /**
     * Hooks that CoroutineTask calls. Only parseResponse, processResult and onResult add
     * behaviour, and the rest defer to AsyncCallback.
     */
    private val resultCallback = object : AsyncCallback {
        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun preProcess(asyncResult: AsyncResult): AsyncResult {
            return super.preProcess(asyncResult)
        }

        // Keeps the raw JSON and the parsed response on a new AsyncResult for processResult to
        // read.
        override fun parseResponse(json: JSONObject, gsonZenterexVoResponse: ZenterexResponse<*>): AsyncResult {
            ZenterexLogger.debug("[PickListRankingFragment - doInBackgroundGsonZenterexVoResponseParsing]")
            val result = AsyncResult()
            result.json = json
            result.response = gsonZenterexVoResponse

            return result
        }

        override fun parseJson(obj: JSONObject): AsyncResult {
            return super.parseJson(obj)
        }

        override fun processResult(paramResult: AsyncResult): AsyncResult {
            // Without a parsed response the result passes through with no items.
            val response = paramResult.response ?: return paramResult
            val list = ArrayList<BaseRecyclerViewItem>()
            val vo = response.data as VoPickListSlotDetailResponse

            // Each product becomes one tile item tagged with the pick list key; for example, key
            // 42 gives the tag "picklist - 42_D".
            for (item in vo.pickSlot.products) {
                val recyclerItem = BaseRecyclerViewItem(RecyclerItemType.COMM_LIST_ITEM_FOR_TILE)
                recyclerItem.product = item
                recyclerItem.tag = "picklist - ${pickListKey}_D"

                list.add(recyclerItem)
            }

            paramResult.items = list
            return paramResult
        }

        override fun onResult(result: AsyncResult) {
            binding?.renderItems(result)

            result.response?.let {
                val vo = it.data as VoPickListSlotDetailResponse
                val pickSlot = vo.pickSlot
                PickListManager.update(pickSlot)

                // Stored before the empty check, so even an empty slot stops onResume from
                // requesting again.
                this@PickListDetailFragment.result = result
                // An id of 0 or an empty product list counts as empty. The grid then shows the
                // empty item, and the activity receives the slot only if a picker with a nonzero
                // id is attached.
                if (pickSlot.id == 0L || pickSlot.products.size == 0) {
                    showEmptyState()
                    if (pickSlot.picker.id == 0L) {
                        pickListActivity?.showSlotEmpty(slotIndex)
                    } else {
                        pickListActivity?.showPickSlot(pickSlot, slotIndex)
                    }

                } else {
                    pickListActivity?.showPickSlot(pickSlot, slotIndex)
                    // Swap values are kept only for a non-empty slot, so an empty slot never
                    // records a swap.
                    val pickerSwapCache = pickSlot.pickerSwapCache
                    pickerSwapCacheId = pickerSwapCache.id
                    pickerSwapCacheUpdatedTime = pickerSwapCache.updatedTime

                    // A followed cache is recorded now if the fragment is resumed. Otherwise the
                    // cache is followed instead, and the stored id and time still let a later
                    // onResume record it.
                    if (pickerSwapCache.isFollowed) {
                        recordPickerSwap()
                    } else {
                        PickerSwapManager.getInstance().follow(pickerSwapCache.id)
                    }
                }
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun CommonRecyclerViewLayoutBinding.renderItems(asyncResult: AsyncResult) {
        try {
            // If items is not an ArrayList this throws, and the error is logged like any other
            // failure below, leaving the grid as it was.
            val list = asyncResult.items as ArrayList<BaseRecyclerViewItem>
            // A new adapter and layout manager are built on every render, so each call fully
            // replaces the previous items.
            val pickListAdapter =
                PickListDetailAdapter(viewTypeLayouts, zenterexActivity, asyncResult)

            this.recyclerView.apply {
                setHasFixedSize(false)
                val gridLayoutManager =
                    GridLayoutManager(zenterexActivity, getSpanCount()).apply {
                        // Tiles take one span, every other item fills the whole row
                        spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                            override fun getSpanSize(position: Int): Int {
                                // With a span count of 3, a tile takes a third of a row, while the
                                // empty item takes all 3 spans.
                                return if (list[position].type == RecyclerItemType.COMM_LIST_ITEM_FOR_TILE) 1 else getSpanCount()
                            }
                        }
                    }


                layoutManager = gridLayoutManager
                adapter = pickListAdapter
            }

            this.recyclerView.adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            ZenterexLogger.error(e)
        }
    }
}
