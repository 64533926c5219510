package gsdk.impl.pay.toutiao;

/**
 * 上传 token Api
 *
 */
public interface UploadTokenApi {

    String RECEIPT_PATH = "/v3/m_pay/receipt";

    /**
     * Built on each call, so a changed ApiConfig.baseUrl takes effect.
     */
    static String getReceiptUrl() {
        return ApiConfig.baseUrl + RECEIPT_PATH;
    }

    /**
     * 上传 token 到服务端
     */
    void startUpload();

    /**
     * 释放资源
     */
    void release();

}
