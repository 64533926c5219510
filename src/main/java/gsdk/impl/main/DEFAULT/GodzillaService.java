package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.module.godzilla.api.IGodzillaService;

import timber.log.Timber;

/**
 * The crash guard's start. No crash guard library is packaged in this build, so start() only logs.
 */
public class GodzillaService implements IGodzillaService {
    @Override
    public void start() {
        Timber.tag("gsdk_godzilla").i("start: no crash guard packaged");
    }
}
