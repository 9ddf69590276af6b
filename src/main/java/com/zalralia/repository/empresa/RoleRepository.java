/*
 * JPA repository for roles, found by RoleName alone or by RoleName together with a RoleAuth.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.Role;
import com.zalralia.domain.empresa.RoleAuth;
import com.zalralia.domain.empresa.RoleName;

import java.util.List;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface RoleRepository extends JpaRepository<Role, Long> {
  Optional<Role> findByName(RoleName roleName);

/**
 * Deletes every role whose name is not in roleNames and returns the count, so passing the names to
 * keep removes all the others.
 */
@Transactional
long deleteByNameNotIn(List<RoleName> roleNames);

Optional<Role> findByNameAndAuth(RoleName roleName, RoleAuth read);
}
