/*
 * Logs tagged messages, building each tag as prefix@tag, and routes them either to an installed
 * LogListener or to standard output. Every method first checks enable and then the listener,
 * printing "[prefix@tag]message" only when no listener is set. Debug messages go to the listener's
 * d, info to i, and errors and exceptions to its e overloads.
 */
package com.tencent.qqmusic.common.log;

public class Logger {
  private final String prefix;
  
  private Logger.LogListener listener = null;
  
  private boolean enable = true;
  
  public Logger(String tag)
  {
    // An empty tag becomes "default"; a null tag throws NullPointerException here.
    if (tag.length() == 0) {
      prefix = "default";
      return;
    }
    prefix = tag;
  }
  
  public final void setListener(Logger.LogListener localLogListener)
  {
    this.listener = localLogListener;
  }
  
  private String withTag(String tag)
  {
    // Example: prefix "Net" and tag "Req" give "Net@Req".
    return this.prefix + "@" + tag;
  }
  
  public final void i(String tag, String format, Object... msg)
  {
	  if (!this.enable) {
		  return;
	  };
	// Formatting runs before the listener check, so a bad format string throws on both output
	// paths.
	String message = String.format(format, msg);
    if (this.listener != null) {
      this.listener.i(withTag(tag), message);
      return;
    }
    // Prints with no space after the bracket, e.g. "[Net@Req]connected".
    System.out.println("[" + withTag(tag) + "]" + message);
  }
  
  public final void d(String tag, String message)
  {
	  if (!this.enable) {
		  return;
	  }
    if (this.listener != null) {
      this.listener.d(withTag(tag), message);
      return;
    }
    System.out.println("[" + withTag(tag) + "]" + message);
  }
  
  public final void i(String tag, String message)
  {
	  if (!this.enable) {
		  return;
	  }
	if (this.listener != null) {
      this.listener.i(withTag(tag), message);
      return;
    }
    System.out.println("[" + withTag(tag) + "]" + message);
  }
  
  public final void e(String tag, String message)
  {
    if (!this.enable) {
      return;
    }
    if (this.listener != null) {
      this.listener.e(withTag(tag), message);
      return;
    }
    System.out.println("[" + withTag(tag) + "]" + message);
  }
  
  public final void logException(String tag, Throwable throwable)
  {
    if (!this.enable) {
      return;
    }
    if (this.listener != null) {
      // The listener gets an empty message plus the throwable, while stdout gets only the
      // formatted trace.
      this.listener.e(withTag(tag), "", throwable);
      return;
    }
    System.out.println("[" + withTag(tag) + "]" + formatStackTrace(throwable));
  }
  
  public final void e(String tag, String message, Throwable throwable)
  {
	  if (!this.enable) {
	      return;
	  }
	  if (this.listener != null) {
	      this.listener.e(withTag(tag), message, throwable);
	      return;
	  }
	  System.out.println("[" + withTag(tag) + "]" + message + formatStackTrace(throwable));
  }
  
  /**
   * Builds a newline, the throwable's toString, then one frame per line; any Exception while doing
   * so yields "<callStackException>".
   */
  private static String formatStackTrace(Throwable throwable) {
    try {
      String s = "\n" + throwable + "\n";
      StackTraceElement[] pte = throwable.getStackTrace();
      for (int i = 0; i < pte.length; i++) {
        s = s + pte[i].toString() + "\n";
      }
      return s;
    }
    catch (Exception ex) {
    }
    return "<callStackException>";
  }
  
  public static abstract interface LogListener
  {
    /**
     * Tags passed to implementations already carry the prefix@ part.
     */
    public abstract void e(String tag, String message);
    
    public abstract void e(String tag, String message, Throwable throwable);
    
    public abstract void d(String tag, String message);
    
    public abstract void i(String tag, String message);
  }
  
}
