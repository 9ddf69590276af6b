/*
 * Wraps one NF-e XML file together with its parsed processed note. Setting the file, through the
 * constructor or setNota, parses it at once with DFPersister, and parse failures are recorded in
 * error and errorDesc instead of being thrown. getFileName and getChave derive their values from
 * the file and the parsed note, and fall back to "" when any step fails. Equality and hashing use
 * only the chave field, which is assigned only through setChave.
 */
package com.zalralia.service.nota;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fincatto.documentofiscal.nfe400.classes.nota.NFNotaProcessada;
import com.fincatto.documentofiscal.utils.DFPersister;
import com.zalralia.monads.Try;

import java.io.File;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Data;

@Data
public class ImportaNotaXml {

  private File nota;

  private @JsonIgnore NFNotaProcessada notaProcessada;

  private String fileName;

  private String chave;

  private boolean importada = false;

  private boolean error = false;

  private String errorDesc = "";

  public ImportaNotaXml(File nota) {
    this.nota = nota;
    // Parsing runs here, so a bad file is already flagged as an error once construction returns.
    this.notaProcessada = this.parseNota();
  }

  public File getNota() {
    return nota;
  }

  public void setNota(File nota) {
    this.nota = nota;
    // Replacing the file re-parses it, but error and errorDesc are not reset here, so an earlier
    // failure stays flagged.
    this.setNotaProcessada(this.parseNota());
  }
  
  public String getFileName() {
    // A null file yields "" instead of a NullPointerException.
    return Try.ofFailable(()->this.nota.getName()).orElse("");
  }
  
  public String getChave() {
    // A missing parsed note, or any null link in the chain, yields "".
    return Try.ofFailable(() -> this.getNotaProcessada().getNota().getInfo().getChaveAcesso())
        .orElse("");
  }

  public NFNotaProcessada parseNota() {
    NFNotaProcessada notaProcessada = null;
    try {
      // A null or nonexistent file returns null without setting error; only an exception from the
      // read marks the wrapper as failed.
      if (this.nota != null && this.nota.exists()) {
        notaProcessada =
            new DFPersister(false).read(NFNotaProcessada.class, this.nota);
      } else
        return null;

    } catch (Exception e) {
      e.printStackTrace();
      this.error = true;
      this.errorDesc = e.getLocalizedMessage();
      return null;
    }
    return notaProcessada;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    ImportaNotaXml that = (ImportaNotaXml) o;

    // This compares the chave field, not getChave(), so two wrappers whose key was never set are
    // equal.
    return new EqualsBuilder().append(this.chave, that.chave).isEquals();
  }

  @Override
  public int hashCode() {
    // Hashes the same single field as equals, so the two stay consistent.
    return new HashCodeBuilder(17, 37).append(this.chave).toHashCode();
  }
  
  public NFNotaProcessada getNotaProcessada() {
    return notaProcessada;
  }
  
  public boolean isImportada() {
    return importada;
  }
  
  public boolean isError() {
    return error;
  }
  
  public String getErrorDesc() {
    return errorDesc;
  }
  
  public @JsonIgnore void setNotaProcessada(NFNotaProcessada notaProcessada) {
    this.notaProcessada = notaProcessada;
  }
  
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  
  public void setChave(String chave) {
    this.chave = chave;
  }
  
  public void setImportada(boolean importada) {
    this.importada = importada;
  }
  
  public void setError(boolean error) {
    this.error = error;
  }
  
  public void setErrorDesc(String errorDesc) {
    this.errorDesc = errorDesc;
  }
  
  public String toString() {
    return "ImportaNotaXml(nota=" + this.getNota() + ", notaProcessada=" + this.getNotaProcessada() + ", fileName=" + this.getFileName() + ", chave=" + this.getChave() + ", importada=" + this.isImportada() + ", error=" + this.isError() + ", errorDesc=" + this.getErrorDesc() + ")";
  }
  
  /**
   * Leaves nota and notaProcessada null until setNota is called.
   */
  public ImportaNotaXml() {
  }
}
