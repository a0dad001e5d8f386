/*
 * A unit of reporting work that the dispatcher thread runs once.
 */
package com.tencent.blackkey.backend.frameworks.network.report;

public interface ReportTask {
    void execute();
}
