/*
 * Builds one HTML page comparing current and previous coverage from a filled Relatorio and writes
 * it into the destination directory under a timestamped name. gerarHtml takes one Date, stores it
 * as display text and as a file name, then appends header, body and footer to a single
 * StringBuilder in that order before saving. The setters and getters for the two strings are
 * public, so the timestamp logic can be checked on its own. Each call to gerarHtml overwrites both
 * fields, so one instance can be reused, though not from two threads at once.
 */
package com.briralio.ant.task.emma.manager;

import com.briralio.ant.task.emma.report.Classe;
import com.briralio.ant.task.emma.report.Pacote;
import com.briralio.ant.task.emma.report.Percentual;
import com.briralio.ant.task.emma.report.Relatorio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HtmlManager {
	/**
	 * Human-readable timestamp shown in the title and the banner; null until setData runs.
	 */
	private String data;
	/**
	 * File name of the page, relative to the destination directory; set by setArquivo.
	 */
	private String arquivo = "";

	/**
	 * Formats with the JVM default time zone and locale; a new SimpleDateFormat per call avoids
	 * sharing that class, which is not thread-safe.
	 */
	public void setData(Date hoje) {
		SimpleDateFormat dataHora = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		this.data = dataHora.format(hoje);
	}

	/**
	 * The pattern sorts names chronologically but only to the second, so two pages built in the
	 * same second get the same name and the later write replaces the earlier file.
	 */
	public void setArquivo(Date hoje) {
		SimpleDateFormat formatar = new SimpleDateFormat("yyyyMMdd_HHmmss");
		this.arquivo = formatar.format(hoje) + ".html";
	}

	public String getData() {
		return data;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void gerarHtml(Relatorio relatorio, String diretorioDestino) throws FileNotFoundException, IOException {
		// One Date feeds both setters, so the timestamp inside the page and the one in its file
		// name always match.
		Date hoje = new Date();
		setData(hoje);
		setArquivo(hoje);
		// The number is only an initial capacity; the builder grows as the sections are appended.
		StringBuilder html = new StringBuilder(223);
		// Order matters: the header opens HEAD, the body opens BODY, and the footer closes BODY
		// and HTML, so the sections form a page only in this sequence.
		escreverCabecalho(html);
		escreverCorpo(relatorio, html);
		escreverRodape(relatorio, html);
		salvarArquivo(html, diretorioDestino);
	}

	/**
	 * Writes the HEAD: the UTF-8 meta tag, the title with the timestamp, the stylesheet for the
	 * tables, and a small script.
	 */
	private void escreverCabecalho(StringBuilder html) {
		html.append("<HTML>\n<HEAD>\n");
		html.append("<META CONTENT='text/html; charset=UTF-8' HTTP-EQUIV='Content-Type' />\n");
		// Relies on data already being set; string concatenation would print null otherwise.
		html.append("<TITLE>Comparação de cobertura do EMMA Report (gerado em " + this.data + ")</TITLE>\n");
		html.append("<STYLE TYPE='text/css'>\n");
		html.append("TABLE,TD,TH { border-style:solid; border-color:black; }\n");
		html.append("TD,TH { background:white; margin:0; line-height:100%; padding-left:0.5em; padding-right:0.5em; }\n");
		html.append("TD { border-width:0 1px 0 0; }\n");
		html.append("TH { border-width:1px 1px 1px 0; }\n");
		html.append("TR TD.h { color:red; }\n");
		html.append("TABLE { border-spacing:0; border-collapse:collapse; border-width:0 0 1px 1px; }\n");
		html.append("P,H1,H2,H3,TH { font-family:verdana,arial,sans-serif; font-size:10pt;	}\n");
		html.append("TD { font-family:courier,monospace; font-size:10pt; }\n");
		html.append("TABLE.hdft { border-spacing:0; border-collapse:collapse; border-style:none; }\n");
		html.append("TABLE.hdft TH,TABLE.hdft TD { border-style:none; line-height:normal; }\n");
		html.append("TABLE.hdft TH.tl,TABLE.hdft TD.tl { background:#6699CC; color:white; }\n");
		html.append("TABLE.hdft TD.nv { background:#6633DD; color:white; }\n");
		html.append(".nv A:link { color:white; }\n");
		html.append(".nv A:visited { color:white; }\n");
		html.append(".nv A:active { color:yellow; }\n");
		html.append("TABLE.hdft A:link { color:white; }\n");
		html.append("TABLE.hdft A:visited { color:white; }\n");
		html.append("TABLE.hdft A:active { color:yellow; }\n");
		html.append(".in { color:#356085; }\n");
		html.append("TABLE.s TD { padding-left:0.25em; padding-right:0.25em; }\n");
		html.append("TABLE.s TD.l { padding-left:0.25em; padding-right:0.25em; text-align:right; background:#F0F0F0; }\n");
		html.append("TABLE.s TR.z TD { background:#FF9999; }\n");
		html.append("TABLE.s TR.p TD { background:#FFFF88; }\n");
		html.append("TABLE.s TR.c TD { background:#CCFFCC; }\n");
		html.append("A:link { color:#0000EE; text-decoration:none; }\n");
		html.append("A:visited { color:#0000EE; text-decoration:none; }\n");
		html.append("A:hover { color:#0000EE; text-decoration:underline; }\n");
		html.append("TABLE.cn { border-width:0 0 1px 0; }\n");
		html.append("TABLE.s { border-width:1px 0 1px 1px; }\n");
		// h and ok give red and green text; escreverCorpo picks one of them for each
		// expected-coverage cell.
		html.append("TD.h { color:red; border-width:0 1px 0 0; }\n");
		html.append("TD.ok { color:green; border-width:0 1px 0 0; }\n");
		html.append("TD.f { border-width:0 1px 0 1px; }\n");
		html.append("TD.hf { color:red; border-width:0 1px 0 1px; }\n");
		html.append("TH.f { border-width:1px 1px 1px 1px; }\n");
		html.append("TR.cis TD { background:#F0F0F0; }\n");
		html.append("TR.cis TD { border-width:1px 1px 1px 0; }\n");
		html.append("TR.cis TD.h { color:red; border-width:1px 1px 1px 0; }\n");
		html.append("TR.cis TD.f { border-width:1px 1px 1px 1px; }\n");
		html.append("TR.cis TD.hf { color:red; border-width:1px 1px 1px 1px; }\n");
		html.append("TD.b { border-style:none; background:transparent; line-height:50%; }\n");
		html.append("TD.bt { border-width:1px 0 0 0; background:transparent; line-height:50%; }\n");
		// o and u give the lighter and darker grey backgrounds used for package name rows and
		// package total rows.
		html.append("TR.o TD { background:#EEEEEE; }\n");
		html.append("TR.u TD { background:#CCCCCC; }\n");
		html.append("TABLE.it { border-style:none; }\n");
		html.append("TABLE.it TD,TABLE.it TH { border-style:none; }\n");
		html.append("</STYLE>\n");
		html.append("<script type='text/javascript'>\n");
		// Toggles an element between hidden and shown by its id, treating any display value other
		// than none as visible.
		html.append("function abrirFechar(id) {\n");
		html.append("	var item = document.getElementById(id);\n");
		html.append("	if(item.style.display != 'none')\n");
		html.append("		item.style.display = 'none';\n");
		html.append("	else\n");
		html.append("		item.style.display = 'block'; }\n");
		html.append("</script>\n");
		html.append("</HEAD>\n");
	}

	/**
	 * Writes the banner, the overall summary table and the per-package table. Each package gets a
	 * name row, one row per class, then a totals row, all showing line coverage only.
	 */
	private void escreverCorpo(Relatorio relatorio, StringBuilder html) {
		html.append("<BODY>\n");
		html.append("<TABLE CLASS='hdft' WIDTH='100%' CELLSPACING='0'>\n");
		html.append("	<TR>\n");
		html.append("		<TH CLASS='tl'>\n");
		html.append("			Comparação de cobertura do EMMA Report (gerado em " + this.data + ")\n");
		html.append("		</TH>\n");
		html.append("	</TR>\n");
		html.append("</TABLE>\n");
		html.append("<H2>SUMÁRIO DA COBERTURA</H2>\n");
		html.append("<TABLE WIDTH='100%' CELLSPACING='0'>\n");
		html.append("	<TR>\n");
		html.append("		<TH>&nbsp;</TH>\n");
		html.append("		<TH>classes, %</TH>\n");
		html.append("		<TH>métodos, %</TH>\n");
		html.append("		<TH>blocos, %</TH>\n");
		html.append("		<TH>linhas, %</TH>\n");
		html.append("	</TR>\n");
		html.append("	<TR CLASS='o'>\n");
		html.append("		<TD>Atual</TD>\n");
		// Summary rows use the formatted accessors of each Percentual, while the package table
		// prints the raw values with a literal percent sign appended.
		html.append("		<TD>" + relatorio.getSumarioCobertura().getClasses().getAtualFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getMethods().getAtualFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getBlocks().getAtualFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getLines().getAtualFormatado() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>Anterior</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getClasses().getAnteriorFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getMethods().getAnteriorFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getBlocks().getAnteriorFormatado() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioCobertura().getLines().getAnteriorFormatado() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("</TABLE>\n");
		html.append("<H3>RESUMO GERAL POR PACOTE</H3>\n");
		html.append("<TABLE WIDTH='100%' CELLSPACING='0'>\n");
		html.append("	<TR>\n");
		// Pacote spans both header rows, and Cobertura spans the three columns named in the next
		// row.
		html.append("		<TH CLASS='f' colspan='1' rowspan='2'>Pacote</TH>\n");
		html.append("		<TH colspan='3' rowspan='1'>Cobertura</TH>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TH>Atual</TD>\n");
		html.append("		<TH>Anterior</TD>\n");
		html.append("		<TH>Esperada</TD>\n");
		html.append("	</TR>\n");
		// Packages and classes appear in the order Relatorio returns them; an empty list leaves
		// only the two header rows.
		for(Pacote p : relatorio.getPacotes()) {
			html.append("<TR CLASS='o'>\n");
			html.append("	<TD><b>" + p.getNome() + "</b></TD>\n");
			html.append("	<TD>&nbsp;</TD>\n");
			html.append("	<TD>&nbsp;</TD>\n");
			html.append("	<TD>&nbsp;</TD>\n");
			html.append("</TR>\n");
			for(Classe c : p.getArquivos()) {
				html.append("		<TR>\n");
				html.append("		<TD>&nbsp;&nbsp;&nbsp;&nbsp;" + c.getNome() + "</TD>\n");
				// Values are concatenated as returned with % appended; no rounding or formatting
				// happens here.
				html.append("		<TD>" + c.getLines().getAtual() + "%</TD>\n");
				html.append("		<TD>" + c.getLines().getAnterior() + "%</TD>\n");
				html.append("		<TD");
				// ACIMA makes the expected cell green and ABAIXO makes it red. OK leaves the
				// default colour.
				if(c.getLines().getStatus() == Percentual.ACIMA) html.append(" CLASS='ok'");
				if(c.getLines().getStatus() == Percentual.ABAIXO) html.append(" CLASS='h'");
				html.append(">" + c.getLines().getEsperado() + "%</TD>\n");
				html.append("	</TR>\n");
			}
			// Totals row for the package, in bold on the darker grey background, with the same
			// status colouring as the class rows.
			html.append("	<TR CLASS='u'>\n");
			html.append("	<TD>&nbsp;</TD>\n");
			html.append("	<TD><b>" + p.getLines().getAtual() + "%</b></TD>\n");
			html.append("	<TD><b>" + p.getLines().getAnterior() + "%</b></TD>\n");
			html.append("	<TD");
			if(p.getLines().getStatus() == Percentual.ACIMA) html.append(" CLASS='ok'");
			if(p.getLines().getStatus() == Percentual.ABAIXO) html.append(" CLASS='h'");
			html.append("><b>" + p.getLines().getEsperado() + "%</b></TD>\n");
			html.append("</TR>\n");
		}
		html.append("</TABLE>\n");
		html.append("<P></P>\n");
	}

	/**
	 * Writes the quantitative summary of counts for the current and previous runs and the closing
	 * banner, then closes BODY and HTML.
	 */
	private void escreverRodape(Relatorio relatorio, StringBuilder html) {
		html.append("<H3>SUMÁRIO QUANTITATIVO</H3>\n");
		html.append("<TABLE CLASS='it' CELLSPACING='0'>\n");
		html.append("	<TR>\n");
		html.append("		<TD>&nbsp;</TD>\n");
		html.append("		<TD><b>Atual</b></TD>\n");
		html.append("		<TD><b>Anterior</b></TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>total de pacotes:</TD>\n");
		// Counts come from getSumarioGeral and are printed as returned, with no percent sign.
		html.append("		<TD>" + relatorio.getSumarioGeral().getPackages().getAtual() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getPackages().getAnterior() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>total de arquivos:</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getSrcfiles().getAtual() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getSrcfiles().getAnterior() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>total de classes:</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getClasses().getAtual() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getClasses().getAnterior() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>total de métodos:</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getMethods().getAtual() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getMethods().getAnterior() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("	<TR>\n");
		html.append("		<TD>total de linhas:</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getSrclines().getAtual() + "</TD>\n");
		html.append("		<TD>" + relatorio.getSumarioGeral().getSrclines().getAnterior() + "</TD>\n");
		html.append("	</TR>\n");
		html.append("</TABLE>\n");
		html.append("<P></P>\n");
		html.append("<TABLE CLASS='hdft' WIDTH='100%' CELLSPACING='0'>\n");
		html.append("	<TR>\n");
		html.append("		<TD CLASS='tl'>\n");
		html.append("			<b>by Carlos Modelo</b>\n");
		html.append("		</TD>\n");
		html.append("	</TR>\n");
		html.append("</TABLE>\n");
		html.append("</BODY>\n");
		html.append("</HTML>");
	}

	/**
	 * Writes the page into the destination directory under arquivo, creating or truncating the
	 * file. It throws if the directory is missing or not writable, and gerarHtml passes that
	 * exception on to its caller.
	 */
	private void salvarArquivo(StringBuilder html, String diretorioDestino) throws IOException, FileNotFoundException {
		File file = new File(diretorioDestino + File.separatorChar + this.arquivo);
		FileOutputStream fStream = new FileOutputStream(file);
		try {
			// Encoded as UTF-8 to match the charset declared in the META tag, since the page holds
			// accented Portuguese text.
			fStream.write(html.toString().getBytes("UTF-8"));
		} finally {
			// Closing in finally releases the file handle even when the write fails.
			fStream.close();
		}
	}
}
