/*
 * Injects a ViewModelProvider.Factory into a RoomFragment's factory field, reading the provider
 * once per injectMembers call.
 */
package queq.hospital.boardroomv2.presentation.ui.room;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomFragment_MembersInjector implements MembersInjector<RoomFragment> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public RoomFragment_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<RoomFragment> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new RoomFragment_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(RoomFragment instance) {
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so a null factory passed here is stored as is,
   * and the field must stay reachable from this package.
   */
  public static void injectFactory(RoomFragment instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
