/*
 * Shows the managed account's list of login platforms and lets the user bind, unbind, switch or
 * force-rebind them. onViewCreated loads the available platforms and builds one BindAuth row per
 * platform. In multi-bind mode rows are marked bound from the user's connect infos; otherwise at
 * most one row is marked, chosen from the user type. handleItemClick picks a flow, often behind a
 * confirmation dialog. Each flow may authorize through LoginPlatform.loginWithUserInfo, sends a
 * request through the activity-scoped AccountBindViewModel and observes its LiveData until a final
 * status. Multi-bind, unbind and rebind publish a LoginStatusEvent through postBindResult; single
 * bind and change bind push the response into the view model's bind user info.
 */
package com.bytedance.ttgame.sdk.module.account.accountmanage.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.BindConflictTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.ChangeBindTipDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindAlertDialog;
import com.bytedance.ttgame.sdk.module.account.accountmanage.dialog.UnbindTipDialog;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.platform.api.IThirdAuthorizeService;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.core.internal.ServerErrorCodeMapping;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;

import gsdk.impl.account.toutiao.AccountBindViewModel;
import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountActionListener;
import gsdk.impl.account.toutiao.AccountKeys;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountRepository2;
import gsdk.impl.account.toutiao.AccountResponses;
import gsdk.impl.account.toutiao.AuthCallback;
import gsdk.impl.account.toutiao.BindAccountItemBinder;
import gsdk.impl.account.toutiao.BindAuth;
import gsdk.impl.account.toutiao.ErrorCodeManager;
import gsdk.impl.account.toutiao.LoginManager;
import gsdk.impl.account.toutiao.LoginMonitor;
import gsdk.impl.account.toutiao.LoginPlatform;
import gsdk.impl.account.toutiao.MultiVisitorManager;
import gsdk.impl.account.toutiao.OnItemClickListener;
import gsdk.impl.account.toutiao.PlatformUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号管理
 */
public class AccountManagementFragment extends Fragment implements View.OnClickListener {
    /**
     * Account being managed, read from the fragment arguments in onCreate. Every request takes its
     * user id, token and user type from here. It stays null when the fragment has no arguments;
     * buildParams then returns an empty map.
     */
    private UserInfoData userInfo;

    /**
     * Scoped to the hosting activity, not the fragment, so the activity sees the same LiveData the
     * flows write into. It stays null if the fragment had no activity when its view was created.
     */
    private AccountBindViewModel viewModel;

    private RecyclerView recyclerView;
    /**
     * One row per entry of platforms, in the same order, so a row position also indexes platforms.
     * The adapter is handed this same list, so flows change a row's isBind in place and then
     * notify the adapter by position.
     */
    private List<BindAuth> items = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    private OnItemClickListener itemClickListener;
    private BindAccountItemBinder itemBinder;

    /**
     * Row treated as the single bound account in single-bind mode, or -1 when none is.
     * handleItemClick uses it to choose between a switch (a row is already selected) and a first
     * bind. Example: if the user type maps to the third platform in the list, it becomes 2.
     */
    private int selectedPosition = -1;
    private ImageView img_close;

    /**
     * Platforms offered on screen, replaced by loadPlatforms. Its order fixes the row order of
     * items.
     */
    private List<LoginPlatform> platforms = new ArrayList<>();

    /**
     * Reads the managed account before any view exists, so userInfo is ready when onViewCreated
     * builds the rows from it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userInfo = (UserInfoData)getArguments().getSerializable(AccountKeys.currentAccountKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_account_management, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rows are laid out in a single vertical list.
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new MultiTypeAdapter();
        // Must run before the binder is built, since the binder receives the listener field's
        // current value; swapping the two lines would hand the binder null.
        setItemClickListener();
        // selectedPosition is still -1 here. The binder must exist before initSelectedItem, which
        // pushes the real selection into it through setCurrentPosition.
        itemBinder = new BindAccountItemBinder(itemClickListener, selectedPosition);
        mAdapter.register(BindAuth.class, itemBinder);
        // The adapter is given the list while it is still empty; the build methods below append to
        // this same list object.
        mAdapter.setItems(items);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // 获取平台列表
        loadPlatforms();

        // Multi-bind mode can mark several rows bound from the connect infos; single-bind mode
        // marks at most one row, derived from the account's user type.
        if (AccountConstants.AuthConfig.multiBindStatus) {
            buildBindItems();
        } else {
            initSelectedItem();
        }

        img_close = view.findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        // Taken from the activity scope so the activity and this fragment share one
        // AccountBindViewModel and its results.
        if (getActivity() != null) {
            viewModel = ViewModelProviders.of(getActivity()).get(AccountBindViewModel.class);
        }

        // Reported each time the view is created; onDestroy reports the matching close.
        AccountEventReporter.logBindManageCardShow();
    }

    /**
     * 加载平台列表
     */
    private void loadPlatforms() {
        // The sort setting is passed to PlatformUtils, which returns the usable platforms; that
        // returned list is the row order.
        platforms = PlatformUtils.filterAvailableLogins(AccountConstants.AuthConfig.sort);
    }

    /**
     * 初始化账号绑定
     */
    private void buildBindItems() {
        // Adds exactly one row per platform, bound or not.
        for (LoginPlatform platform : platforms) {
            addPlatformItem(platform);
        }
    }

    /**
     * A platform is bound when any connect info's user_type equals the platform's code. The first
     * match adds a bound row and returns, so duplicates in the connect infos never add a second
     * row. Example: connect infos with user types 6 and 19 mark only the platforms whose codes are
     * 6 and 19. With connect_infos null every platform gets an unbound row.
     */
    private void addPlatformItem(LoginPlatform platform) {
        if (userInfo.connect_infos != null) {
            for (ConnectInfoData connectInfoData : userInfo.connect_infos) {
                if (connectInfoData.user_type == PlatformUtils.toPlatformCode(platform.getPlatform())) {
                    items.add(new BindAuth(platform, true));
                    return;
                }
            }
        }
        items.add(new BindAuth(platform, false));
    }

    /**
     * 根据当前玩家账号数据，初始化已绑定的item以及已选中的item
     */
    private void initSelectedItem() {
        // Starts from a no-argument BindAuth. Any user type not listed below leaves loginType as
        // that constructor set it, so the loop then selects a row only if that value equals one of
        // the platforms.
        BindAuth currentBindAccount = new BindAuth();
        if (userInfo != null) {
            // Each listed user type (5 to 10 and 19) maps to one LoginPlatform constant and marks
            // it bound. A null userInfo skips the switch entirely.
            switch (userInfo.userType) {
                case 5:
                    currentBindAccount.loginType = LoginPlatform.Gmail;
                    currentBindAccount.isBind = true;
                    break;
                case 6:
                    currentBindAccount.loginType = LoginPlatform.Facebook;
                    currentBindAccount.isBind = true;
                    break;
                case 7:
                    currentBindAccount.loginType = LoginPlatform.Twitter;
                    currentBindAccount.isBind = true;
                    break;
                case 8:
                    currentBindAccount.loginType = LoginPlatform.Line;
                    currentBindAccount.isBind = true;
                    break;
                case 9:
                    currentBindAccount.loginType = LoginPlatform.Kakao;
                    currentBindAccount.isBind = true;
                    break;
                case 10:
                    currentBindAccount.loginType = LoginPlatform.VK;
                    currentBindAccount.isBind = true;
                    break;
                case 19:
                    currentBindAccount.loginType = LoginPlatform.GooglePlay;
                    currentBindAccount.isBind = true;
                    break;
            }
        }

        // Matching uses reference equality against each platform. Example: platforms [A, B, C]
        // with the user type mapped to B gives rows false, true, false, selectedPosition 1, and
        // the binder told 1. Without a match selectedPosition stays -1.
        for (int i = 0; i < platforms.size(); i++) {
            if (platforms.get(i) == currentBindAccount.loginType) {
                selectedPosition = i;
                itemBinder.setCurrentPosition(selectedPosition);
                items.add(new BindAuth(platforms.get(i), true));
            } else {
                items.add(new BindAuth(platforms.get(i), false));
            }
        }
    }

    private void setItemClickListener() {
        // The binder calls back with the clicked view and the adapter position, which indexes
        // items.
        itemClickListener = this::handleItemClick;
    }

    /**
     * A bound row leads to the unbind path and an unbound row to the bind path. The row's isBind
     * is read before any dialog opens, so it decides the path even if the row changes later.
     */
    private void handleItemClick(View view, int position) {
        boolean isBind = items.get(position).isBind;
        if (isBind) { // 解绑
            // Unbinding is offered only in multi-bind mode; in single-bind mode a click on the
            // bound row does nothing.
            if (!AccountConstants.AuthConfig.multiBindStatus) {
                return;
            }

            ICloudService service = ModuleManager.INSTANCE.getService(ICloudService.class);
            // The remote cloud value is_can_unbind must be true before anything is logged or
            // shown.
            if (!(Boolean) service.fetchValue("is_can_unbind")) {
                return;
            }

            AccountEventReporter.logAccountBindingBindClick(isBind, PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform()));

            TTUserInfo currentUserInfo = LoginManager.getInstance().getCurrentUser();
            // For a user type other than 1 with zero or one connect info, this platform is the
            // account's last link, so the alert dialog is shown instead of the confirmation.
            // Example: user type 6 with one connect info gets the alert; user type 1 always gets
            // the confirmation.
            if (currentUserInfo.getUserType() != 1 && (currentUserInfo.getConnect_infos() == null || currentUserInfo.getConnect_infos().size() <= 1)) {
                // 最后一个平台账号
                showUnbindAlertDialog(position);
                return;
            }
            showUnbindTipDialog(position);

        } else { // 绑定
            AccountEventReporter.logAccountBindingBindClick(isBind, PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform()));

            // In multi-bind mode the host must be an AccountManagementActivity that still allows
            // more bindings; any other host, or a host at its limit, gets the bind-limit toast
            // instead.
            if (AccountConstants.AuthConfig.multiBindStatus) {
                if (getActivity() instanceof AccountManagementActivity && ((AccountManagementActivity) getActivity()).canBindMoreAccounts()) {
                    bindPlatformMulti(view, position);
                } else {
                    String message = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                            .getAppContext()
                            .getResources()
                            .getString(R.string.gsdk_account_bind_limit);
                    GAccountToast.newBuilder(getActivity(), message);
                }
            } else {
                // In single-bind mode an existing selection means the new bind replaces it, so the
                // switch is confirmed first; with no selection the bind starts at once.
                if (selectedPosition >= 0) {
                    showChangeBindTipDialog(view, position);
                } else {
                    bindPlatform(view, position);
                }
            }
        }
    }

    /**
     * 展示最后一个平台解绑警告窗
     */
    private void showUnbindAlertDialog(int position) {
        // The platform code is fixed when the dialog is created, so the callback reports the row
        // that was clicked. The dialog's action only reports an acknowledgement through doUnbind;
        // no unbind request is sent from here.
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        UnbindAlertDialog dialog = UnbindAlertDialog.newInstance(
                getActivity(), () -> doUnbind(bindType));

        // The show event is reported only when the dialog is really displayed, not when the
        // factory returns null or the dialog is already up.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.showLifecycleDialog();
        AccountEventReporter.logAccountBindingReserveShow(bindType);
    }

    /**
     * Static, and only reports the acknowledgement click for the given platform code.
     */
    private static void doUnbind(int bindType) {
        AccountEventReporter.logAccountBindingKnownClick(bindType);
    }

    /**
     * 展示是否解绑警告窗
     */
    private void showUnbindTipDialog(int position) {
        // Confirming reports the click and starts unbindPlatform for the captured position;
        // cancelling only reports. Nothing is sent to the server before confirmation.
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        UnbindTipDialog dialog = UnbindTipDialog.newInstance(
                getActivity(), new AccountActionListener() {
                    @Override
                    public void onSuccess() {
                        AccountEventReporter.logAccountBindingUnbindConfirmClick(bindType);
                        unbindPlatform(position);
                    }

                    @Override
                    public void onFailure() {
                        AccountEventReporter.logAccountBindingUnbindCancelClick(bindType);
                    }
                });

        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.showLifecycleDialog();
        AccountEventReporter.logAccountBindingUnbindCardShow(bindType);
    }

    /**
     * 展示切换绑定警告窗
     */
    private void showChangeBindTipDialog(View view, int position) {
        // Reached only when selectedPosition is at least 0, so the from name comes from the
        // currently bound row and the to name from the clicked row.
        String fromPlatform = items.get(selectedPosition).loginType.getDisplayName();
        String toPlatform = items.get(position).loginType.getDisplayName();
        // Confirming starts changeBindPlatform; cancelling only reports the pair of display names.
        ChangeBindTipDialog dialog = ChangeBindTipDialog.newInstance(getActivity(), new ChangeBindTipDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        AccountEventReporter.logAccountBindingChangeConfirm(fromPlatform, toPlatform);
                        changeBindPlatform(view, position);
                    }

                    @Override
                    public void onCancel() {
                        AccountEventReporter.logAccountBindingChangeCancel(fromPlatform, toPlatform);
                    }
                },
                fromPlatform,
                toPlatform
        );

        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.showLifecycleDialog();
        AccountEventReporter.logAccountBindingChangeShow(fromPlatform, toPlatform);
    }

    /**
     * 展示账号已绑定警告窗
     */
    private void showBindConflictTipDialog(int position, String errMsg) {
        // Shown when a multi-bind answer carries code -1014. Confirming runs rebindPlatform, a
        // forced bind. Cancelling logs the managed user out through the activity, when the host is
        // AccountManagementActivity, and reports a failed bind with -1014 and the server message.
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        BindConflictTipDialog dialog = BindConflictTipDialog.newInstance(getActivity(), new AccountActionListener() {
                    @Override
                    public void onSuccess() {
                        AccountEventReporter.logAccountBindingConflictConfirmClick(bindType);
                        rebindPlatform(position);
                    }

                    @Override
                    public void onFailure() {
                        AccountEventReporter.logAccountBindingConflictCancelClick(bindType);
                        if (getActivity() instanceof AccountManagementActivity) {
                            ((AccountManagementActivity) getActivity()).logoutUser(userInfo);
                        }

                        AccountEventReporter.logAccountBindingBindResultByType(false, bindType, -1014, errMsg, 1);
                    }
                },
                errMsg);

        if (dialog == null || dialog.isShowing()) {
            return;
        }
        dialog.showLifecycleDialog();
        AccountEventReporter.logAccountBindingConflictShow(bindType);
    }

    /**
     * 单平台绑定
     */
    private void bindPlatform(View view, int position) {
        // Single-bind flow. The clock starts before authorization, so the reported cost covers
        // both the platform login and the bind request.
        long beginTime = System.currentTimeMillis();//开始时间

        // Guards against a position that no longer indexes items before any row is read.
        if (items == null || items.isEmpty() || items.size() <= position) {
            AccountLogger.debugFormat("gsdk_bind", "authorizeLogin -> single bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        LoginPlatform platform = items.get(position).loginType;
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());

        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        // Authorizes with the platform first; only on success is the bind-alternate request sent.
        // The callback outcome is reported through the view model's bind user info, not through
        // EventBus.
        platform.loginWithUserInfo(userInfo, getActivity(), new AuthCallback.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // 授权成功后，调绑定接口，绑定情况都要回调
                if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).showLoading();
                }
                // Flag 0 with bind source 1; buildParams sends bindSource under the user_type key
                // and the platform code under bind_type. The switch flow sends the same with flag
                // 1.
                int bindFlag = 0;
                int userType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());

                int bindSource = 1;
                HashMap<String, Object> params = buildParams(bindFlag, userType, bindSource);

                // The request is set before observing, and each call registers a new observer tied
                // to the fragment's lifecycle.
                viewModel.setBindAlternateRequest(params);
                viewModel.getBindAlternateResult().observe(AccountManagementFragment.this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleResult((Resource<UserInfoResponse>) o);
                    }

                    public void handleResult(Resource<UserInfoResponse> result) {
                        if (result == null) {
                            return;
                        }
                        // Removed on the first status that is not LOADING, so each click handles
                        // exactly one final result.
                        if (result.status != Resource.Status.LOADING) {
                            viewModel.getBindAlternateResult().removeObserver(this);
                        }
                        switch (result.status) {
                            case SUCCESS:
                                UserInfoResponse data = result.data;
                                // A failed or empty answer is copied into a fresh response holding
                                // only code and message, then published. When data is null the
                                // published response keeps its defaults and nothing is reported.
                                // The google authorize service is then sent a logout.
                                if (data == null || !data.isSuccess()) {
                                    UserInfoResponse responseLocal = new UserInfoResponse();
                                    if (data != null) {
                                        responseLocal.code = data.code;
                                        responseLocal.message = data.message;

                                        AccountEventReporter.logAccountBindingBindResult(false, platform.getPlatform().getPlatformName(), data.code, data.message, 1);
                                    }
                                    viewModel.getBindUserInfo().setValue(responseLocal);

                                    if (null != data) {
                                        LoginMonitor.reportAuthBindBsdkFailure(data.code, data.message, "bsdk_fail", userInfo != null ? userInfo.userId : -1L, PlatformUtils.getPlatformName(bindType), true);
                                    }

                                    logoutGoogleAuth();
                                    return;
                                }

                                //绑定成功后，切换为绑定后账号
                                long endTime = System.currentTimeMillis();//结束时间
                                long costTime = endTime - beginTime;
                                // On success the row becomes bound and selected, and the binder is
                                // told the new position before the row is repainted so it draws
                                // the selection.
                                items.get(position).isBind = true;
                                selectedPosition = position;
                                itemBinder.setCurrentPosition(selectedPosition);
                                mAdapter.notifyItemChanged(position);
                                // The bind answer's user takes its ttUserId from the authorization
                                // response before being saved locally.
                                data.data.ttUserId = userInfoResponse.data.ttUserId;
                                AccountRepository2 repository = new AccountRepository2();
                                repository.saveUserInfo(data.data);

                                AccountEventReporter.logAccountBindingBindResultByType(true, bindType, 0, "", 1);

                                // Publishing the full answer lets the activity, which shares this
                                // view model, act on the new account.
                                viewModel.getBindUserInfo().setValue(data);

                                if (data != null && data.data != null) {
                                    // 绑定成功后，监控上报，使用新的userId
                                    LoginMonitor.reportAuthBindBsdkSuccess(Long.valueOf(data.data.userId), PlatformUtils.getPlatformName(bindType), true, costTime);
                                } else {
                                    LoginMonitor.reportAuthBindBsdkSuccess(Long.valueOf(-1L), PlatformUtils.getPlatformName(bindType), true, costTime);
                                }
                                break;
                            // Transport failure: reported with code -3000, and the view model gets
                            // the shared network error response.
                            case ERROR:
                                logoutGoogleAuth();

                                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, -3000, result.message, 1);

                                viewModel.getBindUserInfo().setValue(AccountResponses.networkErrorResponse());

                                // 绑定失败后，监控上报
                                if (result != null && userInfo != null) {
                                    LoginMonitor.reportAuthBindBsdkFailure(-3000, result.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType), true);
                                }
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg, String originErrCode) {
                // Authorization failed before any bind request: the error code and message become
                // a failure response published to the view model, and the google authorize service
                // is sent a logout.
                UserInfoResponse error = AccountResponses.authFailureResponse(errorCode, errorMsg);

                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, errorCode, errorMsg, 1);

                viewModel.getBindUserInfo().setValue(error);

                logoutGoogleAuth();
            }
        });
    }

    /**
     * 多平台绑定
     *
     * @param view     checkBox
     * @param position int
     */
    private void bindPlatformMulti(View view, int position) {
        // Multi-bind flow. Unlike single bind it toasts the outcome, keeps the activity's current
        // user in sync and publishes a LoginStatusEvent through postBindResult.
        AccountLogger.debug("gsdk_bind", "authorizeBind()");

        long beginTime = System.currentTimeMillis();//开始时间

        // Guards against a stale position before any row is read.
        if (items == null || items.isEmpty() || items.size() <= position) {
            AccountLogger.debugFormat("gsdk_bind", "authorizeBind -> multi bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        LoginPlatform platform = items.get(position).loginType;
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());

        // For platform code 5 the google authorize service is logged out before authorization
        // starts.
        if (bindType == 5) {
            logoutGoogleAuth();
        }

        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        platform.loginWithUserInfo(userInfo, getActivity(), new AuthCallback.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // viewModel is null when the fragment had no activity at view creation; the flow
                // then stops after authorization.
                if (viewModel == null) {
                    AccountLogger.debug("gsdk_bind", "authorizeBind -> accountManagementViewModel is null, so return");
                    return;
                }

                // 授权成功后，调绑定接口，绑定情况都要回调
                if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).showLoading();
                }
                int bindFlag = 0;
                // Here the user_type key carries the managed user's own userType instead of the
                // fixed 1 the single and switch flows send.
                HashMap<String, Object> params = buildParams(bindFlag, bindType, userInfo.userType);

                viewModel.setBindAlternateRequest(params);
                viewModel.getBindAlternateResult().observe(AccountManagementFragment.this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleResult((Resource<UserInfoResponse>) o);
                    }

                    public void handleResult(Resource<UserInfoResponse> result) {
                        if (result == null) {
                            return;
                        }

                        // LOADING keeps the dialog up. Any other status dismisses it and removes
                        // this observer before it is handled.
                        if (result.status != Resource.Status.LOADING) {
                            viewModel.getBindAlternateResult().removeObserver(this);
                            if (getActivity() instanceof IProgressDialog) {
                                ((IProgressDialog) getActivity()).dismissLoadingDialog();
                            }
                        }

                        // Filled by the SUCCESS branch and passed to postBindResult with the
                        // response.
                        GSDKError error = null;
                        switch (result.status) {
                            case SUCCESS:
                                UserInfoResponse data = result.data;
                                // A null answer ends handling with nothing posted.
                                if (data == null) {
                                    AccountLogger.debug("gsdk_bind", "authorizeBind -> userInfoResponse is null, so return");
                                    return;
                                }

                                if (data.isSuccess()) {
                                    long endTime = System.currentTimeMillis();//结束时间
                                    long costTime = endTime - beginTime;
                                    // The row is marked bound but selectedPosition is left alone,
                                    // since several rows may be bound in this mode.
                                    items.get(position).isBind = true;
                                    mAdapter.notifyItemChanged(position);
                                    data.data.ttUserId = userInfoResponse.data.ttUserId;
                                    // loginWay is copied from the logged-in user, and isScLogin is
                                    // 1 only when that value is 99. Example: loginWay 99 gives 1;
                                    // 0 or any other value gives 0.
                                    data.data.loginWay = LoginManager.getInstance().getCurrentUser().loginWay;
                                    data.data.isScLogin = data.data.loginWay == 99 ? 1 : 0;
                                    AccountRepository2 repository = new AccountRepository2();
                                    repository.saveUserInfo(data.data);

                                    // Keeps the activity's current user in step with the saved
                                    // user.
                                    if (getActivity() instanceof AccountManagementActivity) {
                                        ((AccountManagementActivity) getActivity()).currentUserInfo = data.data;
                                    }

                                    AccountEventReporter.logAccountBindingBindResultByType(true, bindType, 0, "", 1);

                                    // 绑定成功后，监控上报
                                    if (userInfo != null) {
                                        LoginMonitor.reportAuthBindBsdkSuccess(userInfo.userId, PlatformUtils.getPlatformName(bindType), true, costTime);
                                    }

                                    GAccountToast.newBuilder(getActivity(),
                                            ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                                    .getAppContext()
                                                    .getResources()
                                                    .getString(R.string.gsdk_account_bind_success));

                                    AccountLogger.debug("gsdk_bind", "authorizeBind -> bind success");
                                    // A success still builds a GSDKError from the server's own
                                    // code and message for the result event.
                                    error = new GSDKError(data.code, data.message);
                                } else {
                                    logoutGoogleAuth();

                                    // 多平台绑定
                                    if (data.code == -1014) {
                                        showBindConflictTipDialog(position, data.message);
                                        viewModel.getBindAlternateResult().removeObserver(this);
                                        return;
                                    }

                                    // Any other server failure logs the managed user out through
                                    // the activity, when the host is AccountManagementActivity,
                                    // then reports and toasts the server message.
                                    if (getActivity() instanceof AccountManagementActivity) {
                                        ((AccountManagementActivity) getActivity()).logoutUser(userInfo);
                                    }

                                    AccountEventReporter.logAccountBindingBindResultByType(false, bindType, data.code, data.message, 1);

                                    // 绑定失败后，监控上报
                                    if (userInfo != null) {
                                        LoginMonitor.reportAuthBindBsdkFailure(data.code, data.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType), true);
                                    }
                                    GAccountToast.newBuilder(getActivity(), data.message);
                                    // The server code is mapped to the SDK error code; the raw
                                    // code and message are kept as detail.
                                    error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(data.code), data.message, data.code, data.message);
                                    AccountLogger.debugFormat("gsdk_bind", "authorizeBind -> bind fail, code:%s, message:%s", data.code, data.message);
                                }

                                // Bind source 1 stamps the posted user's bind status as 1; the
                                // unbind flow posts 0.
                                postBindResult(data, error, bindType, 1);
                                viewModel.getBindAlternateResult().removeObserver(this);
                                break;
                            // Transport failure: logs out the google authorize service and the
                            // managed user, toasts the network error string, and posts the shared
                            // network error response with SDK code -103001 and detail -3000.
                            case ERROR:
                                logoutGoogleAuth();

                                if (getActivity() instanceof AccountManagementActivity) {
                                    ((AccountManagementActivity) getActivity()).logoutUser(userInfo);
                                }

                                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, -3000, result.message, 1);

                                // 绑定失败后，监控上报
                                if (userInfo != null) {
                                    LoginMonitor.reportAuthBindBsdkFailure(-3000, result.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType), true);
                                }

                                AccountLogger.debugFormat("gsdk_bind", "authorizeBind -> bind fail, message:%s, loginId:", result.message, result.logId);

                                String errMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                        .getAppContext()
                                        .getResources()
                                        .getString(R.string.gsdk_account_network_error);
                                GAccountToast.newBuilder(getActivity(), errMsg);
                                error = new GSDKError(-103001, errMsg, -3000, errMsg);

                                postBindResult(AccountResponses.networkErrorResponse(), error, bindType, 1);
                                viewModel.getBindAlternateResult().removeObserver(this);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg, String originErrCode) {
                // Authorization failed. Codes -105020, -105021 and -105022 show the message the
                // server sent; every other code shows the generic authorization failure string.
                if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }

                String toastErrorMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                        .getAppContext()
                        .getResources()
                        .getString(R.string.gsdk_account_authorization_failure);

                if (errorCode == -105020 ||
                        errorCode == -105021 ||
                        errorCode == -105022) {
                    // UI提示服务端返回的错误信息
                    GAccountToast.newBuilder(getActivity(), errorMsg);
                } else {
                    GAccountToast.newBuilder(getActivity(), toastErrorMsg);
                }

                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, errorCode, errorMsg, 1);

                AccountLogger.debugFormat("gsdk_bind", "authorizeBind -> authorize fail, errorCode:%s, errorMsg:%s, originErrCode:%s", errorCode, errorMsg, originErrCode);

                // originErrCode is parsed as JSON. "error" becomes the detail code and "errorMsg"
                // the message, and the detail pair is joined with no separator. Example:
                // {"error":7,"errorMsg":"x","detailErrorCode":3,"detailErrorMsg":"y"} gives 7, "x"
                // and "code=3message=y".
                int detailErrorCode = 0;
                String errorMessage = "";
                String detailErrorMessage = "";
                // An empty value, or one that fails to parse, leaves code 0 and empty strings; a
                // parse failure only prints the stack trace.
                if (!TextUtils.isEmpty(originErrCode)) {
                    try {
                        JSONObject errorJson = new JSONObject(originErrCode);
                        detailErrorCode = errorJson.optInt("error", 0);
                        errorMessage = errorJson.optString("errorMsg", "");

                        int code = errorJson.optInt("detailErrorCode", 0);
                        String message = errorJson.optString("detailErrorMsg", "");
                        detailErrorMessage = "code=" + code +
                                "message=" + message;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // ErrorCodeManager turns the detail code into the SDK code, while the toast string
                // is used as the error message.
                GSDKError error = new GSDKError(ErrorCodeManager.convertAuthLoginErrorCode(detailErrorCode), toastErrorMsg, detailErrorCode, errorMessage, detailErrorMessage);
                // The posted response carries only the toast message, so postBindResult sends a
                // blank user with the bind type stamped.
                UserInfoResponse error1 = AccountResponses.errorResponse(toastErrorMsg);
                postBindResult(error1, error, bindType, 1);
            }
        });
    }

    /**
     * 单平台解绑
     */
    private void unbindPlatform(int position) {

        // Unbinding needs no platform authorization: the request carries the platform code as
        // unbind_type plus the managed user's type and token.
        if (items == null || items.isEmpty() || items.size() <= position) {
            AccountLogger.debugFormat("gsdk_bind", "unBind -> single unbind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        // Unlike the bind flows, timing starts after the loading indicator is shown.
        long beginTime = System.currentTimeMillis();//开始时间

        LoginPlatform platform = items.get(position).loginType;
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        // Reports the unbind attempt with the managed account and platform name before the request
        // goes out.
        AccountEventReporter.logAccountUntie(userInfo, 1, platform.getPlatform().getPlatformName());

        HashMap<String, Object> params = new HashMap<>();
        params.put("unbind_type", bindType);
        params.put("user_type", userInfo.userType);
        params.put("token", userInfo.token);

        viewModel.setUnbindRequest(params);
        // Observes the unbind LiveData, separate from the bind ones, and removes the observer on
        // the first final status.
        viewModel.getUnbindResult().observe(AccountManagementFragment.this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((Resource<UserInfoResponse>) o);
            }

            public void handleResult(Resource<UserInfoResponse> result) {
                if (result == null) {
                    return;
                }
                if (result.status != Resource.Status.LOADING) {
                    viewModel.getUnbindResult().removeObserver(this);
                }

                switch (result.status) {
                    case SUCCESS:
                        UserInfoResponse data = result.data;
                        if (data == null) {
                            return;
                        }
                        if (getActivity() instanceof IProgressDialog) {
                            ((IProgressDialog) getActivity()).dismissLoadingDialog();
                        }

                        GSDKError error;
                        if (data.isSuccess()) {
                            // The answer takes loginWay from the logged-in user, and isScLogin is
                            // 1 only for loginWay 99.
                            data.data.loginWay = LoginManager.getInstance().getCurrentUser().loginWay;
                            data.data.isScLogin = LoginManager.getInstance().getCurrentUser().loginWay == 99 ? 1 : 0;
                            long endTime = System.currentTimeMillis();//结束时间
                            long costTime = endTime - beginTime;

                            if (MultiVisitorManager.isVisitor(data.data)) {
                                // 游客顶号的时候，需要删除其他游客帐号
                                MultiVisitorManager.deleteOtherVisitor(data.data);
                                // 缓存顶号游客登录的client_uuid，覆盖上次登录的client_uuid
                                MultiVisitorManager.setLastLoginVisitorClientUUIDForUser(data.data);
                            }

                            // Clears the row's bound mark; selectedPosition is not touched.
                            items.get(position).isBind = false;
                            mAdapter.notifyItemChanged(position);

                            // The activity first restores ttUserId on the answer. When
                            // canUnbindAccount returns true it switches to the returned account;
                            // otherwise the answer is saved locally and becomes the activity's
                            // current user.
                            if (getActivity() instanceof AccountManagementActivity) {
                                AccountManagementActivity activity = (AccountManagementActivity) getActivity();
                                activity.restoreTtUserId(data.data);
                                if (activity.canUnbindAccount(bindType, data.data)) {
                                    activity.switchToAccount(data.data);
                                } else {
                                    AccountRepository2 repository = new AccountRepository2();
                                    repository.saveUserInfo(data.data);
                                    activity.currentUserInfo = data.data;
                                }
                            }

                            AccountEventReporter.logAccountBindingUnbindResult(true, bindType, 0, "", 1);

                            // 解绑成功后，监控上报
                            if (userInfo != null) {
                                LoginMonitor.reportUnbindBsdkSuccess(userInfo.userId, PlatformUtils.getPlatformName(bindType), costTime);
                            }

                            error = new GSDKError(data.code, data.message);
                            GAccountToast.newBuilder(getActivity(),
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                            .getAppContext()
                                            .getResources()
                                            .getString(R.string.gsdk_account_unbind_success));
                        } else {
                            AccountEventReporter.logAccountBindingUnbindResult(false, bindType, data.code, data.message, 1);

                            // 解绑失败后，监控上报
                            if (userInfo != null) {
                                LoginMonitor.reportUnbindBsdkFailure(data.code, data.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType));
                            }

                            error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(data.code), data.message, data.code, data.message);
                            GAccountToast.newBuilder(getActivity(), data.message);
                        }

                        // Bind source 0 stamps the posted user's bind status as 0, against 1 in
                        // the bind flows.
                        postBindResult(data, error, bindType, 0);
                        viewModel.getUnbindResult().removeObserver(this);
                        break;
                    // Transport failure: toasts the network error string and posts the shared
                    // network error response with SDK code -103001 and detail -3000.
                    case ERROR:
                        if (getActivity() instanceof IProgressDialog) {
                            ((IProgressDialog) getActivity()).dismissLoadingDialog();
                        }

                        AccountEventReporter.logAccountBindingUnbindResult(false, bindType, -3000, result.message, 1);

                        // 解绑失败后，监控上报
                        if (userInfo != null) {
                            LoginMonitor.reportUnbindBsdkFailure(-3000, result.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType));
                        }

                        String errMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext()
                                .getResources()
                                .getString(R.string.gsdk_account_network_error);
                        GAccountToast.newBuilder(getActivity(), errMsg);
                        GSDKError error1 = new GSDKError(-103001, errMsg, -3000, errMsg);
                        postBindResult(AccountResponses.networkErrorResponse(), error1, bindType, 0);
                        viewModel.getUnbindResult().removeObserver(this);
                        break;
                }
            }
        });

    }

    /**
     * 切换绑定
     *
     * @param view     开关
     * @param position 位置
     */
    private void changeBindPlatform(View view, int position) {
        // Single-bind switch: authorizes the newly clicked platform, then sends a bind-alternate
        // request with flag 1. On success the old row is unbound and the new one becomes bound and
        // selected.
        long beginTime = System.currentTimeMillis();//开始时间

        // Guards against a stale position before any row is read.
        if (items == null || items.isEmpty() || items.size() <= position) {
            AccountLogger.debugFormat("gsdk_bind", "changeBind -> single bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        LoginPlatform platform = items.get(position).loginType;
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        platform.loginWithUserInfo(userInfo, getActivity(), new AuthCallback.UserInfoCallback() {
            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                // 授权成功后，调绑定接口，绑定情况都要回调
                if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).showLoading();
                }
                int bindFlag = 1;
                int userType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());

                int bindSource = 1;
                HashMap<String, Object> params = buildParams(bindFlag, userType, bindSource);

                viewModel.setBindAlternateRequest(params);
                viewModel.getBindAlternateResult().observe(AccountManagementFragment.this, new Observer() {
                    @Override
                    public void onChanged(Object o) {
                        handleResult((Resource<UserInfoResponse>) o);
                    }

                    public void handleResult(Resource<UserInfoResponse> result) {
                        // Derived from the same row as bindType, so it holds the same code; it
                        // feeds the platform name in the monitoring reports.
                        int tempType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());

                        if (result == null) {
                            return;
                        }
                        if (result.status != Resource.Status.LOADING) {
                            viewModel.getBindAlternateResult().removeObserver(this);
                        }

                        switch (result.status) {
                            case SUCCESS:
                                UserInfoResponse data = result.data;
                                // A detached fragment has no context, and the success path casts
                                // the context to AccountManagementActivity, so handling stops
                                // here.
                                if (data == null || getContext() == null) {
                                    return;
                                }
                                if (data.isSuccess()) {
                                    //绑定成功后，切换为绑定后账号
                                    long endTime = System.currentTimeMillis();//结束时间
                                    long costTime = endTime - beginTime;
                                    // The old row is cleared before selectedPosition is
                                    // reassigned; reversing the order would lose the old index.
                                    // Example: selected 0, clicked 2 gives row 0 unbound, row 2
                                    // bound and selectedPosition 2.
                                    items.get(selectedPosition).isBind = false;
                                    mAdapter.notifyItemChanged(selectedPosition);

                                    items.get(position).isBind = true;
                                    mAdapter.notifyItemChanged(position);

                                    selectedPosition = position;
                                    itemBinder.setCurrentPosition(selectedPosition);

                                    // The saved user takes its ttUserId from the authorization
                                    // response.
                                    data.data.ttUserId = userInfoResponse.data.ttUserId;
                                    AccountRepository2 repository = new AccountRepository2();
                                    repository.saveUserInfo(data.data);

                                    AccountEventReporter.logAccountBindingBindResultByType(true, bindType, 0, "", 1);

                                    // Fetches the view model through the activity cast from the
                                    // context; scoped to the same activity, it is the same
                                    // instance as viewModel.
                                    ViewModelProviders.of(((AccountManagementActivity) getContext())).get(AccountBindViewModel.class).getBindUserInfo().setValue(data);

                                    // 绑定成功后，监控上报
                                    LoginMonitor.reportAuthBindBsdkSuccess(userInfo != null ? userInfo.userId : -1L, PlatformUtils.getPlatformName(tempType), false, costTime);
                                } else {
                                    logoutGoogleAuth();

                                    AccountEventReporter.logAccountBindingBindResultByType(false, bindType, data.code, data.message, 1);

                                    // A server failure publishes the answer unchanged, code and
                                    // message included.
                                    viewModel.getBindUserInfo().setValue(data);

                                    // 绑定失败后，监控上报
                                    LoginMonitor.reportAuthBindBsdkFailure(data.code, data.message, "bsdk_fail", userInfo != null ? userInfo.userId : -1L, PlatformUtils.getPlatformName(tempType), false);
                                }
                                break;
                            // Transport failure: reported with code -3000 and the shared network
                            // error response published.
                            case ERROR:
                                logoutGoogleAuth();

                                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, -3000, result.message, 1);

                                viewModel.getBindUserInfo().setValue(AccountResponses.networkErrorResponse());

                                // 绑定失败后，监控上报
                                if (result != null) {
                                    LoginMonitor.reportAuthBindBsdkFailure(-3000, result.message, "bsdk_fail", userInfo != null ? userInfo.userId : -1L, PlatformUtils.getPlatformName(tempType), false);
                                }

                                break;
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg, String originErrCode) {
                // Authorization failed before any request: a failure response built from the code
                // and message is published, then the google authorize service is sent a logout.
                UserInfoResponse error = AccountResponses.authFailureResponse(errorCode, errorMsg);

                AccountEventReporter.logAccountBindingBindResultByType(false, bindType, errorCode, errorMsg, 1);

                viewModel.getBindUserInfo().setValue(error);

                logoutGoogleAuth();
            }
        });
    }

    /**
     * Forced bind, reached after a -1014 conflict is confirmed. It uses the bind request, not
     * bind-alternate, sets force to 1 and needs no new authorization.
     */
    public void rebindPlatform(int position) {
        if (items == null || items.isEmpty() || items.size() <= position) {
            AccountLogger.debugFormat("gsdk_bind", "forceRebind -> multi force bind with ui fail, mDatas info error, mDatas:%s, position:%s", items, position);
            return;
        }

        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        long beginTime = System.currentTimeMillis();//开始时间

        LoginPlatform platform = items.get(position).loginType;
        int bindType = PlatformUtils.toPlatformCode(items.get(position).loginType.getPlatform());
        AccountEventReporter.logAccountForciblyBinding(userInfo, 1, platform.getPlatform().getPlatformName());

        // Example: an account with isBound true sends flag 1, otherwise 0.
        int bindFlag = userInfo.isBound ? 1 : 0;
        int forceBind = 1;
        HashMap<String, Object> params = new HashMap<>();
        params.put("flag", bindFlag);
        params.put("bind_type", bindType);
        params.put("force", forceBind);
        params.put("user_type", userInfo.userType);
        params.put("user_id", userInfo.userId);
        params.put("token", userInfo.token);

        // For platform code 5 the google authorize service is logged out before the request is
        // sent.
        if (bindType == 5) {
            logoutGoogleAuth();
        }

        viewModel.setBindRequest(params);
        viewModel.getBindResult().observe(AccountManagementFragment.this, new Observer() {
            @Override
            public void onChanged(Object o) {
                handleResult((Resource<UserInfoResponse>) o);
            }

            public void handleResult(Resource<UserInfoResponse> result) {
                if (result == null) {
                    return;
                }
                // Removed on the first status that is not LOADING, so only one final result is
                // handled.
                if (result.status != Resource.Status.LOADING) {
                    viewModel.getBindResult().removeObserver(this);
                }

                switch (result.status) {
                    case SUCCESS:
                        UserInfoResponse data = result.data;
                        if (data == null) {
                            return;
                        }
                        if (getActivity() instanceof IProgressDialog) {
                            ((IProgressDialog) getActivity()).dismissLoadingDialog();
                        }

                        GSDKError error;
                        if (data.isSuccess()) {
                            long endTime = System.currentTimeMillis();//结束时间
                            long costTime = endTime - beginTime;
                            // The row is marked bound and the activity's helper supplies the
                            // ttUserId for this bind type before the user becomes current and is
                            // saved.
                            items.get(position).isBind = true;
                            mAdapter.notifyItemChanged(position);
                            if (getActivity() instanceof AccountManagementActivity) {
                                AccountManagementActivity activity = (AccountManagementActivity) getActivity();
                                data.data.ttUserId = activity.getPuidByType(bindType, data.data);
                                activity.currentUserInfo = data.data;
                            }
                            AccountRepository2 repository = new AccountRepository2();
                            repository.saveUserInfo(data.data);

                            AccountEventReporter.logAccountBindingBindResultByType(true, bindType, 0, "", 1);

                            // 绑定成功后，监控上报
                            if (userInfo != null) {
                                LoginMonitor.reportAuthBindBsdkSuccess(userInfo.userId, PlatformUtils.getPlatformName(bindType), true, costTime);
                            }

                            error = new GSDKError(data.code, data.message);
                            GAccountToast.newBuilder(getActivity(),
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                            .getAppContext()
                                            .getResources()
                                            .getString(R.string.gsdk_account_bind_success));
                        } else {
                            // A refused forced bind logs out the google authorize service and the
                            // managed user, when the host is AccountManagementActivity, then
                            // reports and toasts the server message.
                            logoutGoogleAuth();
                            if (getActivity() instanceof AccountManagementActivity) {
                                ((AccountManagementActivity) getActivity()).logoutUser(userInfo);
                            }

                            AccountEventReporter.logAccountBindingBindResultByType(false, bindType, data.code, data.message, 1);

                            // 绑定失败后，监控上报
                            if (userInfo != null) {
                                LoginMonitor.reportAuthBindBsdkFailure(data.code, data.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType), true);
                            }

                            error = new GSDKError(ServerErrorCodeMapping.convertServerErrorCode(data.code), data.message, data.code, data.message);
                            GAccountToast.newBuilder(getActivity(), data.message);
                        }

                        // Posted with bind source 1, like the multi-bind flow.
                        postBindResult(data, error, bindType, 1);
                        viewModel.getBindResult().removeObserver(this);
                        break;
                    case ERROR:
                        // Transport failure: logs out both, toasts the network error string and
                        // posts the shared network error response with SDK code -103001.
                        logoutGoogleAuth();
                        if (getActivity() instanceof IProgressDialog) {
                            ((IProgressDialog) getActivity()).dismissLoadingDialog();
                        }

                        if (getActivity() instanceof AccountManagementActivity) {
                            ((AccountManagementActivity) getActivity()).logoutUser(userInfo);
                        }

                        AccountEventReporter.logAccountBindingBindResultByType(false, bindType, -3000, result.message, 1);

                        // 绑定失败后，监控上报
                        if (userInfo != null) {
                            LoginMonitor.reportAuthBindBsdkFailure(-3000, result.message, "bsdk_fail", userInfo.userId, PlatformUtils.getPlatformName(bindType), true);
                        }

                        String errMsg = ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                .getAppContext()
                                .getResources()
                                .getString(R.string.gsdk_account_network_error);
                        GAccountToast.newBuilder(getActivity(), errMsg);
                        GSDKError error1 = new GSDKError(-103001, errMsg, -3000, errMsg);
                        postBindResult(AccountResponses.networkErrorResponse(), error1, bindType, 1);
                        viewModel.getBindResult().removeObserver(this);
                        break;
                }
            }
        });
    }

    /**
     * 退出谷歌登录
     */
    private void logoutGoogleAuth() {
        // Looks up the authorize service registered under the name google; when none is registered
        // nothing happens.
        IThirdAuthorizeService googleAuthService = ModuleManager
                .INSTANCE
                .getService(IThirdAuthorizeService.class, "google");
        if (googleAuthService != null) {
            HashMap<String, Object> googleAuthParams = new HashMap<>();
            // Only the operation type is sent, with no activity and no callback.
            googleAuthParams.put("operation_type", "logout");
            googleAuthService.sendAuth(null, googleAuthParams, null);
        }
    }

    /**
     * Maps the arguments onto request keys: userType goes to bind_type, bindFlag to flag and
     * bindSource to user_type, followed by the managed user's id and token. Example: (0, code, 1)
     * gives flag 0, bind_type code and user_type 1. With userInfo null the map is empty.
     */
    private HashMap<String, Object> buildParams(int bindFlag, int userType, int bindSource) {
        HashMap<String, Object> params = new HashMap<>();
        if (userInfo != null) {
            params.put("bind_type", userType);
            params.put("flag", bindFlag);
            params.put("user_type", bindSource);
            params.put("user_id", userInfo.userId);
            params.put("token", userInfo.token);
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        // Closing posts a status event of type 3 with error -102801 and no user, then finishes the
        // activity. A detached fragment posts nothing.
        if (v.getId() == R.id.img_close) {
            if (getActivity() == null) {
                return;
            }
            TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
            ttUserInfoResult.gsdkError = new GSDKError(-102801, "");
            LoginStatusEvent loginResultInfo = new LoginStatusEvent(ttUserInfoResult, 3);

            EventBus.getDefault().post(loginResultInfo);
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Reports the close before the superclass tears the fragment down.
        AccountEventReporter.logBindManageCardClose();
        super.onDestroy();
    }

    /**
     * Code 0 with user data converts that data to a TTUserInfo, stamps bind type and status, makes
     * it the login manager's current user and sends that current user. Any other answer sends a
     * blank TTUserInfo with the same stamps plus the conflict user id when data is present, and
     * the current user is left unchanged.
     */
    private void postBindResult(UserInfoResponse userInfoResponse, GSDKError gsdkError, int bindType, int bindSource) {
        TTUserInfoResult ttUserInfoResult = new TTUserInfoResult();
        ttUserInfoResult.gsdkError = gsdkError;
        if (userInfoResponse.code == 0 && userInfoResponse.data != null) {
            TTUserInfo ttUserInfo = LoginManager.getInstance().toTTUserInfo(userInfoResponse.data);
            ttUserInfo.setBindType(bindType);
            ttUserInfo.setBindStatus(bindSource);
            LoginManager.getInstance().setCurrentUser(ttUserInfo);
            ttUserInfoResult.data = LoginManager.getInstance().getCurrentUser();
        } else {
            TTUserInfo ttUserInfo = new TTUserInfo();
            ttUserInfo.setBindType(bindType);
            ttUserInfo.setBindStatus(bindSource);
            if (userInfoResponse.data != null) {
                ttUserInfo.setConflictUserId(userInfoResponse.data.conflictUserId);
            }
            ttUserInfoResult.data = ttUserInfo;
        }

        // Event type 3 is the same one the close button posts, so receivers tell results apart by
        // the error and user data.
        LoginStatusEvent loginResultInfo = new LoginStatusEvent(ttUserInfoResult, 3);

        EventBus.getDefault().post(loginResultInfo);
    }
}
