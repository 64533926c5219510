package googlepay.api;

/**
 * 支付流程
 */
public enum PayType {

    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 正常支付流程
     */
    NOMAL,
    /**
     * 补单
     */
    EXTRA_TOKEN,

    /**
     * 查询
     */
    EXTRA_QUERY,



}
