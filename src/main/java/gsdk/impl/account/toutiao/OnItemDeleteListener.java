/*
 * Callback that receives the position of an item to delete.
 */
package gsdk.impl.account.toutiao;

public interface OnItemDeleteListener {
    void onItemDelete(int pos);
}
