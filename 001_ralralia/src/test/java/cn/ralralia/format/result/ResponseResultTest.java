/*
 * Checks that only code 200 counts as success, and that a result with a generic list payload keeps
 * code, msg and data through a Jackson write and read.
 */
package cn.ralralia.format.result;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.format.result.builder.ResponseResultBuilder;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ResponseResultTest {

    @Test
    void onlyCode200IsSuccess() {
        // success() gives code 200 and msg "ok", as the two assertions pin down.
        ResponseResult ok = new ResponseResultBuilder().success().build();
        assertTrue(ok.isSuccess());
        assertEquals("ok", ok.getMsg());
        assertFalse(new ResponseResultBuilder().setCode(1000).setMsg("bad").build().isSuccess());
        // A builder with nothing set must not produce a successful result.
        assertFalse(new ResponseResultBuilder().build().isSuccess());
    }

    @Test
    void jsonRoundTripKeepsCodeMsgAndData() throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        ObjectResponseResult<List<String>> result = new ObjectResponseResultBuilder<List<String>>().success()
                .setData(Arrays.asList("a", "b")).build();
        String json = mapper.writeValueAsString(result);
        // The exact match also proves that isSuccess adds no success field, because of
        // @JsonIgnore.
        assertEquals("{\"code\":200,\"msg\":\"ok\",\"data\":[\"a\",\"b\"]}", json);

        // The anonymous TypeReference subclass carries the full generic type, so Jackson reads the
        // result as ObjectResponseResult<List<String>>.
        ObjectResponseResult<List<String>> back = mapper.readValue(json,
                new TypeReference<ObjectResponseResult<List<String>>>() { });
        assertTrue(back.isSuccess());
        assertEquals(Arrays.asList("a", "b"), back.getData());
        // A plain ResponseResult without data also reads back, here with a failing code of 500.
        assertEquals(500, mapper.readValue("{\"code\":500,\"msg\":\"x\"}", ResponseResult.class).getCode());
    }
}
