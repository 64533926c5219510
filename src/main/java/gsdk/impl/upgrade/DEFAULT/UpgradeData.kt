package gsdk.impl.upgrade.DEFAULT

typealias UpgradeData = UpgradeResponse.UpgradeData

/** The V2 platform check's record goes by this name where it is reported. */
typealias TTUserInfoManager = UpgradeEventRecord
