/*
 * Checks how Percentual parses "percent (covered/total)" text, derives an expected percentage from
 * an earlier reading and classifies the current one against it.
 */
package com.briralio.ant.task.emma.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PercentualTest {

  @Test
  public void regrasDeLeituraEsperadoEStatus() {
    Percentual lido = new Percentual();
    lido.setAtual("85% (17/20)");
    assertEquals("85.0% (17/20)", lido.getAtualFormatado());
    assertEquals(85.0, lido.getAtual(), 0);

    // Percentages computed from the counts are rounded: 2 of 3 gives 67, 5 of 12 gives 42.
    Percentual arredondado = new Percentual();
    arredondado.setAtual("67% (2/3)");
    assertEquals(67.0, arredondado.getAtual(), 0);
    arredondado.setAnterior("42% (5/12)");
    arredondado.setAtual("42% (5/12)");
    assertEquals(42.0, arredondado.getEsperado(), 0);

    Percentual virgula = new Percentual();
    // A comma works as decimal separator and the double space is skipped; the percentage keeps 8.4
    // while the covered count becomes 8.
    virgula.setAtual("8,4%  (8,4/100)");
    assertEquals(8, virgula.getCobertoAtual());
    assertEquals("8.4% (8/100)", virgula.getAtualFormatado());

    // 17 of 20 before and a total of 25 now: 5 + 17 = 22 of 25 expected.
    Percentual abaixo = new Percentual();
    abaixo.setAnterior("85% (17/20)");
    abaixo.setAtual("80% (20/25)");
    assertEquals(88.0, abaixo.getEsperado(), 0);
    // 80.0 is below the expected 88.0; next, 23 of 25 gives 92 against the same 88.
    assertEquals(Percentual.ABAIXO, abaixo.getStatus());

    Percentual acima = new Percentual();
    acima.setAnterior("85% (17/20)");
    acima.setAtual("92% (23/25)");
    assertEquals(Percentual.ACIMA, acima.getStatus());

    Percentual igual = new Percentual();
    igual.setAnterior("88% (22/25)");
    igual.setAtual("88% (22/25)");
    // Equal totals and counts give an expected 22 of 25, matching the current value.
    assertEquals(Percentual.OK, igual.getStatus());

    Percentual semAnterior = new Percentual();
    semAnterior.setAtual("50% (1/2)");
    // Without setAnterior the expected value is 100.0, whatever the current reading.
    assertEquals(100.0, semAnterior.getEsperado(), 0);
  }
}
