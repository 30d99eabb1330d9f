package com.yy.a.velrilor.activity.singlelive;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yy.a.appmodel.AppModel;
import com.yy.a.velrilor.R;
import com.yy.a.velrilor.widget.singlelive.SingleLiveUserMenu;
import com.yy.app.velrilor.image.ImageLoader2;
import com.yy.appmodel.util.DisplayUtils;
import com.yy.sdk.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/** The live's viewers as a row of portraits; a tap shows the viewer's card. */
public class SingleLiveUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private List<Long> users = new ArrayList<>();
    private SingleLiveUserMenu userMenu;

    public SingleLiveUserAdapter(Context context) {
        this.context = context;
    }

    public void setUsers(ArrayList<Long> users, boolean isGuest) {
        this.users = users;
        notifyDataSetChanged();
    }

    public SingleLiveUserMenu getUserMenu() {
        return userMenu;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView view = new ImageView(context);
        int size = DisplayUtils.dip2px(36);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final long uid = users.get(position);
        TypeInfo.UserPortrait portrait = AppModel.INSTANCE.getImModel().getUserPortrait(uid);
        ImageLoader2.loadPortrait(context, portrait != null ? portrait.portraitUrl : null, (ImageView) holder.itemView,
                R.drawable.default_portrait);
        holder.itemView.setOnClickListener(v -> {
            if (userMenu == null) {
                userMenu = new SingleLiveUserMenu(context);
            }
            userMenu.show(uid);
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
