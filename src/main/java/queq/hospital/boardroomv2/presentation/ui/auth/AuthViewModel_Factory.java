/*
 * Builds AuthViewModel instances from an Application and an AuthRepository. get() reads both
 * providers on every call and passes the results to the constructor, so each get() returns a new
 * view model. create wraps providers for later use, and newAuthViewModel takes values that are
 * already resolved.
 */
package queq.hospital.boardroomv2.presentation.ui.auth;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.repository.AuthRepository;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<AuthRepository> repositoryProvider;

  public AuthViewModel_Factory(Provider<Application> applicationProvider,
      Provider<AuthRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    return provideInstance(applicationProvider, repositoryProvider);
  }

  /**
   * Providers are read in constructor argument order, application first, so if the application
   * provider throws, the repository is never requested.
   */
  public static AuthViewModel provideInstance(Provider<Application> applicationProvider,
      Provider<AuthRepository> repositoryProvider) {
    return new AuthViewModel(applicationProvider.get(), repositoryProvider.get());
  }

  public static AuthViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<AuthRepository> repositoryProvider) {
    return new AuthViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static AuthViewModel newAuthViewModel(Application application,
      AuthRepository repository) {
    return new AuthViewModel(application, repository);
  }
}
