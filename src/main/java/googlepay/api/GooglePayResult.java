/*
 * Carries the outcome of an init, query or pay step as a top-level code, a finer detail code and a
 * message, plus an optional payload, pay type, request and error object. Codes are grouped by step
 * in IntDef annotations: init failure is 401 with 4011 and 4012 details, queries use 301 and 302,
 * payment uses 201 to 210 with four-digit details, and server responses use negative values. Every
 * group except ServerResponse maps its success constant to RESULT_SUCCESS, which is 0. The with*
 * methods change this instance and return it, so a result can be built in one chained expression.
 * toJson, getResultString and toString each render a different subset of the fields.
 */
package googlepay.api;

import androidx.annotation.IntDef;

import com.bytedance.ttgame.base.GSDKError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果类
 */
public class GooglePayResult {

    /**
     * 成功或者未知类型
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * Default for both code and detailCode in the no-argument constructor, so a result nobody
     * filled in is neither a success nor one of the named failures.
     */
    public static final int RESULT_UNKNOWN = -1;

    /**
     * Set only through withGsdkError and read through getGsdkError; toJson, getResultString and
     * toString all leave it out.
     */
    private GSDKError gsdkError;

    /**
     * 初始化回调类型
     */
    @IntDef(value = {
            InitResponse.INIT_SUCCESS,
            InitResponse.INIT_FAILED})
    public @interface InitResponse {
        // Reuses RESULT_SUCCESS, so isSuccess() is true for a result built with INIT_SUCCESS as
        // its code.
        int INIT_SUCCESS = RESULT_SUCCESS;
        int INIT_FAILED = 401;
    }

    /**
     * 初始化回调详细类型
     */
    @IntDef(value = {
            InitResponseDetailCode.DETAIL_CONNECT_ERROR,
            InitResponseDetailCode.DETAIL_REPEATED_INIT,
            InitResponseDetailCode.DETAIL_RESULT_SUCCESS
    })
    public @interface InitResponseDetailCode {
        int DETAIL_RESULT_SUCCESS = RESULT_SUCCESS;
        int DETAIL_REPEATED_INIT = 4011;
        int DETAIL_CONNECT_ERROR = 4012;
    }

    /**
     * 查询回调类型
     */
    @IntDef(value = {
            QueryResponse.QUERY_RESULT_SUCCESS,
            QueryResponse.QUERY_RESULT_GOOGLE_ERROR,
            QueryResponse.QUERY_RESULT_PAY_NOT_AVALIABLE
    })
    public @interface QueryResponse {
        int QUERY_RESULT_SUCCESS = RESULT_SUCCESS;
        // Written as 300 + n, giving 301 and 302, which keeps query codes apart from the 20x pay
        // codes.
        int QUERY_RESULT_GOOGLE_ERROR =300 + 1;
        int QUERY_RESULT_PAY_NOT_AVALIABLE =300 + 2;
    }

    /**
     * 支付回调类型
     */
    @IntDef(value = {
            PayResponse.PAY_RESULT_SUCCESS,
            PayResponse.PAY_RESULT_PARAMS_ERROR,
            PayResponse.PAY_RESULT_CREATE_ORDER_ERROR,
            PayResponse.PAY_RESULT_GOOGLE_ERROR,
            PayResponse.PAY_RESULT_UPLOAD_TOKEN_ERROR,
            PayResponse.PAY_RESULT_USER_CANCEL,
            PayResponse.PAY_RESULT_CONSUME_PRODUCT_ERROR,
            PayResponse.PAY_RESULT_UNFINISH_PAY_ERROR,
            PayResponse.PAY_RESULT_INVALID_SIGNATURE,
            PayResponse.PAY_RESULT_PAY_NOT_AVALIABLE
    })
    public @interface PayResponse {
        int PAY_RESULT_SUCCESS = RESULT_SUCCESS;
        int PAY_RESULT_PARAMS_ERROR = 200 + 1;
        int PAY_RESULT_CREATE_ORDER_ERROR = 200 + 2;
        int PAY_RESULT_GOOGLE_ERROR = 200 + 3;
        // The sequence goes from 200 + 3 to 200 + 5, so 204 is not among the defined pay codes;
        // the others run from 201 to 210.
        int PAY_RESULT_UPLOAD_TOKEN_ERROR = 200 + 5;
        int PAY_RESULT_USER_CANCEL = 200 + 6;
        int PAY_RESULT_CONSUME_PRODUCT_ERROR = 200 + 7;
        int PAY_RESULT_UNFINISH_PAY_ERROR = 200 + 8;
        int PAY_RESULT_INVALID_SIGNATURE = 200 + 9;
        int PAY_RESULT_PAY_NOT_AVALIABLE = 200 + 10;
    }

    /**
     * 支付回调详细类型
     */
    @IntDef(value = {
            PayResponseDetailCode.DETAIL_RESULT_SUCCESS,
            PayResponseDetailCode.DETAIL_INVALID_ACCOUNT,
            PayResponseDetailCode.DETAIL_REQUEST_UNKNOWN,
            PayResponseDetailCode.DETAIL_SERVER_RESPONSE_ERROR,
            PayResponseDetailCode.DETAIL_SHARK_ERROR,
            PayResponseDetailCode.DETAIL_BACKGROUND_CANCEL,
            PayResponseDetailCode.DETAIL_BIZ_CONTENT_UNKNOWN,
            PayResponseDetailCode.DETAIL_NETWORK_ERROR,
            PayResponseDetailCode.DETAIL_PRODUCTID_UNKNOWN,
            PayResponseDetailCode.DETAIL_TOKEN_UNKNOWN,
            PayResponseDetailCode.DETAIL_TRY_TIMES_OUT,
            PayResponseDetailCode.DETAIL_INVALID_SIGNATURE
    })
    public @interface PayResponseDetailCode {
        // Values are not declared in numeric order (2012 comes after 2023), so check every
        // constant here before choosing a new value, to keep them distinct.
        int DETAIL_RESULT_SUCCESS = RESULT_SUCCESS;
        int DETAIL_INVALID_ACCOUNT = 2001;
        int DETAIL_REQUEST_UNKNOWN = 2011;
        int DETAIL_SERVER_RESPONSE_ERROR = 2021;
        int DETAIL_SHARK_ERROR = 2022;
        int DETAIL_BACKGROUND_CANCEL = 2023;
        int DETAIL_BIZ_CONTENT_UNKNOWN = 2012;
        int DETAIL_NETWORK_ERROR = 3001;
        int DETAIL_PRODUCTID_UNKNOWN = 2031;
        int DETAIL_TOKEN_UNKNOWN = 2051;
        int DETAIL_TRY_TIMES_OUT = 2041;
        int DETAIL_INVALID_SIGNATURE = 2091;

    }

    /**
     * 服务端回调 详细类型
     */
    @IntDef(value = {
            ServerResponse.SYSTEM_ERROR,
            ServerResponse.GATE_WAY_ERROR
    })
    public @interface ServerResponse {
        // Negative values keep server codes apart from all of the positive init, query and pay
        // codes.
        int SYSTEM_ERROR = -42000;
        int GATE_WAY_ERROR = -42100;
    }

    private int detailCode;
    /**
     * Both codes start as RESULT_UNKNOWN under the default constructor; isSuccess reads only this
     * field and never detailCode.
     */
    private int code;
    private String message;
    private String mPayload;
    /**
     * Starts as UNKNOWN rather than null, so getPayType and the string forms show UNKNOWN until
     * withPayType is called.
     */
    private PayType payType = PayType.UNKNOWN;
    /**
     * Stays null unless withPipoRequest is called; toString then prints the quoted text "null" in
     * its place.
     */
    private GoogleRequest mGoogleRequest;

    /**
     * 构造函数
     * @param code 结果类型
     * @param detailCode 详细结果类型
     * @param message 结果信息
     */
    public GooglePayResult(int code, int detailCode, String message) {
        this.code = code;
        this.detailCode = detailCode;
        this.message = message;
    }

    /**
     * 默认构造函数
     */
    public GooglePayResult() {
        // Delegates with RESULT_UNKNOWN for both codes and an empty message, so isSuccess()
        // returns false until a code of 0 is set.
        this(RESULT_UNKNOWN, RESULT_UNKNOWN, "");
    }

    /**
     * Writes code, detailCode, message and payload; JSONObject.put drops a key whose value is
     * null, so an unset payload or message is absent from the object. payType, the request and the
     * error object are never written. If put throws, the catch only prints the stack trace and the
     * partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("detailCode", detailCode);
            json.put("message", message);
            json.put("payload", mPayload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Has the same effect as setCode but returns this for chaining; despite its name it sets the
     * top-level code, and passing 0 marks the result as a success.
     */
    public GooglePayResult withErrorCode(int errorCode) {
        this.code = errorCode;
        return this;
    }

    /**
     * Sets detailCode only, so isSuccess is unaffected by what is passed here.
     */
    public GooglePayResult withDetailErrorCode(int errorCode) {
        this.detailCode = errorCode;
        return this;
    }

    public GooglePayResult withMessage(String detailMessage) {
        this.message = detailMessage;
        return this;
    }

    public GooglePayResult withPipoRequest(GoogleRequest request) {
        this.mGoogleRequest = request;
        return this;
    }

    public GooglePayResult withPayType(PayType payType) {
        this.payType = payType;
        return this;
    }

    public GooglePayResult withGsdkError(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
        return this;
    }

    public PayType getPayType() {
        return payType;
    }

    public GoogleRequest getPipoRequest() {
        return mGoogleRequest;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only the top-level code decides the answer: code 0 with detailCode 2001 still counts as a
     * success.
     */
    public boolean isSuccess() {
        return code == RESULT_SUCCESS;
    }

    public String getPayload() {
        return mPayload;
    }

    public GSDKError getGsdkError() {
        return gsdkError;
    }

    public GooglePayResult withPayload(String payload){
        this.mPayload = payload;
        return this;
    }
    /**
     * Concatenates the fields by hand; unlike toJson it includes payType and leaves out payload.
     * For example, code 0, detailCode 0, message "ok" and payType NOMAL give { "code":0,
     * "detailCode":0,  "message":"ok",  "payType":"NOMAL"}, with message and payType inserted as
     * given.
     */
    public String getResultString(){
        return "{" + " \"code\":"+code + ", "+ " \"detailCode\":"+detailCode + ", "+
                " \"message\":\""+message + "\", "+
                " \"payType\":\""+payType + "\"" + "}";
    }

    @Override
    public String toString() {
        // Multi-line form with tab indents for logs; it adds the request through its own toString
        // under the key mPipoRequest and leaves out payload and the error object.
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\n\t\"code\":").append(code);
        sb.append(", \n\t\"detailCode\":").append(detailCode);
        sb.append(", \n\t\"message\":\"").append(message).append('"');
        sb.append(", \n\t\"payType\":\"").append(payType).append('"');
        sb.append(", \n\t\"mPipoRequest\":").append(mGoogleRequest == null ? "\"null\"" : mGoogleRequest.toString());
        sb.append("\n}");
        return sb.toString();
    }
}
