/*
 * Turns crash reports and app-defined messages into LogError records and hands each to ESLog,
 * which posts it to a remote log endpoint. send is the ACRA callback and fills the record from the
 * report's collected fields; sendCustomError reads the same details from the running device and
 * package. Both paths catch and print every Exception, so none reaches the caller.
 */
package de.selsano.bonusapp.logging;

import android.content.Context;
import android.os.Build;

import de.selsano.bonusapp.api.Configuration;
import de.selsano.bonusapp.models.LogError;
import de.selsano.bonusapp.models.LogLevel;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;

public class CrashSender implements ReportSender {

    @Override
    public void send(Context context, CrashReportData report) {
        try {
            LogError logError = new LogError();
            logError.setMessage("App crash");
            logError.setDetail(report.getProperty(ReportField.STACK_TRACE));
            logError.setOs("Android " + report.get(ReportField.ANDROID_VERSION));
            logError.setVersion(report.getProperty(ReportField.APP_VERSION_NAME));
            logError.setDevice(report.get(ReportField.BRAND) + " " + report.get(ReportField.PHONE_MODEL));

            Configuration environment = new Configuration(context);
            ESLog eslog = new ESLog(environment);
            // doInBackground is called directly rather than through execute, so it runs on the
            // calling thread; the HTTP request itself is still queued asynchronously inside ESLog.
            eslog.doInBackground(logError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCustomError(Context context, String message) {
        sendCustomError(context, message, LogLevel.ERROR);
    }

    public void sendCustomError(Context context, String message, LogLevel logLevel) {
        try {
            // getPackageInfo declares NameNotFoundException; the catch below absorbs it, and then
            // nothing is sent.
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

            LogError logError = new LogError();
            logError.setMessage(message);
            logError.setOs("Android " + Build.VERSION.RELEASE);
            logError.setVersion(version);
            logError.setDevice(Build.BRAND + " " + Build.MODEL);
            logError.setLogLevel(logLevel);

            Configuration environment = new Configuration(context);
            ESLog eslog = new ESLog(environment);
            eslog.doInBackground(logError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
