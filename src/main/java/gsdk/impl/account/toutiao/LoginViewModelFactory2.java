/*
 * Creates LoginViewModel2 through its repository constructor when requested, so accountService is
 * set. Other classes go through NewInstanceFactory's no-argument path, and the cast is unchecked.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * 一个合并本地账号数据及登录获取用户信息过程的 ViewModelFactory
 */
public class LoginViewModelFactory2 extends ViewModelProvider.NewInstanceFactory {

    private UserAccountRepository accountService;

    public LoginViewModelFactory2(UserAccountRepository accountService) {
        this.accountService = accountService;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(LoginViewModel2.class)) {
            return (T) new LoginViewModel2(accountService);
        }
        return super.create(modelClass);
    }
}
