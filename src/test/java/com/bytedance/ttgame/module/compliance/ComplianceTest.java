/*
 * Calls the compliance parts of Rocket as a game does and checks what the stub server answers: the
 * protocol addresses, the age gate dialog with its cooling period, and the cookie switch. Each
 * test starts a new game; the address and age gate tests first load the cloud config through
 * CloudServiceTest.loadedCloud, since the served values come from it. ageGate, judgeAgeGate and
 * cookie each make one call and wait on an AtomicReference for its answer. A failure callback
 * throws, so an error answer fails the test.
 */
package com.bytedance.ttgame.module.compliance;

import static com.example.game.GameRunner.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.gsdk_base_common_ui.R;
import com.bytedance.ttgame.module.cloud.CloudServiceTest;
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolAddressData;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.account.AgeGateResult;
import com.bytedance.ttgame.rocketapi.account.CookieResult;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.stub.server.StubServer;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.Screens;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Protocol addresses, the age gate and the cookie switch as a game calls them, answered by the servers' stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class ComplianceTest {
    private GameActivity game;
    /**
     * Rocket is one shared instance, so this field and the calls in the helpers all reach the same
     * services.
     */
    private final Rocket rocket = Rocket.getInstance();

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idleUntil(game::initDone);
    }

    @Test
    public void protocolAddressAnswersTheServedUrls() throws Exception {
        CloudServiceTest.loadedCloud();
        AtomicReference<ProtocolAddressData> answer = new AtomicReference<>();
        rocket.getComponent(IProtocolService.class).protocolAddress(game, new ICallback<ProtocolAddressData>() {
            @Override
            public void onSuccess(ProtocolAddressData data) {
                answer.set(data);
            }

            @Override
            public void onFailed(ProtocolAddressData data) {
                throw new AssertionError(String.valueOf(data));
            }
        });
        idleUntil(() -> answer.get() != null);
        String channel = rocket.getChannelOp(game);
        // The constructor takes the privacy url first and the user url second.
        assertEquals(new ProtocolAddressData(StubServer.shared().url() + "agreement/privacy?channel_id=" + channel,
                StubServer.shared().url() + "agreement/user?channel_id=" + channel), answer.get());
    }

    @Test
    public void ageGateAnswersFromTheDialogAndAYoungerPlayerIsCooling() throws Exception {
        CloudServiceTest.loadedCloud();
        // "No" gives false; judging then reports the served limit 16, window type 1 and a cooling
        // period. A later "Yes" gives true and ends the cooling period.
        assertFalse(ageGate("No"));
        AgeGateResult judged = judgeAgeGate();
        assertEquals(16, judged.getLimitAge());
        assertEquals(1, judged.getWindowType());
        assertTrue(judged.isInCoolingPeriod());
        assertTrue(ageGate("Yes"));
        assertFalse(judgeAgeGate().isInCoolingPeriod());
    }

    @Test
    public void cookieSwitchIsKeptByTheServer() {
        // The server keeps the value between calls, so the order matters: set on, read back true,
        // set off, read back false.
        assertTrue(cookie(true, true).status);
        assertTrue(cookie(false, null).status);
        assertFalse(cookie(true, false).status);
        assertFalse(cookie(false, null).status);
    }

    private boolean ageGate(String answer) {
        AtomicReference<Boolean> adult = new AtomicReference<>();
        // The answer from the dialog is stored straight into the reference.
        rocket.ageGate(game, adult::set);
        Screens.settle(game);
        // The question text carries the age limit 16, the same value that judgeAgeGate reports.
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("Are you 16 years old or older?", question.getText().toString());
        Screens.tap(game, answer);
        idleUntil(() -> adult.get() != null);
        return adult.get();
    }

    private AgeGateResult judgeAgeGate() {
        AtomicReference<AgeGateResult> result = new AtomicReference<>();
        rocket.judgeAgeGate(new IAccountCallback<AgeGateResult>() {
            @Override
            public void onSuccess(AgeGateResult r) {
                result.set(r);
            }

            @Override
            public void onFailed(AgeGateResult r) {
                throw new AssertionError(String.valueOf(r.getGsdkError()));
            }
        });
        idleUntil(() -> result.get() != null);
        return result.get();
    }

    /** Sets the switch (modify) or reads it (query: set null). */
    private CookieResult cookie(boolean modify, Boolean on) {
        AtomicReference<CookieResult> result = new AtomicReference<>();
        ICallback<CookieResult> callback = new ICallback<CookieResult>() {
            @Override
            public void onSuccess(CookieResult r) {
                result.set(r);
            }

            @Override
            public void onFailed(CookieResult r) {
                throw new AssertionError(String.valueOf(r.gsdkError));
            }
        };
        // A query passes no value, so a null on is never sent with modify set to false.
        if (modify) {
            rocket.modifyCookieSwitchStatus(on, callback);
        } else {
            rocket.queryCookieSwitchStatus(callback);
        }
        idleUntil(() -> result.get() != null);
        return result.get();
    }
}
