/*
 * Assigns a ViewModelProvider.Factory to a CounterFragment's factory field, taking a value from
 * the provider on every injectMembers call.
 */
package queq.hospital.boardroomv2.presentation.ui.counter;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CounterFragment_MembersInjector implements MembersInjector<CounterFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public CounterFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<CounterFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new CounterFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(CounterFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * This is a plain field write, so the fragment's factory field must stay reachable from this
   * package; the static form lets a caller inject a factory without a Provider.
   */
  public static void injectFactory(CounterFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
