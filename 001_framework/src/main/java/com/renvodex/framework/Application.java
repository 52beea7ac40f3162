/*
 * Starts the Spring Boot application. The mapper scan registers, as MyBatis mappers, only those
 * interfaces under com.renvodex.framework that carry the Mybatis annotation.
 */
package com.renvodex.framework;

import com.renvodex.framework.persistent.mybatis.annotation.Mybatis;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan(basePackages = "com.renvodex.framework", annotationClass = Mybatis.class)
public class Application {

	public static void main(String[] args) {
		SpringApplication.run(Application.class, args);
	}
}
