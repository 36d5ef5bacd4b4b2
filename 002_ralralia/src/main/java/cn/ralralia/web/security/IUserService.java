/*
 * Declares a single no-argument call that returns user details as a Spring Security UserDetails.
 */
package cn.ralralia.web.security;

import org.springframework.security.core.userdetails.UserDetails;

public interface IUserService {

    UserDetails getUserInfo();
}
