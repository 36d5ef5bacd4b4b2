package cn.ralralia.web.base.controller;

import cn.ralralia.web.security.UserService;

/**
 * WEB 基类控制器
 */
public abstract class BaseController extends UserService {
}
