package googlepay.impl.net.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to a receipt upload; data tells whether the server finished the transaction.
 */
public class ReceiptResponseEntity extends ResponseEntity {
    public Data data;

    public static class Data {
        @SerializedName("is_finish_transaction")
        public boolean isFinishTransaction;
    }
}
