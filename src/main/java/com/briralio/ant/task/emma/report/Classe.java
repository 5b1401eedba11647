package com.briralio.ant.task.emma.report;

/**
 * Classe que representa uma classe da nossa aplicacao. 
 * Contem os dados referentes aos levantamentos de cobertura de teste,
 * e quebrados em: classes, metodos, blocos e linhas.
 */
public class Classe {
  /**
   * Holds the srcfile name attribute. Pacote.getClasse compares on it, so it has to be set before
   * the object goes into a package.
   */
  private String nome;

  /**
   * Created eagerly so XmlManager can write values without a null check.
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

  public String getNome() {
    return nome;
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

  public void setNome(String nome) {
    this.nome = nome;
  }
}
