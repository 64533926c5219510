/*
 * Renders one row per bindable login platform in a list built on the multitype ItemViewBinder. The
 * binder inflates a row layout into a view holder, then binds each BindAuth by setting the
 * platform icon and name. It chooses the status label and colour from three inputs: the binder's
 * currentPosition, the global multi-bind flag and the item's bind state. Row taps go to the
 * listener along with the adapter position. Every holder reads currentPosition at bind time, so
 * after setCurrentPosition the rows must be rebound to refresh their labels.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

public class BindAccountItemBinder extends ItemViewBinder<BindAuth, BindAccountItemBinder.BindAccountViewHolder> {

  private OnItemClickListener clickListener;
  private int currentPosition;
  /**
   * Sentinel value that bind compares currentPosition against.
   */
  public int noPosition = -1;

  /**
   * Passing -1, equal to noPosition, as currentPosition selects the go-to-bind label for every row
   * while multi-bind is off.
   */
  public BindAccountItemBinder(OnItemClickListener clickListener, int currentPosition) {
    this.clickListener = clickListener;
    this.currentPosition = currentPosition;
  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }

  @Override
  protected BindAccountViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    return createItemViewHolder(inflater, parent);
  }

  @Override
  protected void onBindViewHolder(BindAccountViewHolder holder, BindAuth item) {
    bindItemViewHolder(holder, item);
  }

  protected BindAccountViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.item_bind_account_management, parent, false);
    return new BindAccountViewHolder(root, clickListener);
  }

  protected void bindItemViewHolder(BindAccountViewHolder holder, BindAuth item) {
    holder.bind(item, holder.getAdapterPosition());


  }

  /**
   * This is an inner class rather than a static one, so bind can read the outer binder's
   * currentPosition and noPosition.
   */
  public class BindAccountViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    public TextView authName,
        bindStateText;
    OnItemClickListener clickListener;
    public ImageView authIcon;
    public ImageView goArrow;

    public BindAccountViewHolder(View view, OnItemClickListener itemClickListener) {
      super(view);
      context = view.getContext();
      authIcon = view.findViewById(R.id.img_auth_icon);
      authName = view.findViewById(R.id.tv_auth_name);
      bindStateText = view.findViewById(R.id.tv_bind_state);
      goArrow = view.findViewById(R.id.img_go);
      // The arrow direction follows the default locale's language and is chosen only once, when
      // the holder is created.
      if (RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage())) {
        setDrawableSafely(goArrow, R.drawable.icon_back_right_rtl);
      } else {
        setDrawableSafely(goArrow, R.drawable.icon_back_right);
      }

      clickListener = itemClickListener;
      // The holder itself handles clicks on the whole row.
      view.setOnClickListener(this);
    }

    /**
     * Labels are decided in this order. With currentPosition at noPosition and multi-bind off,
     * every row shows go-to-bind. Otherwise, a bound item shows unbind or has-bound under
     * multi-bind, depending on the cloud is_can_unbind value, or has-bind without multi-bind. An
     * unbound item shows go-bind or change-bind. The first branch sets only the text and leaves
     * the colour as it was.
     */
    public void bind(BindAuth item, int position) {
      LoginPlatform authTypeName = item.loginType;
      authIcon.setImageResource(authTypeName.getPlatform().getIconId());
      authName.setText(authTypeName.getDisplayName());

      if (currentPosition == noPosition && !AccountConstants.AuthConfig.multiBindStatus) {
        bindStateText.setText(context.getResources().getString(R.string.gsdk_account_go_to_bind));
      } else if (item.isBind) {
        if (AccountConstants.AuthConfig.multiBindStatus) {
          //多绑后
          boolean can_unbind = (boolean) ModuleManager.INSTANCE.getService(ICloudService.class).fetchValue("is_can_unbind");
          if (can_unbind) {
            bindStateText.setText(context.getResources().getString(R.string.gsdk_account_unbind));
            // Colours are read through the app context's resources, while strings come from the
            // row view's context.
            bindStateText.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
          } else {
            bindStateText.setText(context.getResources().getString(R.string.gsdk_account_has_bound));
            bindStateText.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
          }
        } else {
          //多绑前
          bindStateText.setText(context.getResources().getString(R.string.gsdk_account_has_bind));
          bindStateText.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_account_has_bind));
        }
      } else {
        if (AccountConstants.AuthConfig.multiBindStatus) {
          //多绑后
          bindStateText.setText(context.getResources().getString(R.string.gsdk_account_go_bind));
          bindStateText.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
        } else {
          //多绑前
          bindStateText.setText(context.getResources().getString(R.string.gsdk_account_change_bind));
          bindStateText.setTextColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(R.color.gsdk_base_color_999999));
        }
      }
    }

    @Override
    public void onClick(View v) {
      // A null listener makes rows ignore taps. getAdapterPosition() can return -1 while a row is
      // being removed.
      if (clickListener != null) {
        clickListener.onItemClick(v, getAdapterPosition());
      }
    }

  }

  /**
   * Returns without changing the image when the app context, its resources, the drawable or the
   * target view is null.
   */
  private void setDrawableSafely(ImageView imageView, int drawableResId) {
    if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext() == null ||
            ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources() == null) {
      return;
    }
    Drawable drawable = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getDrawable(drawableResId);
    if (drawable == null || imageView == null) {
      return;
    }
    imageView.setImageDrawable(drawable);
  }
}
