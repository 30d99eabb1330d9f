/*
 * Keeps an in-memory list of call records and shows it in a RecyclerView through data binding.
 * Each row's root view stores its bound position in its tag, so the click handlers set up once per
 * holder can fetch the record again through getItem. setItems either replaces or appends records,
 * and removeItem deletes one by id. getItem turns bad positions into null, which listeners must
 * accept.
 */
package com.yy.a.velrilor.call.history.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall.CallItem
import com.yy.a.velrilor.binding.ItemHistoryCallBinding
import com.yy.core.velrilor.frameworks.utils.Logger
import com.yy.app.velrilor.image.ImageLoader2

/**
 * 通话记录适配器
 */
class HistoryCallAdapter(private val cxt: Context) : RecyclerView.Adapter<HistoryCallAdapter.ViewHolder>() {

    private val items = mutableListOf<CallItem>()

    var listener: Listener? = null
        private set

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (null != item) {
            holder.bind(item)
            // The tag is written only when a record exists. The click handlers read it later to
            // find the row's current record.
            holder.itemView.tag = position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemHistoryCallBinding = ItemHistoryCallBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The record is looked up when the tap happens, not when the holder is created, so a
        // recycled holder reports the row it now shows.
        binding.root.setOnClickListener { v ->
            listener?.onItemClick(getItem(v.tag as Int))
        }
        binding.root.setOnLongClickListener { v ->
            listener?.onItemLongClick(getItem(v.tag as Int))
            // Consumed, so lifting the finger does not also fire the click listener.
            true
        }
        return ViewHolder(binding)
    }

    fun setOnItemListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * A null list changes nothing. With clear, the list is replaced and fully redrawn. Otherwise
     * rows are appended: for example, 5 existing plus 3 new gives notifyItemRangeInserted(5, 3).
     */
    fun setItems(newItems: List<CallItem>?, clear: Boolean) {
        if (newItems == null) {
            return
        }
        synchronized(this) {
            if (clear) {
                items.clear()
                items.addAll(newItems)
                notifyDataSetChanged()
            } else {
                val oldSize = items.size
                val changeSize = newItems.size
                items.addAll(newItems)
                notifyItemRangeInserted(oldSize, changeSize)
            }
        }
    }

    /**
     * Removes only the first record whose id equals item. A null item matches nothing and leaves
     * the list as it was.
     */
    fun removeItem(item: Int?) {
        synchronized(this) {
            var index = 0
            for (i in items) {
                val temp = index++
                if (temp < 0) {
                    throw ArithmeticException("Index overflow has happened.")
                }
                if (item?.equals(i.id) == true) {
                    this.items.removeAt(temp)
                    this.notifyItemRemoved(temp)
                    // Rows after the removed one move up one place, so the positions stored in
                    // their tags are stale. Rebinding them rewrites the tags. For example,
                    // removing index 2 of 6 leaves 5 rows and calls notifyItemRangeChanged(2, 3).
                    this.notifyItemRangeChanged(temp, items.size - temp)
                    return
                }
            }
        }
    }

    /**
     * Any exception from the lookup, such as a negative or too-large index, is logged and returned
     * as null.
     */
    fun getItem(i: Int): CallItem? {
        return try {
            items[i]
        } catch (e: Exception) {
            Logger.error(this, "getItem error.")
            null
        }
    }

    inner class ViewHolder(private val binding: ItemHistoryCallBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(callItem: CallItem) {
            binding.setCallItem(callItem)
            binding.executePendingBindings()
        }
    }

    interface Listener {
        fun onItemClick(item: CallItem?)
        fun onItemLongClick(item: CallItem?)
    }

    companion object {
        /**
         * Layouts that set the "portraitUri" attribute on an ImageView call this to load the
         * portrait from url.
         */
        @BindingAdapter("portraitUri")
        @JvmStatic
        fun loadImage(img: ImageView, url: String) {
            ImageLoader2.loadPortraitImage(img.context, img, url)
        }
    }

}
