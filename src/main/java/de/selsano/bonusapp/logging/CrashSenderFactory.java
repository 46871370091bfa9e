/*
 * Supplies ACRA with the CrashSender that delivers crash reports, creating a fresh instance per
 * call and ignoring the configuration.
 */
package de.selsano.bonusapp.logging;

import android.content.Context;

import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSenderFactory;

public class CrashSenderFactory implements ReportSenderFactory {

    @Override
    public CrashSender create(Context context, ACRAConfiguration config) {
        return new CrashSender();
    }
}
