package com.briralio.ant.task.emma.report;

/**
 * Classe auxiliar que contem dados referentes ao total de elementos
 * da aplicação e é carregado com os valores anterior e atual.
 * Essa classe é utilizada no elemento Sumário Geral.
 */
public class Quantidade {
  private int atual;
  private int anterior;

  /**
   * An empty string counts as 0. Any other non-numeric text throws NumberFormatException and fails
   * the build through XmlManager.
   */
  public void setAnterior(String anterior) {
    if (anterior.equals(""))
      this.anterior = 0;
    else
      this.anterior = Integer.valueOf(anterior);
  }

  public void setAtual(String atual) {
    if (atual.equals(""))
      this.atual = 0;
    else
      this.atual = Integer.valueOf(atual);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Atual: ").append(atual).append("\n");
    sb.append("Anterior: ").append(anterior).append("\n");
    return sb.toString();
  }

  public int getAnterior() {
    return anterior;
  }

  public int getAtual() {
    return atual;
  }

  public void setAnterior(int anterior) {
    this.anterior = anterior;
  }

  public void setAtual(int atual) {
    this.atual = atual;
  }
}
