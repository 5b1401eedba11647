package com.briralio.ant.task.emma.report;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Classe que contem uma representacao do arquivo XML gerado pela task
 * emma. Esse XML contem essa estrutura, conforme as suas 
 * necessidades:
 * 
 * Sumário Geral
 * Sumário Geral da Cobertura de Codigo
 * Sumário da Cobertura de Codigo dos Pacotes
 *   - Dados do pacote x
 *   - Dados do pacote y
 * Sumário da Cobertura de Codigo dos Arquivos
 *   - Pacote x
 *     -- Dados do arquivo a
 *     -- Dados do arquivo b
 *   - Pacote y
 *     -- Dados do arquivo c
 *     -- Dados do arquivo d
 * 
 * O objeto de classe Relatorio eh carregado pela classe XmlManager.
 * 
 * Os dados capturados nessa classe sao: 
 * <ul>
 * <li>packages</li> 
 * <li>classes</li> 
 * <li>methods</li> 
 * <li>srcfiles</li> 
 * <li>srclines</li> 
 * <li>com relação a Surmario Geral de Cobertura, classes, metodos, blocos e linhas</li> 
 * </ul> 
 * 
 * Os valores referentes a cada um desses elementos são o histórico da
 * medição atual (valores atuais) e medições anteriores.
 * 
 * Para cada package sao guardados esses valores relacionados a percentual (classes, metodos, blocos e linhas).
 * A mesma estrutura é criada para cada arquivo (srcfiles).
 */
public class Relatorio {
  /**
   * Both summaries exist from construction, so XmlManager writes into them directly.
   */
  private SumarioGeral sumarioGeral = new SumarioGeral();
  private SumarioCobertura sumarioCobertura = new SumarioCobertura();
  private Collection<Pacote> pacotes = new ArrayList<Pacote>();

  /**
   * Linear find-or-create by package name. A second report with the same packages reuses them. A
   * package found in only one report still gets an entry, with zeros for the other measurement.
   */
  public Pacote getPacote(String nome) {
    for (Pacote p : pacotes) {
      if (p.getNome().equals(nome))
        return p;
    }
    Pacote pacote = new Pacote();
    pacote.setNome(nome);
    pacotes.add(pacote);
    return pacote;
  }

  public SumarioGeral getSumarioGeral() {
    return sumarioGeral;
  }

  public SumarioCobertura getSumarioCobertura() {
    return sumarioCobertura;
  }

  public Collection<Pacote> getPacotes() {
    return pacotes;
  }

  public void setSumarioGeral(SumarioGeral sumarioGeral) {
    this.sumarioGeral = sumarioGeral;
  }

  public void setSumarioCobertura(SumarioCobertura sumarioCobertura) {
    this.sumarioCobertura = sumarioCobertura;
  }

  public void setPacotes(Collection<Pacote> pacotes) {
    this.pacotes = pacotes;
  }

}
