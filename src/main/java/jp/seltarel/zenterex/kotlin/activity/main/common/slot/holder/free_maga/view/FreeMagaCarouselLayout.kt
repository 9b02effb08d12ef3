/*
 * A horizontal strip of product thumbnails with prev and next buttons, where the user picks one
 * product from a list. setItems wraps each content into a FreeMagaSelectorData, reverses the
 * order, shows or hides the strip and restores or centers the scroll. selectProduct later moves
 * the active mark and smoothly recenters. Clicks never change the active mark themselves: they
 * only pass a product id to onSelectedProductId, and the mark moves only when selectProduct or
 * setItems runs. The adapter, the item decoration and both buttons all read the same items list.
 */
package jp.seltarel.zenterex.kotlin.activity.main.common.slot.holder.free_maga.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import app.ui.extension.getAppGlobalApplication
import app.ui.extension.inflateBinding
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.databinding.FreeMagaCarouselBinding
import jp.seltarel.zenterex.databinding.ViewHolderFreeMagaThumbnailBinding
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.LogUtil as ErrorLogger
import slot.Slot.SlotItem
import vo.FreeMagaContent

class FreeMagaCarouselLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One entry per thumbnail; isActive is a var so selectProduct can flip it in place, and bind
     * reads pagerStatus to pick the thumbnail size.
     */
    data class FreeMagaSelectorData(
        val voContent: FreeMagaContent,
        var isActive: Boolean,
        var pagerStatus: FreeMagaSlotViewer.PagerStatus,
    )

    /**
     * Receives the first visible adapter position and that item view's left edge in pixels, on
     * every scroll event.
     */
    var onScrolled: ((Int, Int) -> Unit)? = null

    /**
     * Gets the product id from prev/next clicks and thumbnail taps; the default ignores it.
     */
    var onSelectedProductId: (Long) -> Unit = {}

    private val binding = FreeMagaCarouselBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Backing list for the adapter, decoration and buttons, held in the reverse of the order
     * passed to setItems.
     */
    private val items = arrayListOf<FreeMagaSelectorData>()

    init {
        // Selects the product after the active one
        binding.next.setOnSafeClickListener(200) {
            // With no active item indexOfFirst gives -1, so next goes to index 0; at the last item
            // the index equals size and the thrown exception is only logged.
            try {
                // A null product or product id sends nothing.
                items[items.indexOfFirst { it.isActive } + 1].voContent.apply {
                    product?.productId?.let {
                        onSelectedProductId(it)
                    }
                }
            }catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
        // Selects the product before the active one
        binding.prev.setOnSafeClickListener(200) {
            try {
                // With the first item active or none active the index is -1 or -2, so the lookup
                // throws and is logged instead of selecting.
                items[items.indexOfFirst { it.isActive } - 1].voContent.apply {
                    product?.productId?.let {
                        onSelectedProductId(it)
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
        binding.list.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (recyclerView.layoutManager as? LinearLayoutManager)?.let {
                        // If no view is found for this position, left falls back to 0.
                        val pos = it.findFirstVisibleItemPosition()
                        val left = it.findViewByPosition(pos)?.left ?: 0
                        this@FreeMagaCarouselLayout.onScrolled?.invoke(pos, left)
                    }
                }
            }
        )
        // items is still empty here, so the adapter starts with zero rows until setItems.
        initList()
    }

    private fun initList() {
        binding.list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // Applied on both sides of every item, so neighbouring thumbnails sit two itemSpace apart.
        val itemSpace = getAppGlobalApplication().resources.getDimensionPixelSize(R.dimen.v2_alter4dp)
        for (i in 0 until binding.list.itemDecorationCount) {
            binding.list.removeItemDecorationAt(i)
        }
        binding.list.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val position = parent.getChildAdapterPosition(view)
                val paddingStart = if (position == 0) {
                    binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                } else {
                    0
                }
                // The last item is detected against items.size; with a single item both edge
                // paddings apply.
                val paddingEnd = if (position == items.size - 1) {
                    binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter16dp)
                } else {
                    0
                }
                // Example: if itemSpace is 4 and the edge dimen 16, the first item gets left 20
                // and right 4.
                outRect.left = itemSpace + paddingStart
                outRect.right = itemSpace + paddingEnd
            }
        })
        binding.list.adapter = object : RecyclerView.Adapter<ItemHolder>() {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
                return ItemHolder(parent, { data ->
                    try {
                        // The clicked entry is found by product id, not adapter position, so with
                        // duplicate ids the first match wins; no match gives -1, which throws and
                        // is logged.
                        val index =
                            items.indexOfFirst { it.voContent.product?.productId == data.voContent.product?.productId }
                        // Tapping the thumbnail that is already active sends nothing.
                        if (!items[index].isActive) {
                            items[index].voContent.product?.productId?.let {
                                onSelectedProductId(it)
                            }
                        }
                    } catch (e: Exception) {
                        ErrorLogger.log(e)
                    }
                })
            }

            override fun onBindViewHolder(holder: ItemHolder, position: Int) {
                holder.bind(items[position])
            }
        }
    }

    class ItemHolder(
        viewGroup: ViewGroup,
        private val onClick: (FreeMagaSelectorData) -> Unit,
        private val binding: ViewHolderFreeMagaThumbnailBinding =
            viewGroup.inflateBinding(ViewHolderFreeMagaThumbnailBinding::inflate),
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: FreeMagaSelectorData) {
            // Set again on each bind because holders are recycled, so the click reports the data
            // of the current bind.
            binding.root.setOnSafeClickListener {
                onClick(data)
            }
            binding.thumbnail.apply {
                // COVER_FOLD gets the larger size, every other status the smaller; the existing
                // params are changed and then reassigned so the view takes the new size.
                val params = when(data.pagerStatus) {
                    FreeMagaSlotViewer.PagerStatus.COVER_FOLD -> {
                        layoutParams.apply {
                            height = binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter62dp)
                            width = binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter46dp)
                        }
                    }else -> {
                        layoutParams.apply {
                            height = binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter52dp)
                            width = binding.root.resources.getDimensionPixelSize(R.dimen.v2_alter38dp)
                        }
                    }
                }
                layoutParams = params
            }
            data.voContent.product.let {
                // A null product or a null or empty URL skips the loader and shows the placeholder
                // directly.
                if (!it?.thumbnailImageUrl.isNullOrEmpty()) {
                    ZenterexApi.imageLoader().load(
                        it?.thumbnailImageUrl,
                        binding.thumbnail,
                        R.drawable.product_home_thumbnail_placeholder,
                        R.drawable.product_home_thumbnail_placeholder,
                        false
                    )
                } else {
                    binding.thumbnail.setImageResource(R.drawable.product_home_thumbnail_placeholder)
                }
            }
            // Styled on every bind so a recycled holder doesn't keep the previous active look.
            updateCardStyle(binding.cardView, data.isActive)
        }

        private fun updateCardStyle(
            cardView: MaterialCardView,
            isSelected: Boolean,
        ) {
            // The active card gets a stroke and full opacity; others get stroke color 0, which is
            // transparent, at 70% opacity.
            if (isSelected) {
                cardView.setStrokeColor(Color.parseColor("#4DFFFFFF"))
                cardView.alpha = 1.0f
            } else {
                cardView.setStrokeColor(0)
                cardView.alpha = 0.7f
            }
        }
    }

    /**
     * The same color is set as background on root, divider and surface and as a tint on the
     * background and icon images; failures are only logged.
     */
    fun setColor(color: Int) {
        try {
            binding.root.setBackgroundColor(color)
            binding.background.setColorFilter(color)
            binding.icon.setColorFilter(color)
            binding.divider.setBackgroundColor(color)
            binding.surface.setBackgroundColor(color)
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * id picks the active item, status applies to every entry, show sets visibility and slot may
     * hold a saved scroll position and offset.
     */
    fun setItems(list: ArrayList<FreeMagaContent>, id: Long, status: FreeMagaSlotViewer.PagerStatus, slot: SlotItem, show: Boolean) {
        try {
            items.clear()
            items.addAll(
                list.map {
                    FreeMagaSelectorData(
                        it,
                        it.product?.productId == id,
                        status,
                    )
                }
            )
            // Example: list [A, B, C] with B's id becomes [C, B, A] with the active item at index
            // 1, so both buttons are enabled.
            items.reverse()
            // Stays -1 when hidden, so a hidden strip never centers an item.
            var activePosition = -1
            if (show) {
                visibility = View.VISIBLE
                activePosition = items.indexOfFirst { it.isActive }
                // Example: three items with index 2 active disable next and enable prev; no active
                // item (-1) enables next and disables prev.
                binding.next.isEnabled = (activePosition < items.size-1)
                binding.prev.isEnabled = (activePosition > 0)
            } else {
                visibility = View.GONE
            }
            // Refresh and scroll happen only once initList has set the adapter.
            binding.list.adapter?.let {
                it.notifyDataSetChanged()
                // A saved scroll state wins over centering the active item
                val scrollIndex = slot.scrollIndex
                val scrollOffset = slot.scrollOffset
                // Both saved values must be present; otherwise the active item is centered without
                // animation.
                if (scrollIndex != null && scrollOffset != null) {
                    (binding.list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        scrollIndex,
                        scrollOffset
                    )
                } else if (activePosition >= 0) {
                    scrollTo(activePosition, false)
                }
            }
        } catch (e: Exception) {
            ErrorLogger.log(e)
        }
    }

    /**
     * Unlike setItems, this keeps the order and visibility and always scrolls smoothly.
     */
    fun selectProduct(id: Long) {
        items.forEach {
            it.isActive = it.voContent.product?.productId == id
        }
        val activePosition = items.indexOfFirst { it.isActive }
        binding.next.isEnabled = (activePosition < items.size-1)
        binding.prev.isEnabled = (activePosition > 0)
        binding.list.adapter?.notifyDataSetChanged()
        scrollTo(activePosition, true)
    }

    // Scrolls so that the item at the position ends up centered in the list
    private fun scrollTo(position: Int, smoothScroll: Boolean) {
        val layoutManager = binding.list.layoutManager as? LinearLayoutManager
        layoutManager?.let {
            // An item that isn't laid out can only be brought into view, not centered, since its
            // width and left edge are unknown.
            val view = it.findViewByPosition(position)
            if (view == null) {
                if (smoothScroll) {
                    binding.list.smoothScrollToPosition(position)
                } else {
                    binding.list.scrollToPosition(position)
                }
                return
            }
            // Example: list width 1000 with a 100-wide view at left 600 gives 600 - (500 - 50) =
            // 150, moving its left edge to 450 so it is centered.
            val targetScroll = view.left - ((binding.list.width / 2) - (view.width / 2))
            if (smoothScroll) {
                // The smooth scroll takes 300 ms with the default interpolator.
                binding.list.smoothScrollBy(targetScroll, 0, null, 300)
            } else {
                binding.list.scrollBy(targetScroll, 0)
            }
        }
    }
}
