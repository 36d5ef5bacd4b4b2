/*
 * Maps a UserInfo principal to the claim map stored with an access token and back again:
 * convertUserAuthentication writes username, userId, roleIds and organIds, and
 * extractAuthentication rebuilds a UserInfo from those keys inside a
 * UsernameInfoAuthenticationToken. Both directions share the four key constants, so changing one
 * changes the token format for writer and reader alike.
 */
package cn.ralralia.oauthbean.converter;

import cn.ralralia.oauthbean.dto.UserInfo;
import cn.ralralia.oauthbean.dto.UsernameInfoAuthenticationToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.security.core.Authentication;
import org.springframework.security.oauth2.provider.token.DefaultUserAuthenticationConverter;

/**
 * @Description: 自定义的accesstoken返回的values，并提取则相应参数
 */
public class CustomerUserAuthenticationConverter extends DefaultUserAuthenticationConverter {
	final String USERID = "userId";
	final String USERNAME = "username";
	final String ROLEIDS = "roleIds";
	final String ORGANIDS = "organIds";

	/**
	 * @Description: 在认证成功后，返回给前端一定的用户信息
	 */
	@Override
	public Map<String, ?> convertUserAuthentication(Authentication authentication) {
		// 自定义返回参数其中
		//	 userInfo为org.springframework.security.core.userdetails.UserDetails的子类，自定义的userDetail用于声明一些变量信息
		UserInfo userInfo = (UserInfo) authentication.getPrincipal(); 
		Map<String, Object> response = new HashMap<String, Object>();
		response.put(USERNAME, userInfo.getUsername());
		response.put(USERID, userInfo.getUserId());
		response.put(ROLEIDS, userInfo.getRoleIds());
		response.put(ORGANIDS, userInfo.getOrganIds());
		return response; 
	}

	/**
	 * @Description: 从accesstoken的信息中提取用户信息，生成对应的Authentication；不含用户名时返回null
	 */
	@Override
	public Authentication extractAuthentication(Map<String, ?> map) {
		if (map.containsKey(USERNAME)) {
			String userName =  map.get(USERNAME).toString();
			// A map with username but no userId fails here, since get returns null and toString
			// throws NullPointerException.
			String userId =  map.get(USERID).toString();
			Collection<String> organIds = getOrganIds(map);
			Collection<String> roleIds = getRoleIds(map);
			// The password is empty because the token carries none; missing role or organ lists
			// arrive as empty lists.
			UserInfo userInfo = new UserInfo(userId, userName, "", organIds, roleIds); 
			return new UsernameInfoAuthenticationToken(userInfo); // 自定义authentication用于提取详细数据
		}
		return null;
	}

	/**
	 * An absent key yields an empty list; a value that is not a List throws ClassCastException
	 * here.
	 */
	private Collection<String> getRoleIds(Map<String, ?> map) {
		if (!map.containsKey(ROLEIDS)) {
			return new ArrayList<String>();
		}
		return (List<String>)map.get(ROLEIDS);
	}

	private Collection<String> getOrganIds(Map<String, ?> map) {
		if (!map.containsKey(ORGANIDS)) {
			return new ArrayList<String>();
		}
		return (List<String>)map.get(ORGANIDS);
	}
}
