package com.bytedance.ttgame.framework.gbridge;

import android.app.Activity;

/** The game's side that bridge modules ask for the current Activity. */
public interface IApplicationProvider {
    Activity getCurrentActivity();
}
