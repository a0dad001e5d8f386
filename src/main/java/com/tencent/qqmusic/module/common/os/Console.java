/*
 * Runs a shell command on a worker thread and returns its standard output as one string, under two
 * time limits. execute() starts a ConsoleThread and waits up to timeout for it. That thread execs
 * the command, starts a ConsoleReader to drain stdout concurrently, waits for the process to exit
 * and then gives the reader up to readerTimeout to finish. Output and exit code are stored in
 * fields that execute() reads after its wait, so a command still running at the deadline yields
 * whatever has been stored so far, or null if nothing has.
 */
package com.tencent.qqmusic.module.common.os;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Console extends Thread {

    public static class ConsoleThread extends Thread {

        /**
         * Stays 0 until run() finishes; Integer.MAX_VALUE means an IOException was thrown, and
         * Integer.MIN_VALUE means the thread was interrupted.
         */
        private Integer exitCode = Integer.valueOf(0);
        private String outputData = null;
        private String command = null;
        private long timeout = CONSOLE_STREAM_READER_TIMEOUT;

        public ConsoleThread(String command, long timeout) {
            setCommand(command);
            setTimeout(timeout);
        }

        @Override
        public void run() {
            Process proc = null;
            try {
                proc =
                        Runtime.getRuntime().exec(getCommand());
                // stdout is read while the process runs.
                ConsoleReader cr = new ConsoleReader(proc.getInputStream());
                cr.start();
                // Draining stdout on the reader thread before waitFor keeps a process that writes
                // a lot from blocking on a full pipe.
                int exit = proc.waitFor();

                try {
                    // The reader gets at most the configured timeout. If it is interrupted before the stream
                    // ends, its output stays null.
                    cr.join(timeout);
                } catch (InterruptedException e) {

                }

                // A reader still blocked after the wait is interrupted, and its output, possibly
                // null, is taken as is.
                if (cr.isAlive()) {
                    cr.interrupt();
                }

                String response = cr.getOutputData();

                setExitCode(Integer.valueOf(exit));
                setOutputData(response);
                proc.destroy();
            } catch (IOException e) {
                setExitCode(Integer.valueOf(Integer.MAX_VALUE));
            } catch (InterruptedException e) {
                if (proc != null) {
                    proc.destroy();
                }
                setExitCode(Integer.valueOf(Integer.MIN_VALUE));
            }
        }

        public String getCommand() {
            return command;
        }

        public void setCommand(String command) {
            this.command = command;
        }

        public Integer getExitCode() {
            return exitCode;
        }

        public void setExitCode(Integer exitCode) {
            this.exitCode = exitCode;
        }

        public String getOutputData() {
            return outputData;
        }

        public void setOutputData(String outputData) {
            this.outputData = outputData;
        }

        public void setTimeout(long timeout) {
            this.timeout = timeout;
        }
    }

    public static class ConsoleReader extends Thread {

        private String outputData;
        private InputStream stream = null;

        public ConsoleReader(InputStream stream) {
            setStream(stream);
        }

        @Override
        public void run() {
            BufferedReader br = null;
            StringBuilder sb = new StringBuilder();
            try {
                br = new BufferedReader(new InputStreamReader(stream));
                String s;
                // readLine strips line terminators and nothing puts them back, so output "a\nb"
                // comes back as "ab".
                while ((s = br.readLine()) != null) {
                    sb.append(s);
                }
                br.close();

                setOutputData(sb.toString());
            } catch (Exception ignored) {
                // Any read error discards the partial output, leaving null rather than a truncated
                // string.
                setOutputData(null);
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }

        public String getOutputData() {
            return outputData;
        }

        public void setOutputData(String outputData) {
            this.outputData = outputData;
        }
    }

    private static final long CONSOLE_STREAM_READER_TIMEOUT = 1000;

    public static String execute(String command, long timeout) {
        return execute(command, timeout, CONSOLE_STREAM_READER_TIMEOUT);
    }

    public static String execute(String command, long timeout, long readerTimeout) {
        // The ConsoleThread's own timeout here is readerTimeout, the limit on the stdout reader,
        // while timeout bounds the whole run below.
        ConsoleThread ct = new ConsoleThread(command, readerTimeout);
        ct.start();

        try {
            // execute never waits past timeout; an interrupt of the caller is swallowed and the
            // result is read at once.
            ct.join(timeout);
        } catch (InterruptedException e) {
        }

        // If the thread is still in waitFor, the interrupt makes it destroy the process and set
        // exit code Integer.MIN_VALUE without storing any output.
        if (ct.isAlive()) {
            ct.interrupt();
        }

        return ct.getOutputData();
    }

}
