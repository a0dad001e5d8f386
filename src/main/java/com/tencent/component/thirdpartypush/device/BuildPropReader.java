/*
 * Loads the system build.prop file from the Android root directory into a Properties object and
 * answers key lookups from it.
 */
package com.tencent.component.thirdpartypush.device;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public final class BuildPropReader {

  private final Properties sProps = new Properties();

  /**
   * Each construction reads the whole file again. A missing or unreadable file throws IOException.
   */
  BuildPropReader() throws IOException {
    try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
      sProps.load(in);
    }
  }

  /**
   * Returns null when the key is absent.
   */
  public String getProperty(String name, String defaultValue) {
    return sProps.getProperty(name, null);
  }
}
