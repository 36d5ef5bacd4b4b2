package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;

/**
 * Stand-in, not part of the product: one small app on port 9000 that plays system-server
 * ({@link SystemServerController}) and the OAuth2 sign-in server ({@link SignInServerConfig}),
 * answering from system-server.json. Its settings are stubs.yml, so they never mix with the example's.
 */
@SpringBootApplication
@EnableCaching
public class StubsApplication {

    public static void main(String[] args) {
        new SpringApplicationBuilder(StubsApplication.class).properties("spring.config.name=stubs").run(args);
    }

    @Bean
    public StubData stubData(ObjectMapper objectMapper) throws IOException {
        return objectMapper.readValue(new ClassPathResource("system-server.json").getInputStream(), StubData.class);
    }
}
