/*
 * Uploads a normal order's token to the server. enter saves the OrderInfo to LocalOrderCache,
 * starts an UploadTask tagged with the record's pay type, reports the upload start and uploads
 * through UploadTokenManager. A server reply, even one with a nonzero errorCode, enters the state
 * the manager creates after this one, with the result attached. onFailed finishes the order at
 * once.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.impl.net.entity.ResponseEntity;

/**
 * 上传 token 状态
 *
 */
public class UploadTokenState extends BaseState {

    public UploadTokenState( GooglePayManager stateMachine, BillingConfig eventObserver, PayCallback2 observer) {
        super(stateMachine, eventObserver, observer);
    }

    @Override
    public PayState getStateType() {
        return PayState.UploadToken;
    }

    @Override
    public void enter(PayRecord context) {

        super.enter(context);

        // Canceled or finished records are skipped so no second upload starts.
        if (context.isCanceled() || context.isFinished()) {
            return;
        }

        OrderInfo tokenInfo = TokenInfoBuilder.buildTokenInfo(context);
        PayLog.info("{GooglePay}", "UploadTokenState : upload token , productId:" + context.getProductId());
        // The order is cached before the upload. The consume states later update or remove this
        // entry by order id.
        LocalOrderCache.saveOrder(tokenInfo);
        UploadTask uploadTask = new UploadTask(tokenInfo, context.getPayType());
        uploadTask.start();
        GooglePayTracker.getInstance().reportUploadTokenStart(payContext,(String)null);
        UploadTokenManager uploadTokenManager = new UploadTokenManager(tokenInfo);
        uploadTokenManager.startUpload(new UploadTokenCallback(uploadTask));
    }

    /**
     * Passes the result to the next state through withResult and enters it with the same record. A
     * null state leaves the order open.
     */
    private void notifyPayResult(GooglePayResult result) {
        BaseState state = (BaseState) stateMachine.createState(this);
        if (state != null) {
            state.withResult(result).enter(payContext);
        }

    }

    /**
     * errorCode 为 0 表示成功，其他为服务端返回的错误码
     */
    class UploadTokenCallback implements PayCallback<ResponseEntity> {
        UploadTask uploadTask;

        public UploadTokenCallback(UploadTask task) {
            this.uploadTask = task;
        }

        @Override
        public void onSuccess(ResponseEntity entity) {

            PayLog.info("{GooglePay}", "UploadTokenState onSuccess " + entity.errorCode);
            GooglePayResult result;
            // errorCode 0 becomes a 0/0 success. Any other server errorCode becomes 205 with that
            // code and message.
            if (entity.errorCode == 0) {
                result = new GooglePayResult(0, 0, "");
            } else {
                result = new GooglePayResult(205,
                        entity.errorCode, entity.message);

            }

            GooglePayTracker.getInstance().reportUploadTokenEnd(payContext, result);
            // Marked successful because the server replied, even when the result above is a
            // failure.
            uploadTask.complete(true, null);
            notifyPayResult(result);

        }

        @Override
        public void onFailed(GooglePayResult result) {
            PayLog.info("{GooglePay}","ExtraUploadTokenState onFailed "+result.toString());
            GooglePayTracker.getInstance().reportUploadTokenEnd(payContext,result);
            uploadTask.complete(false, result);

            // Transport and parse failures end the order here and do not enter a following state.
            finish(result);

        }
    }

}
