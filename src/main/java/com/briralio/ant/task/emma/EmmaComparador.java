/*
 * Ant task that takes the file and directory attributes and, on execute, hands them to
 * Gerenciador, which rotates the report files and writes the HTML comparison.
 */
package com.briralio.ant.task.emma;

import com.briralio.ant.task.emma.manager.Gerenciador;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class EmmaComparador extends Task {

	String file;
	String dir;

	public EmmaComparador() {
		super();
	}

	public void setArquivo(String file) {
		this.file = file;
	}

	public void setDiretorio(String dir) {
		this.dir = dir;
	}

	public void execute() throws BuildException {
		Gerenciador gerenciador = new Gerenciador(new File(file), dir);

		gerenciador.executar();
	}
}
