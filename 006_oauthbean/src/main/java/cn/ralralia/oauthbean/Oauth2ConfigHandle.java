package cn.ralralia.oauthbean;

import cn.ralralia.oauthbean.service.Ouath2TokenService;

import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

public abstract class Oauth2ConfigHandle extends ResourceServerConfigurerAdapter {

	public AuthorizationCodeResourceDetails oauth2RemoteResource() {
		return null;
	}
	
	public Ouath2TokenService ouath2TokenService() {
		return null;
	}
}
