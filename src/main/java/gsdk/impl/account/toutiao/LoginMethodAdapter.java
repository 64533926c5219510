/*
 * RecyclerView adapter that shows login platforms as an icon with a name. A click records the
 * position and a selected flag on the adapter, then asks the platform item to log in or show the
 * protocol. The items are copied into the adapter's own list at construction, so later changes to
 * the caller's list do not appear. compactIcons decides whether each holder keeps the layout's
 * sizes or enlarges the icon to 40dp and moves the name 14dp lower.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.DpUtils;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMethodAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own copy; nothing here changes it after the constructor.
     */
    private List<LoginPlatform> items = new ArrayList<>();

    /**
     * -1 means no click yet. Only a holder click or setSelectedPosition changes it.
     */
    private int selectedPosition = -1;
    /**
     * Becomes true on the first click; nothing in the adapter sets it back to false.
     */
    private boolean selected;
    private boolean compactIcons;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces ItemHolder instances.
        bindHolder((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoginMethodAdapter(List<LoginPlatform> items, boolean compactIcons) {
        this.items.addAll(items);
        this.compactIcons = compactIcons;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_method, parent, false);
        return new ItemHolder(view, compactIcons);
    }

    public void bindHolder(ItemHolder holder, int position) {
        // position must be within 0 to items.size() - 1.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so onClick can write the enclosing adapter's selection fields.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        private final ImageView icon;
        private final TextView nameView;
        private LoginPlatform item;

        public ItemHolder(View itemView, boolean compactIcons) {
            super(itemView);
            context = itemView.getContext();
            icon = itemView.findViewById(R.id.iv_icon);
            nameView = itemView.findViewById(R.id.tv_name);

            // In the non-compact case the icon becomes 40x40dp with 15dp side margins through
            // setIconSize. The name gets a 14dp top margin, which requires LinearLayout
            // parameters.
            if (!compactIcons) {
                LoginMethodAdapter.setIconSize(icon,
                        DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 40f),
                        DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 40f));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
                params.setMargins(0, DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 14f), 0, 0);
                nameView.setLayoutParams(params);
            }
            itemView.setOnClickListener(this);
        }

        public void bind(LoginPlatform item) {
            // The item stored below is what a later onClick acts on, so a recycled holder always
            // acts for the platform it last showed.
            icon.setImageDrawable(context.getResources().getDrawable(item.getPlatform().getIconId()));
            nameView.setText(item.getDisplayName());
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // RecyclerView returns NO_POSITION (-1) while the adapter has pending updates; the
            // value is stored and passed on as it is.
            int index = getAdapterPosition();
            setSelectedPosition(index);
            setSelected(true);
            // Passes the current multi-checkbox setting from LoginMainHelper along with the
            // clicked view and index.
            item.loginOrShowProtocol(view, index, LoginMainHelper.isMultiCheckBox());
        }
    }

    /**
     * Layout parameters are changed only when width or height differ, so repeated calls with equal
     * sizes leave the margins alone and cause no new layout. The view must sit in a LinearLayout.
     */
    public static void setIconSize(View view, int width, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (params.height != height || params.width != width) {
            params.width = width;
            params.height = height;
            params.setMargins(DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 15f), 0,
                    DpUtils.dip2px(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), 15f), 0);
            view.setLayoutParams(params);
        }
    }
}
