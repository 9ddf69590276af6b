package com.zalralia.domain.padrao;

import java.io.Serializable;
import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * An e-mail verification token: 6 digits, valid 24 hours from issueDate
 * (JkawTokenQueryService.isValidToken). The token is unique, so a clashing save fails and
 * JkawTokenCommandService.saveToken draws another one.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(schema = "padrao", name = "jkaw_token")
public class JkawToken implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer id;

	private String email;

	@Column(unique = true, length = 6)
	private String token;

	private LocalDateTime issueDate;

	/**
	 * A token issued now for the e-mail.
	 */
	public JkawToken(String email, String token) {
		this.email = email;
		this.token = token;
		this.issueDate = LocalDateTime.now();
	}
}
