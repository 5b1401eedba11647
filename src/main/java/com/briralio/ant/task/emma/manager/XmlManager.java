/*
 * Reads an XML coverage report into a shared Relatorio, storing every value as either the current
 * or the previous measurement. processar parses the file and passes its top nodes to
 * montaRelatorio. That method walks down through report, data, stats and all elements and
 * dispatches to montaSumarioGeral, montaSumarioCobertura and montaPacotes. montaPacotes in turn
 * calls montaClasse for each srcfile. Packages and files are found or created by name, so calling
 * processar twice on one manager, once with atual false and once with true, fills both sides of
 * the same objects.
 */
package com.briralio.ant.task.emma.manager;

import com.briralio.ant.task.emma.report.Classe;
import com.briralio.ant.task.emma.report.Pacote;
import com.briralio.ant.task.emma.report.Relatorio;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.tools.ant.BuildException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlManager {
  /**
   * The one report that every processar call writes into; it is never replaced, so values from
   * successive calls accumulate in the same objects.
   */
  private Relatorio relatorio;
  
  public XmlManager(Relatorio relatorio) {
    this.relatorio = relatorio;
  }

  /**
   * Metodo que processa o arquivo XML.
   * Carrega o XML em memoria.
   * @param file arquivo XML gerado pelo emma
   * @param atual indica se os valores lidos sao da medicao atual ou da anterior
   */
  public void processar(File file, boolean atual) {
    try {
      // Passing false turns off DTD validation, so a report whose structure differs is not
      // rejected here; unexpected elements are simply not matched later.
      Document doc = loadXML(file, false);
      NodeList lista = doc.getChildNodes();
      
      /*
       * Processa o arquivo XML.
       * A idéia principal é percorrer a árvore de elementos
       * buscando os elementos que nos interessam.
       * Nós precisamos dos seguintes elementos:
       * 
       * stats - que é o sumário do relatório.
       * all - que é o sumário da cobertura de código.
       * 
       * Um elemento package para cada pacote da aplicação.
       * Um elemento srcfile para cada arquivo da aplicação.
       * 
       * O elemento srcfile possui o nome do arquivo no atributo "name".
       * 
       * Assim que encontrado o elemento package nós chamamos o método 
       * montaPacotes, que para cada elemento srcfile chama o montaClasse.
       */
      montaRelatorio(lista, atual);
    } catch (Exception e) {
      // Any parse or conversion failure is printed here, including a NumberFormatException or
      // ArrayIndexOutOfBoundsException from a malformed value in Percentual or Quantidade. Values
      // stored before the failure stay in relatorio.
      e.printStackTrace();
      // Wrapping in BuildException makes Ant fail the build instead of continuing with a partly
      // filled report.
      throw new BuildException(e);
    }
  }

  private Document loadXML(File xmlFile, boolean validate) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    dbf.setValidating(validate);
    // Nao resolve entidades nem DTDs externos
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    // This feature name belongs to Apache-based parsers; an implementation that does not recognise
    // it makes setFeature throw, and processar turns that into a BuildException.
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    dbf.setExpandEntityReferences(false);
    DocumentBuilder db = dbf.newDocumentBuilder();
    return db.parse(xmlFile);
  }

  private void montaRelatorio(NodeList lista, boolean atual) {
    // Only node names are compared, so whitespace text nodes are named #text and fall through
    // every test; the Element casts further down run only after a name has matched.
    for ( int i = 0; i < lista.getLength(); i++) {
      Node e = lista.item(i);
      if (e.getNodeName().equals("stats")) {
        montaSumarioGeral(e, atual);
      }
      if (e.getNodeName().equals("all")) {
        montaSumarioCobertura(e, atual);
      }
      if (e.getNodeName().equals("package")) {
        montaPacotes(e, atual);
      }
      // Recursion descends only into these four names, so a package is reached only when every
      // ancestor is one of them, as in report > data > all > package. stats is both summarised
      // above and descended into, but none of its children match any name here.
      if (e.getNodeName().equals("report")
          || e.getNodeName().equals("stats")
          || e.getNodeName().equals("data")
          || e.getNodeName().equals("all")) {
        montaRelatorio(e.getChildNodes(), atual);
      }
    }
  }

  private void montaPacotes(Node e, boolean atual) {
    // getAttribute returns an empty string for a missing attribute, so packages without a name all
    // merge under the name "".
    String nome = ((Element)e).getAttribute("name");
    // Find-or-create by name is what lets the previous and current passes meet on the same Pacote.
    Pacote pacote = relatorio.getPacote(nome);

    NodeList lista = e.getChildNodes();
    for ( int i = 0; i < lista.getLength(); i++) {
      Node node = lista.item(i);
      // Only direct coverage children are read. The type must match exactly, including the comma
      // and space, as in "line, %"; any other type is ignored.
      if (node.getNodeName().equals("coverage")) {
        if (((Element)node).getAttribute("type").equals("class, %")) {
          if (atual) {
            // Percentual parses the value: "67% (2/3)" gives 67.0 as the percentage, 2 covered and
            // 3 total. A value with no "/" throws and aborts processar.
            pacote.getClasses().setAtual(((Element)node).getAttribute("value"));
          } else {
            pacote.getClasses().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("method, %")) {
          if (atual) {
            pacote.getMethods().setAtual(((Element)node).getAttribute("value"));
          } else {
            pacote.getMethods().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("block, %")) {
          if (atual) {
            pacote.getBlocks().setAtual(((Element)node).getAttribute("value"));
          } else {
            pacote.getBlocks().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("line, %")) {
          if (atual) {
            pacote.getLines().setAtual(((Element)node).getAttribute("value"));
          } else {
            pacote.getLines().setAnterior(((Element)node).getAttribute("value"));
          }
        }
      }
      // Each srcfile is handled by montaClasse, which reads only its direct coverage children;
      // elements nested deeper inside it are not visited.
      if (node.getNodeName().equals("srcfile")) {
        montaClasse(pacote, node, atual);
      }
    }
  }

  private void montaClasse(Pacote pacote, Node e, boolean atual) {
    String nome = ((Element)e).getAttribute("name");
    // The lookup runs within this package only, so two files with the same name in different
    // packages stay separate objects.
    Classe classe = pacote.getClasse(nome);

    NodeList lista = e.getChildNodes();
    for ( int i = 0; i < lista.getLength(); i++) {
      Node node = lista.item(i);
      if (node.getNodeName().equals("coverage")) {
        if (((Element)node).getAttribute("type").equals("class, %")) {
          if (atual) {
            classe.getClasses().setAtual(((Element)node).getAttribute("value"));
          } else {
            classe.getClasses().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("method, %")) {
          if (atual) {
            classe.getMethods().setAtual(((Element)node).getAttribute("value"));
          } else {
            classe.getMethods().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("block, %")) {
          if (atual) {
            classe.getBlocks().setAtual(((Element)node).getAttribute("value"));
          } else {
            classe.getBlocks().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("line, %")) {
          if (atual) {
            classe.getLines().setAtual(((Element)node).getAttribute("value"));
          } else {
            classe.getLines().setAnterior(((Element)node).getAttribute("value"));
          }
        }
      }
    }
  }

  /**
   * Reads the value attribute of each named child of stats. Quantidade turns a missing or empty
   * value into 0 and throws NumberFormatException on non-integer text.
   */
  private void montaSumarioGeral(Node e, boolean atual) {
    NodeList lista = e.getChildNodes();
    for ( int i = 0; i < lista.getLength(); i++) {
      Node node = lista.item(i);
      if (node.getNodeName().equals("packages")) {
        if (atual) {
          relatorio.getSumarioGeral().getPackages().setAtual(((Element)node).getAttribute("value"));
        } else {
          relatorio.getSumarioGeral().getPackages().setAnterior(((Element)node).getAttribute("value"));
        }
      }
      if (node.getNodeName().equals("classes")) {
        if (atual) {
          relatorio.getSumarioGeral().getClasses().setAtual(((Element)node).getAttribute("value"));
        } else {
          relatorio.getSumarioGeral().getClasses().setAnterior(((Element)node).getAttribute("value"));
        }
      }
      if (node.getNodeName().equals("methods")) {
        if (atual) {
          relatorio.getSumarioGeral().getMethods().setAtual(((Element)node).getAttribute("value"));
        } else {
          relatorio.getSumarioGeral().getMethods().setAnterior(((Element)node).getAttribute("value"));
        }
      }
      if (node.getNodeName().equals("srcfiles")) {
        if (atual) {
          relatorio.getSumarioGeral().getSrcfiles().setAtual(((Element)node).getAttribute("value"));
        } else {
          relatorio.getSumarioGeral().getSrcfiles().setAnterior(((Element)node).getAttribute("value"));
        }
      }
      if (node.getNodeName().equals("srclines")) {
        if (atual) {
          relatorio.getSumarioGeral().getSrclines().setAtual(((Element)node).getAttribute("value"));
        } else {
          relatorio.getSumarioGeral().getSrclines().setAnterior(((Element)node).getAttribute("value"));
        }
      }
    }
  }

  /**
   * Same four coverage types as for packages and files, but stored in the report-wide summary.
   * Each all element reached calls this, and the setters overwrite, so when there are several, the
   * last one read wins.
   */
  private void montaSumarioCobertura(Node e, boolean atual) {
    NodeList lista = e.getChildNodes();
    for ( int i = 0; i < lista.getLength(); i++) {
      Node node = lista.item(i);
      if (node.getNodeName().equals("coverage")) {
        if (((Element)node).getAttribute("type").equals("class, %")) {
          if (atual) {
            relatorio.getSumarioCobertura().getClasses().setAtual(((Element)node).getAttribute("value"));
          } else {
            relatorio.getSumarioCobertura().getClasses().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("method, %")) {
          if (atual) {
            relatorio.getSumarioCobertura().getMethods().setAtual(((Element)node).getAttribute("value"));
          } else {
            relatorio.getSumarioCobertura().getMethods().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("block, %")) {
          if (atual) {
            relatorio.getSumarioCobertura().getBlocks().setAtual(((Element)node).getAttribute("value"));
          } else {
            relatorio.getSumarioCobertura().getBlocks().setAnterior(((Element)node).getAttribute("value"));
          }
        }
        if (((Element)node).getAttribute("type").equals("line, %")) {
          if (atual) {
            relatorio.getSumarioCobertura().getLines().setAtual(((Element)node).getAttribute("value"));
          } else {
            relatorio.getSumarioCobertura().getLines().setAnterior(((Element)node).getAttribute("value"));
          }
        }
      }
    }
  }

}
