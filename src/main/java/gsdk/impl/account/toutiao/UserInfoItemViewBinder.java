/*
 * Binds UserInfoData items to the item_historical_account layout for a MultiType list. Each holder
 * acts as click listener for its whole row and its delete icon, and sends the adapter position to
 * the matching listener. bindItem picks the platform icon, the name shown, the formatted
 * last-login text and the recent badge. Some of these depend on the i18n flavor and the account's
 * userType.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.database.api.UserInfoData;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoItemViewBinder extends ItemViewBinder<UserInfoData, UserInfoItemViewBinder.AccountViewHolder> {

    private OnItemClickListener clickListener;

    private OnItemDeleteListener deleteListener;

    private Activity activity;

    /**
     * Leaves activity null; no shown code reads activity.
     */
    public UserInfoItemViewBinder(OnItemClickListener clickListener, OnItemDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
    }

    public UserInfoItemViewBinder(OnItemClickListener clickListener, OnItemDeleteListener deleteListener, Activity activity) {
        this.deleteListener = deleteListener;
        this.clickListener = clickListener;
        this.activity = activity;
    }

    @NonNull
    @Override
    protected AccountViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View cell = inflater.inflate(R.layout.item_historical_account, parent, false);
        // Both listeners are handed to each holder, which keeps its own references.
        return new AccountViewHolder(cell, clickListener, deleteListener);
    }

    @Override
    protected void onBindViewHolder(@NonNull AccountViewHolder holder, @NonNull UserInfoData item) {
        bindItem(holder, item);
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView iconView;
        TextView nicknameView;
        TextView lastLoginView;
        ImageView deleteView;

        TextView recentView;

        OnItemDeleteListener deleteListener;
        OnItemClickListener clickListener;

        AccountViewHolder(View itemView, OnItemClickListener clickListener, OnItemDeleteListener deleteListener) {
            super(itemView);
            // iconView is looked up only in the i18n flavor and stays null elsewhere; bindItem
            // touches it only under the same flavor check.
            if (FlavorUtilKt.isI18nFlavor()) {
                iconView = itemView.findViewById(R.id.img_icon);
            }
            nicknameView = itemView.findViewById(R.id.tv_nickname);
            lastLoginView = itemView.findViewById(R.id.tv_last_login_time);
            deleteView = itemView.findViewById(R.id.img_delete_account);
            recentView = itemView.findViewById(R.id.tv_recently);
            this.deleteListener = deleteListener;
            this.clickListener = clickListener;

            // The holder handles both taps itself, and onClick tells them apart by view id.
            deleteView.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A delete tap goes to the delete listener, which may be null. Any other tap on the
            // row goes to the click listener.
            if (v.getId() == R.id.img_delete_account) {
                if (deleteListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is
                    // being removed or rebound.
                    deleteListener.onItemDelete(getAdapterPosition());
                }
            } else {
                clickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    protected AccountViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to onCreateViewHolder, so both paths build the same layout and listeners.
        return this.onCreateViewHolder(inflater, parent);
    }

    protected void bindItem(@NonNull AccountViewHolder holder, @NonNull UserInfoData item) {

        Context context = holder.itemView.getContext();
        Drawable icon;
        // For an i18n account with userType 1 and at least one connection, the icon comes from the
        // connections. Example: one connection plus a non-empty accountCode gives icon type 100.
        // Three connections give the user_type at index 2. Every other item uses its own userType.
        if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null
                && item.connect_infos.size() > 0) {
            if (item.connect_infos.size() == 1 && !TextUtils.isEmpty(item.accountCode)) {
                icon = PlatformUtils.getPlatformIcon(context, 100);
            } else {
                icon = PlatformUtils.getPlatformIcon(context, item.connect_infos.get(item.connect_infos.size() - 1).user_type);
            }
        } else {
            icon = PlatformUtils.getPlatformIcon(context, item.userType);
        }

        // Skipped outside i18n, where iconView is null, and when no icon was found.
        if (FlavorUtilKt.isI18nFlavor() && icon != null) {
            holder.iconView.setImageDrawable(icon);
        }
        // Formatted with Locale.ENGLISH whatever the device locale, then put into the localized
        // last-login string by String.format.
        String formatTimeStr = DateUtils.formatDateByLocale(item.loginTime, Locale.ENGLISH);
        holder.lastLoginView.setText(String.format(context.getString(R.string.gsdk_account_last_login_time), formatTimeStr));

        // userType 2 shows the mobile number when it is present and the nickname otherwise. An
        // i18n userType 1 account with connections shows the last connection's nickname. All other
        // items show the nickname.
        if (item.userType == 2) {
            if (TextUtils.isEmpty(item.mobile)) {
                holder.nicknameView.setText(item.nickname);
            } else {
                holder.nicknameView.setText(item.mobile);
            }
        } else if (FlavorUtilKt.isI18nFlavor() && item.userType == 1 && item.connect_infos != null
                && item.connect_infos.size() > 0) {
            holder.nicknameView.setText(item.connect_infos.get(item.connect_infos.size() - 1).nickname);
        } else {
            holder.nicknameView.setText(item.nickname);
        }

        // Only the first adapter position shows the recent label. GONE is set explicitly because
        // recycled holders may still show it from an earlier bind.
        if (holder.getAdapterPosition() == 0) {
            //本机最近登录
            holder.recentView.setVisibility(View.VISIBLE);
        } else {
            holder.recentView.setVisibility(View.GONE);
        }

    }
}
