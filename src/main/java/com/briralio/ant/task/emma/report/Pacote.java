package com.briralio.ant.task.emma.report;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe que representa um pacote da nossa aplicacao. 
 * Contem os dados referentes aos levantamentos de cobertura de teste,
 * e quebrados em: classes, metodos, blocos e linhas.
 * Alem disso essa classe contem todos os arquivos pertencentes a
 * esse pacote (classes).
 */
public class Pacote {
  private String nome;
  private Percentual classes = new Percentual();
  private Percentual methods = new Percentual();
  private Percentual blocks = new Percentual();
  private Percentual lines = new Percentual();
  /**
   * Kept in the order files are first seen. Within this class only getClasse adds to it.
   */
  private Collection<Classe> arquivos = new ArrayList<Classe>();

  /**
   * Linear find-or-create by name. An unknown name adds a new Classe, so this getter changes the
   * collection. Names compare with equals, so matching is exact and case-sensitive.
   */
  public Classe getClasse(String nome) {
    for (Classe c : arquivos) {
      if (c.getNome().equals(nome))
        return c;
    }
    Classe classe = new Classe();
    classe.setNome(nome);
    arquivos.add(classe);
    return classe;
  }

  public Collection<Classe> getArquivos() {
    return arquivos;
  }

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

  public void setArquivos(Collection<Classe> arquivos) {
    this.arquivos = arquivos;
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
