/*
 * Turns the entry and exit hooks of module APIs into verbose Timber lines. All four public methods
 * feed one formatter and differ only in the event word.
 */
package com.bytedance.ttgame.module.apimonitor

import timber.log.Timber

/**
 * Logs each call into a module's API and its return: the component, interface, implementing class,
 * method, parameter types and return type.
 */
class ModuleApiMonitor {

    fun onApiEnter(moduleName: String?, interfaceName: String?, clsName: String?, methodName: String?,
                   paramType: Array<out String?>?, returnType: String?) {
        log("enter", moduleName, interfaceName, clsName, methodName, paramType, returnType)
    }

    fun onApiExit(moduleName: String?, interfaceName: String?, clsName: String?, methodName: String?,
                  paramType: Array<out String?>?, returnType: String?) {
        log("exit", moduleName, interfaceName, clsName, methodName, paramType, returnType)
    }

    /** The same, for calls that reach the API through its Proxy__ wrapper. */
    fun onProxyApiEnter(moduleName: String?, interfaceName: String?, clsName: String?, methodName: String?,
                        paramType: Array<out String?>?, returnType: String?) {
        log("proxy enter", moduleName, interfaceName, clsName, methodName, paramType, returnType)
    }

    fun onProxyApiExit(moduleName: String?, interfaceName: String?, clsName: String?, methodName: String?,
                       paramType: Array<out String?>?, returnType: String?) {
        log("proxy exit", moduleName, interfaceName, clsName, methodName, paramType, returnType)
    }

    private fun log(event: String, moduleName: String?, interfaceName: String?, clsName: String?, methodName: String?,
                    paramType: Array<out String?>?, returnType: String?) {
        // For event enter, module account, class AccountImpl, method login, params [Activity,
        // int], return void and interface IAccount, this prints "enter account
        // AccountImpl#login(Activity, int): void [IAccount]". A null parameter array gives empty
        // parentheses, and other nulls print as null.
        Timber.tag(TAG).v("%s %s %s#%s(%s): %s [%s]", event, moduleName, clsName, methodName,
                paramType?.joinToString(", ") ?: "", returnType, interfaceName)
    }

    /**
     * Timber.tag applies to the next log call only, which is why log sets the tag again on every
     * line.
     */
    private companion object {
        const val TAG = "gsdk_api_monitor"
    }
}
