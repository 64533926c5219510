package gsdk.impl.pay.DEFAULT

/**
 * The pay events reporter; its class stands under the name TTUserInfoManager.
 */
typealias PayReporter = TTUserInfoManager
