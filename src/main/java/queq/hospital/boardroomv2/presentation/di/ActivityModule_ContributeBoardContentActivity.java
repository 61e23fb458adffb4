/*
 * Registers BoardContentActivity with dagger-android. The @Binds method maps the activity's class
 * key to the subcomponent builder, and each injection of the activity builds a new subcomponent
 * from that builder to fill its fields.
 */
package queq.hospital.boardroomv2.presentation.di;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import queq.hospital.boardroomv2.presentation.ui.board.BoardContentActivity;

@Module(subcomponents = ActivityModule_ContributeBoardContentActivity.BoardContentActivitySubcomponent.class)
public abstract class ActivityModule_ContributeBoardContentActivity {
  private ActivityModule_ContributeBoardContentActivity() {}

  @Binds
  @IntoMap
  @ClassKey(BoardContentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      BoardContentActivitySubcomponent.Builder builder);

  /**
   * The subcomponent lists no modules of its own, so it sees only the bindings of the component
   * that installs this module.
   */
  @Subcomponent
  public interface BoardContentActivitySubcomponent extends AndroidInjector<BoardContentActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BoardContentActivity> {}
  }
}
