/*
 * Builds the authentication and HTTP pieces: an optional ApiSettings session, login and register
 * URLs, base URLs, a session-valid flag, a logging interceptor, a Basic-auth Authenticator and the
 * OkHttpClient. createAuthSession returns a null ApiSettings in release builds, and null acts as a
 * switch throughout. With null, the URL methods fall back to fixed defaults, isSessionValid
 * reports true and createAuthInterceptor returns Authenticator.NONE. createHttpClient attaches the
 * logging interceptor and authenticator only outside release builds.
 */
package com.sysalio.driversguide.di;

import android.content.Context;

import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.util.BuildTypeKt;
import com.sysalio.driversguide.util.CallbackUrlKt;
import com.sysalio.driversguide.util.DeviceUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;

public class AuthModule {

  /**
   * Returns null in release builds, so every method below that takes the session handles null.
   */
  ApiSettings createAuthSession(Context context) {
    if (BuildTypeKt.isReleaseBuild()) {
      return null;
    }
    return new ApiSettings(context);
  }

  public String buildRegisterUrl(String baseUrl) {
    return buildOneIdUrl(baseUrl, "/oneid/#/register");
  }

  String loginBaseUrl(ApiSettings api) {
    if (api == null) {
      // With no session, DeviceUtils.isNorthAmericaLocale chooses between two fixed login hosts.
      return DeviceUtils.isNorthAmericaLocale() ? "https://login.us.example" : "https://customer.example/";
    }
    return api.getLoginUrl();
  }

  String manualBaseUrl(ApiSettings api) {
    if (api == null) {
      return "https://manuals.example/bamobile/manual/v1.1/";
    }
    return api.getBaseUrl();
  }

  boolean isSessionValid(ApiSettings api) {
    if (api == null) {
      // With no session the check counts as passed; otherwise the session's brand-check setting
      // decides.
      return true;
    }
    return api.isBrandCheckEnabled();
  }

  public String buildLoginUrl(String baseUrl) {
    return buildOneIdUrl(baseUrl, "/oneid/#/login");
  }

  /**
   * Reads the default Locale on every call; for example en_US gives country=US and language=en,
   * and brand is a fixed lower-case value. The state parameter is a new random UUID each time, so
   * repeated calls give different strings.
   */
  private String buildOneIdUrl(String baseUrl, String pathAndQuery) {
    String client = "bmw".toLowerCase();
    String country = Locale.getDefault().getCountry().toUpperCase();
    String language = Locale.getDefault().getLanguage().toLowerCase();

    return baseUrl
        + pathAndQuery
        + "?scope=authenticate_user&response_type=code&redirect_uri="
        + CallbackUrlKt.callbackUrl()
        + "&state="
        + UUID.randomUUID().toString()
        + "&client=driversguide"
        + "&country=" + country
        + "&language=" + language
        + "&brand=" + client;
  }

  okhttp3.logging.HttpLoggingInterceptor createLoggingInterceptor() {
    // Every logged message goes to Timber at verbose level under the OkHttp tag.
    okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(message -> {
      timber.log.Timber.tag("OkHttp");
      timber.log.Timber.v(message);
    });
    logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
    return logging;
  }

  Authenticator createAuthInterceptor(ApiSettings session) {
    if (session == null) {
      return Authenticator.NONE;
    }
    // OkHttp calls this on an authentication challenge; returning null tells it to stop and hand
    // the challenge response back to the caller.
    return (type, t) -> {
      okhttp3.Request.Builder builder = t.request().newBuilder();

      String username = session.getUsername();
      String password = session.getPassword();
      // Empty credentials give up on the challenge instead of sending an empty Authorization
      // header.
      if ( username.isEmpty() || password.isEmpty() ) {
        return null;
      }

      String basic = okhttp3.Credentials.basic( username, password );
      // If the previous attempt already carried these same credentials, the server rejected them,
      // so returning null stops OkHttp from retrying the same header indefinitely.
      if (basic.equals(t.request().header("Authorization"))) {
        return null;
      }
      builder.header("Authorization", basic);
      return builder.build();
    };
  }

  okhttp3.OkHttpClient createHttpClient(okhttp3.logging.HttpLoggingInterceptor loggingInterceptor, Authenticator authInterceptor) {
    // Release builds get a plain client with the same 90-second timeouts, and neither
    // loggingInterceptor nor authInterceptor is attached.
    if (BuildTypeKt.isReleaseBuild()) {
      okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
      builder.connectTimeout(90, TimeUnit.SECONDS);
      builder.readTimeout(90, TimeUnit.SECONDS);
      builder.writeTimeout(90, TimeUnit.SECONDS);

      return builder.build();
    }
    okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
    builder.addInterceptor(loggingInterceptor);
    builder.authenticator(authInterceptor);
    builder.connectTimeout(90, TimeUnit.SECONDS);
    builder.readTimeout(90, TimeUnit.SECONDS);
    builder.writeTimeout(90, TimeUnit.SECONDS);

    return builder.build();
  }
}
