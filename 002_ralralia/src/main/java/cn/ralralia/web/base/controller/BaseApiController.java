/*
 * Base for API controllers that inherits UserService and builds uniform ResponseResult replies:
 * errors use the caller's code or a fixed 1000, and successes use 200.
 */
package cn.ralralia.web.base.controller;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.format.result.builder.ResponseResultBuilder;
import cn.ralralia.web.security.UserService;

public abstract class BaseApiController extends UserService {

    public ResponseResult renderError(Integer code, String msg){
        return new ResponseResultBuilder().setCode(code).setMsg(msg).build();
    }

    public ResponseResult renderError(String msg){
        return new ResponseResultBuilder().setCode(1000).setMsg(msg).build();
    }

    public ResponseResult renderSuccess(){
        return new ResponseResultBuilder().setCode(200).build();
    }

    /**
     * Only this overload uses the object builder, so data is attached only when a payload is
     * passed.
     */
    public ResponseResult renderSuccess(Object obj){
        return new ObjectResponseResultBuilder().setData(obj).setCode(200).build();
    }
}
