package cn.ralralia.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

/**
 * Dev sign-in as a browser goes through it: the example, the sign-in stand-in, back with a code, cookies, the page.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SignInTest {
    @LocalServerPort
    int port;

    /** cookies by port, as a browser keeps them for localhost */
    final Map<Integer, Map<String, String>> cookies = new HashMap<>();
    String accept = "text/html";
    String location;
    String body;

    int request(String url, String form) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestProperty("Accept", accept);
        Map<String, String> jar = cookies.computeIfAbsent(target.getPort(), p -> new HashMap<>());
        StringBuilder cookieHeader = new StringBuilder();
        jar.forEach((name, value) -> cookieHeader.append(name).append('=').append(value).append("; "));
        connection.setRequestProperty("Cookie", cookieHeader.toString());
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
        if (setCookies != null) {
            for (String setCookie : setCookies) {
                HttpCookie cookie = HttpCookie.parse(setCookie).get(0);
                if (cookie.getMaxAge() == 0) {
                    jar.remove(cookie.getName());
                } else {
                    jar.put(cookie.getName(), cookie.getValue());
                }
            }
        }
        location = connection.getHeaderField("Location");
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        }
        body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        return status;
    }

    @Test
    void signInWithTheSignInServerThenRefreshAndApiWithoutToken() throws IOException {
        StubServer.start(port);
        String home = "http://localhost:" + port + "/";

        assertThat(request(home, null)).isEqualTo(302);
        assertThat(location).startsWith("http://localhost:9000/oauth/authorize?")
                .contains("response_type=code", "client_id=ralralia-example", "state=/")
                .endsWith("&redirect_uri=http://localhost:" + port + "/oauth/authorize");
        String authorize = location;

        assertThat(request(authorize, null)).isEqualTo(302); // to the sign-in server's login form
        request("http://localhost:9000/login", null);
        Matcher csrf = Pattern.compile("name=\"_csrf\" type=\"hidden\" value=\"([^\"]+)\"").matcher(body);
        assertThat(csrf.find()).isTrue();
        request("http://localhost:9000/login", "username=admin&password=admin&_csrf=" + csrf.group(1));
        assertThat(request(authorize, null)).isEqualTo(302);
        assertThat(location).startsWith("http://localhost:" + port + "/oauth/authorize?code=").endsWith("&state=/");

        assertThat(request(location, null)).isEqualTo(302);
        assertThat(location).isEqualTo(home);
        assertThat(request(home, null)).isEqualTo(200);
        assertThat(cookies.get(port)).containsKeys("access_token", "token_type", "refresh_token");
        assertThat(body).contains("Signed in as <b>admin</b>", "<a href=\"/users\">Users</a>",
                "<option value=\"M\">Male</option>", "\"dicDataAlias\":\"Female\"");

        // the refresh_token cookie alone gets a new token from the sign-in server
        cookies.get(port).keySet().retainAll(Collections.singleton("refresh_token"));
        accept = "application/json";
        assertThat(request(home + "api/user", null)).isEqualTo(200);
        assertThat(body).contains("\"username\":\"admin\"");
        assertThat(cookies.get(port)).containsKeys("access_token", "token_type");

        cookies.clear();
        assertThat(request(home + "api/user", null)).isEqualTo(401);
        assertThat(body).startsWith("{\"code\":401,");
    }
}
