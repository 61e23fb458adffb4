/*
 * Builds AuthRepository objects from a ServiceApi provider. get resolves the provider on each call
 * and calls the constructor directly, with no module involved and no null check, since a
 * constructor cannot return null.
 */
package queq.hospital.boardroomv2.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import queq.hospital.boardroomv2.data.remote.ServiceApi;

@SuppressWarnings("all")
public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<ServiceApi> serviceApiProvider;

  public AuthRepository_Factory(Provider<ServiceApi> serviceApiProvider) {
    this.serviceApiProvider = serviceApiProvider;
  }

  @Override
  public AuthRepository get() {
    return provideInstance(serviceApiProvider);
  }

  public static AuthRepository provideInstance(Provider<ServiceApi> serviceApiProvider) {
    return new AuthRepository(serviceApiProvider.get());
  }

  public static AuthRepository_Factory create(Provider<ServiceApi> serviceApiProvider) {
    return new AuthRepository_Factory(serviceApiProvider);
  }

  public static AuthRepository newAuthRepository(ServiceApi serviceApi) {
    // Skips the provider for callers that already hold a ServiceApi.
    return new AuthRepository(serviceApi);
  }
}
