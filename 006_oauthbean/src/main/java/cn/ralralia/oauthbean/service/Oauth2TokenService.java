/*
 * Contract for an OAuth2 authorization-code client: building the redirect to the authorization
 * server, exchanging a code for an AccessToken, and refreshing one. BeforeLoginFilter compares
 * request URIs exactly with both path constants.
 */
package cn.ralralia.oauthbean.service;

import cn.ralralia.oauthbean.dto.AccessToken;

import javax.servlet.http.HttpServletRequest;

public interface Oauth2TokenService {

	static final String AUTHORIZE_URL = "/oauth/authorize";
	static final String LOGOUT_URL = "/oauth/logout";
	
	/**
	 * @return oauth2认证服务器的认证链接地址
	 * @Description 获取oauth2认证服务器的认证链接地址，跳转认证页面
	 */
	public String getOauth2AuthorizationUri(HttpServletRequest request);
	public String getOauth2AuthorizationUri(HttpServletRequest request, String state);
	
	/**
	 * @Description 根据授权码获得accessToken
	 */
	public AccessToken getAccessToken(String code, HttpServletRequest request);
	
	/**
	 * @Description 根据refreshToken获得新的accessToken
	 */
	public AccessToken getRefreshToken(String refreshToken);
	
}
