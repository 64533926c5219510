/*
 * Shows the overflow list of login platforms inside LoginActivity's navigation graph. onCreate
 * registers a back-press handler tied to this fragment's lifecycle, and onViewCreated fills a
 * vertical RecyclerView with the platforms from position four on. Both the back icon and an
 * unintercepted system back navigate up in the nav graph.
 */
package com.bytedance.ttgame.sdk.module.account.login.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.account.impl.R;
import com.bytedance.ttgame.sdk.module.account.login.ui.LoginActivity;
import com.bytedance.ttgame.sdk.module.account.platform.api.AccountConstants;

import gsdk.impl.account.toutiao.LoginMoreAdapter;
import gsdk.impl.account.toutiao.LoginPlatform;
import gsdk.impl.account.toutiao.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The login ways that do not fit on the main panel (the main panel shows three and "More" when there
 * are five or more), as a list; a tap logs in as on the main panel.
 */
public class LoginMoreFragment extends Fragment implements View.OnClickListener {
    private OnBackPressedCallback backPressedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered enabled, so it takes every back press while the fragment is started.
        backPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Outside a live LoginActivity the callback disables itself for good; this press
                // is still consumed, and only later presses reach the activity's default handling.
                if (getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof LoginActivity)) {
                    backPressedCallback.setEnabled(false);
                    return;
                }
                // LoginActivity gets first say; only when it does not intercept does the fragment
                // pop back in the nav host.
                if (!((LoginActivity) getActivity()).interceptBackPress()) {
                    Navigation.findNavController(getActivity().findViewById(R.id.my_nav_host_fragment)).navigateUp();
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_more, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_back).setOnClickListener(this);
        RecyclerView list = view.findViewById(R.id.rv_login_more);
        list.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        list.setAdapter(new LoginMoreAdapter(getMoreItems()));
    }

    private static List<LoginPlatform> getMoreItems() {
        List<LoginPlatform> all = PlatformUtils.filterAvailableLogins(AccountConstants.AuthConfig.sort);
        // Four or fewer platforms, or none, leave this list empty. With six, subList(3, 6) yields
        // the fourth to sixth platforms, the first three being on the main panel.
        if (all == null || all.size() <= 4) {
            return new ArrayList<>();
        }
        // Copied into a new list so the adapter does not hold a view backed by the filtered list.
        return new ArrayList<>(all.subList(3, all.size()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            Navigation.findNavController(v).navigateUp();
        }
    }
}
