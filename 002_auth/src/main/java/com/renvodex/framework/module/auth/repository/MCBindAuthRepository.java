/*
 * Declares the binding-row queries MCBindAuthServiceImpl runs. A lookup by target id, target type
 * and auth type feeds its name lists. Deletes unbind either one entry by its AuthId or every entry
 * of a target.
 */
package com.renvodex.framework.module.auth.repository;

import com.renvodex.framework.common.base.repository.BaseRepository;
import com.renvodex.framework.security.authorization.entity.AuthId;
import com.renvodex.framework.security.authorization.entity.MCBindAuth;
import com.renvodex.framework.security.authorization.vo.AuthTargetType;
import com.renvodex.framework.security.authorization.vo.AuthType;
import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import java.util.List;

@Mybatis
public interface MCBindAuthRepository extends BaseRepository <MCBindAuth, AuthId> {

    List<MCBindAuth> findByIdTargetIdAndTargetTypeAndAuthType(String targetId, AuthTargetType targetType, AuthType authType);

    int deleteByIdTargetIdAndTargetTypeAndAuthType(String targetId, AuthTargetType targetType, AuthType authType);
    int deleteByIdTargetIdAndTargetType(String targetId, AuthTargetType targetType);
    /**
     * Used for a single unbind; the AuthId already pairs the target id with the auth name.
     */
    int deleteByIdAndTargetType(AuthId id, AuthTargetType targetType);

}
