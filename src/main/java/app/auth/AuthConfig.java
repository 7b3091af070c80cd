/*
 * Pairs an API key holder with a credentials holder; the nested holders carry Gson annotations
 * that name their JSON keys.
 */
package app.auth;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthConfig {

  private ApiKeyHolder apiKey;
  private CredentialsHolder credentials;

  public AuthConfig(ApiKeyHolder apiKey, CredentialsHolder credentials) {
    this.apiKey = apiKey;
    this.credentials = credentials;
  }

  public static final class ApiKeyHolder {
    @Expose
    @SerializedName("api_key")
    private String value;

    public ApiKeyHolder(String apiKeyValue) {
      this.value = apiKeyValue;
    }
  }

  public static final class CredentialsHolder {
    /**
     * Both this field and ApiKeyHolder.value map to the api_key JSON name, so either holder writes
     * the key under the same name.
     */
    @Expose
    @SerializedName("api_key")
    private String apiKey;

    /**
     * Boxed Long, so a missing user id can stay null instead of defaulting to zero.
     */
    @Expose
    @SerializedName("user_id")
    private Long userId;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public CredentialsHolder(String apiKey, Long userId, String accessToken) {
      this.apiKey = apiKey;
      this.userId = userId;
      this.accessToken = accessToken;
    }
  }
}
