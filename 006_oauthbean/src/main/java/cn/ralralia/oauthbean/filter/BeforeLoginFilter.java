/*
 * Moves OAuth2 tokens from cookies or the session into an Authorization header before the request
 * continues. Authorize and logout paths pass untouched; access_token plus token_type cookies
 * become the header; a lone refresh_token is exchanged through Oauth2TokenService for new cookies,
 * and deleted if that fails. Non-HTML requests then continue bare, while page requests use an
 * AccessToken from session attribute "accessToken" or are redirected to the authorization server.
 */
package cn.ralralia.oauthbean.filter;

import cn.ralralia.oauthbean.dto.AccessToken;
import cn.ralralia.oauthbean.service.Oauth2TokenService;
import cn.ralralia.oauthbean.wrapper.ModifyParametersWrapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.filter.GenericFilterBean;

public class BeforeLoginFilter extends GenericFilterBean {
	String tokenKey = "access_token";
	String refreshKey = "refresh_token";
	String tokenTypeKey = "token_type";

	Oauth2TokenService oauth2TokenService;
	public BeforeLoginFilter(Oauth2TokenService oauth2TokenService) {
		this.oauth2TokenService = oauth2TokenService;
	}

	RestTemplate restTemplate = new RestTemplate();

	@Override
	public void doFilter(ServletRequest request, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String requestURI = req.getRequestURI();
		
		// Matching is exact on the whole URI, so with a context path /app the URI
		// /app/oauth/authorize does not match.
		if (requestURI.equals(Oauth2TokenService.AUTHORIZE_URL) || requestURI.equals(Oauth2TokenService.LOGOUT_URL)) {
			filterChain.doFilter(req, servletResponse); // 授权请求，和登出请求不处理
			return;
		}
		
		Map<String, String> cookieMap = getCookie(req);
		// The access_token cookie expires long before token_type (see sessionToCookie), so usually
		// token_type and refresh_token remain and the refresh branch runs.
		if (cookieMap.containsKey(tokenKey) && cookieMap.containsKey(tokenTypeKey)) { // 传递request，若cookie有则执行
			ModifyParametersWrapper mParametersWrapper = buildWrapper(req, cookieMap);
			filterChain.doFilter(mParametersWrapper, servletResponse);
			return;
		}
		
		if (cookieMap.containsKey(refreshKey)) { // 只剩refresh_token时，用它重新获取accessToken
			// 暂时动态获取可能时间太长。。
			AccessToken accessToken = null;
			try {
				// Only HttpClientErrorException, a 4xx reply, is absorbed; other RestTemplate
				// failures propagate out of the filter.
				accessToken = oauth2TokenService.getRefreshToken(cookieMap.get(refreshKey));
			} catch (HttpClientErrorException e) { // refresh_token已过期或被撤销
			}
			if (accessToken != null) {
				// New tokens are also returned as a map, since the browser sends the new cookies
				// only on its next request.
				cookieMap = sessionToCookie(accessToken, response);
				
				ModifyParametersWrapper mParametersWrapper = buildWrapper(req, cookieMap);
				filterChain.doFilter(mParametersWrapper, response);
				return;
			}
			// Max age 0 with the same path "/" makes the browser delete the stored refresh_token.
			Cookie expired = new Cookie(refreshKey, null); // 清除失效的refresh_token，按未登录继续处理
			expired.setMaxAge(0);
			expired.setPath("/");
			response.addCookie(expired);
		}
		
		String accept = req.getHeader("accept");
		// A missing Accept header, or one like application/json, continues with no Authorization
		// header and no redirect.
		if(accept == null || accept.indexOf("text/html") == -1) { // javascript、css、image请求
			filterChain.doFilter(req, servletResponse);
			return;
		}
		
		AccessToken accessToken = (AccessToken) req.getSession().getAttribute("accessToken");// 若存在会话
		if(accessToken == null) {
			// 页面请求，需要跳转登录请求
			response.sendRedirect(oauth2TokenService.getOauth2AuthorizationUri(req));
			return ;
		}else {
			// Removing the attribute moves a session token into cookies only once.
			req.getSession().removeAttribute("accessToken");
			cookieMap = sessionToCookie(accessToken, response);
			ModifyParametersWrapper mParametersWrapper = buildWrapper(req, cookieMap);
			filterChain.doFilter(mParametersWrapper, response);
			return ;
		}
	}

	private ModifyParametersWrapper buildWrapper(HttpServletRequest req, Map<String, String> cookieMap) {
		ModifyParametersWrapper mParametersWrapper = new ModifyParametersWrapper(req);// 将cookie中的token放入Authorization请求头
		// Value is token type, a space, then token: bearer and abc give "bearer abc".
		mParametersWrapper.putHeader("Authorization", cookieMap.get(tokenTypeKey) + " " + cookieMap.get(tokenKey));
		return mParametersWrapper;
	}

	private Map<String, String> sessionToCookie(AccessToken accessToken, HttpServletResponse response) {
		Cookie cookie = new Cookie(tokenKey, accessToken.getAccess_token());
		cookie.setHttpOnly(true);// js无法获取cookie
		// Seconds: expires_in 43200 gives the access cookie 4320 s and the other two 43100 s;
		// below 10 yields 0, deleting it, and below 100 makes the others browser-session cookies.
		cookie.setMaxAge(accessToken.getExpires_in() / 10); // s
		cookie.setPath("/");
		response.addCookie(cookie); 
		
		Cookie cookie2 = new Cookie(tokenTypeKey,accessToken.getToken_type());
		cookie2.setHttpOnly(true);
		cookie2.setMaxAge(accessToken.getExpires_in() - 100); // s
		cookie2.setPath("/");
		response.addCookie(cookie2); 
		
		Cookie cookie3 = new Cookie(refreshKey,accessToken.getRefresh_token());
		cookie3.setHttpOnly(true);
		cookie3.setMaxAge(accessToken.getExpires_in() - 100); // s
		cookie3.setPath("/");
		response.addCookie(cookie3); 

		Map<String, String> map = new HashMap<String, String>();
		map.put(cookie.getName(), cookie.getValue());
		map.put(cookie2.getName(), cookie2.getValue());
		map.put(cookie3.getName(), cookie3.getValue());
		return map;
	}

	private Map<String, String> getCookie(HttpServletRequest req) {
		Map<String, String> map = new HashMap<String, String>();
		Cookie[] cookies = req.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				map.put(cookie.getName(), cookie.getValue());
			}
		}
		return map;
	}
}
