/*
 * Dev-profile endpoints that finish the OAuth2 login round trip. authorize trades the returned
 * code for an access token, keeps it in the HTTP session and redirects to the page named by state.
 * logout expires the request's cookies and redirects the same way, and both pass state through
 * localPath.
 */
package cn.ralralia.security.api.controller;

import cn.ralralia.oauthbean.dto.AccessToken;
import cn.ralralia.oauthbean.service.Oauth2TokenService;

import java.io.IOException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@Profile("dev")
public class DevOauth2ApiController {

    @Autowired
    Oauth2TokenService oauth2TokenService;

    @GetMapping(value = Oauth2TokenService.AUTHORIZE_URL)
    public ModelAndView authorize(HttpServletRequest req, HttpServletResponse response, String code, String state) throws Exception {
        AccessToken accessToken = oauth2TokenService.getAccessToken(code, req);
        // A null token, or one without an access_token value, counts as a failed login, and
        // nothing is stored in the session.
        if (accessToken != null && accessToken.getAccess_token() != null) {
            req.getSession().setAttribute("accessToken", accessToken);
            return new ModelAndView("redirect:" + localPath(state));
        }
        throw new Exception("登录失败");
    }

    @GetMapping(value = Oauth2TokenService.LOGOUT_URL)
    public ModelAndView logout(HttpServletRequest request, HttpServletResponse response, String state) throws IOException {
        // expire every cookie sent with the request
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                cookie.setMaxAge(0);
                // Request cookies carry no path, so it is set to / so that the expiring copy
                // matches a root-path cookie.
                cookie.setPath("/");
                cookie.setValue(null);
                response.addCookie(cookie);
            }
        }
        response.sendRedirect(localPath(state));
        // sendRedirect has already committed the response, so no view is returned.
        return null;
    }

    /**
     * 只跳转本站的路径，其他地址跳转首页
     */
    private static String localPath(String state) {
        return state != null && state.matches("/(?!/)[\\w\\-./~%!$&'()*+,;=:@?]*") ? state : "/";
    }

}
