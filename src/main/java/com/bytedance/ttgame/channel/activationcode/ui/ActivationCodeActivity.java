/*
 * Runs the activation-code entry screen. It parses the launch parameters into the view model,
 * sends each completed code for verification, and reacts to the view model's loading, message and
 * close events. The loading state toggles a progress dialog, a message clears the input and shows
 * a centred toast, and a close event finishes the activity. The back button, the close button and
 * system back either finish the screen with a logged reason or, when the login panel may not be
 * closed, are hidden or ignored. When the activity is destroyed for good it posts a result on the
 * default EventBus.
 */
package com.bytedance.ttgame.channel.activationcode.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.bytedance.ttgame.account.R;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.dialog.ActivationCodeLog;
import com.bytedance.ttgame.channel.activationcode.ui.view.ActivationCodeInput;
import com.bytedance.ttgame.channel.activationcode.viewmodel.ActivationCodeViewModel;
import com.bytedance.ttgame.channel.utils.LoginLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.toutiao.account.api.ITTAccountInternalApi;
import com.bytedance.ttgame.sdk.module.ui.I18nBaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen for entering an activation code. The result leaves through EventBus when the activity is
 * destroyed for good.
 */
public class ActivationCodeActivity extends I18nBaseActivity {
    /**
     * Used only for the back-press log line.
     */
    private static String TAG = "ActivationCodeActivity";
    private ActivationCodeViewModel viewModel;
    private ActivationCodeInput activationCodeInput;
    private OnBackPressedCallback onBackPressedCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code_account);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).initSpManager(getApplicationContext());
        ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).initAuthService(getApplicationContext());
        ModuleManager.INSTANCE.getService(ITTAccountInternalApi.class).initPlatformDebug(getApplicationContext());

        // The view model survives configuration changes, so the parameters are parsed only on
        // first creation. A recreated screen keeps the map already stored.
        viewModel = ViewModelProviders.of(this).get(ActivationCodeViewModel.class);
        if (savedInstanceState == null) {
            String params = getIntent().getStringExtra("params");
            Type stringMapStringObjType = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> paramsMap = null;
            // A malformed JSON string falls back to an empty map. A missing extra gives null,
            // which verifyActivationCode later replaces with an empty map before adding the code.
            try {
                paramsMap = new Gson().fromJson(params, stringMapStringObjType);
            } catch (Exception e) {
                paramsMap = new HashMap<>();
            }
            viewModel.setParamsMap(paramsMap);
        }

        activationCodeInput = findViewById(R.id.msg_code_view);
        // Each completed entry goes straight to verifyActivationCode, and invalid content is
        // ignored here.
        activationCodeInput.setOnCompleteListener(new ActivationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                viewModel.verifyActivationCode(content);
            }

            @Override
            public void invalidContent() {

            }
        });
        // The view model sets this to true before a request and false when its callback arrives,
        // so the progress dialog covers exactly one attempt.
        viewModel.getNeedLoad().observe(this, new Observer<Boolean>() {
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    ActivationCodeActivity.this.showLoading();
                } else {
                    ActivationCodeActivity.this.dismissLoadingDialog();
                }
            }
        });
        viewModel.getMessage().observe(this, new Observer<String>() {
            public void onChanged(String msg) {
                // The input is cleared on every message, so after a rejected code or a network
                // error the user types a fresh code.
                activationCodeInput.clearContent();

                Toast toast = Toast.makeText(ActivationCodeActivity.this, msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        viewModel.getCloseEvent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Finishing here leads to onDestroy, which forwards the zero-code SdkUserInfo the
                // view model stored just before posting this event.
                finish();
            }
        });

        findViewById(R.id.img_back).setOnClickListener((View view) -> {
            // Both buttons mark the view model as cancelled and log the close with different "way"
            // values before finishing. onDestroy then posts the cancellation result unless a
            // zero-code result is already stored.
            viewModel.setCancel(true);
            ActivationCodeLog.sendLoginShowClose("back", "activation_code");
            finish();
        });
        findViewById(R.id.img_close).setOnClickListener((View view) -> {
            viewModel.setCancel(true);
            ActivationCodeLog.sendLoginShowClose("quit", "activation_code");
            finish();
        });

        // Hide the back and close buttons when the panel may not be closed
        if (!canBeClosed()) {
            findViewById(R.id.img_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.img_close).setVisibility(View.INVISIBLE);
        }

        ActivationCodeLog.showActivationCodeView();
        // The source is logged and then reset to an empty string, so a later showing of this
        // screen does not report the same source again.
        ActivationCodeLog.sendLoginShow("activation_code", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSourceToActivation());
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("");

        // Because the callback is registered as enabled, it takes every system back press away
        // from the default handling. Back therefore finishes the activity only through
        // onBackPressedByUser.
        onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                LoginLogger.INSTANCE.d(TAG, "onBackPressed");
                onBackPressedByUser();
            }
        };
        getOnBackPressedDispatcher().addCallback(ActivationCodeActivity.this, onBackPressedCallback);
    }

    @Override
    protected String provideScreenOrientation() {
        // With no SDK config, an empty orientation string is returned to the base activity.
        if (ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig() != null) {
            return ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().screenOrientation;
        }
        return "";
    }

    @Override
    protected Context changeContextLocale(Context context) {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class).changeContextLocale(context);
    }

    @Override
    protected void onDestroy() {
        // Exactly one SdkUserInfo is posted when the screen closes. A missing or non-zero result
        // becomes -105050, so a server error message such as -3000 "network error" is replaced. A
        // destroy for a configuration change posts nothing: the recreated screen carries on.
        SdkUserInfo info = viewModel.getSdkUserInfo();
        if (info == null || info.getCode() != 0) {
            info = new SdkUserInfo();
            info.setCode(-105050);
            info.setMessage("Activation code verification is cancelled");
        }
        if (!isChangingConfigurations()) {
            EventBus.getDefault().post(info);
        }
        super.onDestroy();
    }

    /**
     * When closing is not allowed, this returns without logging or finishing, so the system back
     * button does nothing.
     */
    public void onBackPressedByUser() {
        if (!canBeClosed()) {
            return;
        }
        ActivationCodeLog.sendLoginShowClose("android_system_back", "activation_code");
        finish();
    }

    // Looked up by reflection; defaults to closable when the manager is unavailable
    private boolean canBeClosed() {
        boolean canBeClosed;
        try {
            // The method is called statically with a null receiver and its result is unboxed. A
            // null result throws while unboxing, is caught, and also ends as closable.
            canBeClosed = (Boolean) Class.forName("com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager")
                    .getMethod("isCanBeClosed").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            canBeClosed = true;
        }
        return canBeClosed;
    }

}
