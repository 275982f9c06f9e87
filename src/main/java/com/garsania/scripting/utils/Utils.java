/*
 * Static helpers for the script runner: running a command through cmd.exe and capturing its
 * output, reading a file into lines, and creating, appending to, editing or recursively deleting
 * files given as path strings. There are no fields, so each call works only on its arguments and
 * the files on disk. exportResource copies a resource bundled with the classes into the working
 * directory.
 */
package com.garsania.scripting.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    public static String getWorkingDirectory() {
        return System.getProperty("user.dir");
    }
	public static void exportResource(String pathResource, String filename) {
		 // A name without a leading "/" is resolved relative to this class's package, so the
		 // lookup is under com/garsania/scripting/utils/.
		 InputStream is =Utils.class.getResourceAsStream(pathResource);
	        if (is != null) {
	            try {
	                // Obtener el directorio actual de ejecución del programa.
	                String directorioActual = System.getProperty("user.dir");
	                File archivoDestino = new File(directorioActual, filename);

	                // Copiar el contenido del PDF a la ubicación del directorio de ejecución del programa.
	                Files.copy(is, archivoDestino.toPath(), StandardCopyOption.REPLACE_EXISTING);

	                System.out.println("El archivo PDF se ha extraído a: " + archivoDestino.getAbsolutePath());
	            } catch (IOException e) {
	                e.printStackTrace();
	            } finally {
	                try {
	                    is.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        } else {
	            System.out.println("No  se encontró el recurso: " + pathResource);
	        }
	}
	
	public static List<String> readFileByLines(String filePath) throws IOException {
		List<String> lines = new ArrayList<>();

		// Lines come back without their terminators; an empty file yields an empty list.
		BufferedReader reader = new BufferedReader(new FileReader(filePath));
		String linea;
		while ((linea = reader.readLine()) != null) {
		    lines.add(linea);
		}
		reader.close();
		
		return lines;
	}
	
	/**
	 * Runs through cmd.exe /c, so it works only on Windows. stderr is merged into stdout so that
	 * one read loop drains all output. Every line comes back ending in "\n". Returns null on
	 * IOException or interruption.
	 */
	public static String execCommand(String command) {
		try {
			ProcessBuilder builder = new ProcessBuilder("cmd.exe", "/c", command);
			builder.redirectErrorStream(true);
			Process process = builder.start();

			// Obtener la salida del proceso
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line).append("\n");
			}
			br.close();
			// waitFor comes after the output is fully read so the child cannot stall on a full
			// output pipe while this thread waits for it to exit.
			process.waitFor();
			return sb.toString();
			
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static void crearArchivo(String ruta, String nombreArchivo) throws IOException {
        File archivo = new File(ruta + "/" + nombreArchivo);

        // Any existing file is removed first so the result is always a fresh empty file rather
        // than keeping old content.
        if (archivo.exists()) {
            archivo.delete();
            System.out.println("El archivo existente ha sido eliminado.");
        }

        if (archivo.createNewFile()) {
            System.out.println("El archivo se ha creado: " + archivo.getAbsolutePath());
        } else {
            System.out.println("Error al crear el archivo.");
        }
    }
	/**
	 * numeroLinea is 1-based; a value of zero or less makes set throw IndexOutOfBoundsException
	 * when the file has any lines.
	 */
	public static void modificarLinea(String urlArchivo, int numeroLinea, String nuevoTexto,boolean reemplazar) throws IOException {
        Path path = Paths.get(urlArchivo);

        if (!Files.exists(path)) {
            Files.createFile(path);
        }

        List<String> lineas = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(urlArchivo))) {
            String linea;
            while ((linea = reader.readLine()) != null) {
                lineas.add(linea);
            }
        }

        if (numeroLinea > lineas.size()) {
            for (int i = lineas.size(); i < numeroLinea-1; i++) {
                lineas.add("");
            }
            lineas.add(nuevoTexto);
        } else {
        	if(reemplazar) {
        		lineas.set(numeroLinea - 1, nuevoTexto);
        	}else {
        		// Appending concatenates directly, so "abc" plus "def" gives "abcdef" with no
        		// separator.
        		lineas.set(numeroLinea - 1, lineas.get(numeroLinea - 1)+nuevoTexto);
        	}
            
        }

        // The whole file is rewritten with a line separator after every line, so it always ends
        // with a trailing newline.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(urlArchivo))) {
            for (String linea : lineas) {
                writer.write(linea);
                writer.newLine();
            }
        }
    }
	public static void borrar(String ruta) {
        File file = new File(ruta);

        if (file.exists()) {
            // Children are deleted first because File.delete only removes a directory once it is
            // empty.
            if (file.isDirectory()) {
                // Si es una carpeta, obtenemos su lista de archivos y subcarpetas
                File[] archivos = file.listFiles();
                if (archivos != null) {
                    for (File archivo : archivos) {
                        borrar(archivo.getAbsolutePath()); // Llamamos recursivamente al método borrar
                    }
                }
            }

            if (!file.delete()) {
                System.err.println("No se pudo eliminar: " + ruta);
            }
        } else {
            System.out.println("El archivo o directorio no existe: " + ruta);
        }
    }
	
	public static void agregarAlFinal(String urlArchivo, String nuevoTexto) throws IOException {
        Path path = Paths.get(urlArchivo);

        if (!Files.exists(path)) {
            Files.createFile(path);
        }

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(urlArchivo, true))) {
        	// The separator is written before the text, so a newly created empty file ends up with
        	// a blank first line, and existing content "a" becomes "a", then "b" on its own line.
        	writer.newLine();
            writer.write(nuevoTexto);
        }
    }
	public static List<String> buscarArchivosPorExtension(String rutaCarpeta, String extension) {
		List<String> archivos = new ArrayList<>();
		File carpeta = new File(rutaCarpeta);

		if (carpeta.isDirectory()) {
			File[] listaArchivos = carpeta.listFiles();

			if (listaArchivos != null) {
				for (File archivo : listaArchivos) {
					// The extension is matched as a plain suffix of the name, so pass ".txt" to
					// require the dot; a path that is not a directory gives an empty list.
					if (archivo.isFile() && archivo.getName().endsWith(extension)) {
						archivos.add(archivo.getAbsolutePath());
					} else if (archivo.isDirectory()) {
						// Si es una carpeta, se llama recursivamente para buscar en ella también.
						archivos.addAll(buscarArchivosPorExtension(archivo.getAbsolutePath(), extension));
					}
				}
			}
		}

		return archivos;
	}
}
