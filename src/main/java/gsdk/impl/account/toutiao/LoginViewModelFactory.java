/*
 * Supplies LoginViewModel instances built with a shared VisitorBindSource to ViewModelProvider.
 * Any other class falls back to the default no-argument creation.
 */
package gsdk.impl.account.toutiao;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private static LoginViewModelFactory instance;

    private VisitorBindSource repository;

    /**
     * Only the first repository passed is kept; later calls return the same factory and ignore
     * their argument.
     */
    public static LoginViewModelFactory getInstance(VisitorBindSource repository){
        if (instance==null){
            instance = new LoginViewModelFactory(repository);
        }
        return instance;
    }

    private LoginViewModelFactory(VisitorBindSource source) {
        repository = source;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The check matches LoginViewModel itself or any of its supertypes being requested.
        if (modelClass.isAssignableFrom(LoginViewModel.class)) {
            return (T)new LoginViewModel(repository);
        }
        return super.create(modelClass);
    }
}
