/*
 * Contract to look up one dictionary entry by code, wrapped in a result.
 */
package cn.ralralia.web.dic.service;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysDictionary;

/**
 * 数据字典服务
 */
public interface SecurityDicService {

    ObjectResponseResult<SysDictionary> findByDicCode(String dicCode);

}
