/*
 * Shows the user's call history as a paged list with pull-to-refresh and load-more, backed by
 * HistoryCallViewModel. onCreate inflates the layout, then wires things in order: the view model,
 * its LiveData observers, then the list and its adapter. Only after that does it ask for the first
 * page. Each history result either fills the adapter, swaps in the empty view or shows a no-more
 * toast, and then ends both spinners. Tapping a row opens a HistoryCallPopup whose call and
 * message buttons come back through the Listener methods here. A long press asks to delete the
 * row.
 */
package com.yy.velrilor.call.history

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ajguan.library.EasyRefreshLayout
import com.yy.velrilor.R
import com.yy.a.velrilor.base.BaseFragmentActivity
import com.yy.a.velrilor.basesdk.call.history.data.HistoryCall
import com.yy.a.velrilor.call.history.adapter.HistoryCallAdapter
import com.yy.a.velrilor.call.history.popup.HistoryCallPopup
import com.yy.a.velrilor.hiido.HiidoReporter
import com.yy.velrilor.im.chat.ImChatActivity
import com.yy.velrilor.utils.DialogControl
import com.yy.velrilor.utils.ToastUtil
import com.yy.a.velrilor.widget.CustomEasyRefreshLayout
import com.yy.a.velrilor.widget.dialog.DefaultConfirmDialog
import com.yy.a.velrilor.widget.list.BaseListView

class HistoryCallActivity : BaseFragmentActivity<HistoryCallViewModel>(), HistoryCallPopup.Listener {

    /**
     * Created on the first tap and reused for every later row; this activity is both its context
     * and its listener.
     */
    private val historyCallWindow by lazy {
        HistoryCallPopup(this, this)
    }

    /**
     * Null until setupList runs; the observer reaches it only through safe calls.
     */
    private var adapter: HistoryCallAdapter? = null

    /**
     * Assigns presenter; this must run before getMaintainerService, which reads its LiveData.
     */
    private fun canLockScreen() {
        presenter = ViewModelProviders.of(this).get(HistoryCallViewModel::class.java)
    }

    private fun getMaintainerService() {
        presenter.historyLiveData.observe(this, object: Observer<HistoryCall> {
            override fun onChanged(t: HistoryCall?) {
                // A non-null list is shown, and setItems gets true only when pageIndx is 0, that
                // is, for the first page.
                if (t?.list != null) {
                    val refreshLayout = findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!
                    refreshLayout.visibility = View.VISIBLE
                    val dataEmpty = findViewById<TextView>(R.id.iv_data_empty)!!
                    dataEmpty.visibility = View.GONE
                    adapter?.setItems(t.list, t.pageIndx == 0)
                } else if (t != null && t.pageIndx == 0) {
                    val refreshLayout = findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!
                    refreshLayout.visibility = View.GONE
                    val dataEmpty = findViewById<TextView>(R.id.iv_data_empty)!!
                    dataEmpty.visibility = View.VISIBLE
                } else {
                    ToastUtil.showShortToastRes(this@HistoryCallActivity, R.string.astrolabe_history_call_no_more)
                }
                // Both are called because one observer answers both refresh and load-more, and
                // nothing here records which one is pending.
                findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!.refreshComplete()
                findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!.loadMoreComplete()
            }
        })
        // These messages come from call sessions with a non-zero status, posted by
        // HistoryCallViewModel.
        presenter.errorLiveData.observe(this, object: Observer<String> {
            override fun onChanged(t: String?) {
                ToastUtil.showShortToast(this@HistoryCallActivity, t)
            }
        })
    }

    /**
     * refresh goes last, so the observers and the adapter already exist when the first page is
     * requested.
     */
    private fun initComponents() {
        canLockScreen()
        getMaintainerService()
        setupList()
        presenter.refresh()
    }

    private fun setupList() {
        findViewById<BaseListView>(R.id.list_view)!!.layoutManager = LinearLayoutManager(this)
        // Pulling down restarts from page 0; reaching the end asks the view model for the next
        // page.
        findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!.addEasyEvent(object: EasyRefreshLayout.EasyEvent {
            override fun onRefreshing() {
                presenter.refresh()
            }

            override fun onLoadMore() {
                presenter.loadMore()
            }

        })
        adapter = HistoryCallAdapter(this).apply {
            setOnItemListener(object: HistoryCallAdapter.Listener {
                override fun onItemClick(item: HistoryCall.CallItem?) {
                    item?.let {
                        startCall(it)
                        HiidoReporter.reportEventWithValue("", "")
                    }
                }

                override fun onItemLongClick(item: HistoryCall.CallItem?) {
                    item?.let {
                        showDeleteDialog(it)
                    }
                }

            })
        }
        findViewById<BaseListView>(R.id.list_view)!!.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        findViewById<BaseListView>(R.id.list_view)!!.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_call)
        initComponents()
        setTheme(R.style.ActionSheetStyleNew)
    }

    /**
     * Rows exist only after handleHistory has run getCurrentUidOrLoad, so currentUid is loaded by
     * then; if the login service returned null, the !! throws.
     */
    private fun startCall(item: HistoryCall.CallItem) {
        historyCallWindow.bind(item, presenter.currentUid!!)
        historyCallWindow.showAtBottom(findViewById<CustomEasyRefreshLayout>(R.id.refresh_layout)!!)
    }

    private fun showDeleteDialog(item: HistoryCall.CallItem) {
        val dialog = DefaultConfirmDialog.Builder().run {
            setMessage(R.string.str_delete_from_list)
            setOnConfirmListener(object : DefaultConfirmDialog.ConfirmCallback {
                // The row is removed from the adapter at once, without waiting for any reply to
                // the removal request.
                override fun onConfirm() {
                    presenter.removeHistory(item.id)
                    adapter?.removeItem(item.id)
                    adapter?.notifyDataSetChanged()
                    HiidoReporter.reportEventWithValue("", "")
                }
            })
            build(DefaultConfirmDialog::class.java)
        }
        DialogControl.INSTANCE.show(dialog)
    }

    /**
     * Called back by the popup; requestCallRecord applies !! to all three values, so a null item
     * throws there.
     */
    override fun onMakeCall(item: HistoryCall.CallItem?) {
        presenter.requestCallRecord(item?.id, item?.myUid, item?.recvUid)
        HiidoReporter.reportEventWithValue("", "")
    }

    override fun onSendMessage(item: HistoryCall.CallItem?) {
        if (item == null) {
            return
        }
        // Picks the other party: when callByMe is true the current user placed the call, so the
        // chat opens with recvUid, otherwise with myUid.
        ImChatActivity.start(this, if (item.callByMe) item.recvUid else item.myUid)
        HiidoReporter.reportEvent("")
    }

    @DrawableRes
    override fun getActionBarWhiteLogoRes(): Int {
        return R.drawable.bg_history_call_back_arrow
    }

    override fun shouldUseWhiteLogo(): Boolean {
        return true
    }

}
