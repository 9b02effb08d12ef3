package jp.seltarel.zenterex.kotlin.activity.volume

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.extension.setOnSafeClickListener
import jp.seltarel.zenterex.databinding.VolumeProductViewHolderBinding
import jp.seltarel.zenterex.kotlin.vogson.volume.VoPromotionVolume

/**
 * Pages of the volume carousel. With more than one volume the pages loop: the adapter reports a
 * very large count and toRealPosition maps a page back to its volume.
 */
class VolumeProductAdapter(
    private val context: Context,
    private val volumes: ArrayList<VoPromotionVolume>,
    private val onClick: (VoPromotionVolume) -> Unit,
    private val pageHeight: Int,
    private val pageMarginHorizontal: Int,
) : RecyclerView.Adapter<VolumeProductAdapter.ProductViewHolder>() {

    private val isLooping: Boolean
        get() = volumes.size > 1

    override fun getItemCount(): Int = if (isLooping) Int.MAX_VALUE else volumes.size

    fun toRealPosition(position: Int): Int = if (volumes.isEmpty()) 0 else position % volumes.size

    /**
     * The first page of the first volume, in the middle of the looping range.
     */
    fun getInitialPosition(): Int {
        if (!isLooping) return 0
        val middle = Int.MAX_VALUE / 2
        return middle - middle % volumes.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = VolumeProductViewHolderBinding.inflate(LayoutInflater.from(context), parent, false)
        // A page fills the pager (ViewPager2 allows no other size); the pager's parent has the page height.
        (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(pageMarginHorizontal, 0, pageMarginHorizontal, 0)
        return ProductViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val volume = volumes[toRealPosition(position)]
        holder.binding.root.bind(volume)
        holder.binding.root.setOnSafeClickListener { onClick(volume) }
    }

    override fun onViewRecycled(holder: ProductViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    class ProductViewHolder(val binding: VolumeProductViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun recycle() {
            binding.root.recycle()
        }
    }
}
