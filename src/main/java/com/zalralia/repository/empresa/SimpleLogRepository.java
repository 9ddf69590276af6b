/*
 * JPA repository for simple log rows with a String key. They are read and deleted by uuid, and a
 * bulk JPQL update rewrites a log's text, date and progress counters.
 */
package com.zalralia.repository.empresa;

import com.zalralia.domain.empresa.SimpleLog;

import java.time.LocalDateTime;
import java.util.Optional;

import org.springframework.context.annotation.Lazy;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Lazy
@Repository
public interface SimpleLogRepository extends JpaRepository<SimpleLog, String> {
	Optional<SimpleLog> findByUuid(String uuid);
	@Transactional
	long deleteByUuid(String uuid);
	/**
	 * Pending changes are flushed before the update. Afterwards the context is cleared, so later
	 * reads see the new values. Returns the number of updated rows, which is zero for an unknown
	 * uuid.
	 */
	@Transactional
	@Modifying(
	  clearAutomatically = true,
	  flushAutomatically = true
	)
	@Query("update SimpleLog sl set sl.log = ?1, sl.date=?2, sl.workDone=?3, sl.max =?4 where sl.uuid = ?5")
	int updateLog(String log, LocalDateTime date, Long workDone, Long max, String uuid);	
}
