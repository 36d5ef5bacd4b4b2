/*
 * Abstract resource-server configurer whose two hook methods return null unless a subclass
 * overrides them to supply the remote authorization-code client details and the token service.
 */
package cn.ralralia.oauthbean;

import cn.ralralia.oauthbean.service.Oauth2TokenService;

import org.springframework.security.oauth2.client.token.grant.code.AuthorizationCodeResourceDetails;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;

public abstract class Oauth2ConfigHandle extends ResourceServerConfigurerAdapter {

	public AuthorizationCodeResourceDetails oauth2RemoteResource() {
		return null;
	}
	
	public Oauth2TokenService oauth2TokenService() {
		return null;
	}
}
