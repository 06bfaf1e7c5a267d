/*
 * Feeds a RecyclerView from a list of ContentsDto, choosing one of three row kinds per position.
 * When hosted by MainActivity it shows a grid cell with title and icon; otherwise it shows a list
 * row with a coloured strip or, for items carrying a bannerAd, a row that hosts that ad view.
 * getItemViewType decides the kind, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder asks for the kind again so its cast matches the holder built for it. The
 * icons array is shared state: it is filled when grid holders are created and read when they are
 * bound.
 */
package com.jalvonex.joinsocialgroups.adapters

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.jalvonex.joinsocialgroups.MainActivity
import com.jalvonex.joinsocialgroups.R
import com.jalvonex.joinsocialgroups.dto.ContentsDto

/**
 * A null itemsData shows an empty list. The context loads the icon array, and whether it is a
 * MainActivity decides the row kind.
 */
class RecyclerViewAdapter(private val itemsData: ArrayList<ContentsDto>?, private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set only in onCreateViewHolder. Grid binding relies on a grid holder having been created
     * before it is bound, which RecyclerView does.
     */
    var icons: TypedArray? = null
    private var isMain = false

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == Content_GRID_ITEM_VIEW_TYPE) {
            val contentItemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.contentmain_row_item, viewGroup, false)
            // The icons are reloaded each time a grid holder is created, and the previous ones
            // recycled. Binding reads icon i for item i, so R.array.images must keep the same order
            // as the items.
            icons?.recycle()
            icons = this.context.getResources().obtainTypedArray(R.array.images)

            return ContentsGridViewHolder(contentItemView)
        } else if (viewType == Content_List_ITEM_VIEW_TYPE) {
            val contentItemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.content_fragment_row_item, viewGroup, false)
            return ContentsListViewHolder(contentItemView)
        } else if (viewType == Ad_VIEW_TYPE) {
            val contentItemView = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.banner_addview, viewGroup, false)
            return AdViewHolder(contentItemView)
        }
        // Not reached for the three kinds that getItemViewType returns.
        return null
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // RecyclerView only hands over a holder created for the same kind at this position, so
        // each cast below holds.
        val viewType = getItemViewType(position)
        if (viewType == Content_GRID_ITEM_VIEW_TYPE) {
            val holder = viewHolder as ContentsGridViewHolder
            holder.title.text = itemsData!![position].category
            // Icon i pairs with item i, so the fourth category gets the fourth drawable of
            // R.array.images.
            holder.thumbnail.setImageDrawable(icons!!.getDrawable(position))
        } else if (viewType == Content_List_ITEM_VIEW_TYPE) {
            val holder = viewHolder as ContentsListViewHolder
            holder.title.text = itemsData!![position].category

            // Even positions take the first colour, odd multiples of three the second, and the
            // rest the third. For example, 0, 2 and 4 get the first, 3 and 9 the second, and 1, 5
            // and 7 the third.
            if (position%2 == 0){
                holder.thumbnail.setBackgroundColor(Color.parseColor("#FF3D00"))
            }else if (position%3 == 0) {
                holder.thumbnail.setBackgroundColor(Color.parseColor("#2196F3"))
            }else {
                holder.thumbnail.setBackgroundColor(Color.parseColor("#FFEB3B"))
            }

        } else if (viewType == Ad_VIEW_TYPE) {
            val holder = viewHolder as AdViewHolder
            // Holders are recycled, so the ad from an earlier binding is cleared before this
            // item's ad is added, and this item's ad is taken out of a pooled holder that still
            // holds it.
            holder.adContainer.removeAllViews()
            // This is non-null here, because this kind is only chosen when bannerAd is set.
            val adView = itemsData!![position].bannerAd
            (adView?.parent as ViewGroup?)?.removeView(adView)
            holder.adContainer.addView(adView)

        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero items, so no binding reaches itemsData!!.
        var i = 0
        if (this.itemsData != null) {
            i = this.itemsData.size
        }
        return i;
    }

    // Grid cells on the main screen; elsewhere list rows, or banner rows for items carrying an ad
    override fun getItemViewType(position: Int): Int {
        // A MainActivity host gets only grid cells, even for items whose bannerAd is set.
        if (this.context is MainActivity) {
            return Content_GRID_ITEM_VIEW_TYPE
        }
        return if (this.itemsData!![position].bannerAd == null) {
            Content_List_ITEM_VIEW_TYPE
        } else {
            Ad_VIEW_TYPE
        }

    }

    private inner class ContentsGridViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        val title: TextView
        val thumbnail: ImageView
        private var strip: TextView? = null

        init {
            this.title = itemLayoutView.findViewById<TextView>(R.id.title)
            this.thumbnail = itemLayoutView.findViewById<ImageView>(R.id.imageIcon)
        }
    }

    private inner class ContentsListViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        val title: TextView
        val thumbnail: ImageView
        private var strip: TextView? = null

        init {
            this.title = itemLayoutView.findViewById<TextView>(R.id.title)
            // In list rows the thumbnail is the strip view, whose background carries the position
            // colour.
            this.thumbnail = itemLayoutView.findViewById<ImageView>(R.id.strip)
        }
    }

    private inner class AdViewHolder(itemLayoutView: View) : RecyclerView.ViewHolder(itemLayoutView) {
        val adContainer: FrameLayout

        init {
            this.adContainer = itemLayoutView.findViewById<FrameLayout>(R.id.adContainer)
        }
    }

    companion object {
        /**
         * These distinct values let onCreateViewHolder and onBindViewHolder branch on the same
         * kind.
         */
        private val Content_GRID_ITEM_VIEW_TYPE = 0
        private var Content_List_ITEM_VIEW_TYPE = 1
        private var Ad_VIEW_TYPE = 2
    }
}
