package com.briralio.ant.task.emma.report;

/**
 * Classe que contem dados gerais. Geralmente os dados capturados nessa classe
 * sao: 
 * <ul>
 * <li>packages</li> 
 * <li>classes</li> 
 * <li>methods</li> 
 * <li>srcfiles</li> 
 * <li>srclines</li> 
 * </ul> 
 * Os valores referentes a cada um desses elementos sao o histórico da
 * medição atual (valores atuais) e medições anteriores.
 */
public class SumarioGeral {
  /**
   * Filled from the stats children packages, classes, methods, srcfiles and srclines, each read
   * from its value attribute. These are counts, not percentages, hence Quantidade instead of
   * Percentual.
   */
  private Quantidade packages = new Quantidade();

  private Quantidade classes = new Quantidade();

  private Quantidade methods = new Quantidade();

  private Quantidade srcfiles = new Quantidade();

  private Quantidade srclines = new Quantidade();

  public Quantidade getClasses() {
    return classes;
  }

  public Quantidade getMethods() {
    return methods;
  }

  public Quantidade getPackages() {
    return packages;
  }

  public Quantidade getSrcfiles() {
    return srcfiles;
  }

  public Quantidade getSrclines() {
    return srclines;
  }

  public void setClasses(Quantidade classes) {
    this.classes = classes;
  }

  public void setMethods(Quantidade methods) {
    this.methods = methods;
  }

  public void setPackages(Quantidade packages) {
    this.packages = packages;
  }

  public void setSrcfiles(Quantidade srcfiles) {
    this.srcfiles = srcfiles;
  }

  public void setSrclines(Quantidade srclines) {
    this.srclines = srclines;
  }
}
