package com.briralio.ant.task.emma.report;

/**
 * One coverage measure, read from the current and previous reports, plus the comparison between
 * them.
 */
public class Percentual {
  // Dados do arquivo XML
  private double atual;

  private int totalAtual;

  private int cobertoAtual;

  private double anterior;

  private int totalAnterior;

  private int cobertoAnterior;

  // Dados calculados
  private double esperado;

  private int status;

  /** A cobertura atual esta abaixo do esperado */
  public static final int ABAIXO = 0;

  /** A cobertura atual é igual a esperada. */
  public static final int OK = 1;

  /** A cobertura atual esta acima do esperado. */
  public static final int ACIMA = 2;

  public void setAtual(String valor) {
    carregaValores(valor, true);
  }

  public void setAnterior(String valor) {
    carregaValores(valor, false);
  }

  /**
   * Expects text like "85% (17/20)", giving p 85, c 17 and t 20. A count with a comma fraction
   * keeps only its integer part, so "8,4" gives 8. A string without "%" or "/" throws and fails
   * the build.
   */
  private void carregaValores(String valor, boolean atual) {
    // Despreza o valor apos o %
    String p = valor.split("%")[0];

    // Quantidade coberta: o que fica entre o "%" e a "/"
    String c = valor.split("/")[0];
    c = c.replace(" ", "");
    c = c.replace("(", "");
    c = c.split("%")[1];

    // Total: o que fica entre a "/" e o ")"
    String t = valor.split("/")[1];
    // Turning ")" into "-" lets a single split cut the total at the closing parenthesis.
    t = t.replace(")", "-");
    t = t.split("-")[0];

    // Troca a virgula por ponto
    p = p.replace(",", ".");

    // despreza apos a virgula
    c = c.split(",")[0];
    t = t.split(",")[0];

    if (atual) {
      this.atual = Double.valueOf(p);
      cobertoAtual = Integer.valueOf(c);
      totalAtual = Integer.valueOf(t);
    } else {
      anterior = Double.valueOf(p);
      cobertoAnterior = Integer.valueOf(c);
      totalAnterior = Integer.valueOf(t);
    }
  }

  public String getAtualFormatado() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.atual).append("% (").append(cobertoAtual).append("/").append(totalAtual).append(")");
    return sb.toString();
  }

  public String getAnteriorFormatado() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.anterior).append("% (").append(cobertoAnterior).append("/").append(totalAnterior).append(")");
    return sb.toString();
  }

  /**
   * Percentual esperado: o que ja era coberto na medicao anterior
   * somado a tudo o que foi acrescentado ao total desde entao,
   * sobre o total atual.
   */
  public double getEsperado() {
    int qtdEsperada = 0;
    if (totalAtual == 0)
      return 0;
    else {
      // Assumes everything added since the previous report is covered. Previous 17/20 and current
      // total 25 give 5 + 17 = 22, so 88. With no previous report both numbers are 0 and the
      // result is 100.
      qtdEsperada = (totalAtual - totalAnterior) + cobertoAnterior;
      esperado = (qtdEsperada * 100.0) / totalAtual;
      esperado = Math.round(esperado);
    }
    return esperado;
  }

  public double getAnterior() {
    if (totalAnterior == 0)
      return 0;
    return Math.round((cobertoAnterior * 100.0) / totalAnterior);
  }

  public double getAtual() {
    if (totalAtual == 0)
      return 0;
    // Recomputed from the counts and rounded rather than taken from the parsed field: 2 of 3
    // gives 67. getAtualFormatado shows the parsed field instead.
    return Math.round((cobertoAtual * 100.0) / totalAtual);
  }

  /**
   * Diz se a cobertura de código atual está Abaixo, Ok ou Acima da
   * esperada.
   */
  public int getStatus() {
    // With no previous report the expectation is 100, so anything below full coverage is ABAIXO.
    if (getAtual() < getEsperado()) {
      status = Percentual.ABAIXO;
    } else if (getAtual() == getEsperado()) {
      status = Percentual.OK;
    } else {
      status = Percentual.ACIMA;
    }
    return status;
  }

  public int getCobertoAnterior() {
    return cobertoAnterior;
  }

  public int getCobertoAtual() {
    return cobertoAtual;
  }

  public int getTotalAnterior() {
    return totalAnterior;
  }

  public int getTotalAtual() {
    return totalAtual;
  }

  public void setAnterior(double anterior) {
    this.anterior = anterior;
  }

  public void setAtual(double atual) {
    this.atual = atual;
  }

  public void setCobertoAnterior(int cobertoAnterior) {
    this.cobertoAnterior = cobertoAnterior;
  }

  public void setCobertoAtual(int cobertoAtual) {
    this.cobertoAtual = cobertoAtual;
  }

  public void setTotalAnterior(int totalAnterior) {
    this.totalAnterior = totalAnterior;
  }

  public void setTotalAtual(int totalAtual) {
    this.totalAtual = totalAtual;
  }
}
