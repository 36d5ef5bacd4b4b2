/*
 * Implements the token service with a RestTemplate and the client details given to the
 * constructor. The authorization URI and the code exchange both take redirect_uri from
 * redirectUrl, so the two carry the same value, which OAuth2 servers compare. Code and refresh
 * exchanges POST form parameters to the access token URI and read the reply into AccessToken.
 */
package cn.ralralia.oauthbean.service.impl;

import cn.ralralia.oauthbean.dto.AccessToken;
import cn.ralralia.oauthbean.service.Oauth2TokenService;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class Oauth2TokenServiceImpl implements Oauth2TokenService {

	AuthorizationCodeResourceDetails oauth2RemoteResource;
	public Oauth2TokenServiceImpl(  AuthorizationCodeResourceDetails  oauth2RemoteResource ) {
		this.oauth2RemoteResource = oauth2RemoteResource;
	}

	RestTemplate restTemplate = new RestTemplate();
	
	@Override
	public String getOauth2AuthorizationUri(HttpServletRequest request, String state) {
		Map<String, String> map = new HashMap<>();

		map.put("response_type", "code");
		map.put("client_id", oauth2RemoteResource.getClientId());
		map.put("state", state); 

		StringBuffer buffer = new StringBuffer();
		buffer.append(oauth2RemoteResource.getUserAuthorizationUri());
		buffer.append("?");
		buffer.append(createLinkStringByGet(map));
		buffer.append("&redirect_uri=");
		buffer.append(redirectUrl(request)); 
		return buffer.toString();
	}
	
	@Override
	public String getOauth2AuthorizationUri(HttpServletRequest request) {
		// The current request URI is sent as state, so the page the user asked for comes back with
		// the authorization reply.
		return this.getOauth2AuthorizationUri(request, request.getRequestURI());
	}
	
	@Override
	public AccessToken getAccessToken(String code, HttpServletRequest req) {
		HttpEntity<MultiValueMap<String, String>> httpEntity = getOauth2TokenHttpEntity(req, code);
		// With RestTemplate's default error handling a 4xx reply throws HttpClientErrorException,
		// which BeforeLoginFilter catches on refresh; an empty body returns null.
		ResponseEntity<AccessToken> responseEntity = restTemplate.postForEntity(oauth2RemoteResource.getAccessTokenUri(),
				httpEntity, AccessToken.class) ;
		return responseEntity.getBody();
	}

	@Override
	public AccessToken getRefreshToken(String refreshToken) {
		HttpEntity<MultiValueMap<String, String>> httpEntity = getOauth2RefreshTokenHttpEntity(refreshToken);
		ResponseEntity<AccessToken> responseEntity = restTemplate.postForEntity(oauth2RemoteResource.getAccessTokenUri(),
				httpEntity, AccessToken.class) ;
		return responseEntity.getBody();
	}

	/**
	 * @param refreshToken
	 * @return 用refreshToken获取新accessToken的请求
	 */
	public HttpEntity<MultiValueMap<String, String>> getOauth2RefreshTokenHttpEntity(String refreshToken) {
		// RestTemplate writes a MultiValueMap body as an application/x-www-form-urlencoded form;
		// the headers stay empty.
		HttpHeaders headers = new HttpHeaders();
		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();

		map.add("grant_type", "refresh_token");
		map.add("refresh_token", refreshToken);

		HttpEntity<MultiValueMap<String, String>> httpEntity = new HttpEntity<>(map, headers);
		map.add("client_id", oauth2RemoteResource.getClientId());
		map.add("client_secret", oauth2RemoteResource.getClientSecret());
		return httpEntity;
	}

	/**
	 * @Description: 获得用授权码换取token的请求
	 */
	public HttpEntity<MultiValueMap<String, String>> getOauth2TokenHttpEntity(HttpServletRequest request, String code) {
		HttpHeaders headers = new HttpHeaders();
		MultiValueMap<String, String> map = new LinkedMultiValueMap<>();

		// Client id and secret travel in the form body, not in a Basic Authorization header.
		map.add("grant_type", "authorization_code"); // 指定获取token的方案
		map.add("code", code);
		map.add("redirect_uri", redirectUrl(request).toString());
		map.add("client_id", oauth2RemoteResource.getClientId());
		map.add("client_secret", oauth2RemoteResource.getClientSecret());

		HttpEntity<MultiValueMap<String, String>> httpEntity = new HttpEntity<MultiValueMap<String, String>>(map,
				headers);
		return httpEntity;
	}

	/**
	 * @return 当前服务的授权回调地址
	 */
	private StringBuffer redirectUrl(HttpServletRequest req) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(req.getScheme());
		buffer.append("://");
		buffer.append(req.getServerName());
		buffer.append(":");
		buffer.append(req.getServerPort());
		buffer.append(AUTHORIZE_URL);
		return buffer;
	}

	/**
	 * Each pair is prefixed with & and the first character then dropped: {a=1, b=2} gives
	 * &a=1&b=2, then a=1&b=2; an empty map makes deleteCharAt(0) throw
	 * StringIndexOutOfBoundsException.
	 */
	public static StringBuffer createLinkStringByGet(Map<String, String> params) {
		StringBuffer buffer = new StringBuffer();
		params.entrySet().forEach(entry -> {
			buffer.append("&");
			buffer.append(entry.getKey());
			buffer.append("=");
			buffer.append(entry.getValue());
		});
		buffer.deleteCharAt(0);
		return buffer;
	}

}
