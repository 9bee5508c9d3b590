/*
 * Stand-in for the phone's dex file, for Robolectric: a shadow of dalvik.system.DexFile whose
 * entries() lists, in sorted order, the classes on the JVM's class path (its directories and jars),
 * where the app's code is. ActivityImpl's own filter, Class.forName and newInstance run unchanged.
 */
package ru.ixdetra.qt.host;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() {
        SortedSet<String> classes = new TreeSet<>();
        try {
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                Path path = Paths.get(entry);
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        files.forEach(file -> addClass(classes, path.relativize(file).toString().replace(File.separatorChar, '/')));
                    }
                } else if (Files.isRegularFile(path)) {
                    try (ZipFile jar = new ZipFile(path.toFile())) {
                        jar.stream().map(ZipEntry::getName).forEach(name -> addClass(classes, name));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Collections.enumeration(classes);
    }

    private static void addClass(SortedSet<String> classes, String file) {
        if (file.endsWith(".class"))
            classes.add(file.substring(0, file.length() - ".class".length()).replace('/', '.'));
    }
}
