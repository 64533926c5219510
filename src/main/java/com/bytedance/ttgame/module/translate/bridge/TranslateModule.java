/*
 * Bridges the game's text requests to the translation service. Each bridge method parses a JSON
 * array of strings, hands the list to the service and later answers by sending an event on this
 * module's tunnel rather than returning a value. Two methods translate and reply under
 * TRANSLATE_RESULT; one checks per string whether translation is needed and replies under
 * NEED_TRANSLATE_RESULT. Every method registers its event name before it can send, and a parse
 * error is answered at once with code -1 without calling the service. Success replies carry code 0
 * and message "success"; failure replies copy the fields of the service's GSDKError.
 */
package com.bytedance.ttgame.module.translate.bridge;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.gbridge.GBridgeManager;
import com.bytedance.ttgame.framework.gbridge.IApplicationProvider;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeMethod;
import com.bytedance.ttgame.framework.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.framework.gbridge.module.BaseModule;
import com.bytedance.ttgame.framework.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.framework.gbridge.spi.ServiceManager;
import com.bytedance.ttgame.module.translate.api.DetectTranslateCallback;
import com.bytedance.ttgame.module.translate.api.ITranslateService;
import com.bytedance.ttgame.module.translate.api.TranslateCallback;
import com.bytedance.ttgame.module.translate.api.TranslateModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateModule implements BaseModule {
    private String mTunnel;
    private IApplicationProvider app;

    /**
     * Event names the replies are sent under; both translate methods share the first, so their
     * replies look alike to the receiver.
     */
    public final static String TRANSLATE_RESULT = "requestTranslateTextResult";
    public final static String NEED_TRANSLATE_RESULT = "requestCheckNeedTranslateTextResult";

    /**
     * The tunnel names the bridge channel used for every registerEvent and sendEvent call, and is
     * what getBridgeTunnel reports.
     */
    public TranslateModule(String mTunnel, IApplicationProvider gameApplication) {
        this.mTunnel = mTunnel;
        this.app = gameApplication;
    }

    /**
     * Input must be a JSON array whose elements are all strings, e.g. ["hello","bye"] becomes the
     * list [hello, bye]; the answer arrives later as a TRANSLATE_RESULT event.
     */
    @GBridgeMethod(callName = "requestTranslateText")
    public void translateText(@GBridgeParam("translateStrings") String translateStrings){
        SdkLog.i("SdkInteraction","translateText.");

        // Registered before parsing so that the early error reply below is sent under an already
        // registered name.
        GBridgeManager.registerEvent(mTunnel, TRANSLATE_RESULT);

        // The service is looked up on each call rather than kept in a field.
        ITranslateService service = ServiceManager.get().getService(ITranslateService.class);
        List<String> strList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStrings);
            for (int i = 0; i < array.length(); ++i) {
                // The cast accepts only JSON string elements; the catch below handles
                // JSONException, such as text that is not a JSON array.
                strList.add((String)array.get(i));
            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            // Parse errors reply with code -1 and the exception message, then return so the
            // service is never called.
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", -1);
            BaseModule.add(result, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result);
            return;
        }
        service.translate(strList, new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> result) {
                SdkLog.d("SdkInteraction","translate success, result:" + result);
                JSONArray targetTextArray = new JSONArray();
                // Target texts are put in the order the service lists its models, so index i of
                // translateResult matches the i-th model, e.g. two models give
                // {"code":0,"message":"success","translateResult":[t0,t1]}.
                for (TranslateModel tm : result) {
                    targetTextArray.put(tm.getTargetText());
                }
                JSONObject result2 = new JSONObject();
                BaseModule.add(result2, "code", 0);
                BaseModule.add(result2, "message", "success");
                BaseModule.add(result2, "translateResult", targetTextArray);
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result2);
            }

            @Override
            public void onFail(GSDKError t) {
                SdkLog.i("SdkInteraction","translate failed, result:" + t.toString());
                JSONObject result2 = new JSONObject();
                // The service's error is passed through field by field, so the receiver sees the
                // service's own code in place of 0 or -1.
                BaseModule.add(result2, "code", t.getCode());
                BaseModule.add(result2, "message", t.getMessage());
                BaseModule.add(result2, "extraErrorCode", t.getExtraErrorCode());
                BaseModule.add(result2, "extraErrorMessage", t.getExtraErrorMessage());
                BaseModule.add(result2, "additionalInfo", t.getAdditionalInfo());
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result2);
            }
        });
    }

    /**
     * Same flow and reply event as translateText; the only difference is that translateMimeType is
     * passed to the service unchanged alongside the parsed list.
     */
    @GBridgeMethod(callName = "requestTranslateTextWithMimeType")
    public void translateWithMimeType(@GBridgeParam("translateStrings")String translateStrings, @GBridgeParam("translateMimeType") String translateMimeType) {
        SdkLog.i("SdkInteraction","translateText.");

        GBridgeManager.registerEvent(mTunnel, TRANSLATE_RESULT);

        ITranslateService service = ServiceManager.get().getService(ITranslateService.class);
        List<String> strList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStrings);
            for (int i = 0; i < array.length(); ++i) {
                strList.add((String)array.get(i));
            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", -1);
            BaseModule.add(result, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result);
            return;
        }
        service.translateWithMimeType(strList, translateMimeType, new TranslateCallback() {
            @Override
            public void onSuccess(List<TranslateModel> result) {
                SdkLog.d("SdkInteraction","translate success, result:" + result);
                JSONArray targetTextArray = new JSONArray();
                for (TranslateModel tm : result) {
                    targetTextArray.put(tm.getTargetText());
                }
                JSONObject result2 = new JSONObject();
                BaseModule.add(result2, "code", 0);
                BaseModule.add(result2, "message", "success");
                BaseModule.add(result2, "translateResult", targetTextArray);
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result2);
            }

            @Override
            public void onFail(GSDKError t) {
                SdkLog.i("SdkInteraction","translate failed, result:" + t.toString());
                JSONObject result2 = new JSONObject();
                BaseModule.add(result2, "code", t.getCode());
                BaseModule.add(result2, "message", t.getMessage());
                BaseModule.add(result2, "extraErrorCode", t.getExtraErrorCode());
                BaseModule.add(result2, "extraErrorMessage", t.getExtraErrorMessage());
                BaseModule.add(result2, "additionalInfo", t.getAdditionalInfo());
                GBridgeManager.sendEvent(mTunnel, TRANSLATE_RESULT, result2);
            }
        });
    }

    /**
     * Asks the service which strings need translation and replies under NEED_TRANSLATE_RESULT,
     * kept apart from the translation replies.
     */
    @GBridgeMethod(callName = "requestCheckNeedTranslateText")
    public void needTranslateText(@GBridgeParam("translateStrings") String translateStrings){
        SdkLog.i("SdkInteraction","needTranslateText.");

        GBridgeManager.registerEvent(mTunnel, NEED_TRANSLATE_RESULT);

        ITranslateService service = ServiceManager.get().getService(ITranslateService.class);
        List<String> strList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(translateStrings);
            for (int i = 0; i < array.length(); ++i) {
                strList.add((String)array.get(i));
            }
        } catch (JSONException e) {
            SdkLog.e("SdkInteraction", e.getLocalizedMessage());
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", -1);
            BaseModule.add(result, "message", e.getLocalizedMessage());
            GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, result);
            return;
        }
        service.needTranslate(strList, new DetectTranslateCallback() {
            @Override
            public void onSuccess(List<Boolean> result) {
                SdkLog.d("SdkInteraction","translate success, result:" + result);
                JSONArray targetTextArray = new JSONArray();
                // Each Boolean is copied in the service's order, e.g. a result of [true, false]
                // gives checkNeedTranslateTextResult [true,false] with code 0.
                for (Boolean tm : result) {
                    targetTextArray.put(tm);
                }
                JSONObject result2 = new JSONObject();
                BaseModule.add(result2, "code", 0);
                BaseModule.add(result2, "message", "success");
                BaseModule.add(result2, "checkNeedTranslateTextResult", targetTextArray);
                GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, result2);
            }

            @Override
            public void onFail(GSDKError t) {
                // This failure reply has the same shape as the translate failures; only the event
                // name differs.
                SdkLog.i("SdkInteraction","translate failed, result:" + t.toString());
                JSONObject result2 = new JSONObject();
                BaseModule.add(result2, "code", t.getCode());
                BaseModule.add(result2, "message", t.getMessage());
                BaseModule.add(result2, "extraErrorCode", t.getExtraErrorCode());
                BaseModule.add(result2, "extraErrorMessage", t.getExtraErrorMessage());
                BaseModule.add(result2, "additionalInfo", t.getAdditionalInfo());
                GBridgeManager.sendEvent(mTunnel, NEED_TRANSLATE_RESULT, result2);
            }
        });
    }

    /**
     * Returns the tunnel fixed at construction, the same one every event of this module is sent
     * on.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
