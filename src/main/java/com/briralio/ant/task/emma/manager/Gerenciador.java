/*
 * Rotates coverage XML files in the destination directory, then reads the current and previous
 * files into one shared Relatorio through XmlManager and renders it with HtmlManager. The
 * constructor renames files on disk, so executar only reads the paths it leaves behind. IO errors
 * while writing the HTML are printed, not rethrown.
 */
package com.briralio.ant.task.emma.manager;

import com.briralio.ant.task.emma.report.Relatorio;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Gerenciador {

	File arquivoAtual, arquivoAnterior;
	String diretorioDestino;
	Relatorio relatorio = new Relatorio();

	public Gerenciador(File arquivoAtual, String diretorioDestino) {
		// the last report becomes the previous one and the new report takes its place
		File atual = new File(diretorioDestino + File.separatorChar + "atual.xml");
		if(atual.exists()) {
			atual.renameTo(new File(diretorioDestino + File.separatorChar + "anterior.xml"));
		}
		arquivoAtual.renameTo(new File(diretorioDestino + File.separatorChar + "atual.xml"));
		this.arquivoAtual = new File(diretorioDestino + File.separatorChar + "atual.xml");
		if(new File(diretorioDestino + File.separatorChar + "anterior.xml").exists()) {
			this.arquivoAnterior = new File(diretorioDestino + File.separatorChar + "anterior.xml");
		}
		else {
			// With no earlier report, the previous side points at atual.xml, so the same data is
			// read on both sides.
			this.arquivoAnterior = new File(diretorioDestino + File.separatorChar + "atual.xml");
		}
		this.diretorioDestino = diretorioDestino;
	}

	public void executar() {
		XmlManager xmlManager = new XmlManager(relatorio);
		xmlManager.processar(arquivoAtual, true);
		if(arquivoAnterior.exists()) {
			xmlManager.processar(arquivoAnterior, false);
		}
		try {
			HtmlManager htmlManager = new HtmlManager();
			htmlManager.gerarHtml(relatorio, diretorioDestino);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
