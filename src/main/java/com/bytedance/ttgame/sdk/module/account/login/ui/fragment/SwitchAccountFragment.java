/*
 * Shows a login screen for picking a stored history account. It shows the selected account's icon,
 * nickname and last-login time, plus a drop-down popup that lists up to six accounts and an
 * add-account row. The history source in the view model fills accountList and picks the current
 * account. Clicks in the popup change currentAccount. Delete clicks go through a confirm dialog to
 * the view model, and its result removes the entry and may leave this screen. Entering the game
 * logs out first. It then either switches by ttUserId or sets a verify target, and LoginManager
 * receives the result. The popup is built lazily and shares accountList with its adapter.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.framework.module.util.DpUtils;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.Resource;
import com.bytedance.ttgame.module.account.api.GAccountToast;
import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.module.cloud.api.ICloudService;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.rocketapi.account.IAccountService;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.login.ui.dialog.DeleteAccountDialog;
import com.bytedance.ttgame.sdk.module.account.login.utils.LoginPanelManager;
import com.bytedance.ttgame.sdk.module.account.login.utils.RecyclerLinearLayoutManager;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;
import com.bytedance.ttgame.sdk.module.account.pojo.TTSwitchAccountResponse;
import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoResponse;
import com.bytedance.ttgame.sdk.module.ui.IProgressDialog;
import com.bytedance.ttgame.sdk.module.utils.RTLUtils;

import gsdk.impl.account.toutiao.AccountEventReporter;
import gsdk.impl.account.toutiao.AccountLogger;
import gsdk.impl.account.toutiao.AccountRepositoryImpl;
import gsdk.impl.account.toutiao.AccountRepositoryViewModel;
import gsdk.impl.account.toutiao.AccountRepositoryViewModelFactory;
import gsdk.impl.account.toutiao.AddAccountViewBinder;
import gsdk.impl.account.toutiao.DateUtils;
import gsdk.impl.account.toutiao.ImageLoader;
import gsdk.impl.account.toutiao.LoginMainHelper;
import gsdk.impl.account.toutiao.LoginViewModel2;
import gsdk.impl.account.toutiao.LogoutManager;
import gsdk.impl.account.toutiao.OnItemClickListener;
import gsdk.impl.account.toutiao.OnItemDeleteListener;
import gsdk.impl.account.toutiao.PlatformUtils;
import gsdk.impl.account.toutiao.SwitchAccountHelper;
import gsdk.impl.account.toutiao.LoginManager;
import gsdk.impl.account.toutiao.UserInfoItemViewBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.MultiTypeAdapter;

import timber.log.Timber;

public class SwitchAccountFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag for the AccountLogger debug lines written during login and back-press handling.
     */
    private static final String LOG_TAG = "SwitchAccountFragment";

    /**
     * Popup list width in dp; it is converted to pixels before it is given to
     * RecyclerLinearLayoutManager.
     */
    private static final int POPUP_WIDTH_DP = 176;

    /**
     * The list always ends with an add-account marker, so a size of 2 means at least one real
     * account is present.
     */
    public static final int MIN_ACCOUNT_COUNT = 2;

    /**
     * Holds UserInfoData entries followed by one String marker for the add-account row. The popup
     * adapter is handed this same list object, so it is only changed in place and each change must
     * be followed by notifyDataSetChanged.
     */
    private List<Object> accountList = new ArrayList<>();

    /**
     * 当前账户信息
     */
    private UserInfoData currentAccount;

    /**
     * 首个账号
     */
    private UserInfoData firstAccount;

    private ImageView iconImage;
    private TextView nicknameText;
    private TextView lastLoginTipText;
    private TextView lastLoginTimeText;
    private RelativeLayout currentAccountLayout;
    private ImageView showAllCountImage;
    private Button enterGameButton;
    private TextView moreText;

    private ImageView closeImage;

    /**
     * Stays null until showPopup first runs, which is why onAccountListResult checks it before
     * notifying.
     */
    private MultiTypeAdapter adapter;
    /**
     * Created once on the first showPopup and reused for every later opening.
     */
    private PopupWindow popupWindow;
    private OnBackPressedCallback backPressedCallback;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener itemDeleteListener;

    private ImageView logoImage;

    /**
     * 默认显示多少条数据
     */
    private int maxDisplayCount = 6;

    /**
     * Scoped to this fragment. It supplies the history list, the verify results and the delete
     * results that drive this screen.
     */
    private AccountRepositoryViewModel accountViewModel;
    private AccountRepositoryImpl accountRepository;
    private ViewModelProvider.Factory viewModelFactory;

    /**
     * Extra source attached to the fast-login show event. navigateToMain sets it to "home", so the
     * next onViewCreated reports where the user came back from.
     */
    private String nextSource = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switch_account, container, false);

        showAllCountImage = view.findViewById(R.id.img_show_all_count);

        // The expand arrow starts pointing down, before the popup has ever opened.
        showAllCountImage.setImageResource(R.drawable.icon_down);

        iconImage = view.findViewById(R.id.img_icon);
        nicknameText = view.findViewById(R.id.tv_nickname);

        lastLoginTipText = view.findViewById(R.id.tv_last_login_tip);
        lastLoginTimeText = view.findViewById(R.id.tv_last_login_time);

        currentAccountLayout = view.findViewById(R.id.rl_current_acount);
        currentAccountLayout.setOnClickListener(this);

        moreText = view.findViewById(R.id.tv_more);
        moreText.setOnClickListener(this);

        enterGameButton = view.findViewById(R.id.btn_enter_game);
        enterGameButton.setOnClickListener(this);

        closeImage = view.findViewById(R.id.img_close);
        closeImage.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the close button's space, so the header layout does not
        // shift when closing is not allowed.
        closeImage.setVisibility(
                LoginPanelManager.isCanBeClosed() ? View.VISIBLE : View.INVISIBLE);

        logoImage = view.findViewById(R.id.img_logo);
        ICloudService cloudService = ModuleManager.INSTANCE.getService(ICloudService.class);
        // Optional logo URL from cloud config. When it is empty the layout's built-in logo stays,
        // and R.drawable.logo is also the placeholder while loading.
        String url = (String) cloudService.fetchValue("logo_url");
        if (!TextUtils.isEmpty(url) && logoImage != null) {
            ImageLoader.loadImage(getActivity(), logoImage, url, R.drawable.logo);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks activation as coming from the history screen before any login starts here.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                .setSourceToActivation("history");

        accountRepository = new AccountRepositoryImpl();
        viewModelFactory = new AccountRepositoryViewModelFactory(accountRepository);
        accountViewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(AccountRepositoryViewModel.class);


        // Observers use the view lifecycle owner, so they are removed with the view and attached
        // again if the view is recreated.
        accountViewModel.getHistorySource()
                .observe(getViewLifecycleOwner(), resource -> onAccountListResult(resource));

        // Called only after the history observer is attached, so whatever it posts to the history
        // source reaches onAccountListResult.
        accountViewModel.clearHistory();

        accountViewModel.getVerifySource()
                .observe(getViewLifecycleOwner(), userInfoResponseResource ->
                        onUserInfoResult(userInfoResponseResource));

        // nextSource is cleared right after logging, so only the first show after navigateToMain
        // carries "home".
        AccountEventReporter.logLoginShowFastLogin(1, "history", nextSource);
        nextSource = "";
    }

    /**
     * Works out the user type for the bind handling. A response with inner data sets the global
     * multiBindStatus and takes userType from the server. Outer data with no inner data falls back
     * to the selected account's type. A null resource or null data keeps -1. The full accountList
     * and the "history" source go along to LoginManager.
     */
    private void onUserInfoResult(Resource<UserInfoResponse> userInfoResponseResource) {
        int userType = -1;
        if (userInfoResponseResource != null && userInfoResponseResource.data != null) {
            if (userInfoResponseResource.data.data != null) {
                AccountConstants.AuthConfig.multiBindStatus =
                        userInfoResponseResource.data.data.multiBindStatus;
                userType = userInfoResponseResource.data.data.userType;
                Timber.tag("gsdk_login").d(String.valueOf(userType));
            } else {
                userType = currentAccount == null ? -1 : currentAccount.userType;
            }
        }

        LoginManager.getInstance()
                .handleBindResult(this, userInfoResponseResource, accountList, userType,
                        "history");
    }

    private void onSwitchAccountResult(Resource<TTSwitchAccountResponse> resource) {
        // Fills a missing login way from the user type, for example userType 5 with loginWay 0
        // becomes loginWay 5. This changes the same object that is held in accountList.
        if (currentAccount != null && currentAccount.loginWay == 0) {
            currentAccount.loginWay = currentAccount.userType;
        }
        LoginManager.getInstance()
                .handleSwitchAccountResult(getActivity(), resource, accountViewModel,
                        currentAccount);
    }

    /**
     * Acts only on a successful delete that carries data, and only if the entry is actually found
     * and removed from accountList. Failed or unknown deletes leave the screen untouched.
     */
    private void onAccountDeleted(Resource<UserInfoData> userInfoDataResource) {
        if (userInfoDataResource == null) {
            return;
        }
        if (userInfoDataResource.status == Resource.Status.SUCCESS) {
            if (userInfoDataResource.data != null) {
                if (accountList.remove(userInfoDataResource.data)) {
                    // Deleting the first-loaded account (matched by userId) posts code -100000
                    // with that account to the activity-scoped LoginViewModel2, so the activity
                    // side learns the remembered account is gone.
                    if (firstAccount != null
                            && userInfoDataResource.data.userId == firstAccount.userId) {
                        UserInfoResponse userInfoResponse = new UserInfoResponse();
                        userInfoResponse.code = -100000;
                        userInfoResponse.data = firstAccount;

                        if (getActivity() != null) {
                            ViewModelProviders.of(getActivity())
                                    .get(LoginViewModel2.class)
                                    .getLoginResult()
                                    .setValue(userInfoResponse);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // More than one item left means at least one account besides the marker. For
                    // example, deleting B from [A, B, marker] leaves [A, marker] and A becomes
                    // current, while deleting A from [A, marker] leaves only the marker and leaves
                    // the screen.
                    if (accountList.size() > 1) {
                        setCurrentAccount((UserInfoData) accountList.get(0));
                    } else {
                        dismissPopup();
                        // Pops this screen off the back stack as well, so Back cannot return to an
                        // empty history list.
                        NavOptions options =
                                new NavOptions.Builder()
                                        .setPopUpTo(R.id.switch_account, true)
                                        .build();

                        if (getActivity() != null) {
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("source", "history");
                                // The multi-checkbox setting decides which main login destination
                                // is used; the same choice appears in navigateToMain.
                                if (!LoginMainHelper.isMultiCheckBox()) {
                                    Navigation
                                            .findNavController(getActivity()
                                                    .findViewById(R.id.my_nav_host_fragment))
                                            .navigate(
                                                    R.id.action_to_main, bundle, options);
                                } else {
                                    Navigation
                                            .findNavController(getActivity()
                                                    .findViewById(R.id.my_nav_host_fragment))
                                            .navigate(
                                                    R.id.action_to_main_muti_check_box, bundle,
                                                    options);
                                }
                            } catch (Exception ignored) {
                                // A navigation failure is only printed, and the user stays on this
                                // screen with the popup dismissed.
                                ignored.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles only SUCCESS. The first delivery, while the list is empty, selects and remembers the
     * first account, copies at most maxDisplayCount accounts and appends the marker. For example,
     * 8 stored accounts give 6 entries plus the marker. Empty data yields a list holding just the
     * marker.
     */
    private void onAccountListResult(Resource<List<UserInfoData>> accListResource) {
        switch (accListResource.status) {
            case SUCCESS:
                if (accountList.isEmpty()) {
                    if (accListResource != null) {
                        if (accListResource.data != null && !accListResource.data.isEmpty()) {
                            setCurrentAccount(accListResource.data.get(0));
                            firstAccount = accListResource.data.get(0);
                            // subList gives a view of the first maxDisplayCount items, which
                            // addAll copies, so later changes to accountList do not touch the
                            // source data.
                            if (accListResource.data.size() >= maxDisplayCount) {
                                accountList.addAll(
                                        accListResource.data.subList(0, maxDisplayCount));
                            } else {
                                accountList.addAll(accListResource.data);
                            }
                        }

                        //加入添加账号标识
                        accountList.add(new String());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    break;
                }

                // Later deliveries keep the list and only rebind the header views, using the
                // existing selection or else the first entry. A list holding only the marker
                // rebinds nothing.
                if (accountList.get(0) instanceof UserInfoData) {
                    setCurrentAccount(currentAccount == null
                            ? (UserInfoData) accountList.get(0) : currentAccount);
                    break;
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The header row opens the popup, "more" goes to the main login,
        // the button starts login and the close icon reports a cancel.
        int id = v.getId();
        if (id == R.id.rl_current_acount) {
            // 展开更多账号列表
            showPopup(currentAccountLayout);
        } else if (id == R.id.tv_more) {
            // 切换帐号
            navigateToMain();
            AccountEventReporter.logLoginMoreClick(1);
        } else if (id == R.id.btn_enter_game) {
            // 登录进入游戏
            startLogin();
        } else if (id == R.id.img_close) {
            // 关闭
            if (getActivity() != null) {
                // Code -102801 with no user data is posted to the activity-scoped LoginViewModel2
                // to report that the panel was closed without logging in.
                UserInfoResponse userInfoResponse = new UserInfoResponse();
                userInfoResponse.code = -102801;

                ViewModelProviders.of(getActivity())
                        .get(LoginViewModel2.class)
                        .getLoginResult()
                        .setValue(userInfoResponse);
            }

            AccountEventReporter.logLoginShowClose("quit", "history");
        }
    }

    /**
     * 开始登录
     */
    private void startLogin() {
        // Loading is shown only if the host activity implements IProgressDialog. It is dismissed
        // on logout failure or when performLogin gives up.
        if (getActivity() instanceof IProgressDialog) {
            ((IProgressDialog) getActivity()).showLoading();
        }

        // The click event is reported only when a real account is selected, meaning at least one
        // account besides the marker.
        if (accountList != null && !accountList.isEmpty()
                && accountList.size() >= MIN_ACCOUNT_COUNT) {
            if (currentAccount != null) {
                AccountEventReporter.logLoginWayClickByType(currentAccount.userType, false);
            }
        }

        // Any existing session is logged out first. Login continues only from onLogoutSuccess, and
        // on failure the loading indicator is just closed.
        LogoutManager.logout2(new LogoutManager.LogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                performLogin();
            }

            @Override
            public void onLogoutFailure() {
                if (getActivity() instanceof IProgressDialog) {
                    ((IProgressDialog) getActivity()).dismissLoadingDialog();
                }
            }
        });

    }

    private void performLogin() {
        // Clears the current user and marks the login type as history before the list checks, so a
        // rejected attempt still leaves no current user.
        LoginManager.getInstance().setCurrentUser(null);
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                .setLoginType("history");
        // Needs at least one real account plus the marker and a selection. Otherwise it returns
        // after clearing the current user and closing the loading dialog, with no login started.
        if (accountList == null || accountList.isEmpty() || accountList.size() < MIN_ACCOUNT_COUNT
                || currentAccount == null) {
            if (getActivity() instanceof IProgressDialog) {
                ((IProgressDialog) getActivity()).dismissLoadingDialog();
            }
            return;
        }

        // The login way is stored as a platform name derived from the selected account's userType,
        // and is then read back for the login event.
        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                .setLoginWay(PlatformUtils.getPlatformName(currentAccount.userType));

        AccountEventReporter
                .logLoginWithDefaults(
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class)
                                .getLoginWay(), 1, "", false, "history");
        // User types 1, 100 and 17, and accounts with isScLogin 1, go through verify via
        // setVerifyTarget, and the result arrives in onUserInfoResult. Every other account
        // switches by ttUserId, for example userType 5 with isScLogin 0, and the result arrives in
        // onSwitchAccountResult.
        if (currentAccount.userType != 1
                && currentAccount.userType != 100
                && currentAccount.isScLogin != 1
                && currentAccount.userType != 17) {
            if (currentAccount != null) {
                AccountLogger.debugFormat(LOG_TAG,
                        "startLogin -> start switch login, currentChoseData:%s", currentAccount);
                SwitchAccountHelper.switchAccount(currentAccount.ttUserId,
                        new SwitchAccountHelper.SwitchAccountCallback() {
                            @Override
                            public void onResult(Resource<TTSwitchAccountResponse> resource) {
                                AccountLogger.debugFormat(LOG_TAG,
                                        "startLogin -> switch login result:%s", resource);
                                onSwitchAccountResult(resource);
                            }
                        });
            }
        } else {
            AccountLogger.debugFormat(LOG_TAG,
                    "startLogin -> start auto login, currentChoseData:%s", currentAccount);
            // The result comes back through the getVerifySource observer registered in
            // onViewCreated.
            accountViewModel.setVerifyTarget(currentAccount);
        }
    }

    /**
     * Builds the listeners handed to the popup's item binders. It runs in showPopup before the
     * adapter is created, because the binders capture these fields at construction.
     */
    private void initCallbacks() {
        itemClickListener = (v, position) -> onItemClicked(v, position);

        itemDeleteListener = position -> showDeleteDialog(position);
    }

    private void onItemClicked(View v, int position) {
        // When the list has more than one item, the last position is the add-account marker, so
        // that click goes to the main login.
        if (accountList != null && position == (accountList.size() - 1)
                && accountList.size() > 1) {
            navigateToMain();
        } else {
            if (accountList == null || accountList.isEmpty()) {
                return;
            }
            Object item = accountList.get(position);
            // A clicked account becomes the selection. The "last login" tip is shown only when it
            // matches the first entry by userId.
            if (item instanceof UserInfoData) {
                currentAccount = (UserInfoData) item;
                if (isCurrentAccountFirst()) {
                    lastLoginTipText.setVisibility(View.VISIBLE);
                } else {
                    lastLoginTipText.setVisibility(View.GONE);
                }
                updateAccountView(currentAccount);
                // The time is formatted with Locale.ENGLISH whatever the device locale is.
                lastLoginTimeText.setText(String.format(getString(
                        R.string.gsdk_account_last_login_time),
                        DateUtils.formatDateByLocale(currentAccount.loginTime, Locale.ENGLISH)));
            }
        }
        // Reached on every path, so the popup closes after navigating, after selecting, and after
        // clicking a non-account item.
        dismissPopup();
    }

    private void showDeleteDialog(int position) {
        DeleteAccountDialog.show(getActivity(), new DeleteAccountDialog.DeleteClickListener() {
            @Override
            public void onDeleteClicked() {

                // Reads the item at the captured position when the user confirms, and ignores
                // positions that hold the marker.
                if (accountList == null || accountList.isEmpty()
                        || !(accountList.get(position) instanceof UserInfoData)) {
                    return;
                }

                UserInfoData deleteData = (UserInfoData) accountList.get(position);
                // While a user is logged in, the first entry cannot be deleted and a toast is
                // built instead. Other deletes go to the view model, and the result returns to
                // onAccountDeleted through the observer set in showPopup.
                if (position == 0
                        && ModuleManager.INSTANCE.getService(IAccountService.class)
                        .isLogin()) {
                    GAccountToast.newBuilder(
                            getActivity(),
                            ModuleManager.INSTANCE
                                    .getService(IMainInternalService.class)
                                    .getAppContext()
                                    .getResources()
                                    .getString(R.string.gsdk_cannot_delete_current));
                } else {
                    accountViewModel.setUserInfo(deleteData);
                }
            }

            @Override
            public void onCancelClicked() {

            }
        }).showLifecycleDialog();

    }

    /**
     * A null account is ignored. multiBindStatus is copied into the global config before
     * updateAccountView runs, because that method reads it to choose icon and nickname.
     */
    private void setCurrentAccount(UserInfoData userInfoData) {
        if (userInfoData != null) {
            currentAccount = userInfoData;
            AccountConstants.AuthConfig.multiBindStatus = currentAccount.multiBindStatus;
            lastLoginTimeText.setText(String.format(getString(R.string.gsdk_account_last_login_time),
                    DateUtils.formatDateByLocale(currentAccount.loginTime, Locale.ENGLISH)));
            updateAccountView(currentAccount);
        }
    }

    /**
     * The first call builds the popup. It registers the delete-result observer, sets a layout
     * manager of fixed pixel width, registers the marker and account binders on the shared
     * accountList, and sets the dismiss handling. Each call then shows the popup beside the anchor
     * and hides the main controls.
     */
    private void showPopup(View anchorView) {
        if (popupWindow == null) {
            // Observed with the fragment rather than the view lifecycle, and only when the popup
            // is first created, so the observer is registered once for the life of the fragment.
            accountViewModel.getUserInfoResult()
                    .observe(this, this::onAccountDeleted);
            View contentView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_popup_history_account, null, false);
            RecyclerView recyclerView = contentView.findViewById(R.id.ry_history_account);
            RecyclerLinearLayoutManager linearLayoutManager =
                    new RecyclerLinearLayoutManager(getActivity(),
                            DpUtils.dip2px(
                                    ModuleManager.INSTANCE.getService(IMainInternalService.class)
                                            .getAppContext(),
                                    POPUP_WIDTH_DP));

            recyclerView.setLayoutManager(linearLayoutManager);

            initCallbacks();
            adapter = new MultiTypeAdapter();
            adapter.register(String.class,
                    new AddAccountViewBinder(itemClickListener, getActivity()));
            adapter.register(UserInfoData.class,
                    new UserInfoItemViewBinder(itemClickListener, itemDeleteListener,
                            getActivity()));
            adapter.setItems(accountList);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // The fourth argument makes the popup focusable, so it takes focus and key events
            // while it is showing.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor((v, event) ->
                    onPopupTouch(v, event));

            popupWindow.setBackgroundDrawable(
                    getActivity().getResources().getDrawable(R.drawable.shape_auto_login_acc));

            // Restores the three controls that were hidden when the popup opened.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setViewsVisibility(View.VISIBLE);
                }
            });
        }
        // Right-to-left placement is decided from the default locale's language code.
        boolean isRTL = RTLUtils.getInstance().isRTLLanguage(Locale.getDefault().getLanguage());
        if (isRTL) {
            showPopupAt(true, anchorView);
        } else {
            showPopupAt(false, anchorView);
        }
        // The header row, "more" and the enter button are hidden while the popup shows; its
        // dismiss listener shows them again.
        setViewsVisibility(View.GONE);
    }

    /**
     * Returning false leaves every touch to the popup's normal handling.
     */
    private static boolean onPopupTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Each view is null-checked, so this can run before the views are bound.
     */
    private void setViewsVisibility(int visibility) {
        if (currentAccountLayout != null) {
            currentAccountLayout.setVisibility(visibility);
        }

        if (moreText != null) {
            moreText.setVisibility(visibility);
        }

        if (enterGameButton != null) {
            enterGameButton.setVisibility(visibility);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as lifecycle owner, so the dispatcher offers Back to it
        // only while the fragment is at least started.
        backPressedCallback =
                new OnBackPressedCallback(true /* enabled by default */) {
                    @Override
                    public void handleOnBackPressed() {
                        AccountLogger.debug(LOG_TAG, "handleOnBackPressed");
                        // Inside a live LoginActivity that does not intercept Back, it logs a
                        // system-back close and navigates up. Outside one, it disables itself so
                        // later presses fall through to other handlers.
                        if (getActivity() != null && !getActivity().isFinishing()
                                && getActivity() instanceof LoginActivity) {
                            LoginActivity activity = (LoginActivity) getActivity();
                            if (!activity.interceptBackPress()) {
                                AccountEventReporter.logLoginShowClose("android_system_back", "history");

                                // 回退到上一个界面
                                try {
                                    Navigation
                                            .findNavController(getActivity()
                                                    .findViewById(R.id.my_nav_host_fragment))
                                            .navigateUp();

                                } catch (Exception e) {
                                    Timber.tag("SwitchAccountFragment").e(e);
                                }
                            }
                        } else {
                            backPressedCallback.setEnabled(false);
                        }
                    }
                };

        requireActivity()
                .getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the fragment.
        dismissPopup();
    }

    private void dismissPopup() {
        // Does nothing if the popup was never created or is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Sets nextSource so the fast-login event records "home" when this view is created again.
     * Unlike the path after the last delete, no popUpTo is used, so this screen stays on the back
     * stack.
     */
    private void navigateToMain() {
        nextSource = "home";
        Bundle bundle = new Bundle();
        bundle.putString("source", "history");
        bundle.putBoolean("is_need_shou_back", true);
        if (getActivity() != null) {
            try {
                if (!LoginMainHelper.isMultiCheckBox()) {
                    Navigation.findNavController(getActivity()
                                    .findViewById(R.id.my_nav_host_fragment))
                            .navigate(R.id.action_to_main, bundle);
                } else {
                    Navigation.findNavController(getActivity()
                                    .findViewById(R.id.my_nav_host_fragment))
                            .navigate(R.id.action_to_main_muti_check_box, bundle);
                }

            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
    }

    /**
     * 判断当前选中的帐号是否为第一个帐号
     */
    private boolean isCurrentAccountFirst() {
        // Compares item 0's userId with the selection's. An empty list counts as first and returns
        // true.
        if (accountList != null && !accountList.isEmpty()) {
            if (((UserInfoData) accountList.get(0)).userId == currentAccount.userId) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 更新展示的帐号视图
     */
    private void updateAccountView(UserInfoData userInfoData) {
        // For multi-bind accounts of type 1 with connect infos, the last connect info supplies the
        // nickname. The icon is for type 100 when there is exactly one connect info and a
        // non-empty accountCode; otherwise it is the last connect info's type. For example, one
        // info of type 5 with an empty accountCode shows the type 5 icon.
        if (userInfoData == null) {
            return;
        }
        if (AccountConstants.AuthConfig.multiBindStatus
                && userInfoData.userType == 1
                && userInfoData.connect_infos != null && userInfoData.connect_infos.size() > 0) {
            if (userInfoData.connect_infos.size() == 1
                    && !TextUtils.isEmpty(userInfoData.accountCode)) {
                iconImage.setImageDrawable(
                        PlatformUtils.getPlatformIcon(getContext(), 100));
            } else {
                iconImage.setImageDrawable(PlatformUtils.getPlatformIcon(getContext(),
                        userInfoData.connect_infos.get(userInfoData.connect_infos.size() - 1).user_type));
            }
            nicknameText.setText(userInfoData.connect_infos.get(userInfoData.connect_infos.size() - 1).nickname);

        } else {
            iconImage.setImageDrawable(
                    PlatformUtils.getPlatformIcon(getContext(), userInfoData.userType));
            nicknameText.setText(userInfoData.nickname);
        }
    }

    /**
     * On API 24 the popup is placed at the anchor's window coordinates on the decor view, so it
     * covers the anchor, and update() is then called. Elsewhere showAsDropDown with a y offset of
     * minus the anchor height lifts it from below the anchor to its top edge.
     */
    private void showPopupAt(boolean isRTL, View anchorView) {
        // API 24 上按锚点在窗口中的坐标用 showAtLocation 显示
        if (Build.VERSION.SDK_INT == 24) {
            int location[] = new int[2];
            anchorView.getLocationInWindow(location);
            if (isRTL) {
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.LEFT, location[0], location[1]);
            } else {
                popupWindow.showAtLocation(getActivity().getWindow().getDecorView(),
                        Gravity.NO_GRAVITY, location[0], location[1]);
            }
            popupWindow.update();
        } else if (isRTL && Build.VERSION.SDK_INT >= 19) {
            // The showAsDropDown overload that takes a gravity exists only from API 19, so
            // right-to-left layouts below that use the plain overload.
            popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight(), Gravity.LEFT);
        } else {
            popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
        }
    }
}
