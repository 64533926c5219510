/*
 * Converts login platforms between the Platform enum, integer codes and string names, looks up
 * icons by code, and filters a list of names down to usable LoginPlatform entries. The integer
 * codes are the shared key: toPlatformCode and fromPlatformName produce them, while toPlatform,
 * getPlatformName and getPlatformIcon consume them. filterAvailableLogins relies on
 * normalizePlatformName to find each name's IThirdAuthorizeService in ModuleManager, and on the
 * configured ids in AccountConstants.AuthConfig.
 */
package gsdk.impl.account.toutiao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.platform.api.Platform;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台工具类，提供平台相关的转换和工具方法
 * 负责处理第三方登录平台的识别、转换和图标获取等功能
 */
public class PlatformUtils {

    /**
     * 将Platform对象转换为平台代码
     * @param platform Platform对象
     * @return 平台代码
     */
    public static int toPlatformCode(Platform platform) {
        // 平台映射逻辑
        switch (platform) {
            case Line:
                return 8;
            case Facebook:
                return 6;
            case Google:
                return 5;
            case Twitter:
                return 7;
            case Kakao:
                return 9;
            case Vk:
                return 10;
            case Tiktok:
                return 15;
            case PASSWORD:
                return 100;
            case Email:
                return 17;
            case Mobile:
                return 2;
            case GooglePlay:
                return 19;
            // Enum constants without a case, including SuccessionCode, fall to default and give 1,
            // the code getPlatformName names "guest". So toPlatform(99) passed to toPlatformCode
            // yields 1, not 99. A null platform throws NullPointerException from the enum switch.
            default:
                return 1;
        }
    }

    /**
     * 根据平台代码获取平台图标
     * @param context 上下文
     * @param platform 平台代码
     * @return 平台图标Drawable
     */
    public static Drawable getPlatformIcon(Context context, int platform) {
        // Account types with their own drawable are handled first. The eight third-party codes
        // take their icon id from the Platform constant that toPlatform returns, which is non-null
        // for each of them.
        switch (platform) {
            case 17:
                return context.getResources().getDrawable(R.drawable.icon_email);
            case 100:
                return context.getResources().getDrawable(R.drawable.icon_password);
            case 2:
                return context.getResources().getDrawable(R.drawable.icon_mobile);
            // 三方平台
            case 15:
            case 19:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                return context.getResources().getDrawable(toPlatform(platform).getIconId());
            // Code 1, code 99 and any unknown code, such as the 0 from fromPlatformName, all show
            // the visitor icon.
            case 1:
            default:
                return context.getResources().getDrawable(R.drawable.icon_visitor);
        }
    }

    /**
     * 将平台代码转换为平台枚举
     * @param platform 平台代码
     * @return 平台枚举
     */
    public static Platform toPlatform(int platform) {
        // Reverses toPlatformCode for every code it produces except 1, and also maps 99 to
        // SuccessionCode. Code 1 and unknown codes return null, so callers must check before
        // dereferencing.
        switch (platform) {
            case 19:
                return Platform.GooglePlay;
            case 15:
                return Platform.Tiktok;
            case 100:
                return Platform.PASSWORD;
            case 17:
                return Platform.Email;
            case 2:
                return Platform.Mobile;
            case 5:
                return Platform.Google;
            case 6:
                return Platform.Facebook;
            case 7:
                return Platform.Twitter;
            case 9:
                return Platform.Kakao;
            case 8:
                return Platform.Line;
            case 10:
                return Platform.Vk;
            case 99:
                return Platform.SuccessionCode;
            default:
                return null;
        }
    }

    /**
     * 根据平台代码获取平台名称
     * @param platform 平台代码
     * @return 平台名称
     */
    public static String getPlatformName(int platform) {
        String platformName;
        // Covers the same codes as toPlatform plus 1, which has no enum constant and is named
        // "guest" directly. Unmatched codes give "unknown" rather than null.
        switch (platform) {
            case 19:
                platformName = Platform.GooglePlay.getPlatformName();
                break;
            case 15:
                platformName = Platform.Tiktok.getPlatformName();
                break;
            case 100:
                platformName = Platform.PASSWORD.getPlatformName();
                break;
            case 1:
                // 游客登录
                platformName = "guest";
                break;
            case 17:
                platformName = Platform.Email.getPlatformName();
                break;
            case 2:
                platformName = Platform.Mobile.getPlatformName();
                break;
            case 5:
                platformName = Platform.Google.getPlatformName();
                break;
            case 6:
                platformName = Platform.Facebook.getPlatformName();
                break;
            case 7:
                platformName = Platform.Twitter.getPlatformName();
                break;
            case 9:
                platformName = Platform.Kakao.getPlatformName();
                break;
            case 8:
                platformName = Platform.Line.getPlatformName();
                break;
            case 10:
                platformName = Platform.Vk.getPlatformName();
                break;
            case 99:
                platformName = Platform.SuccessionCode.getPlatformName();
                break;
            default:
                platformName = "unknown";
                break;
        }
        return platformName;
    }

    /**
     * 从平台名称获取平台代码
     * @param platformName 平台名称
     * @return 平台代码
     */
    public static int fromPlatformName(String platformName) {
        // 根据平台名称返回不同的平台标识符
        switch (platformName) {
            // "quote" maps to 99 and "kakaotalk" to 9. Unknown names return 0, which toPlatform
            // maps to null and getPlatformIcon to the visitor icon. A null name throws
            // NullPointerException from the string switch.
            case "email":
                return 17;
            case "tiktok":
                return 15;
            case "quote":
                return 99;
            case "facebook":
                return 6;
            case "line":
                return 8;
            case "google":
                return 5;
            case "twitter":
                return 7;
            case "kakaotalk":
                return 9;
            case "vk":
                return 10;
            case "guest":
                return 1;
            case "password":
                return 100;
            case "google_play":
                return 19;
            default:
                return 0;
        }
    }

    /**
     * 过滤可用的登录平台列表
     * @param oldLoginIntoList 原始登录平台名称列表
     * @return 可用的LoginPlatform枚举列表
     */
    public static ArrayList<LoginPlatform> filterAvailableLogins(List<String> oldLoginIntoList) {
        ArrayList<LoginPlatform> result = new ArrayList<>();
        List<String> loginIntoList = oldLoginIntoList;
        // A null or empty input is replaced by seven default names. An empty result then comes
        // only from missing services or missing configuration, not from an empty list.
        if (null == loginIntoList || loginIntoList.size() == 0) {
            loginIntoList = new ArrayList<String>();
            loginIntoList.add("google");
            loginIntoList.add("facebook");
            loginIntoList.add("line");
            loginIntoList.add("twitter");
            loginIntoList.add("kakaotalk");
            loginIntoList.add("vk");
            loginIntoList.add(Platform.GooglePlay.getPlatformName());
        }
        // Each name is checked on its own and appended when it qualifies, so the input's order and
        // duplicates carry into the result.
        for (int i = 0; i < loginIntoList.size(); i++) {
            String platformName = loginIntoList.get(i);
            // Names are normalized only for the service lookup, so "kakaotalk" is looked up as
            // "kakao", while the checks below compare the original name.
            String normalPlatformName = normalizePlatformName(platformName);
            IThirdAuthorizeService platform = ModuleManager.INSTANCE.getService(IThirdAuthorizeService.class,
                    normalPlatformName);
            // A platform whose authorization service is not registered is skipped.
            if (null == platform) {
                continue;
            }
            // Even when a service is present, a name is added only if its configured platform id
            // is non-empty. Names such as "tiktok" have no branch here and are never added.
            if ("google".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.googlePlatFormId)) {
                result.add(LoginPlatform.Gmail);
            } else if ("line".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.linePlatFormId)) {
                result.add(LoginPlatform.Line);
            } else if ("facebook".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.facebookPlatFormId)) {
                result.add(LoginPlatform.Facebook);
            } else if ("twitter".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.twitterPlatFormId)) {
                result.add(LoginPlatform.Twitter);
            } else if ("kakaotalk".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.kakaoTalkPlatFormId)) {
                result.add(LoginPlatform.Kakao);
            } else if ("vk".equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.vkPlatFormId)) {
                result.add(LoginPlatform.VK);
            } else if (Platform.GooglePlay.getPlatformName().equals(platformName)
                    && !TextUtils.isEmpty(AccountConstants.AuthConfig.googlePlayPlatFormId)) {
                result.add(LoginPlatform.GooglePlay);
            }
        }
        return result;
    }

    /**
     * 将平台名称转换为授权服务的查找名称
     * @param platformName 平台名称
     * @return 授权服务名称，未知平台返回空字符串
     */
    public static String normalizePlatformName(String platformName) {
        // Maps user-facing names to the service keys used with ModuleManager. Only "kakaotalk"
        // changes, to "kakao", and unknown names give an empty string. A null name throws
        // NullPointerException.
        switch (platformName) {
            case "google":
                return "google";
            case "facebook":
                return "facebook";
            case "line":
                return "line";
            case "twitter":
                return "twitter";
            case "kakaotalk":
                return "kakao";
            case "vk":
                return "vk";
            case "tiktok":
                return "tiktok";
            case "google_play":
                return "google_play";
            default:
                return "";
        }
    }

    /**
     * 原样返回传入的字符串
     */
    public static String identity(String text) {
        // Returns its argument unchanged, null included.
        return text;
    }
}
