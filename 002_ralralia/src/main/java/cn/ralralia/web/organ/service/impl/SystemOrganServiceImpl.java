/*
 * Implements organ lookups by passing each id unchanged to SystemOrganRemote and returning the
 * remote's result as it is. It adds no caching, validation or result checks, so success and
 * failure flags reach the caller exactly as the remote or its fallback produced them.
 */
package cn.ralralia.web.organ.service.impl;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysOrgan;
import cn.ralralia.web.organ.remote.SystemOrganRemote;
import cn.ralralia.web.organ.service.SystemOrganService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SystemOrganServiceImpl implements SystemOrganService {

    @Autowired
    SystemOrganRemote systemOrganRemote;

    @Override
    public ObjectResponseResult<List<SysOrgan>> findChild(String id) {
        return systemOrganRemote.findChild(id);
    }

    @Override
    public ObjectResponseResult<List<SysOrgan>> find(String id) {
        return systemOrganRemote.find(id);
    }
}
