/*
 * FreeMarker directive that exposes a dictionary's entry list to its body as the variable dicData.
 * It reads the code parameter, looks it up through whichever SecurityDicService bean is present,
 * and wraps the list with a freshly built BeansWrapper. When the lookup fails or yields no entry
 * list, dicData is an empty list. A #list in the body then renders nothing instead of failing.
 */
package cn.ralralia.web.freemarker;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.dic.service.SecurityDicService;

import freemarker.core.Environment;
import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.beans.BeansWrapperBuilder;
import freemarker.template.Configuration;
import freemarker.template.TemplateDirectiveBody;
import freemarker.template.TemplateDirectiveModel;
import freemarker.template.TemplateException;
import freemarker.template.TemplateModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Component;

/**
 * <pre>
 *
 *  Description:数据字典服务
 *  SecurityDicService做了redis缓存处理，为了方便替代该服务
 *
 * 获取字典表数据
 * <pre>
 * <@dic code="dicCode">
 *   <#list dicData as item>
 *
 *   <option value="${item.dicDataTarget}">${item.dicDataAlias}</option>
 * </#list>
 * </@dic>
 *
 * 调用security包提供的数据字典远程接口，有redis缓存处理
 * </pre>
 * <p>需要按照#{sysDicData.dicDataTarget}获取真实数据，freemarker无法使用map.key</>
 * <pre>
 *
 * </pre>
 *
 */
@Component
@ConditionalOnBean(SecurityDicService.class)
public class SecurityDicModelEx implements TemplateDirectiveModel {


    @Autowired
    private SecurityDicService securityDicService;

    @Override
    public void execute(Environment env, Map params, TemplateModel[] loopVars,
                        TemplateDirectiveBody body) throws TemplateException, IOException {

        // Without a non-null code, the directive returns before setting anything, so its body
        // produces no output at all.
        if (!params.containsKey("code") || params.get("code")==null) {
            return;
        }
        BeansWrapper builder = createBeansWrapper();
        String code=params.get("code").toString();
        ObjectResponseResult<SysDictionary> result=securityDicService.findByDicCode(code);
        // All three checks are needed, because a success flag alone does not guarantee that data
        // or its entry list is present.
        if(result.isSuccess() && result.getData()!=null && result.getData().getSysDictionaryDatas()!=null){
            env.setVariable("dicData", builder.wrap(result.getData().getSysDictionaryDatas()));
        }else {
            env.setVariable("dicData", builder.wrap(new ArrayList<>()));
        }
        // The body renders exactly once, after dicData has been set on either branch.
        body.render(env.getOut());
    }
    /**
     * Builds a new wrapper on every call, pinned to the FreeMarker 2.3.28
     * incompatible-improvements level.
     */
    public BeansWrapper createBeansWrapper() {
        return new BeansWrapperBuilder(Configuration.VERSION_2_3_28).build();
    }
}
