/*
 * Gson model of the V2 upgrade reply, a result code and message plus optional data. checkUpgrade
 * treats code 0 with a non-empty data.url as an update and code 1 as no update. UpgradeData
 * carries the download links, update flags, version bounds and a package block. PackageInfo2
 * describes the target package, the base a patch applies to, and their checksums and length. Keys
 * missing from the JSON leave Gson's defaults of 0, false or null.
 */
package gsdk.impl.upgrade.DEFAULT;

import com.google.gson.annotations.SerializedName;

public class UpgradeResponse {

    /**
     * Read by UpgradeChecker: 0 goes to the data check, 1 means no update, a match with its
     * errorCode sets forceRetry, and any other value is passed to onError.
     */
    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    /**
     * Null when the reply has no data key, which checkUpgrade reports as no update.
     */
    @SerializedName("data")
    public UpgradeData data;

    public static class UpgradeData {
        @SerializedName("url_type")
        public int urlType;

        /**
         * Its emptiness alone decides between onUpdate and onNoUpdate in checkUpgrade.
         */
        @SerializedName("url")
        public String url;

        @SerializedName("apk_type")
        public int apkType;

        @SerializedName("need_upload_entry_info")
        public boolean needUploadEntryInfo;

        @SerializedName("backup_url")
        public String backupUrl;

        @SerializedName("force_update")
        public int forceUpdate;

        @SerializedName("update_type")
        public int updateType;

        @SerializedName("update_tips")
        public String updateTips;

        @SerializedName("is_customized_rule")
        public int isCustomizedRule;

        @SerializedName("customized_rule")
        public String customizedRule;

        @SerializedName("use_thanos")
        public int useThanos;

        @SerializedName("min_version")
        public String minVersion;

        @SerializedName("max_version")
        public String maxVersion;

        @SerializedName("is_preload")
        public boolean isPreload;

        /**
         * The JSON key is a Java keyword and cannot be a field name, so SerializedName maps it to
         * packageInfo.
         */
        @SerializedName("package")
        public PackageInfo2 packageInfo;

        /**
         * Embeds packageInfo through PackageInfo2.toString, so one log line shows the whole data
         * block, or null when the package is absent.
         */
        @Override
        public String toString() {
            return "Data{"
                    + "urlType='"
                    + urlType
                    + '\''
                    + ", url='"
                    + url
                    + '\''
                    + ", apkType='"
                    + apkType
                    + '\''
                    + ", needUploadEntryInfo="
                    + needUploadEntryInfo
                    + ", backupUrl='"
                    + backupUrl
                    + '\''
                    + ", forceUpdate='"
                    + forceUpdate
                    + '\''
                    + ", updateType='"
                    + updateType
                    + '\''
                    + ", urlType="
                    + urlType
                    + ", updateTips="
                    + updateTips
                    + ", isCustomizedRule="
                    + isCustomizedRule
                    + ", customizedRule='"
                    + customizedRule
                    + '\''
                    + ", useThanos='"
                    + useThanos
                    + '\''
                    + ", minVersion='"
                    + minVersion
                    + '\''
                    + ", maxVersion='"
                    + maxVersion
                    + '\''
                    + ", isPreload='"
                    + isPreload
                    + '\''
                    + ", packageInfo='"
                    + packageInfo
                    + '\''
                    + '}';
        }
    }

    /**
     * The checksum fields are kept as the strings the server sends; nothing in this class parses
     * or checks them.
     */
    public static class PackageInfo2 {
        @SerializedName("package_name")
        public String packageName;

        @SerializedName("target_package_version_code")
        public int targetVersionCode;

        @SerializedName("target_package_version")
        public String targetVersion;

        @SerializedName("target_apk_identity")
        public String targetApkIdentity;

        @SerializedName("patch_base_version_code")
        public int patchBaseVersionCode;

        @SerializedName("patch_base_version")
        public String patchBaseVersion;

        @SerializedName("patch_base_apk_identity")
        public String patchBaseApkIdentity;

        @SerializedName("patch_md5")
        public String patchMd5;

        @SerializedName("patch_crc32")
        public String patchCrc32;

        @SerializedName("apk_md5")
        public String apkMd5;

        @SerializedName("apk_crc32")
        public String apkCrc32;

        /**
         * Declared long, so values above Integer.MAX_VALUE parse without overflow.
         */
        @SerializedName("file_length")
        public long fileLength;

        /**
         * Labels mix JSON key names and Java field names, so search log output by both spellings.
         */
        @Override
        public String toString() {
            return "Package{"
                    + "packageName='"
                    + packageName
                    + '\''
                    + ", target_package_version_code='"
                    + targetVersionCode
                    + '\''
                    + ", target_package_version='"
                    + targetVersion
                    + '\''
                    + ", target_apkIdentity="
                    + targetApkIdentity
                    + ", patchBaseVersionCode='"
                    + patchBaseVersionCode
                    + '\''
                    + ", patchBaseVersionName='"
                    + patchBaseVersion
                    + '\''
                    + ", patchBaseApkIdentity='"
                    + patchBaseApkIdentity
                    + '\''
                    + ", patchMd5='"
                    + patchMd5
                    + '\''
                    + ", patchCrc32='"
                    + patchCrc32
                    + '\''
                    + ", apkMd5="
                    + apkMd5
                    + ", apkCrc32="
                    + apkCrc32
                    + ", fileLength="
                    + fileLength
                    + '}';
        }
    }
}
