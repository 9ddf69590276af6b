/*
 * JPA entity that records a log text with a max/workDone progress pair and a timestamp, which
 * Jackson reads and writes with a fixed millisecond pattern. The hand-written setters return this
 * so calls can be chained. Lombok skips its own setters with these names. copyFrom overwrites all
 * five fields from another instance, including the uuid key.
 */
package com.zalralia.domain.empresa;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zalralia.config.LocalDatetimeDeserializer;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicUpdate;
import org.hibernate.annotations.Type;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Entity
@Table
@DynamicUpdate
public class SimpleLog implements Serializable {
	  
	private static final long serialVersionUID = 1L;
	
	/**
	 * The primary key is not generated here and starts as an empty string, so it has to be set
	 * before distinct rows can be saved.
	 */
	@Id 
	@Getter
	private String uuid=""; 

	@Column(columnDefinition = "TIMESTAMP DEFAULT CURRENT_TIMESTAMP")
	@JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonDeserialize( using = LocalDatetimeDeserializer.class )
	@JsonFormat(
			shape = JsonFormat.Shape.STRING,
			pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS"
		)
    @Getter
    @Builder.Default
    private LocalDateTime date= LocalDateTime.now();  
	
	@Type(type = "org.hibernate.type.TextType")
	@Getter
	private String log; 
	
	@Getter
	private Long max; 	
	@Getter
	private Long workDone; 
	
	/**
	 * Copies the key too, so after copyFrom this object maps to the same row as command. A null
	 * command throws NullPointerException.
	 */
	public SimpleLog copyFrom(SimpleLog command){
		this.uuid = command.getUuid();
		this.date = command.getDate();
		this.log = command.getLog();
		this.max = command.getMax();
		this.workDone = command.getWorkDone();
		return this;
	}
	public SimpleLog setUuid(String uuid) {
		this.uuid = uuid;
		return this;
	}
	public SimpleLog setDate(LocalDateTime date) {
		this.date = date;
		return this;
	}
	public SimpleLog setLog(String log) {
		this.log = log;
		return this;
	}
	/**
	 * Takes a primitive long that is autoboxed into the Long field, so chained calls can never set
	 * max back to null. setWorkDone below behaves the same way.
	 */
	public SimpleLog setMax(long max) {
		this.max = max;
		return this;
	}
	public SimpleLog setWorkDone(long workDone) {
		this.workDone = workDone;
		return this;
	}
	
}
