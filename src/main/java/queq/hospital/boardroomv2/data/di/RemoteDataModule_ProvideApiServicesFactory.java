/*
 * Builds a ServiceApi on demand by pulling an OkHttpClient from its provider and passing it to the
 * module's provideApiServices method. get delegates to the static provideInstance, which resolves
 * the client and calls the static proxy. The proxy rejects a null result, and nothing is cached
 * here, so every get call asks the module again.
 */
package queq.hospital.boardroomv2.data.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import queq.hospital.boardroomv2.data.remote.ServiceApi;

@SuppressWarnings("all")
public final class RemoteDataModule_ProvideApiServicesFactory implements Factory<ServiceApi> {
  private final RemoteDataModule module;

  private final Provider<OkHttpClient> clientProvider;

  public RemoteDataModule_ProvideApiServicesFactory(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
  }

  @Override
  public ServiceApi get() {
    return provideInstance(module, clientProvider);
  }

  public static ServiceApi provideInstance(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    return proxyProvideApiServices(module, clientProvider.get());
  }

  public static RemoteDataModule_ProvideApiServicesFactory create(RemoteDataModule module,
      Provider<OkHttpClient> clientProvider) {
    return new RemoteDataModule_ProvideApiServicesFactory(module, clientProvider);
  }

  public static ServiceApi proxyProvideApiServices(RemoteDataModule instance,
      OkHttpClient client) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideApiServices(client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
