package gsdk.impl.pay.DEFAULT;

/**
 * A created order: the server's code and message, and the pay info (JSON with order_id,
 * product_id, product_type) the purchase goes on with.
 */
public class OrderInfo {
    private Integer code;
    private String msg;
    private String encryptMessage;
    private String payInfo;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getEncryptMessage() {
        return encryptMessage;
    }

    public void setEncryptMessage(String encryptMessage) {
        this.encryptMessage = encryptMessage;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
