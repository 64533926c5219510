/*
 * Layout and listeners are bound in onViewCreated, after onCreate has loaded the link titles and
 * intro texts into static fields that the post-layout rewrap code later reads. onClick keeps the
 * agree-all box equal to the AND of the other three boxes, and the accept button writes its true
 * result only once all four are checked. Each link span opens MutiCheckBoxProtocolFragment with
 * both protocol entries and agreement code 1 or 2, depending on the agree-all box at tap time. The
 * static source field is shared by all instances: it is set from arguments in onCreate, cleared in
 * onViewCreated, and set again when a link is opened.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.muticheckboxfragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.compliance.api.agegate.IAgeGateService;
import com.bytedance.ttgame.module.compliance.api.protocol.pojo.ProtocolInfo;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.core.internal.Constants;
import com.bytedance.ttgame.sdk.module.ui.HyperlinkClickableSpan;
import com.bytedance.ttgame.sdk.module.utils.ToastUtils;

import gsdk.impl.account.toutiao.ComplianceEventTracker;
import gsdk.impl.account.toutiao.LoginViewModel2;
import gsdk.impl.account.toutiao.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Consent screen with three checkboxes (user agreement, privacy policy, age gate) plus an "agree
 * all" box kept in step with them. The result goes to the activity-scoped LoginViewModel2 and
 * to PreferenceUtils before navigating back.
 */
public class MutiCheckBoxComplianceFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so every instance reads and writes the same value, in onCreate, onViewCreated and
     * openProtocol.
     */
    public static String source = "";
    /**
     * Argument key for the boolean read into needShowBack; a missing key reads as false.
     */
    public static String argIsNeedShowBack = "is_need_shou_back";
    private static final String logTag = "MutiCheckBoxCompliance";
    /**
     * Static, so the titles and intro texts set in onCreate are the ones the global-layout
     * listeners search later; the link positions come from indexOf on these.
     */
    private static String userAgreementText;
    private static String privacyPolicyText;
    private static String protocolIntroText;
    private static String policyIntroText;
    private RecyclerView recyclerView;
    private ImageView backImage;
    private ImageView bannerImage;
    private TextView protocolIntroView;
    private CheckBox protocolCheckBox;
    private TextView policyIntroView;
    private CheckBox policyCheckBox;
    private TextView ageGateView;
    private CheckBox ageGateCheckBox;
    private TextView agreeAllView;
    private CheckBox agreeAllCheckBox;
    private Button disagreeButton;
    private Button acceptButton;
    private LoginViewModel2 agreementViewModel;
    private boolean needShowBack;
    private boolean pending;
    private List<Object> dataList = new ArrayList<>();
    private UserInfoData savedUserInfo;
    private UserInfoData userInfo;
    /**
     * Milliseconds value passed as from_login; 0 means no show-duration event is sent.
     */
    private Long fromLoginTime = 0L;
    /**
     * Agreement codes sent to the protocol page: 1 when agree-all is checked at link tap, 2
     * otherwise. Code 1 equals MutiCheckBoxProtocolFragment.AGREE_ALL_CODE, which makes that page
     * track an agree-all event.
     */
    private int allProtocolType = 1;
    private int singleProtocolType = 2;
    /**
     * Compared against openProtocolType in openProtocol to choose the source tag.
     */
    private int userProtocolType = 3;
    private int privacyPolicyType = 4;
    private ViewModelProvider.Factory viewModelFactory;
    private ViewModelProvider.Factory activityViewModelFactory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();
        if (arg != null) {
            needShowBack = arg.getBoolean(argIsNeedShowBack, false);
            // Only a non-empty source argument replaces the static value, so without one the value
            // left by an earlier instance stays.
            if (!TextUtils.isEmpty(arg.getString("source"))) {
                source = arg.getString("source");
            }

            fromLoginTime = arg.getLong("from_login", 0);
        }

        userAgreementText = getStringById(R.string.gsdk_account_user_agree);
        privacyPolicyText = getStringById(R.string.gsdk_account_privacy_policy);

        // The link range is found by indexOf of a title in these sentences, so each intro must
        // contain its title verbatim for the span to cover it.
        protocolIntroText = getContext().getResources().getString(R.string.gsdk_compliance_have_read_protocol_introduction);
        policyIntroText = getContext().getResources().getString(R.string.gsdk_compliance_have_read_policy_introduction);

        // Append a zero-width space to both texts
        protocolIntroText = protocolIntroText + "\u200b";
        policyIntroText = policyIntroText + "\u200b";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_compliance_muti_check_box, container, false);

        setupButtons(root);

        // Reports the time from the login timestamp to view creation; skipped when from_login was
        // not passed or was 0.
        if (0 != fromLoginTime) {
            ComplianceEventTracker.trackComplianceShowDuration(System.currentTimeMillis() - fromLoginTime);
        }

        return root;
    }

    private void setupButtons(View root) {
        Button disagreedButton = root.findViewById(R.id.btn_disagree);
        Button acceptedButton = root.findViewById(R.id.btn_accept);
        // Disagree records false and leaves whatever the boxes show; the tracked count and list
        // report the boxes as they were at the tap.
        disagreedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ViewModelProviders.of(getActivity())
                            .get(LoginViewModel2.class)
                            .getCheckResult()
                            .setValue(false);

                    // Stored as the string "false", matching the string "true" written by accept.
                    PreferenceUtils.putValue("Login", "key_cb_agree_protocol", "false");
                }

                ComplianceEventTracker.trackComplianceButtonClick(0,
                        "back",
                        getCheckedCount(),
                        getCheckedProtocols());
                Navigation.findNavController(v).navigateUp();
            }
        });

        acceptedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four must be checked. Because onClick keeps agree-all equal to the other
                // three, this holds once the three boxes or agree-all are ticked; otherwise a
                // toast asks the user to read first and the screen stays.
                if (!protocolCheckBox.isChecked() || !policyCheckBox.isChecked() || !ageGateCheckBox.isChecked() || !agreeAllCheckBox.isChecked()) {
                    ToastUtils.showToast(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext(), R.string.gsdk_compliance_read_before_continue);
                } else {
                    if (getActivity() != null) {
                        ViewModelProviders.of(getActivity())
                                .get(LoginViewModel2.class)
                                .getCheckResult()
                                .setValue(true);

                        // Only accept writes the age-gate key; disagree leaves it unchanged.
                        PreferenceUtils.putValue("Login", "key_cb_agree_protocol", "true");
                        PreferenceUtils.putValue("Login", "key_cb_agree_age_gate", "true");
                    }

                    ComplianceEventTracker.trackAgreeAll();

                    Navigation.findNavController(v).navigateUp();
                }

                // Tracked on every tap, in both the refused and the accepted branch.
                ComplianceEventTracker.trackComplianceButtonClick(1,
                        "continue",
                        getCheckedCount(),
                        getCheckedProtocols());
            }
        });
    }

    //checked是用户同意了，0是选中了用户协议，1是选中了隐私政策，2是选中了游戏防沉迷
    private int[] getCheckedProtocols() {
        // Sized by getCheckedCount, so each checked box fills exactly one slot in a fixed order,
        // with 3 for agree-all; e.g. policy and age gate checked gives [1, 2], all checked gives
        // [0, 1, 2, 3].
        int[] result = new int[getCheckedCount()];

        int arrayIndex = 0;

        if (protocolCheckBox.isChecked()) {
            result[arrayIndex] = 0;
            arrayIndex++;
        }

        if (policyCheckBox.isChecked()) {
            result[arrayIndex] = 1;
            arrayIndex++;
        }

        if (ageGateCheckBox.isChecked()) {
            result[arrayIndex] = 2;
            arrayIndex++;
        }

        if (agreeAllCheckBox.isChecked()) {
            result[arrayIndex] = 3;
            arrayIndex++;
        }

        return result;
    }

    /**
     * Counts checked boxes, 0 to 4, agree-all included; getCheckedProtocols uses it as its array
     * length.
     */
    private int getCheckedCount() {
        int count = 0;

        if (protocolCheckBox.isChecked()) {
            count++;
        }

        if (policyCheckBox.isChecked()) {
            count++;
        }

        if (ageGateCheckBox.isChecked()) {
            count++;
        }

        if (agreeAllCheckBox.isChecked()) {
            count++;
        }

        return count;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setSourceToActivation("home");

        protocolIntroView = (TextView) view.findViewById(R.id.tv_protocol_introduction);
        protocolCheckBox = (CheckBox) view.findViewById(R.id.cb_protocol_introduction);
        // Each box routes to onClick, which keeps agree-all and the other three in step.
        protocolCheckBox.setOnClickListener(this);

        policyIntroView = (TextView) view.findViewById(R.id.tv_policy_introduction);
        policyCheckBox = (CheckBox) view.findViewById(R.id.cb_policy_introduction);
        policyCheckBox.setOnClickListener(this);

        ageGateView = (TextView) view.findViewById(R.id.tv_age_gate_year_limit);
        ageGateCheckBox = (CheckBox) view.findViewById(R.id.cb_age_gate_year_limit);
        ageGateCheckBox.setOnClickListener(this);

        agreeAllView = (TextView) view.findViewById(R.id.tv_agree_all);
        agreeAllCheckBox = (CheckBox) view.findViewById(R.id.cb_agree_all);
        agreeAllCheckBox.setOnClickListener(this);

        // The enlarged hit areas are applied later, once the parents have been laid out.
        expandTouchArea(protocolCheckBox);
        expandTouchArea(policyCheckBox);
        expandTouchArea(ageGateCheckBox);
        expandTouchArea(agreeAllCheckBox);

        // Both texts first show plain and gain their link after the first layout, when the view
        // width is known.
        setupProtocolText(protocolIntroView);
        setupPolicyText(policyIntroView);
        updateAgeLimitText();

        // Clears the shared source that onCreate may have set from arguments; openProtocol sets it
        // again when a link is tapped.
        source = "";
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).setLoginType("home");
    }

    private void updateAgeLimitText() {
        // The age limit from the age-gate service fills the placeholder of the age-gate string,
        // passed as its decimal text.
        int ageLimit = ModuleManager.INSTANCE.getService(IAgeGateService.class).getAgeLimitWithDefaultStrategy();
        ageGateView.setText(getContext().getResources().getString(R.string.gsdk_compliance_age_gate, String.valueOf(ageLimit)));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static void expandTouchArea(View view) {
        if (view.getParent() instanceof View) {
            View parentView = (View) view.getParent();
            // Posted so the hit rectangle is read after the parent has laid out the child; before
            // layout getHitRect can return an empty rectangle.
            parentView.post(() -> applyTouchDelegate(view, parentView));
        }
    }

    /**
     * Grows the box's hit rectangle by 50 pixels on each side, in parent coordinates, and has the
     * parent forward touches inside it; e.g. a 40x40 box at (100,100) becomes a 140x140 area
     * starting at (50,50).
     */
    private static void applyTouchDelegate(View view, View parent) {
        android.graphics.Rect rect = new android.graphics.Rect();
        view.getHitRect(rect);

        rect.top -= 50;
        rect.bottom += 50;
        rect.left -= 50;
        rect.right += 50;
        parent.setTouchDelegate(new TouchDelegate(rect, view));
    }

    /**
     * Shows the plain intro text first, then after the first layout replaces it with a line-broken
     * copy as a Spannable whose user agreement title is a link to the protocol page.
     */
    private void setupProtocolText(final TextView textView) {
        textView.setText(protocolIntroText);
        // LinkMovementMethod makes the span respond to taps; the transparent highlight hides the
        // press colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(android.R.color.transparent));
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the rewrap runs once; setting the new text causes another
                // layout that would otherwise run it again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String text = protocolIntroText;
                // start and end begin as indexes into the unwrapped text and are shifted into the
                // rebuilt text as breaks are added and leading spaces dropped; start0 and end0
                // keep the original positions for the comparisons.
                int start = protocolIntroText.indexOf(userAgreementText);
                int end = protocolIntroText.indexOf(userAgreementText) + userAgreementText.length();
                final int start0 = start;
                final int end0 = end;
                StringBuilder stringBuilder = new StringBuilder();
                Paint paint = textView.getPaint();
                // Usable line width in pixels, compared against the measured width of the current
                // line.
                int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int globalCount = 0;
                // Single-line text is kept as is; only multi-line text is rebuilt with explicit
                // newlines.
                if (textView.getLineCount() > 1) {
                    for (int j = 0; j < text.length(); j++) {
                        char tempC = text.charAt(j);
                        // A space that would start a line is dropped: the line start moves past it
                        // and each link bound after it moves back one.
                        if (globalCount == j && tempC == ' ') {
                            globalCount++;
                            if (j < start0) {
                                start--;
                            }
                            if (j < end0) {
                                end--;
                            }
                            continue;
                        }
                        // globalCount is the original index where the current output line starts;
                        // the text from there through j is measured.
                        String str = text.substring(globalCount, j + 1);
                        float textLength = paint.measureText(str);
                        // A character wider than the whole line is kept on a line of its own.
                        if (textLength <= textWidth || globalCount == j) {
                            stringBuilder.append(tempC);
                        } else {
                            // On overflow a newline is added, the line restarts at j, bounds after
                            // j-1 move forward one, and j is rewound so the loop revisits this
                            // character as the first of the new line. E.g. if a line holds indexes
                            // 0-9 and the link is 12-16, the break turns it into 13-17; if index
                            // 10 is a space it is then dropped, giving 12-16 again.
                            stringBuilder.append("\n");
                            globalCount = j;
                            int position = j - 1;
                            if (position < start0) {
                                start++;
                            }

                            if (position < end0) {
                                end++;
                            }
                            j = position;
                        }
                    }
                } else {
                    stringBuilder.append(protocolIntroText);
                }

                Spannable spanable = Spannable.Factory.getInstance().newSpannable(stringBuilder.toString());
                ArrayList<ProtocolInfo> protocols = buildProtocolInfos();
                // Inclusive span over the shifted title range; tapping it opens the protocol page
                // with both entries.
                spanable.setSpan(new HyperlinkClickableSpan((View widget) -> openProtocolFromSpan(protocols, widget), getResources().getColor(R.color.gsdk_account_fast_login)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spanable);
            }

            private void openProtocolFromSpan(ArrayList<ProtocolInfo> protocolInfos, View view) {
                // Read at tap time, so the code reflects the agree-all box when the link is
                // pressed.
                int agreement = agreeAllCheckBox.isChecked() ? allProtocolType : singleProtocolType;
                openProtocol(view, protocolInfos, agreement, 0);
            }
        });
    }

    /**
     * Returns two entries, user agreement first and privacy policy second, with double quotes
     * stripped from the titles and URLs taken from the cloud service; the protocol page loads the
     * first and offers the second.
     */
    private ArrayList<ProtocolInfo> buildProtocolInfos() {
        ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
        ProtocolInfo userProtocol = new ProtocolInfo();
        userProtocol.protocolTitle = this.userAgreementText.replace("\"", "");
        userProtocol.protocolUrl = service.userProtocolUrl();

        ProtocolInfo policyProtocol = new ProtocolInfo();
        policyProtocol.protocolTitle = this.privacyPolicyText.replace("\"", "");
        policyProtocol.protocolUrl = service.privatePolicyUrl();

        ArrayList<ProtocolInfo> protocols = new ArrayList();
        protocols.add(userProtocol);
        protocols.add(policyProtocol);
        return protocols;
    }

    /**
     * Same post-layout rewrap as setupProtocolText, but the link covers the privacy policy title
     * inside the policy intro; the link still opens both entries with the user agreement first.
     */
    private void setupPolicyText(final TextView textView) {
        textView.setText(policyIntroText);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext().getResources().getColor(android.R.color.transparent));
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String text = policyIntroText;
                int start = policyIntroText.indexOf(privacyPolicyText);
                int end = policyIntroText.indexOf(privacyPolicyText) + privacyPolicyText.length();
                final int start0 = start;
                final int end0 = end;
                StringBuilder stringBuilder = new StringBuilder();
                Paint paint = textView.getPaint();
                int textWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                int globalCount = 0;
                if (textView.getLineCount() > 1) {
                    for (int j = 0; j < text.length(); j++) {
                        char tempC = text.charAt(j);
                        if (globalCount == j && tempC == ' ') {
                            globalCount++;
                            if (j < start0) {
                                start--;
                            }
                            if (j < end0) {
                                end--;
                            }
                            continue;
                        }
                        String str = text.substring(globalCount, j + 1);
                        float textLength = paint.measureText(str);
                        // A character wider than the whole line is kept on a line of its own.
                        if (textLength <= textWidth || globalCount == j) {
                            stringBuilder.append(tempC);
                        } else {
                            stringBuilder.append("\n");
                            globalCount = j;
                            int position = j - 1;
                            if (position < start0) {
                                start++;
                            }

                            if (position < end0) {
                                end++;
                            }
                            j = position;
                        }
                    }
                } else {
                    stringBuilder.append(policyIntroText);
                }

                Spannable spanable = Spannable.Factory.getInstance().newSpannable(stringBuilder.toString());
                ArrayList<ProtocolInfo> protocols = buildProtocolInfos();
                spanable.setSpan(new HyperlinkClickableSpan((View widget) -> openProtocolFromSpan(protocols, widget), getResources().getColor(R.color.gsdk_account_fast_login)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spanable);
            }

            private void openProtocolFromSpan(ArrayList<ProtocolInfo> protocolInfos, View view) {
                int agreement = agreeAllCheckBox.isChecked() ? allProtocolType : singleProtocolType;
                openProtocol(view, protocolInfos, agreement, 0);
            }
        });
    }

    /**
     * openProtocolType 4 tags source privacy_policy, 3 tags user_protocol, and any other value
     * tags user_protocol_privacy_policy; the link spans pass 0, so they take the last tag.
     */
    private void openProtocol(View view, ArrayList<ProtocolInfo> protocolInfos, int agreement, int openProtocolType) {
        if (openProtocolType == privacyPolicyType) {
            source = "privacy_policy";
        } else if (openProtocolType == userProtocolType) {
            source = "user_protocol";
        } else {
            source = "user_protocol_privacy_policy";
        }
        // The keys protocol_info and SEND_EVENT_AGREEMENT are the ones
        // MutiCheckBoxProtocolFragment reads in onCreate.
        Bundle bundle = new Bundle();
        bundle.putSerializable("protocol_info", protocolInfos);
        bundle.putInt(Constants.SEND_EVENT_AGREEMENT, agreement);
        // Navigates through the activity's host fragment, and only when the activity is not
        // finishing and the controller has a current destination; otherwise the tap changes only
        // source.
        if (getActivity() != null && !getActivity().isFinishing()) {
            NavController navController = Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment));
            if (navController != null && navController.getCurrentDestination() != null) {
                navController.navigate(R.id.action_login_compliance_to_protocol_muti_check_box, bundle);
            }

        }
    }

    private String getStringById(int resourceId) {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(getString(resourceId));
        return strBuffer.toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_close) {
            Navigation.findNavController(v).navigateUp();
        } else if (id == R.id.cb_agree_all) {
            // An agree-all tap copies its new state to the three boxes; setChecked does not call
            // click listeners, so no further onClick follows.
            boolean value = agreeAllCheckBox.isChecked();
            protocolCheckBox.setChecked(value);
            policyCheckBox.setChecked(value);
            ageGateCheckBox.setChecked(value);
        } else {
            // Any other box tap recomputes agree-all as the AND of the three, e.g. unticking the
            // policy box clears it.
            agreeAllCheckBox.setChecked(protocolCheckBox.isChecked() && policyCheckBox.isChecked() && ageGateCheckBox.isChecked());
        }
    }

}
