/*
 * A Robolectric shadow of DexFile. Both constructors ignore the path they are given and fill names
 * from routeClasses(). entries() then enumerates that list, and close does nothing.
 */
package com.smart.bluelocation.testing;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host emulation of a dex file for ARouter's route scan (ClassUtils.getFileNameByPackageName): whatever
 * path it is opened on, it lists the classes of com.alibaba.android.arouter.routes that are on the JVM
 * class path (folders and jars). Nothing else of DexFile is needed by ARouter.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    static final String ROUTES = "com/alibaba/android/arouter/routes/";

    /**
     * Stays empty until a constructor runs.
     */
    private List<String> names = Collections.emptyList();

    @Implementation
    protected void __constructor__(String fileName) {
        names = routeClasses();
    }

    @Implementation
    protected void __constructor__(File file) {
        names = routeClasses();
    }

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(names);
    }

    @Implementation
    protected void close() {
    }

    public static List<String> routeClasses() {
        // The TreeSet drops duplicates when a class sits in two class-path entries, and it sorts
        // the names so the list comes out the same on every run.
        TreeSet<String> out = new TreeSet<>();
        // Directories are listed directly and jar files are read through their entry lists; any
        // other class-path entry is skipped.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File f = new File(entry);
            if (f.isDirectory()) {
                // list() returns null when this directory has no routes folder.
                String[] files = new File(f, ROUTES).list();
                if (files != null) {
                    for (String n : files) {
                        add(out, ROUTES + n);
                    }
                }
            } else if (f.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(f)) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        // Only direct members of the routes package count: the indexOf check drops
                        // anything in a sub-folder, such as routes/a/B.class.
                        if (e.getName().startsWith(ROUTES) && e.getName().indexOf('/', ROUTES.length()) < 0) {
                            add(out, e.getName());
                        }
                    }
                } catch (IOException ignored) {
                    // not a readable jar: nothing to list
                }
            }
        }
        return new ArrayList<>(out);
    }

    private static void add(TreeSet<String> out, String path) {
        if (path.endsWith(".class")) {
            // Only .class entries are kept. "com/alibaba/android/arouter/routes/Foo.class" becomes
            // "com.alibaba.android.arouter.routes.Foo".
            out.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
