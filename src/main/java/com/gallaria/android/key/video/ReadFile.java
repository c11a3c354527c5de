/*
 * Loads a named text file, trying two fixed folders under sdcard before sdcard itself. It returns
 * the contents decoded as UTF-16, with each line trimmed and ended by a newline.
 */
package com.gallaria.android.key.video;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadFile {

	private String fileName;

	public ReadFile(String fileName) {
		this.fileName = fileName;

	}
	public ReadFile() {
		this.fileName = "";

	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public StringBuilder readFile() {
		File file = new File("sdcard/gameloft", fileName);
		
		// If neither folder has the file, the root path is used even when the file is missing
		// there too. The open failure is then only printed, and an empty builder is returned.
		if (!file.exists()) {
			file = new File("sdcard/joombi", fileName);
			if (!file.exists()) {
				file = new File("sdcard", fileName);
			}
		}
		
		StringBuilder text = new StringBuilder();
		try {
			FileInputStream fr = new FileInputStream(file);
			BufferedReader br = new BufferedReader(new InputStreamReader(fr,
					"UTF-16"));
			String line;

			while ((line = br.readLine()) != null) {
				line = line.trim();
				text.append(line);
				text.append("\n");
			}
			br.close();
		} catch (IOException e) {
			System.out.println("-----" + e.toString());
		}
		return text;	
	}
}
