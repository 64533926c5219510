package gsdk.impl.core.DEFAULT;

import android.app.Application;
import android.content.Context;

import com.bytedance.ttgame.core.net.TTService;

/**
 * Sets up the network library once for the process (TTService.init).
 */
public class NetworkInitializer {
    public static final NetworkInitializer instance = new NetworkInitializer();

    public void init(Context context) {
        TTService.init((Application) context.getApplicationContext());
    }
}
