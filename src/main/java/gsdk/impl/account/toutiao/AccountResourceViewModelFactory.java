/*
 * Creates AccountResourceViewModel with the stored AccountSessionRepository when requested. Other
 * classes use NewInstanceFactory's no-argument path, and the cast to T is unchecked.
 */
package gsdk.impl.account.toutiao;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AccountResourceViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private AccountSessionRepository repository;

    public AccountResourceViewModelFactory(AccountSessionRepository repo) {
        this.repository = repo;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(AccountResourceViewModel.class)) {
            return (T) new AccountResourceViewModel(repository);
        }
        return super.create(modelClass);
    }
}
