package gsdk.impl.account.toutiao;

import android.view.View;

/**
 * Callback for a click on one list item, given its view and position.
 */
public interface OnItemClickListener {

    /**
     * 回调onItemCLick方法
     *
     * @param view     事件发生的视图
     * @param position 事件发生时item位置
     */
    void onItemClick(View view, int position);
}
