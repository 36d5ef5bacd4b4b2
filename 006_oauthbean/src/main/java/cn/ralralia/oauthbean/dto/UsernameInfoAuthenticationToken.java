/*
 * Authentication token wrapping a UserInfo as principal; it is marked authenticated on
 * construction, carries no granted authorities, and returns the fixed string "N/A" as credentials.
 */
package cn.ralralia.oauthbean.dto;

import java.util.ArrayList;

import org.springframework.security.authentication.AbstractAuthenticationToken;

public class UsernameInfoAuthenticationToken extends AbstractAuthenticationToken {

	private static final long serialVersionUID = -2025425604137439134L;
	private final UserInfo userInfo;

	public UsernameInfoAuthenticationToken(UserInfo userInfo) {
		super(new ArrayList<>());
		super.setAuthenticated(true);
		this.userInfo = userInfo;
	}

	@Override
	public Object getCredentials() {
		return "N/A";
	}

	@Override
	public Object getPrincipal() {
		return userInfo;
	}
}
