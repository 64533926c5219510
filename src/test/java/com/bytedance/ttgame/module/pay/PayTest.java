/*
 * Exercises pay through the Rocket entry points with the example game: product and goods queries,
 * the cloud-game pay path, and pay with the billing outcome left unpaid or set to paid. Each test
 * starts from a fresh game activity with the Play Store installed by PayJobs. The stub server's
 * PayEndpoints record orders and receipt uploads, and can refuse receipts with a code.
 * Asynchronous answers land in AtomicReferences and are waited for by idling the main looper,
 * while calls that fail at once are checked without idling. Every pay goes through one helper that
 * spaces the calls more than a second apart.
 */
package com.bytedance.ttgame.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingOutcome;
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;
import com.bytedance.ttgame.stub.server.PayEndpoints;
import com.example.game.GameActivity;
import com.example.game.GameApp;
import com.example.game.GameRunner;
import com.example.game.PayJobs;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pay as the example game calls it: products, goods, cloud-game pay, pay (unpaid, paid), receipt retries and compensate. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = GameApp.class)
public class PayTest {
    private GameActivity game;

    /**
     * Resets the billing outcome before the activity is built, so a purchase stays unpaid unless a
     * test calls BillingOutcome.paid().
     */
    @Before
    public void startGame() {
        BillingOutcome.reset();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameRunner.idleUntil(game::initDone);
        PayJobs.installPlayStore(game);
    }

    /**
     * Restores the unpaid outcome and has receipts accepted again with code 0, because both
     * settings are static state that the next test shares.
     */
    @After
    public void unpaid() {
        BillingOutcome.reset();
        PayEndpoints.refuseReceipts(0);
    }

    @Test
    public void twoProductsComeBackWithTheStandInsPrices() {
        AtomicReference<List<RocketProductInfo>> products = new AtomicReference<>();
        Rocket.getInstance().queryProducts(Arrays.asList("gem_60", "gem_300"), new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> list) {
                products.set(list);
            }

            @Override
            public void onFailed(GSDKError error) {
                // Throwing here turns a failed query into an assertion error that names the GSDK
                // error.
                throw new AssertionError(error.toString());
            }
        });
        GameRunner.idleUntil(() -> products.get() != null);
        assertEquals(2, products.get().size());
        assertEquals("gem_60", products.get().get(0).productId);
        // 990000 micros is 0.99 in the currency unit, the same amount the goods test reads as
        // price 99 with "USD 0.99".
        assertEquals(990000L, products.get().get(0).priceAmountMicros);
        assertEquals("USD 4.99", products.get().get(1).price);
    }

    @Test
    public void anEmptyIdListFails() {
        AtomicReference<GSDKError> error = new AtomicReference<>();
        Rocket.getInstance().queryProducts(Collections.emptyList(), new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> list) {
                throw new AssertionError("products for no ids");
            }

            @Override
            public void onFailed(GSDKError e) {
                error.set(e);
            }
        });
        // The error is read without idling, so an empty id list must fail before queryProducts
        // returns. The code is -390000 with extra code -18.
        assertEquals(-390000, error.get().getCode());
        assertEquals(-18, error.get().getExtraErrorCode());
    }

    @Test
    public void goodsComeFromTheServerWithTheStoresPrices() {
        QueryGoodsParams params = new QueryGoodsParams();
        params.setDoCurrencyAdapt(true);
        AtomicReference<RocketGoods> goods = new AtomicReference<>();
        Rocket.getInstance().queryGoods(game, params, new IPayCallback<RocketGoods>() {
            @Override
            public void onSuccess(RocketGoods result) {
                goods.set(result);
            }

            @Override
            public void onFailed(RocketGoods result) {
                throw new AssertionError(String.valueOf(result.gsdkError));
            }
        });
        GameRunner.idleUntil(() -> goods.get() != null);
        assertEquals(3, goods.get().rocketGoods.goods.size());
        RocketGoods.Goods first = goods.get().rocketGoods.goods.get(0);
        assertEquals("gem_60", first.productId);
        assertEquals(99, first.price);
        assertEquals("USD 0.99", first.priceDesc);
    }

    @Test
    public void cloudGamePayWithoutTheCloudGameServiceFails() {
        // The reference stays null unless the listener runs. Because it is read with no idling,
        // the cloud-game pay answer must come synchronously, here -390001.
        AtomicReference<Integer> code = new AtomicReference<>();
        OrderResponse order = new OrderResponse();
        order.payInfo = "{}";
        Rocket.getInstance().getComponent(ITTCloudGamePayService.class).cloudGamePay(game, order, PayJobs.payInfo("gem_60"),
                new ITTCloudGamePayListener() {
                    @Override
                    public void onPayResult(int errCode, String msg, String msg2) {
                        code.set(errCode);
                    }

                    @Override
                    public void onPayEvent(String event, Map<String, String> params) {
                    }

                    @Override
                    public void onPayMonitor(String metric, int state, JSONObject params) {
                    }
                });
        assertEquals(Integer.valueOf(-390001), code.get());
    }

    @Test
    public void payEndsInTheCancelCodeWithTheOrderCreatedOnTheServer() {
        // Unpaid billing makes pay fail with -398000 and extra code 206, yet the server still
        // holds the gem_300 order at the actual price "499".
        RocketPayResult result = pay("gem_300", false);
        assertEquals(-398000, result.getGsdkError().getCode());
        assertEquals(206, result.getGsdkError().getExtraErrorCode());
        assertEquals("gem_300", PayEndpoints.order(result.getGameOrderId()).get("productId"));
        assertEquals("499", PayEndpoints.order(result.getGameOrderId()).get("actuallyPrice"));
    }

    @Test
    public void aPaidPurchaseIsUploadedConsumedAndReportedAsSuccess() {
        BillingOutcome.paid();
        RocketPayResult result = pay("gem_60", true);
        assertEquals("gem_60", PayEndpoints.order(result.getGameOrderId()).get("productId"));
        assertTrue(result.getOutSideOrderId().startsWith("GPA."));
        // A paid purchase leaves exactly one receipt upload for its order, with no retries.
        assertEquals(1, PayEndpoints.receipts(result.getGameOrderId()));
    }

    @Test
    public void aRefusedReceiptIsRetriedThenCompensateReplaysItToTheExtraPayCallback() {
        BillingOutcome.paid();
        // Every receipt upload is refused with 5001, and pay then reports 5001 as its extra error
        // code.
        PayEndpoints.refuseReceipts(5001);
        RocketPayResult failed = pay("gem_980", false);
        assertEquals(-398000, failed.getGsdkError().getCode());
        assertEquals(5001, failed.getGsdkError().getExtraErrorCode());
        // the first upload and 8 retries
        assertEquals(9, PayEndpoints.receipts(failed.getGameOrderId()));

        // Receipts are accepted again before compensate, so the replayed upload succeeds. That
        // raises the order's upload count from 9 to 10 and hands the order to the extra pay
        // callback as a success.
        PayEndpoints.refuseReceipts(0);
        AtomicReference<RocketPayResult> replayed = new AtomicReference<>();
        Rocket.getInstance().registerExtraPayCallback(callback(replayed, true));
        Rocket.getInstance().compensate("player-1", "role-1", "server-1");
        idle(() -> replayed.get() != null);
        assertEquals(failed.getGameOrderId(), replayed.get().getGameOrderId());
        assertEquals("gem_980", replayed.get().getGameProductId());
        assertEquals(10, PayEndpoints.receipts(failed.getGameOrderId()));
    }

    /** The SDK drops a pay call within 1 s of the one before; the tests share one SDK. */
    private static long lastPay;

    /**
     * Sleeps until 1100 ms after the previous pay, a 100 ms margin over the one-second window.
     * With the last pay at t = 5000 and now at t = 5400, it sleeps 700 ms. Once more than 1.1 s
     * have passed, max turns the negative wait into 0, and the first call, with lastPay at 0,
     * never sleeps.
     */
    private RocketPayResult pay(String productId, boolean success) {
        try {
            Thread.sleep(Math.max(0, lastPay + 1100 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The stamp is taken before the call, so the next pay counts from when this one began.
        lastPay = System.currentTimeMillis();
        AtomicReference<RocketPayResult> result = new AtomicReference<>();
        Rocket.getInstance().pay(game, PayJobs.payInfo(productId), callback(result, success));
        idle(() -> result.get() != null);
        // Every pay, paid or not, must carry a game order id, because the tests look the order up
        // on the server.
        assertNotNull(result.get().getGameOrderId());
        return result.get();
    }

    /**
     * Accepts only the outcome named by success. The other callback throws an AssertionError
     * naming the order or the error, and the accepted one stores the result for the idle loop.
     */
    private static IPayCallback<RocketPayResult> callback(AtomicReference<RocketPayResult> result, boolean success) {
        return new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult r) {
                if (!success) {
                    throw new AssertionError("paid: " + r.getGameOrderId());
                }
                result.set(r);
            }

            @Override
            public void onFailed(RocketPayResult r) {
                if (success) {
                    throw new AssertionError(String.valueOf(r.getGsdkError()));
                }
                result.set(r);
            }
        };
    }

    /** Runs the main looper in steps of half a second (upload retries wait up to 5 s each). */
    private static void idle(BooleanSupplier done) {
        // Sixty seconds of wall time bound the wait, and each round advances the main looper's
        // clock by 500 ms. Eight retries of up to 5 s each therefore fit in about 80 rounds, and
        // the 20 ms real sleep gives other threads time to answer between rounds.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 60 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
