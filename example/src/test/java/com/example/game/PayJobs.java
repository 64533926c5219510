/*
 * Registers the pay command words into the runner's map: each handler calls one pay entry point of
 * the SDK and turns the callback it gets into one line in out, which the runner then prints. The
 * pay word first lists the store package on the package manager, and compensate registers its own
 * extra pay callback before asking for the replay, then waits on the main looper before reading
 * it. payInfo builds the order that pay and cloud-pay send, with fixed player, role and server ids
 * that compensate uses too.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayListener;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTCloudGamePayService;
import com.bytedance.ttgame.module.pay.api.OrderResponse;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.IQueryProductsCallback;
import com.bytedance.ttgame.rocketapi.pay.QueryGoodsParams;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.pay.RocketProductInfo;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/** The pay words: products ID..., goods, pay PRODUCT, compensate, cloud-pay PRODUCT. */
public final class PayJobs {
    private PayJobs() {
    }

    static void register(Map<String, GameRunner.Job> words) {
        Rocket rocket = Rocket.getInstance();
        // The word's arguments go to queryProducts unchanged as the product ids; on success each
        // product becomes one indented line with its id, display price, micros amount and
        // currency.
        words.put("products", (args, game, out) -> rocket.queryProducts(args, new IQueryProductsCallback() {
            @Override
            public void onSuccess(List<RocketProductInfo> products) {
                StringBuilder text = new StringBuilder("queryProducts onSuccess:");
                for (RocketProductInfo product : products) {
                    text.append("\n  ").append(product.productId).append(" ").append(product.price)
                            .append(" (").append(product.priceAmountMicros).append(" micros ").append(product.currency).append(")");
                }
                out.set(text.toString());
            }

            @Override
            public void onFailed(GSDKError error) {
                out.set("queryProducts onFailed: " + error);
            }
        }));
        words.put("goods", (args, game, out) -> {
            QueryGoodsParams params = new QueryGoodsParams();
            // Currency adaptation is switched on for the query; the resulting goods list is
            // printed as id, price, currency type and price description per item.
            params.setDoCurrencyAdapt(true);
            rocket.queryGoods(game, params, new IPayCallback<RocketGoods>() {
                @Override
                public void onSuccess(RocketGoods goods) {
                    StringBuilder text = new StringBuilder("queryGoods onSuccess:");
                    for (RocketGoods.Goods item : goods.rocketGoods.goods) {
                        text.append("\n  ").append(item.productId).append(" ").append(item.price).append(" ")
                                .append(item.currencyType).append(" ").append(item.priceDesc);
                    }
                    out.set(text.toString());
                }

                @Override
                public void onFailed(RocketGoods goods) {
                    // The failure callback gets a goods object too, and only its gsdkError is
                    // printed.
                    out.set("queryGoods onFailed: " + goods.gsdkError);
                }
            });
        });
        words.put("pay", (args, game, out) -> {
            // The store package is installed before pay is called, so it is already listed on the
            // package manager when the SDK runs the purchase.
            installPlayStore(game);
            // The first argument is the product id; with no argument args.get(0) throws before pay
            // is called.
            rocket.pay(game, payInfo(args.get(0)), new IPayCallback<RocketPayResult>() {
                @Override
                public void onSuccess(RocketPayResult result) {
                    out.set("pay onSuccess: order " + result.getGameOrderId() + " store order " + result.getOutSideOrderId());
                }

                @Override
                public void onFailed(RocketPayResult result) {
                    out.set("pay onFailed: " + result.getGsdkError() + " order " + result.getGameOrderId());
                }
            });
        });
        words.put("compensate", (args, game, out) -> {
            // A separate holder is used so that the job can tell whether the extra callback ran at
            // all and print a fallback otherwise.
            AtomicReference<String> replayed = new AtomicReference<>();
            // The extra callback is registered before compensate, so a purchase replayed during
            // the call reaches it.
            rocket.registerExtraPayCallback(new IPayCallback<RocketPayResult>() {
                @Override
                public void onSuccess(RocketPayResult result) {
                    replayed.set("extra pay onSuccess: order " + result.getGameOrderId() + " product " + result.getGameProductId());
                }

                @Override
                public void onFailed(RocketPayResult result) {
                    replayed.set("extra pay onFailed: " + result.getGsdkError());
                }
            });
            // These ids match the ones payInfo puts on every order, so compensate is asked about
            // the same player, role and server as pay used.
            rocket.compensate("player-1", "role-1", "server-1");
            // Three seconds of main looper time let callbacks posted there run; anything arriving
            // later is not seen by the check below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            out.set(replayed.get() != null ? replayed.get() : "compensate: no unfinished purchase to replay");
        });
        words.put("cloud-pay", (args, game, out) -> {
            // The order carries its product in a JSON string; for example the argument gem_1 gives
            // {"product_id":"gem_1"}, and payInfo gets the same id.
            OrderResponse order = new OrderResponse();
            order.payInfo = new JSONObject().put("product_id", args.get(0)).toString();
            rocket.getComponent(ITTCloudGamePayService.class).cloudGamePay(game, order, payInfo(args.get(0)),
                    new ITTCloudGamePayListener() {
                        @Override
                        public void onPayResult(int code, String message, String extra) {
                            // Only the code and message are printed; extra is dropped.
                            out.set("cloudGamePay onPayResult: " + code + " " + message);
                        }

                        // Event and monitor reports are ignored, so out is set only by
                        // onPayResult.
                        @Override
                        public void onPayEvent(String event, Map<String, String> params) {
                        }

                        @Override
                        public void onPayMonitor(String metric, int state, JSONObject params) {
                        }
                    });
        });
    }

    /** The device has Google Play, as a phone the game runs on does. */
    public static void installPlayStore(Activity game) {
        // Only the package name is filled in; the shadow package manager then lists it as
        // installed.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(game.getPackageManager()).installPackage(store);
    }

    /**
     * Every order has the same player, role and server ids and the currency USD; only the product
     * id varies.
     */
    public static RocketPayInfo payInfo(String productId) {
        RocketPayInfo info = new RocketPayInfo();
        info.setProductId(productId);
        info.setSdkOpenId("player-1");
        info.setRoleId("role-1");
        info.setServerId("server-1");
        info.setCurrency("USD");
        return info;
    }
}
