/*
 * scan is the single entry point: classFolders collects the folders to search, each is walked
 * breadth-first, namesAnnotation filters class files by a raw byte search, and add loads each
 * match and turns its annotation into a Destination keyed by url. Nothing is cached here;
 * PortalClient.routes calls scan once and keeps the map. Folders come from the class loader's file
 * resources and from the java.class.path property.
 */
package com.tencent.portal.internal;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.portal.Destination;
import com.tencent.portal.PortalLogger;
import com.tencent.portal.annotation.Route;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The routes declared in the build: every class in a class folder of the class loader that
 * carries {@link Route} or {@link com.tencent.portal.annotation.Destination}, by url. Only
 * class files that name one of the two annotations are loaded (without being initialised).
 */
public final class RouteTable {
  private static final String TAG = "RouteTable";
  /**
   * The type descriptors of the two annotations as they appear in a class file's constant pool; a
   * match only decides which files are loaded, and add still checks the annotations themselves.
   */
  private static final byte[][] MARKERS = {
      "Lcom/tencent/portal/annotation/Route;".getBytes(StandardCharsets.US_ASCII),
      "Lcom/tencent/portal/annotation/Destination;".getBytes(StandardCharsets.US_ASCII),
  };

  private RouteTable() {
  }

  public static Map<String, Destination> scan(ClassLoader loader) {
    Map<String, Destination> routes = new HashMap<>();
    for (File root : classFolders(loader)) {
      ArrayDeque<File> dirs = new ArrayDeque<>();
      dirs.add(root);
      while (!dirs.isEmpty()) {
        File[] files = dirs.poll().listFiles();
        // listFiles gives null for a folder that can't be read; it is skipped.
        if (files == null) {
          continue;
        }
        for (File file : files) {
          if (file.isDirectory()) {
            dirs.add(file);
          } else if (file.getName().endsWith(".class") && namesAnnotation(file)) {
            // For root /out/classes/ and file /out/classes/a/b/C.class the relative path is
            // a/b/C.class, giving a.b.C; a nested class file Outer$Inner.class gives Outer$Inner,
            // the binary name Class.forName expects.
            String path = root.toURI().relativize(file.toURI()).getPath();
            add(routes, loader, path.substring(0, path.length() - ".class".length()).replace('/', '.'));
          }
        }
      }
    }
    PortalLogger.getLogger().info(TAG, "routes found: " + routes.keySet());
    return routes;
  }

  private static Set<File> classFolders(ClassLoader loader) {
    Set<File> folders = new LinkedHashSet<>();
    try {
      // Resources named "" are the loader's root folders; only file: URLs are kept, so roots
      // inside jars are not searched.
      Enumeration<URL> roots = loader.getResources("");
      while (roots.hasMoreElements()) {
        URL url = roots.nextElement();
        if ("file".equals(url.getProtocol())) {
          folders.add(new File(url.toURI()));
        }
      }
    } catch (Exception e) {
      PortalLogger.getLogger().error(TAG, "class folders: " + e);
    }
    // The set keeps first-seen order and ignores a folder already added with an equal path, so no
    // folder is walked twice.
    String classPath = System.getProperty("java.class.path", "");
    for (String entry : classPath.split(File.pathSeparator)) {
      File file = new File(entry);
      // Empty entries, as from an unset property, are skipped.
      if (!entry.isEmpty() && file.isDirectory()) {
        folders.add(file.getAbsoluteFile());
      }
    }
    return folders;
  }

  private static boolean namesAnnotation(File file) {
    byte[] bytes;
    try {
      bytes = Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      // An unreadable file counts as naming no annotation.
      return false;
    }
    for (byte[] marker : MARKERS) {
      if (indexOf(bytes, marker) >= 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Plain search for the first offset where the whole marker matches; when the marker is longer
   * than the file the loop never runs and -1 is returned.
   */
  private static int indexOf(byte[] bytes, byte[] marker) {
    outer:
    for (int i = 0; i <= bytes.length - marker.length; i++) {
      for (int j = 0; j < marker.length; j++) {
        if (bytes[i + j] != marker[j]) {
          continue outer;
        }
      }
      return i;
    }
    return -1;
  }

  private static void add(Map<String, Destination> routes, ClassLoader loader, String className) {
    Class<?> clazz;
    try {
      // initialize=false keeps static initialisers from running during the scan; Throwable is
      // caught because linking failures are Errors, not Exceptions.
      clazz = Class.forName(className, false, loader);
    } catch (Throwable e) {
      PortalLogger.getLogger().error(TAG, "can not load " + className + ": " + e);
      return;
    }
    String url;
    String description;
    String launcher;
    Route route = clazz.getAnnotation(Route.class);
    com.tencent.portal.annotation.Destination destination =
        clazz.getAnnotation(com.tencent.portal.annotation.Destination.class);
    // When a class carries both annotations, Route wins.
    if (route != null) {
      url = route.url();
      description = route.description();
      launcher = route.launcher();
    } else if (destination != null) {
      url = destination.url();
      description = destination.description();
      launcher = destination.launcher();
    } else {
      return;
    }
    Destination.Builder builder = Destination.builder();
    builder.url = url;
    builder.description = description;
    // A class with launcher "" that extends Activity gets "activity"; any other class with "" gets
    // "actionsheet".
    builder.launcher = !TextUtils.isEmpty(launcher) ? launcher
        : Activity.class.isAssignableFrom(clazz) ? "activity" : "actionsheet";
    builder.realPath = className;
    // A url declared twice keeps whichever class the walk reaches last.
    routes.put(url, builder.build());
  }
}
