/*
 * Fills the activity injector field of a BoardRoomApplication. The constructor and create store a
 * provider, and each injectMembers call asks it for a value and hands that to the static setter,
 * which writes the field directly. Callers that already hold an injector can call the setter
 * themselves.
 */
package queq.hospital.boardroomv2;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class BoardRoomApplication_MembersInjector
    implements MembersInjector<BoardRoomApplication> {
  private final Provider<DispatchingAndroidInjector<Activity>>
      activityDispatchingAndroidInjectorProvider;

  public BoardRoomApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Activity>>
          activityDispatchingAndroidInjectorProvider) {
    this.activityDispatchingAndroidInjectorProvider = activityDispatchingAndroidInjectorProvider;
  }

  public static MembersInjector<BoardRoomApplication> create(
      Provider<DispatchingAndroidInjector<Activity>>
          activityDispatchingAndroidInjectorProvider) {
    return new BoardRoomApplication_MembersInjector(activityDispatchingAndroidInjectorProvider);
  }

  @Override
  public void injectMembers(BoardRoomApplication instance) {
    // The provider is queried on every call, so whether two instances share one injector depends
    // on what the provider returns.
    injectActivityDispatchingAndroidInjector(instance, activityDispatchingAndroidInjectorProvider.get());
  }

  public static void injectActivityDispatchingAndroidInjector(BoardRoomApplication instance,
      DispatchingAndroidInjector<Activity> activityDispatchingAndroidInjector) {
    // The field is assigned directly, so it must be visible from this package, and a null argument
    // is stored as is.
    instance.activityDispatchingAndroidInjector = activityDispatchingAndroidInjector;
  }
}
