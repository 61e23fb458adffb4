/*
 * Builds BoardCounterViewModel instances from an Application and a WebSocketRepository. get()
 * resolves both providers on every call and constructs a new view model, so repeated get() calls
 * never return the same object. Whether the repository is shared with other view models depends on
 * its provider's binding. create wraps providers for later use, while newBoardCounterViewModel
 * takes values that are already resolved.
 */
package queq.hospital.boardroomv2.presentation.ui.counter;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.repository.WebSocketRepository;

public final class BoardCounterViewModel_Factory implements Factory<BoardCounterViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WebSocketRepository> repositoryProvider;

  public BoardCounterViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BoardCounterViewModel get() {
    return provideInstance(applicationProvider, repositoryProvider);
  }

  public static BoardCounterViewModel provideInstance(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    // The application is resolved before the repository, in the order of the constructor's
    // parameters; if either provider throws, no view model is built.
    return new BoardCounterViewModel(applicationProvider.get(), repositoryProvider.get());
  }

  public static BoardCounterViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    return new BoardCounterViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static BoardCounterViewModel newBoardCounterViewModel(Application application,
      WebSocketRepository repository) {
    return new BoardCounterViewModel(application, repository);
  }
}
