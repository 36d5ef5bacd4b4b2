/*
 * Declares organ lookups by id: one gets the organ list for an id, the other gets its child
 * organs.
 */
package cn.ralralia.web.organ.service;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysOrgan;

import java.util.List;

public interface SystemOrganService {

    ObjectResponseResult<List<SysOrgan>> findChild(String id);

    ObjectResponseResult<List<SysOrgan>> find(String id);
}
