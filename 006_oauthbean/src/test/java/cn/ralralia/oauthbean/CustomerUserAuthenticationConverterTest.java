/*
 * Checks that CustomerUserAuthenticationConverter writes a UserInfo's username, user id, role ids
 * and organisation ids into token claims, leaving out the password. It also checks that the
 * converter builds an authenticated UserInfo back from claims. Missing id lists come back empty,
 * and claims without a username give no authentication at all.
 */
package cn.ralralia.oauthbean;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ralralia.oauthbean.converter.CustomerUserAuthenticationConverter;
import cn.ralralia.oauthbean.dto.UserInfo;
import cn.ralralia.oauthbean.dto.UsernameInfoAuthenticationToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.security.core.Authentication;

class CustomerUserAuthenticationConverterTest {
    final CustomerUserAuthenticationConverter converter = new CustomerUserAuthenticationConverter();

    @Test
    void userInfoGoesIntoTheClaimsAndComesBack() {
        // The password "secret" must not appear in the claims; containsOnlyKeys allows exactly the
        // four listed keys.
        UserInfo user = new UserInfo("u1", "admin", "secret", Arrays.asList("o1", "o2"), Arrays.asList("r1"));
        // Copied into a HashMap so the id values can be replaced before reading back.
        Map<String, Object> claims = new HashMap<>(converter.convertUserAuthentication(new UsernameInfoAuthenticationToken(user)));
        assertThat(claims).containsOnlyKeys("username", "userId", "roleIds", "organIds").containsEntry("userId", "u1");
        // a JWT gives the id sets back as lists
        claims.put("roleIds", Arrays.asList("r1"));
        claims.put("organIds", Arrays.asList("o1", "o2"));

        // The claims now look like a decoded token, with lists where the ids were.
        Authentication authentication = converter.extractAuthentication(claims);
        assertThat(authentication.isAuthenticated()).isTrue();
        UserInfo back = (UserInfo) authentication.getPrincipal();
        assertThat(back.getUsername()).isEqualTo("admin");
        assertThat(back.getUserId()).isEqualTo("u1");
        assertThat(back.getOrganIds()).containsOnly("o1", "o2");
        assertThat(back.getRoleIds()).containsOnly("r1");
    }

    @Test
    void missingIdListsAreEmptyAndNoUsernameIsNoUser() {
        Map<String, Object> claims = new HashMap<>();
        claims.put("userId", "u2");
        // A userId alone is not enough: without username the result is null.
        assertThat(converter.extractAuthentication(claims)).isNull();
        claims.put("username", "clerk");
        UserInfo user = (UserInfo) converter.extractAuthentication(claims).getPrincipal();
        // Absent roleIds and organIds become empty collections, not null, so callers can iterate
        // without checks.
        assertThat(user.getRoleIds()).isEmpty();
        assertThat(user.getOrganIds()).isEmpty();
    }
}
