/*
 * Builds BoardRoomViewModel instances from an Application and a WebSocketRepository, the same pair
 * of dependencies the counter view model takes. get() resolves both providers on every call and
 * passes them to the constructor, so each call returns a new view model. create wraps providers,
 * and newBoardRoomViewModel takes values that are already resolved.
 */
package queq.hospital.boardroomv2.presentation.ui.room;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.repository.WebSocketRepository;

public final class BoardRoomViewModel_Factory implements Factory<BoardRoomViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WebSocketRepository> repositoryProvider;

  public BoardRoomViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BoardRoomViewModel get() {
    return provideInstance(applicationProvider, repositoryProvider);
  }

  public static BoardRoomViewModel provideInstance(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    // Providers are read in constructor argument order; if either throws, no view model is built.
    return new BoardRoomViewModel(applicationProvider.get(), repositoryProvider.get());
  }

  public static BoardRoomViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WebSocketRepository> repositoryProvider) {
    return new BoardRoomViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static BoardRoomViewModel newBoardRoomViewModel(Application application,
      WebSocketRepository repository) {
    return new BoardRoomViewModel(application, repository);
  }
}
