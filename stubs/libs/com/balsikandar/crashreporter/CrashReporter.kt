/*
 * Stand-in for CrashReporter, which no registry serves: each logged exception is written, with its
 * stack trace, to a file of its own under the path given at initialize.
 */
package com.balsikandar.crashreporter

import android.content.Context
import android.util.Log
import java.io.File

object CrashReporter {

    private var crashReportPath: String? = null

    @JvmStatic
    fun initialize(context: Context, crashReportSavePath: String) {
        crashReportPath = crashReportSavePath
    }

    @JvmStatic
    fun logException(exception: Exception) {
        val dir = File(crashReportPath ?: return).apply { mkdirs() }
        File.createTempFile("exception_", ".txt", dir).writeText(Log.getStackTraceString(exception))
    }
}
