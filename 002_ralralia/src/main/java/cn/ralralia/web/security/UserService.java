/*
 * Reads the current user from Spring Security's thread-bound SecurityContextHolder.
 */
package cn.ralralia.web.security;

import cn.ralralia.oauthbean.dto.UserInfo;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * 当前登录用户
 */
public class UserService implements IUserService {

    /**
     * @return 当前登录的用户，未登录时返回null
     */
    @Override
    public UserInfo getUserInfo() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // The instanceof check gives null rather than a cast failure when there is no
        // authentication or the principal is some other type, such as a plain name string.
        if (authentication != null && authentication.getPrincipal() instanceof UserInfo) {
            return (UserInfo) authentication.getPrincipal();
        }
        return null;
    }
}
