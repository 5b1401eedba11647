package com.briralio.ant.task.emma.report;

/**
 * Contem dados referentes ao sumário geral de cobertura de codigo. 
 * Contem os dados referentes aos levantamentos de cobertura de teste,
 * e quebrados em: classes, metodos, blocos e linhas.
 */
public class SumarioCobertura {
  /**
   * Filled from the coverage children of an all element. Each Percentual takes the current value
   * from one report and the previous value from the other.
   */
  private Percentual classes = new Percentual();
  private Percentual methods = new Percentual();
  private Percentual blocks = new Percentual();
  private Percentual lines = new Percentual();

  public Percentual getBlocks() {
    return blocks;
  }

  public Percentual getClasses() {
    return classes;
  }

  public Percentual getLines() {
    return lines;
  }

  public Percentual getMethods() {
    return methods;
  }

  public void setBlocks(Percentual blocks) {
    this.blocks = blocks;
  }

  public void setClasses(Percentual classes) {
    this.classes = classes;
  }

  public void setLines(Percentual lines) {
    this.lines = lines;
  }

  public void setMethods(Percentual methods) {
    this.methods = methods;
  }
}
