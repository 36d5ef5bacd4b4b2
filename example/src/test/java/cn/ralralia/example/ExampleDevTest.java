/*
 * Runs the whole example on a random port with no profile set here, and exercises it over HTTP
 * with TestRestTemplate. Before each test, signIn starts the companion server once through
 * StubServer and puts a bearer JWT for "admin" into the headers, which call then sends with every
 * request. Other tests use beans directly to check remote fallbacks, cache use, template
 * directives and logged output: the Feign remotes, the CacheManager, the FreeMarker Configuration
 * and LoggingService. The console is captured so the logging test can search it.
 */
package cn.ralralia.example;

import static org.assertj.core.api.Assertions.assertThat;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.logging.dto.AppServiceAction;
import cn.ralralia.logging.dto.AppSmsRecord;
import cn.ralralia.logging.service.LoggingService;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.company.remote.SystemCompanyRemote;
import cn.ralralia.web.dic.remote.SecurityDicRemote;
import cn.ralralia.web.menu.remote.SecurityMenuRemote;
import cn.ralralia.web.menu.service.SecurityMenuService;
import cn.ralralia.web.organ.remote.SystemOrganRemote;

import com.fasterxml.jackson.databind.JsonNode;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.cache.Cache;
import org.springframework.cache.CacheManager;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;

/**
 * What the parts do, run through the example in the dev profile against the stand-ins.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@ExtendWith(OutputCaptureExtension.class)
class ExampleDevTest {
    /**
     * This port is handed to StubServer. Because StubServer starts only once per JVM, only the
     * first caller's port ends up in the sign-in redirect URI.
     */
    @LocalServerPort
    int port;

    @Autowired
    TestRestTemplate rest;

    @Autowired
    CacheManager cacheManager;

    /**
     * JUnit creates a new instance per test method by default, so these headers start empty for
     * each test.
     */
    final HttpHeaders headers = new HttpHeaders();

    @BeforeEach
    void signIn() {
        StubServer.start(port);
        // token reads beans from the context that start has just created, so the order of these
        // two lines matters.
        headers.setBearerAuth(StubServer.token("admin"));
    }

    JsonNode call(HttpMethod method, String path) {
        // POST calls also go through here, with the bearer header and no body.
        return rest.exchange(path, method, new HttpEntity<>(headers), JsonNode.class).getBody();
    }

    @Test
    void userInfoIsTheSignedInUser() {
        JsonNode result = call(HttpMethod.GET, "/api/user");
        assertThat(result.get("code").asInt()).isEqualTo(200); // renderSuccess(obj): {code, msg, data}
        assertThat(result.has("msg")).isTrue();
        JsonNode user = result.get("data");
        assertThat(user.get("username").asText()).isEqualTo("admin");
        assertThat(user.get("userId").asText()).isEqualTo("u1");
        // roleIds is serialised as a JSON array of role ids.
        assertThat(user.get("roleIds").toString()).isEqualTo("[\"r1\"]");
    }

    @Test
    void tokenIsRelayedToSystemServer() {
        // system-server's /api/** refuses calls without the signed-in user's token
        JsonNode roles = call(HttpMethod.GET, "/api/roles");
        assertThat(roles.get("code").asInt()).isEqualTo(200);
        // The role names must come back in the order system-server returns them.
        assertThat(roles.get("data").findValuesAsText("roleName")).containsExactly("Administrator", "Clerk");
    }

    @Autowired
    SystemCompanyRemote companyRemote;
    @Autowired
    SecurityDicRemote dicRemote;
    @Autowired
    SecurityMenuRemote menuRemote;
    @Autowired
    SystemOrganRemote organRemote;

    /**
     * The remotes are called directly, with no request in progress, so no token is relayed. Each
     * call has to come back as a fallback result rather than throw.
     */
    @Test
    void everyRemoteCallFallsBackTo500WhenSystemServerFails() {
        // outside a request there is no token to relay, so system-server answers 401
        List<Supplier<ObjectResponseResult<?>>> calls = Arrays.asList(() -> companyRemote.findCompanyInfo("u1"),
                () -> companyRemote.findCompanyBankInfo("u1"), () -> dicRemote.dictionary("sex"),
                () -> menuRemote.findMenuByUsername("admin"), () -> menuRemote.findMenuByUsernameAndSysname("admin", "x"),
                menuRemote::findAll, menuRemote::findRoleAll, () -> organRemote.find("o1"), () -> organRemote.findChild("o0"));
        for (Supplier<ObjectResponseResult<?>> call : calls) {
            ObjectResponseResult<?> result = call.get();
            // Each of the nine calls must produce code 500 with this exact message.
            assertThat(result.getCode()).isEqualTo(500);
            assertThat(result.getMsg()).isEqualTo("Internal Server Error");
        }
    }

    @Test
    void dictionaryComesFromTheRedisCacheBeforeSystemServer() {
        Cache cache = cacheManager.getCache("%$-system-server:sysDictionary");
        // Evicting first makes the first call go through to system-server instead of hitting a
        // leftover entry.
        cache.evict("sex");
        JsonNode sex = call(HttpMethod.GET, "/api/dic/sex").get("data");
        assertThat(sex.get("sysDictionaryDatas").findValuesAsText("dicDataTarget")).containsExactly("M", "F");
        assertThat(cache.get("sex")).isNotNull(); // system-server filled the shared cache

        SysDictionary cachedOnly = new SysDictionary();
        cachedOnly.setDicCode("cached-only");
        cache.put("cached-only", cachedOnly);
        assertThat(call(HttpMethod.GET, "/api/dic/cached-only").get("data").get("dicCode").asText()).isEqualTo("cached-only");
        cache.evict("cached-only");
        // Once evicted, the code is unknown to system-server too, so data comes back null.
        assertThat(call(HttpMethod.GET, "/api/dic/cached-only").get("data").isNull()).isTrue();
    }

    @Autowired
    SecurityMenuService menuService;

    @Test
    void menuIsCachedPerUserAndSystemUntilCleaned() {
        // Cleaning first means the menu on the next line comes from the server and not from an
        // earlier test's cache.
        call(HttpMethod.POST, "/api/menu/ralralia-example/clean");
        JsonNode menu = call(HttpMethod.GET, "/api/menu/ralralia-example").get("data");
        assertThat(menu.get(0).get("children").findValuesAsText("name")).containsExactly("Users", "Organs");

        Cache cache = cacheManager.getCache("securityMenu");
        cache.put("adminralralia-example", new ObjectResponseResultBuilder<>().success().setData(new ArrayList<>()).build());
        assertThat(call(HttpMethod.GET, "/api/menu/ralralia-example").get("data").size()).isZero();
        call(HttpMethod.POST, "/api/menu/ralralia-example/clean");
        // After the clean the real tree is fetched again, with root id m0.
        assertThat(call(HttpMethod.GET, "/api/menu/ralralia-example").get("data").get(0).get("id").asText()).isEqualTo("m0");

        // The all-systems menu contains the trees of both systems, m0 and x0.
        assertThat(call(HttpMethod.GET, "/api/menu").get("data").findValuesAsText("id")).contains("m0", "x0");
        assertThat(cache.get("admin")).isNotNull();
        call(HttpMethod.POST, "/api/menu/clean");
        assertThat(cache.get("admin")).isNull();
        cache.evict("nobody"); // outside a request no token is relayed: the fallback's 500 is not cached
        assertThat(menuService.findMenuByUsername("nobody").getCode()).isEqualTo(500);
        assertThat(cache.get("nobody")).isNull();

        // All resources come back as five entries, whoever is signed in.
        assertThat(call(HttpMethod.GET, "/api/resources").get("data").size()).isEqualTo(5);
    }

    @Test
    void organAndItsChildren() {
        assertThat(call(HttpMethod.GET, "/api/organ/o1").get("data").findValuesAsText("organName")).containsExactly("North branch");
        // The children of o0 must be exactly o1 and o2, in that order.
        assertThat(call(HttpMethod.GET, "/api/organ/o0/children").get("data").findValuesAsText("id")).containsExactly("o1", "o2");
    }

    @Test
    void companyAndBankOfTheUser() {
        assertThat(call(HttpMethod.GET, "/api/company").get("data").get("companyId").asText()).isEqualTo("C-001");
        assertThat(call(HttpMethod.GET, "/api/company/bank").get("data").get("bankName").asText()).isEqualTo("Bank of Example");
    }

    @Autowired
    Configuration freemarker;

    /**
     * This renders a template string with the application's FreeMarker Configuration and a null
     * data model. Only the configuration's shared variables and directives are available to it.
     */
    String render(String template) throws Exception {
        StringWriter out = new StringWriter();
        new Template("t", template, freemarker).process(null, out);
        return out.toString();
    }

    @Test
    void freeMarkerGlobalsAndTheDirectivesWithNothingToShow() throws Exception {
        // These are the three shared variables. In this run, baseUrl is just "/".
        assertThat(render("${appName}|${baseUrl}|${staticUrl}")).isEqualTo("ralralia-example|/|http://localhost/");
        // no signed-in user here, and system-server refuses the dictionary without a token
        assertThat(render("<@userinfo>${(userinfoData.username)!'nobody'}</@userinfo>")).isEqualTo("nobody");
        // With no user, the menu directive still renders its body with an empty menuData, so only
        // the trailing text is printed.
        assertThat(render("<@menu><#list menuData as m>${m.name}</#list>no menu</@menu>")).isEqualTo("no menu");
        assertThat(render("<@dic code='unknown'><#list dicData as d>${d.dicDataAlias}</#list>no options</@dic>")).isEqualTo("no options");
        // Without a code attribute, the dic directive prints nothing, not even its body.
        assertThat(render("<@dic>body</@dic>")).isEmpty();
        // dicJson gives an empty JSON object for a code it cannot load.
        assertThat(render("${dicJson('unknown')}")).isEqualTo("{}");
    }

    @Autowired
    LoggingService loggingService;

    @Test
    void tracesErrorsActionsAndSmsRecordsGoToTheLog(CapturedOutput output) {
        call(HttpMethod.GET, "/api/organ/o1");
        // A bad code makes the token exchange fail with invalid_grant. The example answers with a
        // 500 JSON result and logs a run error.
        JsonNode error = rest.getForObject("/oauth/authorize?code=bad&state=/", JsonNode.class);
        assertThat(error.get("code").asInt()).isEqualTo(500);
        assertThat(error.get("msg").asText()).contains("invalid_grant");
        loggingService.sendServiceAction(new AppServiceAction());
        loggingService.sendSmsRecord(new AppSmsRecord());

        // The trace line records method, full URL with the random port, and status together.
        assertThat(output).contains("AppHttpTrace{", "method=GET, url=http://localhost:" + port + "/api/organ/o1, status=200");
        // The run error names the client exception raised when the sign-in server rejected the
        // code with a 400.
        assertThat(output).contains("AppRunError{", "HttpClientErrorException$BadRequest", "AppServiceAction{", "AppSmsRecord{");
    }
}
