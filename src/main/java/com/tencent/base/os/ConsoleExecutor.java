/*
 * Runs a command through Runtime.exec on helper threads and returns its standard output as one
 * string. execute starts a ProcessRunner and waits for it up to the timeout. The runner starts a
 * StreamDrainer to read the process output while it waits for the process to exit, then copies the
 * drained text back. A command that outlasts the timeout normally yields null, because outputData
 * is set only after the process exits.
 */
package com.tencent.base.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class ConsoleExecutor extends Thread {
    /**
     * A timeout of 0 makes Thread.join wait with no limit.
     */
    public static String execute(String command, long timeout) {
        // Waits at most the given timeout for the command to finish.
        return execute(command, timeout, 1000);
    }

    private static String execute(String command, long timeout, long time2) {
        ProcessRunner runner = new ProcessRunner(command, 1000);
        runner.start();
        try {
            // An interrupt of the calling thread is swallowed here, so execute returns at once
            // with whatever output exists so far.
            runner.join(timeout);
        } catch (InterruptedException e) {
        }
        if (runner.isAlive()) {
            // Interrupting the runner breaks its waitFor with InterruptedException, which destroys
            // the process.
            runner.interrupt();
        }
        return runner.outputData;
    }

    public static final class ProcessRunner extends Thread {
        /**
         * Holds the process exit status, or Integer.MAX_VALUE on IOException, or Integer.MIN_VALUE
         * when the runner is interrupted.
         */
        private Integer exitCode = 0;
        String outputData = null;
        private String command = null;
        private long timeout = 1000;

        public ProcessRunner(String command, long timeout) {
            super("ConsoleThread");
            this.command = command;
            this.timeout = timeout;
        }

        @Override
        public final void run() {
            Process process = null;
            try {
                int exitCode;
                process = Runtime.getRuntime().exec(this.command);
                // The output is read on its own thread while waitFor blocks, so a full output pipe
                // cannot stall the process before it exits.
                StreamDrainer outputDrainer = new StreamDrainer(process.getInputStream());
                outputDrainer.start();
                exitCode = process.waitFor();
                try {
                    // Gives the drainer at most one second after the process exits; if it is
                    // interrupted instead, its outputData may still be null.
                    outputDrainer.join(1000);
                } catch (InterruptedException e) {
                }
                if (outputDrainer.isAlive()) {
                    outputDrainer.interrupt();
                }
                this.outputData = outputDrainer.outputData;
                this.exitCode = exitCode;
                process.destroy();
            } catch (IOException e2) {
                this.exitCode = Integer.MAX_VALUE;
            } catch (InterruptedException e3) {
                this.exitCode = Integer.MIN_VALUE;
                if (process != null) {
                    process.destroy();
                }
            }
        }
    }

    public static final class StreamDrainer extends Thread {
        /**
         * Stays null until the read loop ends, and is set to null on any Exception.
         */
        String outputData;
        private InputStream stream = null;

        public StreamDrainer(InputStream stream) {
            super("ConsoleReader");
            this.stream = stream;
        }

        @Override
        public final void run() {
            StringBuilder buffer = new StringBuilder();
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(this.stream));
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    // readLine strips line terminators, so output "a\nb" becomes "ab".
                    buffer.append(line);
                }
                reader.close();
                this.outputData = buffer.toString();
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            } catch (Exception e2) {
                this.outputData = null;
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e3) {
                    }
                }
            } catch (Error th) {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e4) {
                    }
                }
                // The reader is closed first, and the Error is then rethrown, which ends this
                // thread.
                throw th;
            }
        }
    }
}
