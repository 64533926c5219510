/*
 * Shows one or two protocol pages in an AgentWeb view under a radio group, using the ProtocolInfo
 * list and agreement code passed as arguments. onCreate reads the arguments and tracks the page
 * show, plus an agree-all event when the code is AGREE_ALL_CODE; onCreateView builds the web view
 * and radios, and onViewCreated loads the first page. Radio changes reload the web view with the
 * first or last entry, and the web view's lifecycle follows the fragment's resume, pause and view
 * destruction. Tapping the first radio more than CLICK_THRESHOLD times reveals the device id and
 * SDK version.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.sdk.module.core.internal.Constants;
import com.just.agentweb.AgentWeb;
import com.ss.android.common.applog.TeaAgent;

import gsdk.impl.account.toutiao.ComplianceEventTracker;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 展示游戏服务协议
 */
public class MutiCheckBoxProtocolFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Equals the code the compliance screen sends when its agree-all box was checked at link tap.
     */
    public static final int AGREE_ALL_CODE = 1;
    /**
     * Taps on the first radio beyond this count show device info; the sixth tap is the first to do
     * so.
     */
    public static final int CLICK_THRESHOLD = 5;
    private ImageView closeImage;
    private RadioGroup protocolGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private TextView deviceInfoView;
    private List<ProtocolInfo> protocolList = new ArrayList<>();
    /**
     * Stays -1 only when there are no arguments; with arguments but no such key, getInt returns 0.
     */
    private int agreement = -1;
    /**
     * Stays null if building AgentWeb throws, and every page load is skipped then.
     */
    private AgentWeb.PreAgentWeb preAgentWeb;
    /**
     * Set only by the initial load in showProtocols, and the only instance lifecycle calls reach.
     */
    private AgentWeb agentWebView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Null when the key is not present; showProtocols and onCheckedChanged both check for
            // null.
            protocolList = (List<ProtocolInfo>) getArguments().getSerializable("protocol_info");
            agreement = getArguments().getInt(Constants.SEND_EVENT_AGREEMENT);
        }
        ComplianceEventTracker.trackProtocolPageShow();
        if (agreement == AGREE_ALL_CODE) {
            ComplianceEventTracker.trackAgreeAll();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_protocol_muti_check_box, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        FrameLayout webViewParent = root.findViewById(R.id.webview_parent);
        try {
            // The web view fills its parent (-1 is MATCH_PARENT) and uses web settings and an SSL
            // web view client from the main internal service.
            preAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(webViewParent, new FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setAgentWebWebSettings(ModuleManager.INSTANCE.getService(IMainInternalService.class).generateWebSettings())
                    .setWebViewClient(ModuleManager.INSTANCE.getService(IMainInternalService.class).newSslWebViewClient())
                    .closeWebViewClientHelper()
                    .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                    .createAgentWeb()
                    .ready();
        } catch (Exception e) {
            // A failure is only logged; the radios still bind and loads are skipped.
            Timber.tag("gsdk_login_muti_checkbox").e(e);
        }
        closeImage = (ImageView) root.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);

        protocolGroup = (RadioGroup) root.findViewById(R.id.rg);
        firstRadio = (RadioButton) root.findViewById(R.id.rb_one);
        // Only the first radio gets a click listener, which feeds the device-info tap counter.
        firstRadio.setOnClickListener(this);
        secondRadio = (RadioButton) root.findViewById(R.id.rb_two);

        protocolGroup.setOnCheckedChangeListener(this);
    }

    /**
     * A null or empty list, or one with more than two entries, leaves the radios and web view as
     * laid out.
     */
    private void showProtocols(List<ProtocolInfo> protocolInfos) {
        if (protocolInfos == null || protocolInfos.isEmpty()) {
            return;
        }
        if (protocolInfos.size() == 1) {
            // Single entry: its title goes on the first radio and the second radio is hidden.
            ProtocolInfo protocol = protocolInfos.get(protocolInfos.size() - 1);
            if (preAgentWeb != null) {
                agentWebView = preAgentWeb.go(protocol.protocolUrl);
            }
            firstRadio.setText(protocol.protocolTitle);
            secondRadio.setVisibility(View.GONE);
            firstRadio.setChecked(true);
        } else if (protocolInfos.size() == 2) {
            ProtocolInfo protocol1 = protocolInfos.get(0);
            // Checking the first radio can fire onCheckedChanged, which also loads the first URL
            // for a two-entry list.
            firstRadio.setChecked(true);
            firstRadio.setText(protocol1.protocolTitle);
            ProtocolInfo protocol2 = protocolInfos.get(protocolInfos.size() - 1);
            secondRadio.setText(protocol2.protocolTitle);
            secondRadio.setVisibility(View.VISIBLE);
            if (preAgentWeb != null) {
                agentWebView = preAgentWeb.go(protocol1.protocolUrl);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before deviceInfoView is bound; that view is used only after radio taps, which come
        // later.
        showProtocols(protocolList);
        deviceInfoView = view.findViewById(R.id.tv_did_tip);
    }

    @Override
    public void onResume() {
        // Skipped when showProtocols loaded nothing, since agentWebView is then null.
        if (agentWebView != null) {
            agentWebView.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (agentWebView != null) {
            agentWebView.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (agentWebView != null) {
            // Destroyed and cleared with the view, so a recreated view starts with no web instance
            // until showProtocols runs again.
            agentWebView.getWebLifeCycle().onDestroy();
            agentWebView = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if (R.id.rb_one == checkedId) {
            if (preAgentWeb != null) {
                // Requires at least two entries, so with a single entry radio changes never
                // reload; the second radio loads the last entry.
                if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                    preAgentWeb.go(protocolList.get(0).protocolUrl);
                }
            }
        } else if (R.id.rb_two == checkedId) {
            if (preAgentWeb != null) {
                if (protocolList != null && !protocolList.isEmpty() && protocolList.size() > 1) {
                    preAgentWeb.go(protocolList.get(protocolList.size() - 1).protocolUrl);
                }
            }

        }
    }

    private int clickCount;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            Navigation.findNavController(v).navigateUp();
        } else if (R.id.rb_one == id) {
            clickCount++;
            // The counter resets after showing, so the info is shown again after six more taps.
            if (clickCount > CLICK_THRESHOLD) {
                clickCount = 0;
                showDeviceInfo(deviceInfoView);
            }
        }
    }

    private void showDeviceInfo(TextView textView) {
        try {
            String version;
            // International builds report the global SDK version, other builds the regular one.
            if (FlavorUtilKt.isI18nFlavor()) {
                version = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getGlobalSdkVersion();
            } else {
                version = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion();
            }
            // Produces text in the form did:<device id>,sdkVersion:<version>; any exception is
            // printed and the view stays as it was.
            String info = String.format("did:%s,sdkVersion:%s", TeaAgent.getServerDeviceId(), version);
            if (textView != null) {
                if (!TextUtils.isEmpty(info)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
