/*
 * Builds AccountRepositoryViewModel with the injected repository when that class is requested. Any
 * other class falls back to NewInstanceFactory's no-argument construction, and the cast to T is
 * unchecked.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class AccountRepositoryViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private AccountRepository3 repository;

    public AccountRepositoryViewModelFactory(AccountRepository3 repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        if (modelClass.isAssignableFrom(AccountRepositoryViewModel.class)) {
            return (T) new AccountRepositoryViewModel(repository);
        }
        return super.create(modelClass);
    }
}
