/*
 * Exposes read and cache-clearing endpoints under /api. Each endpoint except /api/user makes a
 * single call into one of four injected module services and returns that service's ResponseResult
 * unchanged. The user is read from BaseApiController's getUserInfo where a key is needed: company
 * lookups use the user id, menu lookups and cleans use the username. Only /api/user and the two
 * clean endpoints build their own result with renderSuccess. ExampleDevTest shows menus being
 * cached by the menu service per username and system until a clean endpoint is posted.
 */
package cn.ralralia.example;

import cn.ralralia.format.result.ResponseResult;
import cn.ralralia.web.base.controller.BaseApiController;
import cn.ralralia.web.company.service.SystemCompanyService;
import cn.ralralia.web.dic.service.SecurityDicService;
import cn.ralralia.web.menu.service.SecurityMenuService;
import cn.ralralia.web.organ.service.SystemOrganService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 示例接口：每个接口调用一次模块提供的服务
 */
@RestController
@RequestMapping("/api")
public class ExampleApiController extends BaseApiController {

    @Autowired
    SystemCompanyService systemCompanyService;

    @Autowired
    SystemOrganService systemOrganService;

    @Autowired
    SecurityMenuService securityMenuService;

    @Autowired
    SecurityDicService securityDicService;

    @GetMapping("/user")
    public ResponseResult user() {
        // The signed-in user itself becomes the data of a {code, msg, data} success result.
        return renderSuccess(getUserInfo());
    }

    @GetMapping("/company")
    public ResponseResult company() {
        // This needs a signed-in UserInfo. In the test profile there is none, and
        // ExampleTestProfileTest sees this call fail with a NullPointerException answered as code
        // 500.
        return systemCompanyService.findCompanyInfo(getUserInfo().getUserId());
    }

    @GetMapping("/company/bank")
    public ResponseResult companyBank() {
        return systemCompanyService.findCompanyBankInfo(getUserInfo().getUserId());
    }

    @GetMapping("/organ/{id}")
    public ResponseResult organ(@PathVariable String id) {
        // The path id is passed through as-is, and whatever the organ service returns is the
        // response.
        return systemOrganService.find(id);
    }

    @GetMapping("/organ/{id}/children")
    public ResponseResult organChildren(@PathVariable String id) {
        // This returns the organs directly below the given id; ExampleDevTest gets o1 and o2 for
        // o0.
        return systemOrganService.findChild(id);
    }

    @GetMapping("/menu")
    public ResponseResult menu() {
        // This returns the user's menus for all systems, which ExampleDevTest sees cached under
        // the plain username.
        return securityMenuService.findMenuByUsername(getUserInfo().getUsername());
    }

    @GetMapping("/menu/{sysname}")
    public ResponseResult menu(@PathVariable String sysname) {
        // This overload narrows the menu to one system; its cached entry is keyed by username
        // followed directly by the system name.
        return securityMenuService.findMenuByUsernameAndSysname(getUserInfo().getUsername(), sysname);
    }

    @PostMapping("/menu/clean")
    public ResponseResult cleanMenu() {
        // This drops the cached all-systems menu for the current user so the next GET goes to the
        // remote service again.
        securityMenuService.cleanMenuByUsername(getUserInfo().getUsername());
        return renderSuccess();
    }

    @PostMapping("/menu/{sysname}/clean")
    public ResponseResult cleanMenu(@PathVariable String sysname) {
        // This drops only the cached menu for this user and system.
        securityMenuService.cleanMenuByUsernameAndSysname(getUserInfo().getUsername(), sysname);
        return renderSuccess();
    }

    @GetMapping("/resources")
    public ResponseResult resources() {
        // Resources are not filtered by the signed-in user.
        return securityMenuService.findResourceAll();
    }

    @GetMapping("/roles")
    public ResponseResult roles() {
        return securityMenuService.findRoleAll();
    }

    @GetMapping("/dic/{code}")
    public ResponseResult dictionary(@PathVariable String code) {
        // An unknown code gives a success result with null data, as ExampleDevTest shows.
        return securityDicService.findByDicCode(code);
    }
}
