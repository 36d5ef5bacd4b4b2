/*
 * FreeMarker method that turns a dictionary code into a JSON object string of its entries. The
 * first template argument is turned into text with toString and looked up through
 * SecurityDicService. Each entry is keyed by its id before Jackson serializes the map. A failed
 * lookup or a serialization error yields "{}", and missing arguments throw.
 */
package cn.ralralia.web.freemarker;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.system.domain.SysDictionaryData;
import cn.ralralia.web.dic.service.SecurityDicService;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.stereotype.Component;

/**
 * <pre>
 *
 *  Description:数据字典json函数
 *
 * freemarker函数，获取字典表数据,返回json格式字符串
 * <pre>
 * ${dicJson(dic_code)}
 * </pre>
 * <p>需要按照#{sysDicData.dicDataTarget}获取真实数据，freemarker无法使用map.key</>
 * <pre>
 *
 * </pre>
 *
 */
@Component
@ConditionalOnBean(SecurityDicService.class)
public class SecurityDicJsonModelEx implements TemplateMethodModelEx {
    @Autowired
    private SecurityDicService securityDicService;
    /**
     * One ObjectMapper is shared by every call of this component.
     */
    ObjectMapper objectMapper=new ObjectMapper();

    @Override
    public Object exec(List arguments) throws TemplateModelException {
        // A null or empty argument list throws a RuntimeException rather than a
        // TemplateModelException.
        if (arguments==null || arguments.size()<1){
            throw new RuntimeException("missing arguments");
        }
        String code=arguments.get(0).toString();
        ObjectResponseResult<SysDictionary> result=securityDicService.findByDicCode(code);
        if(result.isSuccess()){
            try {
                //返回对应的字典表对象
                Map<String,Object> map=new HashMap<>();
                // Entries that share an id overwrite each other, and the last one wins. For
                // example, ids A, B, A give a two-key map that holds the second A.
                for(SysDictionaryData object:result.getData().getSysDictionaryDatas()){
                    map.put(object.getId(),object);
                }

                return objectMapper.writeValueAsString(map);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                // After the stack trace is printed, the template still receives valid, empty JSON.
                return "{}";
            }
        }
        // A result that is not a success renders as an empty JSON object.
        return "{}";
    }
}
