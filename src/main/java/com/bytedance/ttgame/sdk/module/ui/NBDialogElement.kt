package com.bytedance.ttgame.sdk.module.ui

import android.content.Context
import android.os.Bundle

/**
 * What an NBDialog is built from: its activity, theme, layout and arguments. With
 * forceWidthHeight, a landscape dialog takes the landscape panel's size.
 */
interface NBDialogElement {
    var context: Context?
    var style: Int
    var layout: Int
    var bundle: Bundle?
    var tag: String?
    var forceWidthHeight: Boolean
}

class NBDialogElementImpl : NBDialogElement {
    override var context: Context? = null
    override var style: Int = 0
    override var layout: Int = 0
    override var bundle: Bundle? = null
    override var tag: String? = null
    override var forceWidthHeight: Boolean = false
}
