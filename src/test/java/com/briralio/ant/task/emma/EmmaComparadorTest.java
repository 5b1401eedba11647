/*
 * Tests EmmaComparador through a generated build file, then inspects what it leaves in a temporary
 * history folder. Each test writes a small EMMA-style XML report with executar. It then reads back
 * atual.xml, anterior.xml and the HTML pages through paginas and pagina. The fields entrada and
 * historico are rebuilt before every test, so runs within one test share history while separate
 * tests start empty.
 */
package com.briralio.ant.task.emma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the task the way Ant does: a build file declares it with taskdef and calls it.
 */
public class EmmaComparadorTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private File entrada, historico;

	@Before
	public void preparar() throws IOException {
		entrada = new File(pasta.getRoot(), "coverage.xml");
		// The folder must exist before paginas lists it, since listFiles on a missing directory
		// returns null and Arrays.sort would then fail.
		historico = pasta.newFolder("historico");
	}

	@Test
	public void primeiraExecucaoComparaORelatorioComEleMesmo() throws IOException {
		executar(relatorio("", "90% (27/30)", "70% (7/10)"));

		// On a first run the input file is gone afterwards and the report is compared with itself,
		// so Conta shows 90.0% as both current and expected; the empty methods value shows as 0.
		assertFalse(entrada.exists());
		assertTrue(new File(historico, "atual.xml").exists());
		assertEquals(1, paginas().length);
		String pagina = pagina();
		assertTrue(pagina.contains("Conta.java</TD>\n\t\t<TD>90.0%</TD>\n\t\t<TD>90.0%</TD>"));
		assertTrue(pagina.contains("total de métodos:</TD>\n\t\t<TD>0</TD>"));
	}

	@Test
	public void segundaExecucaoComparaComOAnterior() throws IOException {
		String primeiro = relatorio("12", "90% (27/30)", "70% (7/10)");
		executar(primeiro);
		executar(relatorio("12", "80% (24/30)", "83% (10/12)"));

		// The earlier report moves unchanged into anterior.xml.
		assertEquals(primeiro, ler(new File(historico, "anterior.xml")));
		String pagina = pagina();
		// Conta.java fell below the expected 27 of 30; Cliente.java rose above the expected 9 of 12.
		assertTrue(pagina.contains("Conta.java</TD>\n\t\t<TD>80.0%</TD>\n\t\t<TD>90.0%</TD>\n\t\t<TD CLASS='h'>90.0%</TD>"));
		// Cliente had 7 of 10 and now totals 12, so 2 new lines plus 7 give the expected 9 of 12,
		// or 75.0%.
		assertTrue(pagina.contains("Cliente.java</TD>\n\t\t<TD>83.0%</TD>\n\t\t<TD>70.0%</TD>\n\t\t<TD CLASS='ok'>75.0%</TD>"));
	}

	@Test
	public void valorMalformadoFalhaOBuild() throws IOException {
		try {
			executar(relatorio("12", "noventa", "70% (7/10)"));
			fail("o build deveria falhar");
		} catch (BuildException e) {
			// A malformed value must stop the build before any HTML page is written.
			assertEquals(0, paginas().length);
		}
	}

	/**
	 * The report and the build file are rewritten on each call, and the build file passes the
	 * paths of entrada and historico as task attributes; init loads Ant's defaults before
	 * configureProject parses the file.
	 */
	private void executar(String xml) throws IOException {
		Files.write(entrada.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		File build = new File(pasta.getRoot(), "build.xml");
		Files.write(build.toPath(), ("<project default='comparar'>\n"
				+ "<taskdef name='emmacomparador' classname='" + EmmaComparador.class.getName() + "'/>\n"
				+ "<target name='comparar'><emmacomparador arquivo='" + entrada + "' diretorio='" + historico + "'/></target>\n"
				+ "</project>\n").getBytes(StandardCharsets.UTF_8));
		Project projeto = new Project();
		projeto.init();
		ProjectHelper.configureProject(projeto, build);
		projeto.executeTarget("comparar");
	}

	/**
	 * metodos goes straight into the methods statistic; only the two source-file line figures
	 * vary, while the totals stay at 34 of 40.
	 */
	private static String relatorio(String metodos, String linhasConta, String linhasCliente) {
		return "<report><stats><packages value='1'/><classes value='2'/><methods value='" + metodos + "'/>"
				+ "<srcfiles value='2'/><srclines value='40'/></stats>\n"
				+ "<data><all name='all classes'>" + cobertura("70% (34/40)") + "\n"
				+ "<package name='com.exemplo'>" + cobertura("70% (34/40)") + "\n"
				+ "<srcfile name='Conta.java'>" + cobertura(linhasConta) + "</srcfile>\n"
				+ "<srcfile name='Cliente.java'>" + cobertura(linhasCliente) + "</srcfile>\n"
				+ "</package></all></data></report>\n";
	}

	private static String cobertura(String linhas) {
		return "<coverage type='class, %' value='100% (1/1)'/><coverage type='method, %' value='50% (1/2)'/>"
				+ "<coverage type='block, %' value='50% (5/10)'/><coverage type='line, %' value='" + linhas + "'/>";
	}

	/**
	 * Sorting by name makes the order stable, so pagina can read the last entry.
	 */
	private File[] paginas() {
		File[] paginas = historico.listFiles((d, nome) -> nome.endsWith(".html"));
		Arrays.sort(paginas);
		return paginas;
	}

	private String pagina() throws IOException {
		File[] paginas = paginas();
		return ler(paginas[paginas.length - 1]);
	}

	private static String ler(File arquivo) throws IOException {
		return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8);
	}
}
