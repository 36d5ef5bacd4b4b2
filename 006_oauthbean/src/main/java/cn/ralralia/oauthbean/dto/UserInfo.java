/*
 * Spring Security User extended with a user id and read-only sets of organisation ids and role
 * ids; the User authority list is always empty, so role ids are not exposed as granted
 * authorities.
 */
package cn.ralralia.oauthbean.dto;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.springframework.security.core.userdetails.User;

public class UserInfo extends User {
	private static final long serialVersionUID = 500L;

	private final Set<String> organIds;
	private final Set<String> roleIds;
	private final String userId;
	
	/**
	 * @param organIds 该用户的组织机构列表
	 * @param roleIds 该用户的角色列表
	 */
	public UserInfo(String userId, String username, String password, Collection<String> organIds, Collection<String> roleIds) {
		super(username, password, Collections.emptyList());
		this.userId = userId;
		// Both id collections are copied into new HashSets and wrapped read-only: duplicates
		// collapse, null becomes an empty set, and later changes to the caller's collection do not
		// show here.
		this.organIds = Collections.unmodifiableSet(sortAuthorities(organIds));
		this.roleIds = Collections.unmodifiableSet(sortAuthorities(roleIds));
	}

	public String getUserId() {
		return userId;
	}

	public Set<String> getOrganIds() {
		return organIds;
	}


	public Set<String> getRoleIds() {
		return roleIds;
	}
	private static Set<String> sortAuthorities(Collection<String> authorities) {
		Set<String> sortedAuthorities = new HashSet<String>();
		if (authorities != null) {
			for (String grantedAuthority : authorities) {
				sortedAuthorities.add(grantedAuthority);
			}
		}
		return sortedAuthorities;
	}
}
