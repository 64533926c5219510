/*
 * Renders the single add-new-account row for String items in a multitype RecyclerView list,
 * inflating item_add_new_account. The binder hands its OnItemClickListener to each holder it
 * creates. The holder registers itself as the add button's click handler, so a tap reaches the
 * listener with the row's adapter position. Binding only calls the empty bindItem hook, so the
 * String item has no effect on the row.
 */
package gsdk.impl.account.toutiao;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;

import me.drakeet.multitype.ItemViewBinder;

public class AddAccountViewBinder extends ItemViewBinder<String, AddAccountViewBinder.AddAccountViewHolder> {
    private OnItemClickListener listener;
    private Activity activity;

    public AddAccountViewBinder(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AddAccountViewBinder(OnItemClickListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @NonNull
    @Override
    protected AddAccountViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_add_new_account, viewGroup, false);
        return new AddAccountViewHolder(view, listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull AddAccountViewHolder addAccountViewHolder, @NonNull String s) {
        bindItem(addAccountViewHolder, s);
    }

    /**
     * Hook that onBindViewHolder calls for every bind; it is empty here, so a subclass can
     * override it to fill the row from the item.
     */
    protected void bindItem(AddAccountViewHolder holder, String item) {
        //do nothing now
    }

    static class AddAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        OnItemClickListener listener;
        Button addButton;


        AddAccountViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            // The layout must contain a Button with id btn_add_new, because the cast and the
            // setOnClickListener call below depend on it.
            addButton = (Button) itemView.findViewById(R.id.btn_add_new);
            this.listener = listener;
            addButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener may be null, as the one-argument constructor accepts anything;
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row is no longer
            // bound, so listeners should expect -1.
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
