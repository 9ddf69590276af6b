package com.zalralia;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ZalraliaApplication {

	public static void main(String[] args) {
		SpringApplication.run(ZalraliaApplication.class, args);
	}
}
