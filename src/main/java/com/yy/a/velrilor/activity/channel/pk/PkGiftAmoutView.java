/*
 * Shows the two PK anchors' nicknames and gift ticket totals in two rows, fed by onGiftAmout after
 * the constructor registers the view with NotificationCenter; unregister removes that registration
 * and any pending countdown post. setPkInfo supplies the anchors used to match incoming site uids,
 * and until it is called every notification is ignored. toggleCountdown flips the content's
 * visibility and, on showing, restarts a countdown that ticks once per second on the main looper.
 */
package com.yy.a.velrilor.activity.channel.pk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.a.appmodel.data.pk.PkInfoData;
import com.yy.a.appmodel.notification.callback.PkCallback;
import com.yy.a.velrilor.R;
import com.yy.androidlib.util.notification.NotificationCenter;

public class PkGiftAmoutView extends RelativeLayout implements PkCallback.PKGiftAmout {
    TextView firstNick;
    TextView secondNick;
    TextView firstAmount;
    TextView secondAmount;
    PkInfoData pkInfo;
    final int defaultCountdown = 5;
    boolean showing = false;
    int countdown = defaultCountdown;
    Handler handler;
    String emptyText;
    Runnable countdownTask;
    Context context;
    View root;

    public PkGiftAmoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, inflate returns this layout, so root is the view itself.
        root = LayoutInflater.from(context).inflate(R.layout.layout_pk_gift_amount, this, true);
        setBackgroundResource(R.drawable.shape_pk_top_bg);
        NotificationCenter.INSTANCE.addObserver(this);
        emptyText = context.getString(R.string.text_pk_default_amount);
        firstNick = (TextView) root.findViewById(R.id.tv_left_nick);
        secondNick = (TextView) root.findViewById(R.id.tv_right_nick);
        firstAmount = (TextView) root.findViewById(R.id.tv_left_amount);
        secondAmount = (TextView) root.findViewById(R.id.tv_right_amount);
        handler = new Handler(context.getMainLooper());
        countdownTask = new Runnable() {

            @Override
            public void run() {
                // Starting from 5, the task runs once at once and then four more times a second
                // apart, stopping when countdown reaches 0.
                countdown--;
                if (countdown <= 0) {
                    return;
                }
                handler.postDelayed(countdownTask, 1000);
            }
        };
    }

    public void toggleCountdown() {
        if (root.getVisibility() == View.VISIBLE) {
            root.setVisibility(View.GONE);
            // Hiding also cancels any pending tick; showing resets the count to 5 and starts
            // again.
            handler.removeCallbacks(countdownTask);
        } else {
            root.setVisibility(View.VISIBLE);
            countdown = defaultCountdown;
            handler.post(countdownTask);
        }
    }

    public void setPkInfo(PkInfoData pkInfo) {
        this.pkInfo = pkInfo;
        // Once the PK has started, a side whose team id is 0 shows the placeholder text.
        if (pkInfo.started) {
            if (pkInfo.leftTeamId == 0)
                updateRow(firstNick, firstAmount, null, null);
            if (pkInfo.rightTeamId == 0)
                updateRow(secondNick, secondAmount, null, null);
        }
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }


    @Override
    public void onGiftAmout(long siteUid, String nick, long pkId, long ticket) {
        // Nothing happens until pkInfo with both anchors is set; a site uid matching neither
        // anchor resets both rows to the placeholder.
        if (pkInfo != null && pkInfo.leftAnchor != null && pkInfo.rightAnchor != null) {
            if (pkInfo.leftAnchor.uid == siteUid) {
                updateRow(firstNick, firstAmount, String.valueOf(ticket), pkInfo.leftAnchor.nick);
            } else if (pkInfo.rightAnchor.uid == siteUid) {
                updateRow(secondNick, secondAmount, String.valueOf(ticket), pkInfo.rightAnchor.nick);
            } else {
                updateRow(firstNick, firstAmount, null, null);
                updateRow(secondNick, secondAmount, null, null);
            }

        }
    }

    private void updateRow(TextView name, TextView amount, String ticket, String nickName) {
        if (name != null && amount != null) {
            // If either value is null, both fields show the placeholder and their visibility is
            // left unchanged.
            if (ticket == null || nickName == null) {
                amount.setText(emptyText);
                name.setText(emptyText);
            } else {
                name.setVisibility(View.VISIBLE);
                amount.setVisibility(View.VISIBLE);
                amount.setText(String.valueOf(ticket));
                name.setText(nickName);
            }

        }
    }

    public void unregister() {
        NotificationCenter.INSTANCE.removeObserver(this);

        handler.removeCallbacks(countdownTask);
    }
}
