/*
 * Supplies a Retrofit instance from NetworkModule.provideRetrofit, combining a base URL string and
 * an OkHttpClient drawn from two providers. get() and the static helpers all end in
 * provideRetrofit, which throws a NullPointerException with the @Provides message if the module
 * returns null.
 */
package com.sysalio.driversguide.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<String> baseUrlProvider;

  private final Provider<OkHttpClient> clientProvider;

  public RetrofitFactory(NetworkModule module, Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Retrofit get() {
    return proxyProvideRetrofit(module, baseUrlProvider, clientProvider);
  }

  public static RetrofitFactory create(NetworkModule module, Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    return new RetrofitFactory(module, baseUrlProvider, clientProvider);
  }

  public static Retrofit proxyProvideRetrofit(NetworkModule instance, Provider<String> baseUrlProvider, Provider<OkHttpClient> clientProvider) {
    // The base URL is resolved before the client, and both are fetched on every call, so whatever
    // the providers return at that moment is what the next get() uses.
    return provideRetrofit(instance, baseUrlProvider.get(), clientProvider.get());
  }

  public static Retrofit provideRetrofit(NetworkModule instance, String baseUrl, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit(baseUrl, client), "Cannot return null from a non-@Nullable @Provides method");
  }
}
