/*
 * Registers RoomFragment with dagger-android by binding its class key to the subcomponent builder
 * below. Each injection of a RoomFragment builds a new subcomponent to fill its fields.
 */
package queq.hospital.boardroomv2.presentation.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import queq.hospital.boardroomv2.presentation.ui.room.RoomFragment;

@Module(subcomponents = FragmentModule_ContributeRoomFragment.RoomFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeRoomFragment {
  private FragmentModule_ContributeRoomFragment() {}

  @Binds
  @IntoMap
  @ClassKey(RoomFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RoomFragmentSubcomponent.Builder builder);

  /**
   * With no modules of its own, this subcomponent draws every binding from its parent.
   */
  @Subcomponent
  public interface RoomFragmentSubcomponent extends AndroidInjector<RoomFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RoomFragment> {}
  }
}
