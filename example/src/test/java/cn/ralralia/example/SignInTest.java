/*
 * Walks the browser sign-in flow against the example and the server StubServer starts on port
 * 9000. Plain HttpURLConnection is used with redirects switched off so each hop is asserted by
 * hand. A CookieManager installed as the JVM-wide default CookieHandler acts as the browser's
 * cookie jar across both servers. request stores each response's Location header and body in
 * fields that the following assertions read. After the sign-in, the test checks that a lone
 * refresh_token cookie is enough to get a new access token, and that an API call without cookies
 * gets a 401 JSON body.
 */
package cn.ralralia.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.util.StreamUtils;

/**
 * Dev sign-in as a browser goes through it: the example, the sign-in stand-in, back with a code, cookies, the page.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SignInTest {
    @LocalServerPort
    int port;

    final CookieManager browser = new CookieManager();
    String location;
    String body;

    @AfterEach
    void closeBrowser() {
        // Removing the default handler keeps these cookies from being sent by later tests in the
        // same JVM.
        CookieHandler.setDefault(null);
    }

    int request(String url, String accept, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so each 302 and its Location can be checked.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Accept", accept);
        if (form != null) {
            connection.setDoOutput(true);
            // Writing a body makes HttpURLConnection send the request as a POST.
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        location = connection.getHeaderField("Location");
        // For status 400 and above, getInputStream throws an IOException, so the error stream is
        // read instead.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        body = StreamUtils.copyToString(in, StandardCharsets.UTF_8);
        return status;
    }

    boolean hasCookie(String name) {
        return browser.getCookieStore().getCookies().stream().anyMatch(cookie -> cookie.getName().equals(name));
    }

    @Test
    void signInWithTheSignInServerThenRefreshAndApiWithoutToken() throws IOException {
        StubServer.start(port);
        CookieHandler.setDefault(browser);
        String home = "http://localhost:" + port + "/";

        // The first HTML request has no token cookie and is sent to the sign-in server's authorize
        // endpoint.
        assertThat(request(home, "text/html", null)).isEqualTo(302);
        assertThat(location).startsWith("http://localhost:9000/oauth/authorize?")
                .contains("response_type=code", "client_id=ralralia-example", "state=/")
                .endsWith("&redirect_uri=http://localhost:" + port + "/oauth/authorize");
        String authorize = location;

        // The sign-in server has no session for this browser yet, so it redirects to its login
        // form.
        assertThat(request(authorize, "text/html", null)).isEqualTo(302); // to the sign-in server's login form
        request("http://localhost:9000/login", "text/html", null);
        // The login POST must carry the CSRF value from the form's hidden field.
        Matcher csrf = Pattern.compile("name=\"_csrf\" type=\"hidden\" value=\"([^\"]+)\"").matcher(body);
        assertThat(csrf.find()).isTrue();
        // After a successful login, the sign-in server's session cookie stays in the
        // CookieManager, so the same authorize URL now goes through.
        request("http://localhost:9000/login", "text/html", "username=admin&password=admin&_csrf=" + csrf.group(1));
        // The client is auto-approved, so authorize redirects straight back to the example with a
        // code and the original state.
        assertThat(request(authorize, "text/html", null)).isEqualTo(302);
        assertThat(location).startsWith("http://localhost:" + port + "/oauth/authorize?code=").endsWith("&state=/");

        // The example exchanges the code for tokens, sets the three cookies and redirects to the
        // state "/", which is home.
        assertThat(request(location, "text/html", null)).isEqualTo(302);
        assertThat(location).isEqualTo(home);
        assertThat(request(home, "text/html", null)).isEqualTo(200);
        assertThat(hasCookie("access_token") && hasCookie("token_type") && hasCookie("refresh_token")).isTrue();
        // The page must show the user, a menu link, a dictionary option and the dictionary as
        // JSON.
        assertThat(body).contains("Signed in as <b>admin</b>", "<a href=\"/users\">Users</a>",
                "<option value=\"M\">Male</option>", "\"dicDataAlias\":\"Female\"");

        // the refresh_token cookie alone gets a new token from the sign-in server
        HttpCookie refresh = browser.getCookieStore().getCookies().stream()
                .filter(cookie -> cookie.getName().equals("refresh_token")).findFirst().get();
        browser.getCookieStore().removeAll();
        // Only the refresh_token cookie is put back, scoped to the example's URI.
        browser.getCookieStore().add(URI.create(home), refresh);
        assertThat(request(home + "api/user", "application/json", null)).isEqualTo(200);
        assertThat(body).contains("\"username\":\"admin\"");
        // Serving this call has also set a new access_token cookie.
        assertThat(hasCookie("access_token")).isTrue();

        browser.getCookieStore().removeAll();
        // With no cookies and a JSON Accept header, the answer is a 401 body instead of a redirect
        // to sign-in.
        assertThat(request(home + "api/user", "application/json", null)).isEqualTo(401);
        assertThat(body).startsWith("{\"code\":401,");
    }
}
