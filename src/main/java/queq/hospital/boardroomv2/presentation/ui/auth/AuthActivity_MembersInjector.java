/*
 * Fills an AuthActivity's injected fields. It first sets the fragment dispatching injector through
 * BaseActivity_MembersInjector, then sets the ViewModelProvider.Factory in the activity's own
 * factory field. Each injectMembers call takes a value from each Provider, so whether instances
 * are shared depends on how those providers are bound.
 */
package queq.hospital.boardroomv2.presentation.ui.auth;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import queq.hospital.boardroomv2.commons.BaseActivity_MembersInjector;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public AuthActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * This static creator does the same as the constructor but returns the MembersInjector interface
   * type.
   */
  public static MembersInjector<AuthActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new AuthActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider, factoryProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // The base activity's field is set before this class's own field, superclass first.
    BaseActivity_MembersInjector.injectFragmentDispatchingAndroidInjector(instance,
        fragmentDispatchingAndroidInjectorProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * This is a direct field write with no null check, so factory must stay visible to this package,
   * and a null argument is stored as is.
   */
  public static void injectFactory(AuthActivity instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
