/*
 * Uploads the token of an extra order to the server. enter marks the record executed, builds an
 * OrderInfo from it, starts an UploadTask tagged PayType.EXTRA_TOKEN and starts the upload through
 * UploadTokenManager. A server reply, even one with a nonzero errorCode, moves on to the state the
 * manager creates after this one, with the result attached. onFailed finishes the order directly.
 */
package gsdk.impl.pay.toutiao;

import googlepay.api.GooglePayResult;
import googlepay.api.PayType;
import googlepay.impl.net.entity.ResponseEntity;

/**
 * 补单上传 token 状态
 *
 */
public class ExtraUploadTokenState extends BaseState {

    public ExtraUploadTokenState(GooglePayManager stateMachine,  BillingConfig eventObserver, PayCallback2 observer) {
        super(stateMachine, eventObserver, observer);
    }

    @Override
    public PayState getStateType() {
        return PayState.ExtraUploadToken;
    }

    @Override
    public void enter(PayRecord context) {
        super.enter(context);
        if (context.isCanceled() || context.isFinished()) {
            return;
        }

        // Unlike the regular upload state, this marks the record executed before uploading. It
        // also does not save the order to LocalOrderCache.
        context.markExecuted();
        OrderInfo tokenInfo = TokenInfoBuilder.buildTokenInfo(context);
        PayLog.info("{GooglePay}", "ExtraUploadTokenState : extra upload token. productId:" + tokenInfo.getProductId());

        // The task is always tagged EXTRA_TOKEN, whatever pay type the record holds.
        UploadTask uploadTask = new UploadTask(tokenInfo, PayType.EXTRA_TOKEN);
        uploadTask.start();
        UploadTokenManager uploadTokenManager = new UploadTokenManager(tokenInfo);
        uploadTokenManager.startUpload(new ExtraUploadTokenCallback(uploadTask));

    }

    /**
     * Hands off to the next state: the result rides along through withResult and the same record
     * is entered. If createState returns null, nothing further happens and the order stays open.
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
    class ExtraUploadTokenCallback implements PayCallback<ResponseEntity> {
        UploadTask uploadTask;

        public ExtraUploadTokenCallback(UploadTask task) {
            this.uploadTask = task;
        }

        @Override
        public void onSuccess(ResponseEntity entity) {

            PayLog.info("{GooglePay}", "ExtraUploadTokenState onSuccess " + entity.errorCode);
            GooglePayResult result;
            // errorCode 0 becomes a 0/0 success. Any other value becomes a 205 result carrying the
            // server errorCode and message.
            if (entity.errorCode == 0) {
                result = new GooglePayResult(0, 0, "");
            } else {
                result = new GooglePayResult(205,
                        entity.errorCode,
                        entity.message);

            }

            GooglePayTracker.getInstance().reportUploadTokenEnd(payContext, result);
            // The task completes as successful whenever the server replied, even when the result
            // built above is a failure.
            uploadTask.complete(true, null);
            notifyPayResult(result);

        }

        @Override
        public void onFailed(GooglePayResult result) {
            PayLog.info("{GooglePay}", "ExtraUploadTokenState onFailed " + result.toString());
            GooglePayTracker.getInstance().reportUploadTokenEnd(payContext, result);
            uploadTask.complete(false, result);

            // Failures reported by the upload layer end the order here instead of moving to
            // another state.
            finish(result);

        }
    }

}
