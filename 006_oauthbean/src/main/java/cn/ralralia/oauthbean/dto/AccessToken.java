/*
 * The token answer from the OAuth2 server, read by Jackson. Field names match the snake_case JSON
 * keys, and unknown keys such as scope are ignored.
 */
package cn.ralralia.oauthbean.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * oauth2认证服务器返回的token
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessToken implements Serializable {
	private static final long serialVersionUID = 1L;

	private String access_token;
	private String token_type;
	private String refresh_token;
	/**
	 * Lifetime in seconds, as the OAuth2 standard defines it.
	 */
	private int expires_in;

	public String getAccess_token() {
		return access_token;
	}

	public String getToken_type() {
		return token_type;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public int getExpires_in() {
		return expires_in;
	}
}
