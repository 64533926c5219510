/*
 * Wraps the TPS client's encryption for pay request parameters and decides from cached settings
 * whether encryption applies. initTpsClient passes a fixed Base64 string to Init and reports
 * success when Init returns 0. encodeAndEncryptParameters turns a map or JSON object into a JSON
 * string, encrypts its bytes and Base64-encodes the result, returning null if encryption yields
 * null. decodeAndDecrypt reverses these steps, and isEncrypt reads the gsdk_pay settings.
 */
package com.bytedance.ttgame.channel.utils.pay;

import android.util.Base64;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.cache.ICacheService;
import com.bytedance.ttgame.tps.TpsSdkClientEx;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

import timber.log.Timber;

public class CryptUtils {

  public static String TAG = "CryptUtils";

  private static final String SETTINGS_ID = "gsdk_pay";
  // 解析缓存时，非v2支付都加密处理
  private static final String CRYPT_SETTINGS = "design_type";

  private static final int V2_PAY = 1;// 混合V2模式


  /**
   * @return true:init success
   */
  public static boolean initTpsClient() {
    int i = TpsSdkClientEx.Init(("sRPDexql9c6Kf8bDfPigRyfJxJXbcxgJaOVmeEk4kOoleBXz1V136VmfDu605sHkKcj4I/Kh/QD/TiDwOMSuizVhNBY62SYpGRa/FcNklobFRz3NOEHIBLf5Zfnb+lelstezXfeoXAZK6Qf7CpiUSgxriKutG6RQ20n6grsqrzVAwHziIqD8W6d3evc7A+h00AdzYxG7FHXF7jBpFNBxNVcnXduszv6mb1/BunWoxO/2D1ZLIa0t8zvy2PsaFOEAMzvZm41IRPwnsyiDxyzG9tUSUNLGVfB0XWJ0/jevuj6v7DHHKekwckIC6/Q7XJcmV5txO9dEu9U1umoCtjbBAw==").getBytes(),1);
    // Any nonzero status from Init is logged and reported as false. Only 0 counts as success.
    if (i != 0) {
      Timber.tag(TAG).e("tps client init error: " + i);
      return false;
    }

    Timber.tag(TAG).e("tps client init success.");
    return true;
  }


  /**
   * 加密 && base64 a string
   *
   * @param params method's params
   * @return encrypt is OK to return String, encrypt fail return null
   */
  public static String encodeAndEncryptParameters(Map<String, String> params) {
    // The map is first wrapped in a JSONObject, so this overload produces the same output as the
    // JSON overload.
    return encodeAndEncryptParameters(new JSONObject(params));
  }

  /**
   * encrypt message
   *
   * @param data message
   * @return encrypt result
   */
  public static byte[] encryptByteArray(byte[] data) {
    // The result may be null, and encodeAndEncryptParameters treats null as failure.
    return TpsSdkClientEx.Encrypt(data);
  }

  /**
   * base64 && decrypt a string
   *
   * @param s encrypt message
   * @return decrypt result
   */
  public static byte[] decodeAndDecrypt(String s) {

    // The Base64 step comes first here because encoding applies it last.
    byte[] bytes = stringToByteArray(s);
    return TpsSdkClientEx.Decrypt(bytes);
  }

  /**
   * base64
   *
   * @param byteArray
   * @return string;
   */
  public static String byteArrayToString(byte[] byteArray) {
    if (byteArray == null) {
      Timber.tag(TAG).w("enData is null, can't encode.");
      return null;
    }
    // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline, so longer outputs
    // are multi-line.
    return new String(Base64.encode(byteArray, Base64.DEFAULT), Charset.forName("UTF-8"));
  }

  /**
   * base64 decode
   *
   * @return byte array;
   */
  public static byte[] stringToByteArray(String string) {
    if (string == null) {
      Timber.tag(TAG).e("encryptMessage is null, can't decode.");
      return null;
    }
    // DEFAULT decoding accepts the line-wrapped form that byteArrayToString produces. Malformed
    // input throws IllegalArgumentException.
    return Base64.decode(string, Base64.DEFAULT);
  }

  /**
   * 参数是否需要加解密
   */
  public static boolean isEncrypt() {
    ICacheService cacheService = ModuleManager.INSTANCE.getService(ICacheService.class);
    // Without the cache service, encryption is reported as off.
    if (cacheService == null) {
      Timber.tag(TAG).w("cacheService is null.");
      return false;
    }

    JSONObject settings = cacheService.optJsonObject(SETTINGS_ID);
    // A missing design_type falls back to 1, which means no encryption. For example, design_type 2
    // returns true and 1 returns false.
    int designType = settings.optInt(CRYPT_SETTINGS, V2_PAY);

    // 1不加解密，不是1加解密
    return V2_PAY != designType;
  }

  public static String encodeAndEncryptParameters(JSONObject jsonObject) {
    String string = jsonObject.toString();
    Timber.tag(TAG).d("json string: " + string);

    byte[] origin = string.getBytes();
    Timber.tag(TAG).d("string encode to byte array: " + Arrays.toString(origin));

    byte[] encrypted = encryptByteArray(origin);
    // A null from Encrypt returns null here, before any Base64 step runs.
    if (encrypted == null) {
      Timber.tag(TAG).e("parameters encrypted is null, maybe TpsClientEx didn't initialize");
      return null;
    }
    Timber.tag(TAG).d("encrypted Array: " + Arrays.toString(encrypted));

    // The input is known to be non-null here, so this step does not return null.
    String encryptString = byteArrayToString(encrypted);
    Timber.tag(TAG).d("encrypted string: " + encryptString);

    return encryptString;
  }
}
