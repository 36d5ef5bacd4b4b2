/*
 * Answers the root path with the view name "index", which renders the example's home page.
 */
package cn.ralralia.example;

import cn.ralralia.web.base.controller.BaseController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 示例页面
 */
@Controller
public class IndexController extends BaseController {

    @GetMapping("/")
    public String index() {
        return "index";
    }
}
