/*
 * Dagger factory that yields the module's web socket factory. get() goes through provideInstance,
 * which asks the client provider for an OkHttpClient on every call and hands it to
 * proxyProvideSocketFactory, which calls the module's method. create() builds a factory from the
 * module and the client provider, and the static methods let a caller get the value without a
 * factory instance.
 */
package queq.hospital.boardroomv2.data.di;

import com.tinder.scarlet.WebSocket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings("all")
public final class RemoteDataModule_ProvideSocketFactoryFactory
    implements Factory<WebSocket.Factory> {
  private final RemoteDataModule module;

  private final Provider<OkHttpClient> clientProvider;

  public RemoteDataModule_ProvideSocketFactoryFactory(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public WebSocket.Factory get() {
    return provideInstance(module, clientProvider);
  }

  public static WebSocket.Factory provideInstance(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    return proxyProvideSocketFactory(module, clientProvider.get());
  }

  public static RemoteDataModule_ProvideSocketFactoryFactory create(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    return new RemoteDataModule_ProvideSocketFactoryFactory(module, clientProvider);
  }

  public static WebSocket.Factory proxyProvideSocketFactory(RemoteDataModule instance,
      OkHttpClient client) {
    // checkNotNull throws with this message when the module's method returns null, so a null never
    // reaches the caller.
    return Preconditions.checkNotNull(instance.provideSocketFactory(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
