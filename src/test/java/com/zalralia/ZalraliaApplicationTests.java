/*
 * Starts the whole Spring Boot context and walks every bean definition in it. Each bean whose type
 * lies under com.zalralia and is a Spring Data Repository or carries @Component, directly or
 * through a meta-annotation such as @Service, is forced into existence. Failures are collected as
 * name-and-message lines so the loop goes on, and the created count guards against a filter that
 * matches almost nothing.
 */
package com.zalralia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.data.repository.Repository;
import org.springframework.stereotype.Component;

@SpringBootTest
class ZalraliaApplicationTests {

	@Autowired
	private ApplicationContext context;

	/** Every service and repository, @Lazy ones included, is created against PostgreSQL's schema. */
	@Test
	void contextCreatesEveryServiceAndRepository() {
		List<String> failed = new ArrayList<>();
		int created = 0;
		for (String name : context.getBeanDefinitionNames()) {
			Class<?> type = context.getType(name);
			// getType returns null when the type can't be found without creating the bean, and
			// such beans are skipped along with framework beans.
			if (type == null || !type.getName().startsWith("com.zalralia")
					|| !(Repository.class.isAssignableFrom(type) || AnnotatedElementUtils.hasAnnotation(type, Component.class))) {
				continue;
			}
			try {
				// getBean creates a @Lazy bean on demand, which context startup by itself leaves
				// uncreated.
				context.getBean(name);
				created++;
			} catch (RuntimeException e) {
				failed.add(name + ": " + e.getMessage());
			}
		}
		assertEquals(List.of(), failed);
		assertTrue(created > 350, "services and repositories created: " + created);
	}
}
