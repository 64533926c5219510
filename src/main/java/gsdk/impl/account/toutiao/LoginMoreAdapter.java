/*
 * RecyclerView adapter that lists login platforms as text-only rows. It keeps the same click
 * bookkeeping as LoginMethodAdapter: each click records the position and a selected flag, then
 * calls loginOrShowProtocol on the item. Seven listed platforms take their background and text
 * colour from their platform entry, and the last row gets extra handling in bindHolder.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;
import java.util.List;

public class LoginMoreAdapter extends RecyclerView.Adapter {
    /**
     * Filled once from the constructor's list; the caller's list is not kept.
     */
    private List<LoginPlatform> items = new ArrayList<>();

    /**
     * -1 until a row is clicked or setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private boolean selected;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only returns MoreItemHolder.
        bindHolder((MoreItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LoginMoreAdapter(List<LoginPlatform> items) {
        this.items.addAll(items);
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

    public MoreItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_more, parent, false);
        return new MoreItemHolder(view);
    }

    public void bindHolder(MoreItemHolder holder, int position) {
        // Only the row at index size - 1 (index 3 of 4 items, for example) gets its background
        // view's bottom set to 0 before binding.
        if (position == items.size() - 1) {
            holder.background.setBottom(0);
        }
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MoreItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final Context context;
        private final TextView nameView;
        private LoginPlatform item;
        /**
         * The ll_bg container, restyled per platform in bind.
         */
        private LinearLayout background;

        public MoreItemHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            nameView = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.ll_bg);
            itemView.setOnClickListener(this);
        }

        public void bind(LoginPlatform item) {
            nameView.setText(item.getDisplayName());
            // Any platform not listed here keeps the background and text colour the holder already
            // has.
            switch (item.getPlatform()) {
                case Vk:
                case Line:
                case Kakao:
                case Facebook:
                case Google:
                case Twitter:
                case GooglePlay:
                    background.setBackground(context.getResources().getDrawable(item.getPlatform().getBackgroundIconId()));
                    nameView.setTextColor(context.getResources().getColor(item.getPlatform().getTextColorId()));
                    break;
            }
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            // Same order as in LoginMethodAdapter: the selection is recorded on the adapter before
            // the item starts login or shows the protocol.
            int index = getAdapterPosition();
            setSelectedPosition(index);
            setSelected(true);
            item.loginOrShowProtocol(view, index, LoginMainHelper.isMultiCheckBox());
        }
    }

}
