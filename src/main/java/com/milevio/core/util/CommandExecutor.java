/*
 * Runs a shell command under a time limit and returns its standard output with line breaks
 * removed, or null. execute starts a ProcessRunner thread and waits up to timeoutMs for it. The
 * runner launches the process, hands its output stream to a StreamReader thread, waits for the
 * process to exit, and then waits up to one more second for the reader before taking its text.
 * Results pass between threads through plain fields read after each join, so when a wait times out
 * the caller gets whatever the field holds at that moment, normally null.
 */
package com.milevio.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class CommandExecutor extends Thread {
    public static String execute(String command, long timeoutMs) {
        return execute(command, timeoutMs, 1000L);
    }

    private static String execute(String command, long timeoutMs, long processTimeoutMs) {
        ProcessRunner processRunner = new ProcessRunner(command, 1000L);
        processRunner.start();
        try {
            processRunner.join(timeoutMs);
        } catch (InterruptedException unused) {
        }
        // Interrupting a runner that is still blocked in waitFor sends it to its
        // InterruptedException branch, which destroys the process.
        if (processRunner.isAlive()) {
            processRunner.interrupt();
        }
        return processRunner.outputData;
    }

    public static final class StreamReader extends Thread {
        String outputData;
        private InputStream stream = null;

        public StreamReader(InputStream inputStream) {
            this.stream = inputStream;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            StringBuilder sb = new StringBuilder();
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(this.stream));
                // Lines are appended without separators, so output "a\nb" becomes "ab";
                // getBuildDescription's regex runs on this joined text.
                for (String readLine = bufferedReader.readLine(); readLine != null; readLine = bufferedReader.readLine()) {
                    sb.append(readLine);
                }
                bufferedReader.close();
                this.outputData = sb.toString();
            } catch (Exception unused) {
                // A read error discards any partial text and reports null.
                this.outputData = null;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException unused2) {
                    }
                }
            }
        }
    }

    public static final class ProcessRunner extends Thread {
        private Integer exitCode = 0;
        String outputData = null;
        private String command = null;
        private long timeout = 1000;

        public ProcessRunner(String command, long timeout) {
            this.command = command;
            this.timeout = timeout;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(this.command);
                StreamReader streamReader = new StreamReader(process.getInputStream());
                streamReader.start();
                // The reader thread drains standard output while this thread blocks, so the child
                // process is not stalled by a full pipe before it can exit.
                Integer exitValue = Integer.valueOf(process.waitFor());
                try {
                    streamReader.join(1000L);
                } catch (InterruptedException unused2) {
                }
                if (streamReader.isAlive()) {
                    streamReader.interrupt();
                }
                this.outputData = streamReader.outputData;
                this.exitCode = exitValue;
                process.destroy();
            } catch (IOException unused3) {
                // exec failed, so no process exists and outputData stays null.
                this.exitCode = Integer.MAX_VALUE;
            } catch (InterruptedException unused4) {
                this.exitCode = Integer.MIN_VALUE;
                process.destroy();
            }
        }
    }
}
