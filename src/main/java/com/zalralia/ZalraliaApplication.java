package com.zalralia;

import java.util.TimeZone;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.env.EnvironmentPostProcessor;
import org.springframework.core.env.ConfigurableEnvironment;

@SpringBootApplication
public class ZalraliaApplication implements EnvironmentPostProcessor {

	public static void main(String[] args) {
		SpringApplication.run(ZalraliaApplication.class, args);
	}

	/** Document times are written in the JVM's zone: Brazil's, whatever the machine's, before the context starts (META-INF/spring.factories). */
	@Override
	public void postProcessEnvironment(ConfigurableEnvironment environment, SpringApplication application) {
		TimeZone.setDefault(TimeZone.getTimeZone("America/Sao_Paulo"));
	}
}
