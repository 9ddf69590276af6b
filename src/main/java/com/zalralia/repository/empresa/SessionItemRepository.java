/*
 * JPA repository for session items, whose only lookup returns the item stored for a user name, or
 * empty when there is none.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.SessionItem;

import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Lazy
@Repository
public interface SessionItemRepository extends JpaRepository<SessionItem, Integer> {
	Optional<SessionItem> findByUserName(String userName);
}
